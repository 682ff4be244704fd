/*
 * Draws a vertical picker wheel of icon-and-text rows and lets a drag or fling choose the row that
 * sits in a fixed band at the centre of the view. Each ItemObject keeps a committed y plus a
 * temporary move offset. Touch handling sets move while dragging, then actionUp or goonMove
 * commits it, and slowMove eases the chosen row into the band one pixel per step. Animation runs
 * on short-lived threads that post work to handler, and moveGeneration lets a newer animation or
 * list reset silence steps still queued from an older one. OnSelectListener hears selecting during
 * drags and endSelect once a row settles.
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
 * The selection band runs from controlHeight/2 - unitHeight/2 to controlHeight/2 + unitHeight/2,
 * so with 7 rows of 50 it spans 150 to 200. A row counts as selected when its top, its bottom or
 * its whole height meets that band shrunk by 2 px at each end.
 */
public class DeviceSteameC906ModeWheel extends View
{
    /*************************参数属性*********************************/
    /**
     * 每个单元的高度，此为默认值，建议使用时自定义大小
     */
    private int unitHeight = 50;
    private int heightDiv = 10;
    /**
     * 线条颜色
     */
    private int lineColor = 0xFF000000;
    /**
     * 线条宽度
     */
    private float lineWidth = 2;

    /**
     * 非选中区域字体大小
     */
    private float normalFont = 18;
    /**
     * 选中区域字体大小
     */
    private float selectedFont = 30;

    /**
     * 显示几行
     */
    private int itemNumber = 7;

    /**
     * 非选中的文字颜色
     */
    private int normalColor = 0xFF000000;
    /**
     * 选中区域文字颜色
     */
    private int selectedColor = 0xFFFF0000;

    /**
     * 上下阴影高度
     */
    private float maskHight = 48;

    /**
     * 是否可以点击
     */
    private boolean isEnable = true;
    /**
     * 是否选中空白区域
     */
    private boolean noEmpty = true;


    /*****************************变量************************************/
    /**
     * 当前是否滚动
     */
    private boolean isScrolling = false;
    /**
     * 容器高度
     */
    private float controlHeight;
    /**
     * 容器宽度
     */
    private float controlWidth;

    /**
     * 项列表
     */
    private final List<ItemObject> itemList = Lists.newArrayList();
    /**
     * 数据列表
     */
    private List<?> dataList = Lists.newArrayList();
    /**
     * 选中监听
     */
    private OnSelectListener onSelectListener;
    /**
     * 选中的id
     */
    private int selectedId;
    /**
     * down的时间，通过时间判断是否走惯性
     */
    private long downTime = 0;
    /**
     * 惯性滚动的时间间隔
     */
    private final long goonTime = 200;
    /**
     * 惯性滚动的距离间距
     */
    private final int goonDistence = 100;
    /**
     * 手指按下的Y位置
     */
    private int downY;
    /**
     * 惯性滚动的距离（单元高度的倍数）
     */
    private static final int MOVE_NUMBER = 5;
    /**
     * 执行handler
     */
    private static final int REFRESH_VIEW = 1;

    /**
     * Text colours for the selected row (color0) and for rows one, two, three, or four or more
     * rows away from selectedId (color1 to color4), as chosen in ItemObject.drawSelf.
     */
    private final int color0 = 0xffffffff;
    private final int color1 = 0xff929292;
    private final int color2 = 0xff4f4f4f;
    private final int color3 = 0xff404040;
    private final int color4 = 0xff3e3e3e;

    /**
     * Set while itemList is cleared and refilled, so drawList draws nothing in between.
     */
    private boolean isClearing = false;

    /**
     * Bumped by goonMove, slowMove and initData(List). Each posted animation step captures the
     * value at its start and does nothing if it has changed, so only the newest animation moves
     * the rows.
     */
    private int moveGeneration = 0;

    /**
     * Icon resource ids keyed by item id. Once it is non-empty, it replaces the built-in icons of
     * chooseRes for every row.
     */
    Map<Integer, Integer> mapImg = new HashMap<>();

    /**
     * Skips init, so the default unitHeight of 50 and itemNumber of 7 give controlHeight 350.
     */
    public DeviceSteameC906ModeWheel(Context context) {
        super(context);
        this.controlHeight = this.itemNumber * this.unitHeight;
        initData();
    }

    public DeviceSteameC906ModeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceSteameC906ModeWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled wheel still returns true and claims the gesture, but moves nothing.
        if (!isEnable)
            return true;
        // 获取Y坐标
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = true;
                // downY and downTime are the reference for every later offset and for the fling
                // test on release.
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the full distance from the press point, not the change since the
                // last event; ItemObject.move replaces rather than adds it.
                actionMove(y - downY);
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:

                int a = y - downY;
                int m = Math.abs(a);

                // A release counts as a fling only if it comes within goonTime of the press and
                // has travelled more than goonDistence. For example, a 150 px swipe in 120 ms
                // flings, while the same swipe over 300 ms just snaps.
                if ((System.currentTimeMillis() - downTime) < goonTime && m > goonDistence) {
                    goonMove(y - downY);
                } else {
                    actionUp(y - downY);
                }
                // Runs right after the snap or fling has started, on the positions committed so
                // far, to pull the list back if it was dragged until no row meets the band.
                noEmpty();
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps like a slow release and never flings.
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

        // The order sets the layering: band background first, rows over it, edge strips on top.
        this.drawLine(canvas);
        this.drawList(canvas);
        this.drawMask(canvas);
    }

    /**
     * 绘制列表
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }
        try {
            for (ItemObject item : itemList) {
                try {
                    item.drawSelf(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the measured width is 0, the default measurement is kept. Otherwise height becomes
        // itemNumber rows.
        controlWidth = this.getMeasuredWidth();
        if (controlWidth == 0)
            return;
        int width = this.getMeasuredWidth();
        // controlHeight is not touched here. It already holds the same product from the
        // constructor or init, and drawLine, isSelected and isInView rely on it.
        int height = this.unitHeight * this.itemNumber;
        this.setMeasuredDimension(width, height);

        controlWidth = this.getMeasuredWidth();
    }

    /**
     * 滚动一定的距离（惯性滚动）
     *
     * @param move
     */
    private synchronized void goonMove(final int move) {
        final int generation = ++moveGeneration;
        // The drag offset is committed into y first, so the fling goes on from where the finger
        // was lifted.
        for (ItemObject item : itemList) {
            item.newY(item.move);
        }
        Thread movethread = new Thread(new Runnable() {
            public void run() {
                int i = 0;
                int j = 10;
                // Posts offsets 0, 10, 20 and so on, in steps of j every 5 ms, until unitHeight *
                // MOVE_NUMBER is reached. With unitHeight 50 that is 25 steps, up to 240.
                while (i < unitHeight * MOVE_NUMBER) {

                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The offset carries the sign of the swipe, so a downward swipe moves rows
                    // down and an upward one moves them up.
                    final int offset = move > 0 ? i : i * -1;
                    handler.post(new Runnable() {
                        public void run() {
                            // actionThreadMove replaces move, so each step shows the total
                            // distance flung so far from the committed y.
                            if (generation == moveGeneration)
                                actionThreadMove(offset);
                        }
                    });
                    i = i + j;
                }
                // distance equals the last offset posted: with unitHeight 50 the loop exits at i
                // 250, giving 240 or -240. Because handler runs posts in order, actionUp sees the
                // rows at that offset, picks the row in the band, commits the distance into y and
                // eases the row into place.
                final int distance = move > 0 ? i - j : i * -1 + j;
                handler.post(new Runnable() {
                    public void run() {
                        if (generation != moveGeneration)
                            return;
                        actionUp(distance);
                        noEmpty();
                    }
                });
            }
        });

        movethread.start();
    }

    /**
     * 当空白区域时，自动往下选中一个选项
     */
    private void noEmpty() {
        // With the noEmpty attribute off, an empty band is left as it is.
        if (!noEmpty || itemList.isEmpty())
            return;
        for (ItemObject o : itemList) {
            if (o.isSelected())
                return;
        }
        // moveToSelected of the first row is negative when that row lies below the band top, so
        // the list has been pulled down past the band; otherwise the list sits above the band and
        // the last row is brought down to it. With band top 150, a first row at 200 gives -50 and
        // every row shifts up 50.
        int start = (int) itemList.get(0).moveToSelected();
        //从头部
        if (start < 0) {
            defaultMove(start);
        } else {
            //从尾部
            defaultMove((int) itemList.get(itemList.size() - 1).moveToSelected());
        }
        //移动后触发事件
        for (ItemObject item : itemList) {
            // Reports the row now in the band once, after the jump.
            if (item.isSelected()) {
                onEndSelect(item);
                break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills the wheel with four fixed mode names, whose indices 0 to 3 match the icons
        // chooseRes returns.
        this.isClearing = true;
        this.itemList.clear();

        List<String> list = Lists.newArrayList();
        list.add(this.getContext().getString(R.string.device_steamOvenOne_name_faXiao));
        list.add(this.getContext().getString(R.string.device_steamOvenOne_name_xianNenZheng));
        list.add(this.getContext().getString(R.string.device_steamOvenOne_name_yingYangZheng));
        list.add(this.getContext().getString(R.string.device_steamOvenOne_name_gaoWenZhen));

        dataList = list;

        for (int i = 0; i < dataList.size(); i++) {
            ItemObject o = new ItemObject();
            o.id = i;
            o.tag = dataList.get(i);
            o.itemText = dataList.get(i).toString();
            o.x = 0;
            // Rows are stacked from y 0 in unitHeight steps. With unitHeight 50 and 7 rows the
            // band top is 150, so row 3 at y 150 starts aligned.
            o.y = unitHeight * i;
            itemList.add(o);
        }
        this.isClearing = false;

    }

    public void initData(List<String> dataList) {
        this.isClearing = true;
        // Bumping the generation stops queued steps of a running animation from shifting the new
        // rows; selectedId is left as it was.
        moveGeneration++;
        this.itemList.clear();

        this.dataList = dataList;
        for (int i = 0; i < this.dataList.size(); i++) {
            ItemObject o = new ItemObject();
            o.id = i;
            o.tag = this.dataList.get(i);
            // Each entry's toString becomes its label, and the entry itself becomes the tag passed
            // to listeners.
            o.itemText = this.dataList.get(i).toString();
            o.x = 0;
            o.y = unitHeight * i;
            itemList.add(o);
        }
        this.isClearing = false;
    }

    public void setMapImg(Map<Integer, Integer> mapImg) {
        this.mapImg = mapImg;
    }

    /**
     * 选择要显示的图片
     */
    private int chooseRes(int id, boolean isSelected) {
        // Ids other than 0 to 3 return 0, which is passed on as the icon resource.
        int resId = 0;
        switch (id) {
            case 0:
                resId = R.mipmap.faxiao_icon;
                break;
            case 1:
                resId = R.mipmap.ic_275_xianneizheng;
                break;
            case 2:
                resId = R.mipmap.yingyag_icon;
                break;
            case 3:
                resId = R.mipmap.gaowen_icon;
                break;
        }
        return resId;


    }

    private int chooseRes2(int id, boolean isSelected) {

        // This unboxes the map value, so an id with no entry throws a NullPointerException.
        // drawList's catch logs it and goes on drawing the remaining items.
        return mapImg.get(id);
    }

    /**
     * 刷新列表
     */
    private void actionMove(int move) {
        for (ItemObject item : itemList) {
            // Used during a drag: every row gets the same offset, and the view is redrawn directly
            // because touch events arrive on the UI thread.
            item.move(move);
        }
        invalidate();
    }

    /**
     * 线程刷新列表，只是刷新，没有监听选择
     */
    private void actionThreadMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        // Runs inside a posted step on the handler's thread; the redraw is requested through a
        // REFRESH_VIEW message queued behind it.
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * 手指松开后修正位置到选中状态
     */
    private void actionUp(int direction) {
        // The band can hold two neighbouring rows at once. A downward swipe takes the upper of
        // them and an upward swipe the lower, which is the row moving into the band rather than
        // the one leaving it.
        int moveH = 0;
        //选中值修正
        //向下滑，遍历
        if (direction > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    // moveH uses y plus the current move, which the commit below turns into y, so
                    // it stays the gap left to close while move still holds the drag.
                    moveH = (int) itemList.get(i).moveToSelected();
                    // endSelect fires here for the chosen row and again from slowMove once the row
                    // settles.
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        } else {
            //向上滑，倒着遍历
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    moveH = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        }
        //更改真实的位置值
        for (ItemObject item : itemList) {
            // newY drops the current move and adds direction to y, turning the drag offset into a
            // committed position.
            item.newY(direction);
        }
        // Starting slowMove takes a new generation, so it also cancels any pending steps of an
        // earlier animation.
        slowMove(moveH);
        //刷新
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * 慢慢的移动，这样观感会良好，不会抽着动
     */
    private synchronized void slowMove(final int move) {
        final int generation = ++moveGeneration;
        Thread movethread = new Thread(new Runnable() {
            public void run() {
                int totalHight2 = 0;
                if (move > 0) {
                    totalHight2 = move;
                } else {
                    totalHight2 = move * -1;
                }
                int slowNumber2 = 1;
                int direction = 1;
                if (move > 0) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                // The loop runs |move| times, posting one-pixel steps every 2 ms; for move -3 it
                // posts -1 three times. It always ends with i at 0, so rest is 0 and its post only
                // clears move.
                int i = totalHight2 + 1;
                //移动
                while (--i > 0) {
                    final int step = slowNumber2 * direction;
                    // Each step is posted before its REFRESH_VIEW message, and the handler keeps
                    // that order, so every redraw sees the step already applied.
                    handler.post(new Runnable() {
                        public void run() {
                            if (generation != moveGeneration)
                                return;
                            for (ItemObject item : itemList) {
                                item.newY(step);
                            }
                        }
                    });
                    //刷新
                    Message msg2 = new Message();
                    msg2.what = REFRESH_VIEW;
                    handler.sendMessage(msg2);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                final int rest = i * direction;
                handler.post(new Runnable() {
                    public void run() {
                        if (generation != moveGeneration)
                            return;
                        for (ItemObject item : itemList) {
                            item.newY(rest);
                        }
                    }
                });
                //刷新
                Message msg2 = new Message();
                msg2.what = REFRESH_VIEW;
                handler.sendMessage(msg2);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //移动结束后触发事件
                handler.post(new Runnable() {
                    public void run() {
                        // Reports the row that ended up in the band, after the last step, unless a
                        // newer animation has started.
                        if (generation != moveGeneration)
                            return;
                        for (ItemObject item : itemList) {
                            if (item.isSelected()) {
                                onEndSelect(item);
                                break;
                            }
                        }
                    }
                });
            }
        });

        movethread.start();
    }

    /**
     * 默认上下旋转
     */
    private synchronized void defaultMove(final int move) {
        // Shifts every row at once, with no animation, and leaves selectedId and the listener to
        // the caller.
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        for (ItemObject item : itemList) {
            item.newY(move);
        }
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);

    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view;
     * background threads post steps and redraw requests here so they run on that thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    invalidate();
                    break;

                default:
                    break;
            }
        }

    };

    private void onSelectListener() {
        if (onSelectListener == null)
            return;

        // Every row in the band is reported, so a listener can get two selecting calls for one
        // move when neighbours share the band.
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onSelecting(item);
            }
        }
    }

    /**
     * 绘制选中区域背景
     */
    private void drawLine(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.c03));

        // The band background runs from 2 px below the band top to the band bottom: 152 to 200 for
        // controlHeight 350 and unitHeight 50. unitHeight / 2 uses integer division, so an odd
        // height of 51 counts as 25.
        canvas.drawRect(0, (float) (controlHeight / 2.0 - unitHeight / 2 + 2.0), controlWidth,
                (float) (controlHeight / 2.0 + unitHeight / 2), mPaint);
    }

    /**
     * 绘制上下阴影
     */
    private void drawMask(Canvas canvas) {

        // Top and bottom strips of height maskHight are each filled by a vertical gradient between
        // the two given colours; the fill comes from the shader, not from the paint colour.
        LinearGradient lg = new LinearGradient(0, 0, 0, maskHight, 0x00f2f2f2, 0x00f2f2f2, Shader.TileMode.MIRROR);
        Paint p = new Paint();
        p.setShader(lg);
        p.setColor(lineColor);
        canvas.drawRect(0, 0, controlWidth, maskHight, p);

        LinearGradient lg2 = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, 0x00f2f2f2, 0x00f2f2f2,
                Shader.TileMode.MIRROR);
        Paint p2 = new Paint();
        p2.setShader(lg2);
        canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, p2);
    }

    /**
     * 初始化属性
     */
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no attributes are read, and controlHeight stays 0.
        if (isInEditMode())
            return;

        // Attributes are read by their position in the WheelView1 array, so each number depends on
        // the attribute order declared there.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView1);
        //每项的高度
        this.unitHeight = (int) a.getDimension(11, 32);
        this.heightDiv = (int) a.getDimension(11, 10);
        //普通字体样式
        this.normalFont = a.getDimension(7, 14);
        //选中字体样式
        this.selectedFont = a.getDimension(9, 22);
        //显示数量
        this.itemNumber = a.getInt(1, 7);
        //普通字体颜色
        this.normalColor = a.getColor(6, 0xFF000000);
        //选中字体颜色
        this.selectedColor = a.getColor(8, 0xFFFF0000);

        //线条颜色
        this.lineColor = a.getColor(2, 0xFF000000);
        //线条宽度
        this.lineWidth = a.getDimension(3, 2);
        //上下阴影的高度
        this.maskHight = a.getDimension(4, 48);
        //是否选中空白区域
        this.noEmpty = a.getBoolean(5, true);
        this.isEnable = a.getBoolean(0, true);

        a.recycle();

        // controlHeight is computed here from the attributes. The single-argument constructor
        // skips init and computes it from the default values instead.
        this.controlHeight = this.itemNumber * this.unitHeight;
    }

    /*************************************获取属性**********************************/

    /**
     * 获取选中的id
     */
    public int getSelected() {
        // Returns the id of the first row in the band, counted from the top, or -1 when none is in
        // it; during a drag this can differ from selectedId.
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    /**
     * 获取选中的Tag
     */
    public Object getSelectedTag() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.tag;
            }
        }
        // With no row in the band this returns the Integer -1, not null.
        return -1;
    }

    /**
     * 获取选中的文本值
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
     * 设置默认选中项
     */
    public void setDefault(int select) {
        // Ids outside 0 to size-1 are ignored without notice.
        if (select < 0 || select > itemList.size() - 1)
            return;
        selectedId = select;
        // Moves the whole list at once so the chosen row's top meets the band top: with band top
        // 150, row 2 at y 100 gives 50 and every row moves down 50.
        defaultMove((int) itemList.get(select).moveToSelected());
        onEndSelect(itemList.get(select));
    }

    public int getListSize() {
        if (itemList == null)
            return 0;
        return itemList.size();
    }

    public String getItemText(int i) {
        if (itemList == null)
            return "";
        // An index outside the list throws from the list's get.
        return itemList.get(i).itemText;
    }

    /*********************************设置监听****************************************/

    public interface OnSelectListener {

        /**
         * 滚动中监听
         */
        void selecting(int id, Object tag);

        /**
         * 最终监听
         */
        void endSelect(int id, Object tag);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Both notify methods do nothing until setOnSelectListener is given a listener.
     */
    void onEndSelect(ItemObject item) {
        if (onSelectListener != null)
            onSelectListener.endSelect(item.id, item.tag);
    }

    void onSelecting(ItemObject item) {
        if (onSelectListener != null)
            onSelectListener.selecting(item.id, item.tag);
    }

    /************************************item信息**********************************/
    private class ItemObject {
        public int id = 0;
        public String itemText = "";
        public Object tag;
        public int x = 0;
        public int y = 0;
        /**
         * Temporary drag or fling offset added to y for drawing and hit tests; newY folds a shift
         * into y and resets it.
         */
        public int move = 0;
        private Paint textPaint;
        private Rect textRect;

        public void drawSelf(Canvas canvas) {
            int id2 = 0;
            int width = 28;
            int height = 28;
            // A non-empty mapImg decides the icon for every row; otherwise the four built-in icons
            // are used by id.
            if (DeviceSteameC906ModeWheel.this.mapImg.size() > 0) {
                id2 = chooseRes2(id, isSelected());
            } else {
                id2 = chooseRes(id, isSelected());
            }

            // The Paint and Rect are created once per row and reused across draws.
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null) {
                textRect = new Rect();
            }

            if (isSelected()) {
                textPaint.setColor(color0);
                float m = moveToSelected();
                if (!(m > 0)) {
                    m = m * -1;
                }

                // Text grows as the row nears alignment. m is the distance from the band top, so
                // with normalFont 14, selectedFont 22 and unitHeight 50, m 0 gives 22 and m 25
                // gives 18, each set 10 smaller.
                float p = normalFont + ((selectedFont - normalFont) * (1 - (m / unitHeight)));
                textPaint.setTextSize(p - 10);

                width = 28;
                height = 28;
            } else {
                // 与选中项的距离越远，颜色越暗、字号和图标越小
                int dis = Math.abs(id - selectedId);
                // dis counts the rows between this one and selectedId, minus one, so a direct
                // neighbour gets 0. The selectedId row itself outside the band gives -1, matches
                // no branch, keeps the paint's last colour and size, and keeps the 28 by 28 icon.
                dis = dis - 1;
                if (dis == 0) {

                    textPaint.setColor(color1);
                    textPaint.setTextSize(30);

                    width = 26;
                    height = 24;
                } else if (dis == 1) {
                    textPaint.setColor(color2);
                    textPaint.setTextSize(28);

                    width = 24;
                    height = 21;
                } else if (dis == 2) {
                    textPaint.setColor(color3);
                    textPaint.setTextSize(26);

                    width = 22;
                    height = 19;
                } else if (dis >= 3) {
                    textPaint.setColor(color4);
                    textPaint.setTextSize(24);

                    width = 20;
                    height = 17;
                }

            }
            // Bounds must be measured before isInView, which uses the text height.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            if (!isInView())
                return;

            // Only a row drawn at the 28 by 28 size gets the larger layout, with the icon 10 px
            // above its top and the text baseline one unitHeight down; smaller rows put the icon
            // 10 below the top and move the baseline up 20.
            if (width >= 28 && height >= 28) {
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(getContext(), id2, width, height), x + 40, y + move - 10, null);
                // In each layout, three-character labels start further left than other labels.
                if (itemText.length() == 3) {
                    canvas.drawText(itemText, x + 30, y + move + unitHeight, textPaint);
                } else {
                    canvas.drawText(itemText, x + 45, y + move + unitHeight, textPaint);
                }

            } else {
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(getContext(), id2, width, height), x + 40, y + move + 10, null);
                if (itemText.length() == 3) {
                    canvas.drawText(itemText, x + 38, y + move + unitHeight - 20, textPaint);
                } else {
                    canvas.drawText(itemText, x + 45, y + move + unitHeight - 20, textPaint);
                }
            }

        }

        //是否在可视范围内
        public boolean isInView() {
            // A row is off view when its top is below the view, or when a text-high strip centred
            // in the row lies entirely above the top edge.
            if (y + move > controlHeight || (y + move + unitHeight / 2 + textRect.height() / 2) < 0)
                return false;
            return true;
        }

        //移动
        public void move(int m) {
            // Replaces the offset rather than adding to it, because callers pass the total
            // distance from the start of the drag or fling.
            move = m;
        }

        //永久移动
        public void newY(int m) {
            // The current move is dropped, not folded in; callers pass the drag again when they
            // want to keep it, as goonMove does with item.move.
            move = 0;
            y = y + m;
        }

        //是否已经选中
        public boolean isSelected() {
            boolean b = false;
            // True when the row's top lies in the band shrunk by 2 px at each end, when its bottom
            // does, or when the row covers that shrunk band. With a band of 150 to 200, a row at
            // top 150 matches only the third test, while at top 160 both it and the row above,
            // whose bottom is 160, match.
            if (y + move >= (float) (controlHeight / 2.0 - unitHeight / 2 + 2.0)
                    && y + move <= (float) (controlHeight / 2.0 + unitHeight / 2 - 2.0))
                b = true;
            else if ((y + move + unitHeight) >= (float) (controlHeight / 2.0 - unitHeight / 2 + 2.0)
                    && (y + move + unitHeight) <= (float) (controlHeight / 2.0 + unitHeight / 2 - 2.0))
                b = true;
            else if ((y + move) <= (float) (controlHeight / 2.0 - unitHeight / 2 + 2.0)
                    && (y + move + unitHeight) >= (float) (controlHeight / 2.0 + unitHeight / 2 - 2.0)) {
                b = true;
            }
            return b;
        }

        //距离选中的高度
        public float moveToSelected() {
            // Positive when the row sits above the band top and must move down; for band top 150,
            // a row at 120 gives 30.
            return (float) ((controlHeight / 2.0 - unitHeight / 2) - (y + move));
        }
    }
}
