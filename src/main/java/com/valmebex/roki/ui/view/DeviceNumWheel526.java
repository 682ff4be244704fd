/*
 * Draws a vertical number picker: a list of values shown as rows of fixed height, dragged with a
 * finger and settled so that one row sits in a highlighted band across the middle. Each row keeps
 * a committed y and a temporary move offset. Touch moves set the offset, and releasing commits it;
 * a worker thread then slides the rows pixel by pixel until the chosen row lines up with the band.
 * Worker threads change positions while holding the view's lock and ask for redraws through a
 * Handler, which invalidates on the thread that created the view. A listener hears selecting
 * during a drag and endSelect once a row settles, and noEmpty pulls the list back when no row lies
 * in the band.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.valmebex.roki.R;

import java.util.List;

public class DeviceNumWheel526 extends View {
    // 是否滚动
    private boolean isScrolling = false;
    // 要显示的文字列表
    private final List<ItemObject> itemList = Lists.newArrayList();
    /**
     * The caller's list as given to setData; itemList is rebuilt from it, one row per element, in
     * the same order.
     */
    private List<?> dataList = Lists.newArrayList();
    // 开始按下时y坐标
    private int downY;
    // 开始按下的时间
    private long downTime = 0;
    // 可继续滚动的最大时间
    private final long goonTime = 200;
    // 可继续滚动的最小距离
    private final int goonDistence = 100;

    // 惯性滚动的单位数
    private static final int MOVE_NUMBER = 5;
    /**
     * Message code that worker threads send to handler to request a redraw.
     */
    private static final int REFRESH_VIEW = 1;

    // 控制宽度
    private float controlWidth;
    // 控制高度
    private float controlHeight;
    // 线颜色
    private int lineColor = Color.BLACK;
    // 线画笔
    private Paint linePaint;
    // 线宽度
    private float lineWidth = 2;

    // 非选中字体大小
    private float normalFont = 14;
    // 选中字体大小
    private float selectedFont = 60;
    // 每个item的高度
    private int unitHeight = 50;
    private int heightDiv = 10;

    /**
     * Number of visible rows; the view's height and controlHeight are both itemNumber *
     * unitHeight.
     */
    private int itemNumber = 7;
    // 非选中字体颜色
    private int normalColor = Color.BLACK;
    // 选中字体颜色
    private int selectedColor = Color.RED;

    // 蒙板高度
    private float maskHight = 48;
    /**
     * 是否开启滑动
     */
    private boolean isEnable = true;
    /**
     * 是否始终有一项被选中
     */
    private boolean noEmpty = true;

    private final int color0 = 0xffffffff;
    private final int color1 = 0xff929292;
    private final int color2 = 0xff4f4f4f;
    private final int color3 = 0xff404040;
    private final int color4 = 0xff3e3e3e;
    /**
     * True while initData rebuilds itemList; drawList skips the frame while it is set.
     */
    private boolean isClearing = false;

    /**
     * Text appended after each value, separated by a space, when a row is drawn.
     */
    private String unit = "";

    /**
     * Attributes are read before initData, so unitHeight is known when rows are placed; with no
     * data set yet, itemList starts empty.
     */
    public DeviceNumWheel526(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceNumWheel526(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    public DeviceNumWheel526(Context context) {
        super(context);
        init(context, null);
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel still consumes every event, so touches don't reach views behind it.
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
                // move is set to the total drag since ACTION_DOWN rather than added to, so each
                // event replaces the previous offset; the rows' y values stay unchanged until
                // release.
                actionMove(y - downY);
                // Reports every row in the band, which can be two rows while one leaves and the
                // next enters.
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:
                int absMoveY = Math.abs(y - downY);// 拖动距离
                long upTime = System.currentTimeMillis();
                // A fling needs both conditions: the finger lifts within 200 ms of the press and
                // more than 100 px away. A 150 px swipe in 120 ms flings; the same swipe in 300 ms
                // settles in place.
                if (upTime - downTime < goonTime && absMoveY > goonDistence)// 快速拖动
                    goonMove(y - downY);
                else
                    actionUp(y - downY);

                // Runs right after goonMove or actionUp start their threads, so it sees positions
                // before the animation finishes; goonMove calls noEmpty again when it ends.
                noEmpty();
                // Cleared as soon as the finger lifts, while a fling or settle animation may still
                // be running on its worker thread.
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles like a slow release and never flings.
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
        // The band is drawn first so the row text appears on top of it.
        drawLine(canvas);
        drawList(canvas);
    }

    /**
     * 绘制显示的列表
     *
     * @param canvas
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing)
            return;
        try {
            // Worker threads change item positions only under the view's lock. Any exception
            // thrown during drawing is swallowed, and that frame is drawn incomplete.
            for (ItemObject item : itemList) {
                item.drawSelf(canvas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        controlWidth = getMeasuredWidth();
        if (controlWidth == 0)
            return;
        // The height is forced to exactly itemNumber rows once a width is measured. When the
        // measured width is 0, the size from super is kept.
        setMeasuredDimension(getMeasuredWidth(), unitHeight * itemNumber);
        controlWidth = getMeasuredWidth();
    }

    /**
     * 持续移动
     */
    private synchronized void goonMove(int yoffset) {
        // The thread changes only move, through actionThreadMove, leaving y alone, and hands the
        // final offset back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int y;
                // The fling runs in 10 px steps up to unitHeight * MOVE_NUMBER, one step every 5
                // ms. With unitHeight 32, that is 16 steps over 160 px. Each step sets move to the
                // drag plus the distance swept so far.
                for (y = 0; y < unitHeight * MOVE_NUMBER; y += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    actionThreadMove(yoffset + (yoffset > 0 ? y : y * -1));
                }
                // distance is the last offset actually applied. With unitHeight 32 the loop exits
                // at y = 160, so a drag of +120 gives 120 + 160 - 10 = 270, the same as the final
                // step's 120 + 150.
                final int distance = yoffset + (yoffset > 0 ? y - 10 : (y * -1 + 10));
                // actionUp and noEmpty run on the thread that owns handler after the last step,
                // committing the fling as if the finger had been released there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionUp(distance);
                        noEmpty();
                    }
                });
            }
        }).start();
    }

    /**
     * 保证选项有一个被选中
     */
    private synchronized void noEmpty() {
        // With the noEmpty flag off, the wheel may rest with no row in the band.
        if (!this.noEmpty)
            return;
        if (itemList.isEmpty())
            return;

        // 如果有被选中的，则终止
        for (ItemObject obj : itemList) {
            if (obj.isSelected())
                return;
        }
        // 判断初始点在线上方还是下方
        int toSelectYoffset = (int) itemList.get(0).moveToSelected();
        if (toSelectYoffset < 0) { // 首项在线下方
            defaultMove(toSelectYoffset);
        } else {
            // Otherwise the list has been pushed above the band, and the last row's positive
            // offset pulls it back down.
            toSelectYoffset = (int) itemList.get(itemList.size() - 1).moveToSelected();
            defaultMove(toSelectYoffset);
        }
        // defaultMove has already committed the shift, so the row now in the band is reported as
        // the final selection.
        for (ItemObject obj : itemList) {
            if (obj.isSelected()) {
                onEndSelect(obj);
                break;
            }
        }

    }

    /**
     * Rows are laid out from the top at y = i * unitHeight, so with 7 rows of 32 px the row at
     * index 3 (y 96) starts in the band; any previous scroll position is discarded.
     */
    private synchronized void initData() {
        isClearing = true;
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject tmpItem = new ItemObject();
            tmpItem.id = i;
            tmpItem.tag = dataList.get(i);
            // String.valueOf turns a null element into the text "null" rather than failing.
            tmpItem.itemText = String.valueOf(dataList.get(i));
            tmpItem.x = 0;
            tmpItem.y = i * unitHeight;
            itemList.add(tmpItem);
        }
        isClearing = false;
    }

    private synchronized void actionMove(int yOffset) {
        for (ItemObject item : itemList) {
            item.move(yOffset);
        }
        invalidate();
    }

    /**
     * Same as actionMove but for worker threads: invalidate belongs on the UI thread, so a
     * REFRESH_VIEW message is sent instead.
     */
    private synchronized void actionThreadMove(int yOffset) {
        for (ItemObject item : itemList) {
            item.move(yOffset);
        }
        // 刷新显示
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    private synchronized void actionUp(int yoffset) {
        int toSelectYoffset = 0;
        // The scan direction chooses between two rows that can be in the band at once. After a
        // downward drag the first match from the top wins; after an upward drag the first match
        // from the bottom wins.
        if (yoffset > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    // The correction is measured from the row's position including the drag,
                    // before that drag is committed below.
                    toSelectYoffset = (int) itemList.get(i).moveToSelected();
                    // 终止选择事件
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    toSelectYoffset = (int) itemList.get(i).moveToSelected();
                    // 终止选择事件
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        }
        // Commits the release offset into y and clears move, so later drags start from the new
        // positions.
        for (ItemObject item : itemList) {
            item.newY(yoffset);
        }
        // slowMove closes the remaining gap to the band on a worker thread; the listener receives
        // endSelect here and again when that animation ends.
        slowMove(toSelectYoffset);

        // 刷新显示
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /* 平滑移动到目标点 */
    private synchronized void slowMove(int yoffset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For yoffset 0, sign is -1 and offset is 0, so the loop is skipped and the final
                // step adds (0 + 1) * -1 = -1, moving every row up 1 px.
                int offset = yoffset > 0 ? yoffset : yoffset * -1;
                int sign = yoffset > 0 ? 1 : -1;
                // The pre-decrement leaves offset one below the remaining distance when the loop
                // ends, so the step after the loop adds offset + 1 and the total shift is |yoffset| px.
                while (--offset > 0) {
                    // Each 1 px step takes the view's lock so it doesn't interleave with drawing,
                    // touch moves or other animation threads changing the same rows.
                    synchronized (DeviceNumWheel526.this) {
                        for (ItemObject item : itemList) {
                            item.newY(1 * sign);
                        }
                    }
                    // 刷新显示
                    Message msg = new Message();
                    msg.what = REFRESH_VIEW;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (DeviceNumWheel526.this) {
                    for (ItemObject item : itemList) {
                        item.newY((offset + 1) * sign);
                    }
                }
                // 刷新显示
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reports the row that ended up in the band, on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ItemObject obj : itemList) {
                            if (obj.isSelected()) {
                                onEndSelect(obj);
                                break;
                            }
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Shifts all rows by yoffset at once and commits the shift, with no animation; noEmpty and
     * setDefault use it.
     */
    private synchronized void defaultMove(int yoffset) {
        if (itemList == null || itemList.size() == 0)
            return;
        for (ItemObject item : itemList) {
            item.newY(yoffset);
        }
        // 刷新显示
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor, it runs on the looper of the thread that builds
     * the view and turns REFRESH_VIEW messages from worker threads into invalidate calls there.
     */
    Handler handler = new Handler()

    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_VIEW)
                invalidate();
        }
    };
    private int selectedId;
    private OnSelectListener onSelectListener;

    /**
     * One row. y is its committed top inside the view and move is a temporary offset from the
     * current drag or fling; the row is drawn with its top at y + move.
     */
    private class ItemObject {
        private Paint textPaint;
        private Rect textRect;

        public int id = 0;
        public Object tag;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public int move = 0;

        public void drawSelf(Canvas canvas) {
            // The Paint and Rect are created on the first draw and reused for later frames.
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }

            if (textRect == null)
                textRect = new Rect();

            if (isSelected()) {
                textPaint.setColor(Color.WHITE);
                // 根据离选中位置的距离计算字体大小
                float tmpMove = moveToSelected();
                tmpMove = tmpMove > 0 ? tmpMove : tmpMove * -1;

                // Text grows toward selectedFont as the row nears the band edge. With normalFont
                // 14, selectedFont 22 and unitHeight 32, a row 8 px away gets 14 + 8 * (1 - 8/32)
                // = 20, and an aligned row gets 22.
                float calcFont = normalFont + (selectedFont - normalFont) * (1 - (tmpMove / (float) unitHeight));
                textPaint.setTextSize(calcFont);
            } else {
                textPaint.setColor(normalColor);
                textPaint.setTextSize(normalFont);
            }

            // Bounds are measured before isInView, which reads textRect.height(). Only itemText is
            // measured, so the centring ignores the appended unit.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);

            // 不在显示范围不绘制
            if (!isInView())
                return;

            // A non-zero startx_offset replaces the view's horizontal centre as the point the
            // value text is centred on. The baseline lies half the text height below the row's
            // middle.
            if (startx_offset != 0)
                canvas.drawText(itemText + " " + unit, x + startx_offset - textRect.width() / 2, y + move + unitHeight / 2 + textRect.height() / 2, textPaint);
            else {
                canvas.drawText(itemText + " " + unit, x + controlWidth / 2 - textRect.width() / 2, y + move + unitHeight / 2 + textRect.height() / 2, textPaint);
            }
        }

        /**
         * 是否在view里
         */
        public boolean isInView() {
            // A row is hidden once its top is below the view or its baseline is above it.
            if (y + move > controlHeight)
                return false;
            if (y + move + unitHeight / 2 + textRect.height() / 2 < 0)
                return false;
            return true;
        }

        /* 执行移动 */
        public void move(int y) {
            move = y;
        }

        /* 确定y位置 */
        public void newY(int y) {
            // Clearing move makes the commit replace any pending drag offset rather than add to
            // it.
            move = 0;
            this.y += y;
        }

        /* 是否被选中 */
        public boolean isSelected() {
            // The band spans from controlHeight/2 - unitHeight/2 + 2 to controlHeight/2 +
            // unitHeight/2 - 2, which is 98 to 126 with 7 rows of 32 px. A row counts when its top
            // is in that range, when its bottom is in it, or when it covers the whole band, as a
            // row with top 96 and bottom 128 does.
            if ((y + move >= controlHeight / 2 - unitHeight / 2 + 2) && (y + move <= controlHeight / 2 + unitHeight / 2 - 2))
                return true;
            // 正在消失
            if (y + move + unitHeight >= controlHeight / 2 - unitHeight / 2 + 2 && y + move + unitHeight <= controlHeight / 2 + unitHeight / 2 - 2)
                return true;
            // 正在出现
            if (y + move <= controlHeight / 2 - unitHeight / 2 + 2 && y + move + unitHeight >= controlHeight / 2 + unitHeight / 2 - 2)
                return true;

            return false;
        }

        /* 移动量补正量 */
        public float moveToSelected() {
            // A positive value means the row must move down to reach the band's upper edge: 96 -
            // 80 = 16 for a row drawn at 80 with 7 rows of 32 px.
            return controlHeight / 2 - unitHeight / 2 - (y + move);
        }
    }

    private void drawLine(Canvas _canvas) {
        // Fills the band behind the selected row across the full width. Its top matches the
        // selection test's upper edge, and its bottom is the band's full lower edge.
        RectF backFrnum = new RectF();
        backFrnum.right = controlWidth;
        backFrnum.left = 0;
        backFrnum.top = controlHeight / 2 - unitHeight / 2 + 2;
        backFrnum.bottom = controlHeight / 2 + unitHeight / 2;

        Paint paint = new Paint();
        paint.setColor(this.getContext().getResources().getColor(R.color.c03));
        _canvas.drawRect(backFrnum, paint);
    }

    public float startx_offset = 0;

    private void drawMask(Canvas _canvas) {
        // 初始化渐变
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, maskHight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint paintBottom = new Paint();
        paintBottom.setShader(linearGradient);
        paintBottom.setColor(lineColor);
        _canvas.drawRect(0, 0, controlWidth, maskHight, paintBottom);

        LinearGradient linearGradient2 = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, 0xF2F2F2,
                0xF2F2F2, Shader.TileMode.MIRROR);
        Paint paintTop = new Paint();
        paintTop.setShader(linearGradient2);
        _canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, paintTop);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no attributes are read, so controlHeight stays 0 and the fields
        // keep their defaults.
        if (isInEditMode())
            return;

        // Attributes are read by position in the styleable array; getDimension returns pixels, and
        // the literal defaults are used as pixels too.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView1);
        unitHeight = (int) tArray.getDimension(11, 32);
        heightDiv = (int) tArray.getDimension(11, 10);
        normalFont = tArray.getDimension(7, 14);
        selectedFont = tArray.getDimension(9, 22);
        itemNumber = tArray.getInt(1, 7);
        normalColor = tArray.getColor(6, Color.BLACK);
        selectedColor = tArray.getColor(8, Color.RED);
        lineColor = tArray.getColor(2, Color.BLACK);
        lineWidth = tArray.getDimension(3, 2);
        maskHight = tArray.getDimension(4, 48);
        noEmpty = tArray.getBoolean(5, true);
        isEnable = tArray.getBoolean(0, true);
        // getString returns null when the attribute is unset, and the empty unit is kept then.
        String unitAttr = tArray.getString(10);
        unit = unitAttr != null ? unitAttr : "";
        tArray.recycle();
        // 计算控件的总高度
        controlHeight = itemNumber * unitHeight;
    }

    public void setData(List<?> dataList) {
        // Keeps the caller's list and rebuilds all rows, which resets the scroll. No redraw is
        // requested here; resetData adds one.
        this.dataList = dataList;
        initData();
    }

    public List<?> getData() {
        return this.dataList;
    }

    public void setUnit(String sunit) {
        // Takes effect on the next draw; no redraw is requested here.
        this.unit = sunit;
    }

    public void resetData(List<String> data) {
        setData(data);
        invalidate();
    }

    public int getSelected() {
        // Returns the first row in list order that lies inside the band, or -1 when none does.
        for (ItemObject obj : itemList) {
            if (obj.isSelected())
                return obj.id;
        }
        return -1;
    }

    public Object getSelectedTag() {
        for (ItemObject obj : itemList) {
            if (obj.isSelected())
                return obj.tag;
        }
        // Returns the Integer 100 when no row is in the band.
        return 100;
    }

    public String getSelectedText() {
        for (ItemObject obj : itemList) {
            if (obj.isSelected())
                return obj.itemText;
        }
        return "";
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        // Disabling blocks touch only; setDefault and data changes still move rows.
        isEnable = enable;
    }

    public void setDefault(int id) {
        // Ids outside the list are ignored. The shift is measured from the row's current position,
        // so it also works after scrolling.
        if (id < 0 || id > itemList.size() - 1)
            return;
        int toSelectYoffset = (int) itemList.get(id).moveToSelected();

        defaultMove(toSelectYoffset);
        onEndSelect(itemList.get(id));

    }

    public int getListSize() {
        if (itemList == null)
            return 0;
        else
            return itemList.size();
    }

    public String getItemText(int id) {
        // itemList is never null, so an id outside 0 to size - 1 fails with
        // IndexOutOfBoundsException.
        if (itemList == null)
            return "";
        else
            return itemList.get(id).itemText;
    }

    /**
     * 选中回调
     */
    public interface OnSelectListener {
        /**
         * Both callbacks receive the row's index in the data list and its original element.
         */
        void endSelect(int id, Object tag);

        void selecting(int id, Object tag);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    void onEndSelect(ItemObject item) {
        if (onSelectListener != null) {
            onSelectListener.endSelect(item.id, item.tag);
        }
    }

    void onSelecting(ItemObject item) {
        if (onSelectListener != null) {
            onSelectListener.selecting(item.id, item.tag);
        }
    }

    private void onSelectListener() {
        if (onSelectListener == null)
            return;
        for (ItemObject obj : itemList) {
            if (obj.isSelected()) {
                onSelecting(obj);
            }
        }
    }
}
