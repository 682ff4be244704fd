/*
 * Implements a vertical wheel picker of oven modes, each entry drawn as an icon plus a label,
 * where the entry meeting a fixed band at the vertical centre is the selection. A drag sets a
 * temporary offset on every item. On release the offset is committed into each item's position,
 * and a worker thread slides the list pixel by pixel until the chosen item's top meets the band; a
 * quick, long flick first scrolls further. Worker threads change item positions under the view's
 * monitor and ask for redraws through a Handler message, while drawing runs on the UI thread. A
 * registered OnSelectListener hears selecting during drags and endSelect when a choice settles.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.elsaria.utils.graphic.BitmapUtils;
import com.valmebex.roki.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * unitHeight serves as both the item height and the spacing between consecutive items, so adjacent
 * items touch edge to edge.
 */
public class DeviceOvenC906ModeWheel extends View {

    private boolean isScrolling = false; // 是否正在拖动

    /**
     * Overwritten from attributes in init, which also fixes controlHeight and with it the
     * selection band, so a later change leaves those out of step.
     */
    private int unitHeight = 50; // 每一个条目的高度
    private int heightDiv = 10; // 每一个条目的间隔
    private float lineWidth = 2.0f; // 中间选中的区域的分割线宽度
    private float normalFont = 18.0f; // 非选中项字号
    private float selectedFont = 30.0f; // 选中项字号
    private int normalColor = 0xFF000000; // 非选中项字体颜色
    private int selectedColor = 0xFFFF0000; // 选中项字体颜色
    /**
     * controlHeight is itemNumber * unitHeight, e.g. 7 * 50 = 350 with the field defaults.
     */
    private int itemNumber = 7;// 条目展示数目
    private int lineColor = 0xFF000000; // 中间选中的区域的分割线颜色
    private float maskHight = 48.0f; // 头部尾部透明蒙板高度
    private boolean isEnable = true; // 设置整个控件是否使能
    /**
     * Derived, not measured: set to itemNumber * unitHeight in init or in the one-argument
     * constructor, and the selection band is centred at controlHeight / 2.
     */
    private float controlHeight; // 控件的高度
    private float controlWidth; // 控件的宽度

    // 按下时的Y坐标
    private int downY;

    private OnSelectListener onSelectListener;

    /**
     * Index of the last settled item, set by actionUp and setDefault; drawSelf shades the other
     * items by their distance from it.
     */
    private int selectedId;
    private boolean noEmpty = true;// 是否不允许空白项

    // 选中项文字颜色
    private static final int _COLOR_0 = 0xFFFFFFFF;
    // 与选中项相距1项的文字颜色
    private static final int _COLOR_1 = 0xFF929292;
    // 与选中项相距2项的文字颜色
    private static final int _COLOR_2 = 0xFF4F4F4F;
    // 与选中项相距3项的文字颜色
    private static final int _COLOR_3 = 0xFF404040;
    // 更远项的文字颜色
    private static final int _COLOR_4 = 0xFF3E3E3E;

    /**
     * One ItemObject per data entry in data order, so list index equals item id; rebuilt by both
     * initData methods and guarded, together with item positions, by the view's monitor.
     */
    private final List<ItemObject> itemList = Lists.newArrayList();

    /**
     * A fling moves a fixed distance of just under MOVE_NUMBER items, whatever the finger speed.
     */
    private static final int MOVE_NUMBER = 5;

    private List<?> dataList = Lists.newArrayList();

    // 开始时间
    private long downTime = 0;
    /**
     * A release counts as a fling only when the gesture took under 200 ms and travelled over 100
     * px.
     */
    private final long goonTime = 200;
    private final int goonDistence = 100;

    /**
     * Set while an initData rebuilds itemList, so drawList skips drawing during the rebuild.
     */
    private boolean isClearing = false; // 是否正在清空数据

    public DeviceOvenC906ModeWheel(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before initData, so item positions use the attribute unitHeight rather than
        // the field default.
        init(context, attrs);
        initData();
    }

    public DeviceOvenC906ModeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceOvenC906ModeWheel(Context context) {
        super(context);
        // Without attributes init is skipped, so controlHeight comes from the field defaults: 7 *
        // 50 = 350.
        controlHeight = itemNumber * unitHeight;
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled every event is consumed and nothing moves.
        if (!isEnable)
            return true;
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = true;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is absolute from the down point and replaces each item's move, so the
                // list follows the finger; the listener then hears selecting for each item in the
                // band.
                actionMove(y - downY);
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:
                int abs = Math.abs(y - downY);
                // Example: a 150 px swipe released after 120 ms flings; the same swipe over 300
                // ms, or an 80 px swipe at any speed, just snaps.
                if (System.currentTimeMillis() - downTime < goonTime && abs > goonDistence) {
                    goonMove(y - downY);
                } else {
                    actionUp(y - downY);
                }
                // goonMove returns at once, so this check sees pre-fling positions; the fling's
                // final runnable calls noEmpty again.
                noEmpty();
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel is handled like a slow release, snapping to the item under the band.
                actionUp(y - downY);
                noEmpty();
                isScrolling = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order sets layering: band background first, items over it, end masks on top.
        drawLine(canvas);
        drawList(canvas);
        drawMask(canvas);
    }

    /**
     * Skipped while the item list is being rebuilt. An exception while drawing an item is printed
     * and the remaining items are still drawn.
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing)
            return;
        for (ItemObject item : itemList) {
            try {
                item.drawSelf(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fling on a worker thread: moves the list in the drag direction 10 px every 5 ms, up to
     * unitHeight * MOVE_NUMBER. With unitHeight 50 that is 25 steps reaching 240 px, after which
     * the last offset is committed on the UI thread through actionUp, which snaps and notifies.
     */
    private synchronized void goonMove(final int move) {
        // The drag offset is committed into y first, so the fling goes on from where the finger
        // was lifted.
        for (ItemObject item : itemList) {
            item.newY(item.move);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sleepSpan = 5;
                int pixelSpan = 10;//10个像素点

                int i = 0;
                for (; i < unitHeight * MOVE_NUMBER; i += pixelSpan) {
                    try {
                        Thread.sleep(sleepSpan);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    actionThreadMove(move > 0 ? i : i * (-1));
                }
                // After the loop i has overshot by one step, so end equals the last offset
                // actually applied (240 for unitHeight 50), and actionUp commits exactly that.
                final int end = move > 0 ? i - pixelSpan : i * (-1) + pixelSpan;
                // Posted to the handler so the snap and the listener calls run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionUp(end);
                        noEmpty();
                    }
                });
            }
        }).start();
    }

    /**
     * 不允许空白项时，滚回到首项或末项
     */
    private void noEmpty() {
        // Acts only when no item touches the band, i.e. the list was scrolled past its first or
        // last item.
        if (!noEmpty || itemList.isEmpty())
            return;
        for (ItemObject item : itemList) {
            if (item.isSelected())
                return;
        }
        // A negative distance means the first item lies below the band, so everything shifts up by
        // it; otherwise the list went past its end and the last item is brought to the band top.
        // Example: controlHeight 350, unitHeight 50, first item top at 200 gives 175 - 25 - 200 =
        // -50.
        int move = (int) itemList.get(0).moveToSelected();
        if (move < 0) {
            defaultMove(move);
        } else {
            defaultMove((int) itemList.get(itemList.size() - 1).moveToSelected());
        }
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onEndSelect(item);
                break;
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the view; worker
     * threads send what = 1 here so that invalidate runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
            }
        }
    };

    /**
     * 设定数据源
     *
     * @param dataList
     */
    public synchronized void initData(List<String> dataList) {
        isClearing = true;
        itemList.clear();
        this.dataList = dataList;
        for (int i = 0; i < this.dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.tag = this.dataList.get(i);
            item.itemText = this.dataList.get(i).toString();
            item.x = 0;
            item.y = unitHeight * i;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * When non-empty, item icons are looked up here by item id instead of through chooseRes, so
     * every id that is drawn needs an entry.
     */
    Map<Integer, Integer> mapImg = new HashMap<>();

    public void setMapImg(Map<Integer, Integer> map) {
        mapImg = map;
    }

    /**
     * 默认数据
     */
    private synchronized void initData() {
        isClearing = true;
        itemList.clear();

        List list = Lists.newArrayList();
        list.add(getContext().getString(R.string.device_steamOvenOne_name_kuaisuyure));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_kuaire));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_fengpeikao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_peikao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_fengshankao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_kaoshao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_qiangshaokao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_jiankao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_dijiare));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_exp));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_guoshuhonggan));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_baowen));

        dataList = list;

        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.tag = dataList.get(i);
            item.itemText = dataList.get(i).toString();
            item.x = 10;
            item.y = unitHeight * i + 20;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * 页面滑动中
     *
     * @param move
     */
    private synchronized void actionMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        invalidate();
    }

    /**
     * 列表滑动中
     *
     * @param move
     */
    private synchronized void actionThreadMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 滑动结束
     *
     * @param move
     */
    private synchronized void actionUp(int move) {
        int num = 0;
        if (move > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    num = (int) itemList.get(i).moveToSelected();
                    // The listener hears endSelect here and again when slowMove finishes.
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    num = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        }

        for (ItemObject item : itemList) {
            item.newY(move);
        }
        slowMove(num);

        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 慢速停机
     *
     * @param move
     */
    private synchronized void slowMove(final int move) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                int moveLength = move > 0 ? move : move * (-1);
                int postion = move > 0 ? 1 : -1;
                int x = moveLength + 1;
                // One pixel every 2 ms. The loop runs moveLength times and leaves x at 0, so
                // the step after the loop adds nothing.
                for (; --x > 0; ) {
                    synchronized (DeviceOvenC906ModeWheel.this) {
                        for (ItemObject item : itemList) {
                            item.newY(1 * postion);
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (DeviceOvenC906ModeWheel.this) {
                    for (ItemObject item : itemList) {
                        item.newY(x * postion);
                    }
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reports the item under the band once the slide ends, posted to the UI thread.
                synchronized (DeviceOvenC906ModeWheel.this) {
                    for (final ItemObject item : itemList) {
                        if (item.isSelected()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onEndSelect(item);
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 回滚到默认位置
     */
    private synchronized void defaultMove(int move) {
        if (itemList == null || itemList.size() == 0)
            return;
        for (ItemObject item : itemList) {
            item.newY(move);
        }
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 滚动事件进行中的返回值
     */
    private void onSelectListener() {
        // Can call selecting twice in one event when two adjacent items both meet the band.
        if (onSelectListener == null) {
            return;
        }
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onSelecting(item);
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // 绘制选中区域的背景
        Paint mPaint = new Paint();
        // Fills the selection band with colour c03, from 2 px below the band top to its bottom,
        // centred at controlHeight / 2 like the band that isSelected tests.
        mPaint.setColor(this.getContext().getResources().getColor(R.color.c03));
        canvas.drawRect(0, controlHeight / 2 - unitHeight / 2 + 2, controlWidth, controlHeight / 2 + unitHeight / 2, mPaint);
    }

    /**
     * Paints gradient strips of height maskHight over the top and bottom edges, drawn after the
     * items so they lie above them.
     */
    private void drawMask(Canvas canvas) {
        Shader mShader = new LinearGradient( // 线性渐变
                0, 0, // 上顶点
                0, maskHight, // 下顶点
                0xF2F2F2,
                0xF2F2F2,
                Shader.TileMode.MIRROR);
        Paint mPaint = new Paint();
        mPaint.setShader(mShader);
        mPaint.setColor(lineColor);
        canvas.drawRect(0, 0, controlWidth, maskHight, mPaint);
        Shader mShader1 = new LinearGradient( // 线性渐变
                0, controlHeight - maskHight, // 上顶点
                0, controlHeight, // 下顶点
                0xF2F2F2,
                0xF2F2F2,
                Shader.TileMode.MIRROR);
        Paint mPaint1 = new Paint();
        mPaint1.setShader(mShader1);
        canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, mPaint1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent; once it is non-zero the height is forced to itemNumber *
        // unitHeight. controlHeight is not taken from this measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        controlWidth = getMeasuredWidth();
        if (controlWidth != 0) {
            this.setMeasuredDimension(getMeasuredWidth(), itemNumber * unitHeight);
            controlWidth = getMeasuredWidth();
        }
    }

    /**
     * In edit mode controlHeight stays 0 and the selection band lies around y = 0. The
     * one-argument constructor skips this and computes controlHeight from the default values.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WheelView1);
        unitHeight = (int) a.getDimension(11,
                32.0f);
        heightDiv = (int) a.getDimension(11,
                10.0f);
        normalFont = a.getDimension(7, 14.0f);
        selectedFont = a.getDimension(9,
                22.0f);
        itemNumber = a.getInt(1, 7);// 条目数目
        normalColor = a.getColor(6, 0xFF000000);
        selectedColor = a.getColor(8,
                0xFFFF0000);
        lineColor = a.getColor(2, 0xFF000000);
        lineWidth = a.getDimension(3, 2.0f);
        maskHight = a.getDimension(4, 48.0f);
        noEmpty = a.getBoolean(5, true);
        isEnable = a.getBoolean(0, true);
        // The TypedArray has to be recycled once its values are read.
        a.recycle();
        controlHeight = itemNumber * unitHeight;
    }

    /**
     * 获取选中的值的ID
     *
     * @return
     */
    public int getSelected() {
        // Returns the 0-based id, or -1 when no item meets the band; endSelect reports id + 1
        // instead.
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    /**
     * 获取选中的值的Tag
     *
     * @return
     */
    public Object getSelectedTag() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.tag;
            }
        }
        // With nothing selected the result is the boxed Integer -1, not null, so callers comparing
        // tags must allow for it.
        return -1;
    }

    /**
     * 获取选中的值的内容
     *
     * @return
     */
    public String getSelectedText() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.itemText;
            }
        }

        return "";
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 将指定项设为默认项
     *
     * @param index
     */
    public void setDefault(int index) {
        // An out-of-range index is ignored. Otherwise every item shifts by that item's distance to
        // the band top: with controlHeight 350, index 3 at y = 170 moves all items by -20, and
        // endSelect then reports 4.
        if (index < 0 || index > itemList.size() - 1)
            return;
        selectedId = index;
        defaultMove((int) itemList.get(index).moveToSelected());
        onEndSelect(itemList.get(index));
    }

    public int getListSize() {
        return itemList == null ? 0 : itemList.size();
    }

    public String getItemText(int index) {
        // index must lie between 0 and getListSize() - 1; List.get throws otherwise.
        return itemList == null ? "" : itemList.get(index).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    void onEndSelect(ItemObject item) {
        if (onSelectListener != null) {
            // endSelect receives the 1-based id (item.id + 1), while selecting receives the
            // 0-based id.
            onSelectListener.endSelect(item.id + 1, item.tag);
        }
    }

    void onSelecting(ItemObject item) {
        if (onSelectListener != null) {
            onSelectListener.selecting(item.id, item.tag);
        }

    }

    /**
     * 选择回调接口
     */
    public interface OnSelectListener {
        public void endSelect(int id, Object tag);

        public void selecting(int id, Object tag);
    }

    /**
     * 条目对象
     */
    private class ItemObject {
        public int id = 0;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public int move = 0;
        public Object tag;
        private Paint textPaint;
        private Rect textRect;

        public void drawSelf(Canvas canvas) {
            int resId;
            // The icon comes from mapImg when it holds any entry, otherwise from the fixed
            // chooseRes table, which gives 0 for ids past 11.
            if (mapImg.size() > 0) {
                resId = chooseRes2(id, isSelected());
            } else
                resId = chooseRes(id, isSelected());
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null)
                textRect = new Rect();
            int width = 24;
            int height = 0;
            if (isSelected()) {
                textPaint.setColor(_COLOR_0);
                float distance = moveToSelected();
                // Turns distance into its absolute value.
                if (!(distance > 0))
                    distance = -1 * distance;
                // Text size shrinks linearly with distance from the band top. With attribute
                // defaults 14 and 22 and unitHeight 32, distance 0 gives 22 - 10 = 12 and distance
                // 16 gives 18 - 10 = 8.
                float size = normalFont + (selectedFont - normalFont)
                        * (1 - distance / unitHeight);
                textPaint.setTextSize(size - 10);
                height = width = 28;
            } else {
                // abs counts the items lying between this one and selectedId, 0 for direct
                // neighbours; it is -1 only when this item's id equals selectedId but it has left
                // the band, which falls through to the last else.
                int abs = Math.abs(id - selectedId) - 1;
                if (abs == 0) {
                    textPaint.setColor(_COLOR_1);
                    textPaint.setTextSize(30);
                    height = 24;
                    width = 26;
                } else {
                    if (abs == 1) {
                        textPaint.setColor(_COLOR_2);
                        textPaint.setTextSize(28);
                        height = 21;
                    } else {
                        if (abs == 2) {
                            textPaint.setColor(_COLOR_3);
                            textPaint.setTextSize(26);
                            height = 19;
                            width = 22;
                        } else {
                            if (abs >= 3) {
                                textPaint.setColor(_COLOR_4);
                                textPaint.setTextSize(24);
                                height = 17;
                                width = 20;
                            } else {
                                height = width = 28;
                            }
                        }
                    }
                }
            }

            // Must run before isInView, which reads the height of textRect.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            if (!isInView())
                return;

            // Only 28 by 28 icons, from the selected item or the abs of -1 case, use this raised
            // layout; the others draw their icon 20 px lower and their text 20 px higher.
            if (width >= 28 && height >= 28) {
                // 绘制图片
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(
                        getContext(), resId, width, height), x + 40, y + move - 10,
                        null);

                // 绘制文字
                if (itemText.length() == 4) {
                    // Text x depends on label length: 4 characters at x + 20, 3 at x + 38, 2 at x
                    // + 48; a label of any other length gets the icon only.
                    canvas.drawText(itemText, x + 20, y + move + unitHeight, textPaint);
                } else {
                    if (itemText.length() == 3) {
                        canvas.drawText(itemText, x + 38, y + move + unitHeight, textPaint);
                    } else {
                        if (itemText.length() == 2)
                            canvas.drawText(itemText, x + 48, y + move + unitHeight, textPaint);
                    }
                }
            } else {
                // 绘制图片
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(
                        getContext(), resId, width, height), x + 40, y + move + 10,
                        null);

                // 绘制文字
                if (itemText.length() == 4) {
                    canvas.drawText(itemText, x + 22, y + move + unitHeight - 20, textPaint);
                } else {
                    if (itemText.length() == 3) {
                        canvas.drawText(itemText, x + 38, y + move + unitHeight - 20, textPaint);
                    } else {
                        if (itemText.length() == 2)
                            canvas.drawText(itemText, x + 48, y + move + unitHeight - 20, textPaint);
                    }
                }
            }
        }

        public boolean isInView() {
            // Hidden when the top lies below the view; shown once top + unitHeight / 2 + text
            // height / 2 reaches 0 or more.
            if (y + move > controlHeight) {
                return false;
            }
            if ((y + move + unitHeight / 2 + textRect.height() / 2) >= 0) {
                return true;
            }
            return false;
        }

        public void move(int move) {
            this.move = move;
        }

        /**
         * Commits an offset into y and clears move, so the next move() sets a fresh offset from
         * the new position.
         */
        public void newY(int move) {
            this.move = 0;
            y += move;
        }

        public boolean isSelected() {
            // True when the item's top edge, its bottom edge (top + unitHeight), or the whole item
            // covers the band, each bound inset by 2 px. Example: controlHeight 350 and unitHeight
            // 50 give a band from 152 to 198; tops at 130 (bottom 180) and at 180 both pass, so
            // two neighbours can be selected at once.
            if ((y + move >= controlHeight / 2 - unitHeight / 2 + 2)
                    && (y + move <= controlHeight / 2 + unitHeight / 2 - 2)) {
                return true;
            }
            if ((y + move + unitHeight >= controlHeight / 2 - unitHeight / 2 + 2)
                    && (y + move + unitHeight <= controlHeight / 2 + unitHeight
                    / 2 - 2)) {
                return true;
            }
            if ((y + move <= controlHeight / 2 - unitHeight / 2 + 2)
                    && (y + move + unitHeight >= controlHeight / 2 + unitHeight
                    / 2 - 2)) {
                return true;
            }
            return false;
        }

        public float moveToSelected() {
            // Positive means the item must move down to bring its top to the band top; e.g. top
            // 130 gives 175 - 25 - 130 = 20.
            return controlHeight / 2 - unitHeight / 2 - (y + move);
        }
    }

    /**
     * Maps an item id to an icon resource in the order of the default list; isSelected is not
     * used, and ids outside 0 to 11 give 0.
     */
    private int chooseRes(int pos, boolean isSelected) {
        int id = 0;
        switch (pos) {
            case 0:
                id = R.mipmap.ic_oven028_recently_kuaisuyure;
                break;
            case 1:
                id = R.mipmap.ic_oven028_recently_fasetheat_new;
                break;
            case 2:
                id = R.mipmap.ic_oven028_recently_fengbeikao_new;
                break;
            case 3:
                id = R.mipmap.ic_oven028_recently_beikao;
                break;
            case 4:
                id = R.mipmap.ic_oven028_recently_fengshankao;
                break;
            case 5:
                id = R.mipmap.ic_oven028_recently_kaosao;
                break;
            case 6:
                id = R.mipmap.ic_oven028_recently_qingkaosao;
                break;
            case 7:
                id = R.mipmap.ic_oven028_recently_jiankao;
                break;
            case 8:
                id = R.mipmap.ic_oven028_recently_bottomheat;
                break;
            case 9:
                id = R.mipmap.img_device_oven_doubl_wen_shuang_control_906;
                break;
            case 10:
                id = R.mipmap.ic_oven028_recently_guoshufry;
                break;
            case 11:
                id = R.mipmap.img_oven028_baowen_mode;
                break;
        }
        return id;
    }

    private int chooseRes2(int pos, boolean isSelected) {
        // Unboxes the map value; a missing id yields null and throws, which drawList catches, so
        // that item is skipped while the other items are still drawn.
        return mapImg.get(pos);
    }
}
