/*
 * Draws a vertical wheel picker of oven modes, each row an icon plus text, and lets the user drag
 * or fling it until one row rests in the centre band. Rows keep a laid-out y and a separate drag
 * offset: touch moves set the offset, release commits it through actionUp, and slowMove then
 * shifts rows one pixel at a time until the chosen row's top meets the band. Fling and snap run on
 * worker threads that lock the view while changing rows and ask the handler to redraw. The
 * selected row is found from its position by isSelected, and listeners hear endSelect on the
 * handler's thread.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.elsaria.utils.graphic.BitmapUtils;
import com.valmebex.roki.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row height and visible-row count set both the measured height and controlHeight, so every
 * position test below assumes controlHeight equals itemNumber * unitHeight.
 */
public class DeviceOven026ModeWheel extends View {

    private boolean isScrolling = false;
    /**
     * Rows in list order; index i starts at y = i * unitHeight and each row's id equals its index,
     * which selectedId, chooseRes and getSelected rely on.
     */
    private final List<ItemObject> itemList = Lists.newArrayList();
    private List<?> dataList = Lists.newArrayList();
    /**
     * Index of the last committed selection, updated only by actionUp and setDefault; drawSelf
     * grades colour and size by distance from it, so during a drag the grading still follows the
     * previous choice.
     */
    private int selectedId;
    private float controlWidth; //控件宽度
    private float controlHeight; //控件高度
    /**
     * Touch y at ACTION_DOWN; every later offset is measured from it, not accumulated between
     * moves.
     */
    private int downY;

    /**
     * Fling length in rows: goonMove sweeps up to MOVE_NUMBER * unitHeight pixels.
     */
    private static final int MOVE_NUMBER = 5;

    private long downTime = 0;
    /**
     * A release counts as a fling only if it comes less than goonTime ms after the down and
     * travels more than goonDistence px; e.g. 150 px in 120 ms flings, while 150 px in 300 ms only
     * snaps.
     */
    private final long goonTime = 200;
    private final int goonDistence = 100; // 超出该值响应goon事件
    private OnSelectListener onSelectListener;

    /**
     * 默认分割线颜色，自定义View时属性设置
     */
    private int lineColor = Color.BLACK;
    /**
     * 默认分割线宽度，自定义View时属性设置
     */
    private float lineWidth = 2f;
    /**
     * 默认字体大小，自定义View时属性设置
     */
    private float normalFont = 14f;
    /**
     * 选中字体大小，自定义View时属性设置
     */
    private float selectedFont = 60f;
    /**
     * 选中项高度，默认值
     */
    private int unitHeight = 50;
    private int heightDiv = 10;
    /**
     * 默认可视行数，自定义View时属性设置
     */
    private int itemNumber = 7;

    /**
     * 字体颜色，自定义View时属性设置
     */
    private int normalColor = Color.BLACK;
    /**
     * 选中项字体颜色，自定义View时属性设置
     */
    private int selectedColor = Color.RED;

    /**
     * 上下渐变遮罩高度，自定义View时属性设置
     */
    private float maskHight = 48f;

    private boolean isEnable = true; //是否可移动，默认为true
    private boolean noEmpty = true; //是否每次移动完成后都有选中项，默认为true


    /**
     * One row: y is its laid-out top and move the live drag offset, so y + move is where it is
     * drawn and tested; newY folds a distance into y and clears move.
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
            int id;
            // A non-empty mapImg replaces the built-in icons; once set, it needs an entry for
            // every row id because the looked-up value is unboxed to int.
            if (mapImg.size() > 0) {
                id = chooseRes2(this.id, isSelected());
            } else {
                id = chooseRes(this.id, isSelected());
            }
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null) {
                textRect = new Rect();
            }
            // size is the icon edge passed to the bitmap decoder; it shrinks from 30 at the centre
            // to 14 for rows four or more places away.
            int size = 30;
            if (isSelected()) {
                textPaint.setColor(color0);
                // The selected row's text grows as it nears the band: with fonts 14 and 22 and
                // unitHeight 50, a row 20 px off gets 14 + 8 * (1 - 20/50) = 18.8.
                float move = moveToSelected();
                if (!(move > 0)) {
                    move = move * -1;
                }
                float s = normalFont + (selectedFont - normalFont) * (1 - (move / unitHeight));
                textPaint.setTextSize(s);
                size = 30;
            } else {
                // len is the number of rows between this row and selectedId minus one, so an
                // adjacent row gets 0 and the first grade.
                int len = Math.abs(this.id - selectedId) - 1;
                if (len == 0) {
                    textPaint.setColor(color1);
                    textPaint.setTextSize(28);
                    size = 26;
                } else if (len == 1) {
                    textPaint.setColor(color2);
                    textPaint.setTextSize(26);
                    size = 22;
                } else if (len == 2) {
                    textPaint.setColor(color3);
                    textPaint.setTextSize(24);
                    size = 18;
                } else if (len >= 3) {
                    textPaint.setColor(color4);
                    textPaint.setTextSize(20);
                    size = 14;
                }
            }
            // Bounds are measured even for rows off screen, because isInView reads textRect's
            // height.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            //只画可视范围里面的
            if (isInView()) {
                // The icon is decoded on every draw and placed at x + 40; the text starts at x +
                // 140, roughly centred in the row's height.
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(getContext(), id, size, size), x + 40, y + 20 + move,
                        null);
                canvas.drawText(itemText, x + 140, y + move + unitHeight / 2 + textRect.height() / 2 + 10,
                        textPaint);
            }
        }

        /**
         * 判断是否在可视范围
         */
        public boolean isInView() {
            // A row is hidden once its top is below the view or its text midline is above the top
            // edge.
            return !(y + move > controlHeight || y + move + (unitHeight / 2) + (textRect.height() / 2) < 0);
        }

        public void move(int s) {
            move = s;
        }

        /**
         * Commits a shift: adding to y and zeroing move leaves the drawn position unchanged when
         * the shift equals the current offset, as in actionUp.
         */
        public void newY(int move) {
            this.move = 0;
            this.y = this.y + move;
        }

        public boolean isSelected() {
            // A row counts as selected if its top or bottom lies in the band inset 2 px from the
            // centre row, or if it spans that band; with controlHeight 350 and unitHeight 50 the
            // band is 152..198, so row tops from 102 to 198 match and two adjacent rows (tops 110
            // and 160) can match at once.
            if (((y + move) >= (controlHeight / 2.0 - unitHeight / 2 + 2)) && ((y + move) <= (controlHeight / 2.0 + unitHeight / 2 - 2))) {
                return true;
            }
            if (((y + move + unitHeight) >= (controlHeight / 2.0 - unitHeight / 2 + 2))
                    && ((y + move + unitHeight) <= (controlHeight / 2.0 + unitHeight / 2 - 2))) {
                return true;
            }
            return ((y + move) <= (controlHeight / 2.0 - unitHeight / 2 + 2)) && ((y + move + unitHeight) >= (controlHeight / 2.0 + unitHeight / 2 - 2));
        }

        /**
         * Distance to shift this row so its top reaches controlHeight/2 - unitHeight/2, positive
         * meaning down; e.g. a row drawn at 180 in a 350 px view of 50 px rows returns 150 - 180 =
         * -30.
         */
        public float moveToSelected() {
            return (float) ((controlHeight / 2.0) - unitHeight / 2 - (y + move));
        }
    }

    /**
     * Every constructor reads attributes before building rows, because initData lays rows out
     * using the unitHeight that init sets.
     */
    public DeviceOven026ModeWheel(Context context) {
        super(context);
        init(context, null);
        initData();
    }

    public DeviceOven026ModeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceOven026ModeWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled the event is still consumed, so the wheel stays put.
        if (!isEnable) return true;

        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = true;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is the total since ACTION_DOWN and replaces each row's move rather
                // than adding to it.
                int toY = y - downY;
                actionMove(toY);
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:
                int distence = Math.abs(y - downY); //当前滑动距离
                // Fast, long releases go to goonMove on a worker thread; otherwise actionUp
                // commits the drag and snaps.
                if ((System.currentTimeMillis() - downTime) < goonTime && distence > goonDistence) {
                    goonMove(y - downY);
                } else {
                    actionUp(y - downY);
                }

                // This runs while a fling thread may still be moving rows, and isScrolling turns
                // false before that thread ends; goonMove calls noEmpty again when it finishes.
                noEmpty();
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is committed like a slow release and never flung.
                actionUp(y - downY);
                noEmpty();
                isScrolling = false;
                break;
            default:

        }
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the band is painted first so rows draw over it, and the masks last so
        // they cover the rows.
        drawLine(canvas);
        drawList(canvas);
        drawMask(canvas);
    }

    //是否正在重新初始化数据
    private boolean isClearing = false;

    /**
     * Holding the view's lock keeps a draw from interleaving with worker threads that shift rows;
     * an exception from one row is logged and the remaining rows still draw.
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }
        for (ItemObject object : itemList) {
            try {
                object.drawSelf(canvas);
            } catch (Exception e) {
                Log.e("DeviceOven026ModeWheel", "drawSelf failed", e);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a width is known the height is forced to unitHeight * itemNumber, matching
        // controlHeight from init; e.g. the 32 px fallback rows and 7 rows give 224 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        controlWidth = getMeasuredWidth();
        if (controlWidth != 0) {
            setMeasuredDimension(getMeasuredWidth(), unitHeight * itemNumber);
            controlWidth = getMeasuredWidth();
        }
    }

    /**
     * goon模式
     */
    private synchronized void goonMove(final int move) {
        // The sweep runs on its own thread so the sleeps don't block the UI; each step goes
        // through actionThreadMove, which locks the view and posts a redraw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // The list is swept in 10px steps up to MOVE_NUMBER rows, with 5 ms between steps.
                // With unitHeight 50 the last step added to the drag offset is 240, and the loop exits with count
                // at 250.
                for (count = 0; count < unitHeight * MOVE_NUMBER; count += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    actionThreadMove(move + (move > 0 ? count : count * -1));
                }
                // Stepping count back by 10 commits the last offset that was actually drawn: the
                // drag plus 240 in the example above, or the drag minus 240 for an upward fling.
                actionUp(move + (move > 0 ? count - 10 : count * -1 + 10));
                // After actionUp has snapped the nearest row into the band, this handles a fling
                // that ran past either end of the list.
                noEmpty();
            }
        }).start();
    }

    /**
     * 当noEmpty为真时 保证必有一个项目为选中。
     */
    private synchronized void noEmpty() {
        // Nothing to do when empty selections are allowed or there are no rows.
        if (!noEmpty || itemList.isEmpty()) return;
        boolean isSelected = false;
        for (ItemObject object : itemList) {
            if (object.isSelected()) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            int up = 0;
            // With no row in the band the list has run past an end. If the first row sits below
            // the centre (negative distance), everything shifts up so it centres; otherwise the
            // last row is pulled down to the centre. E.g. a first row at 200 in a 350 px view of
            // 50 px rows gives -50.
            if ((up = (int) itemList.get(0).moveToSelected()) < 0) {
                defaultMove(up);
            } else {
                defaultMove((int) itemList.get(itemList.size() - 1).moveToSelected());
            }
            // defaultMove changes y directly, so this search finds the newly centred row at once
            // and reports it.
            for (ItemObject object : itemList) {
                if (object.isSelected()) {
                    onEndSelect(object);
                    break;
                }
            }
        }
    }

    private synchronized void initData() {
        // Loads the seven built-in oven mode names; rows restart from y = 0, so with 7 visible
        // rows the row at index 3 starts in the band.
        isClearing = true;
        itemList.clear();
        List list = Lists.newArrayList();
        list.add(getContext().getString(R.string.device_steamOvenOne_name_kuaire));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_fengpeikao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_peikao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_dijiare));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_fengshankao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_kaoshao));
        list.add(getContext().getString(R.string.device_steamOvenOne_name_qiangshaokao));
        dataList = list;

        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.tag = dataList.get(i);
            item.itemText = dataList.get(i).toString();
            item.x = 0;
            item.y = i * unitHeight;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * 动态初始化数据
     *
     * @param list
     */
    public synchronized void initData(List<String> list) {
        // Replaces the rows with the given strings; positions restart at y = i * unitHeight, and
        // selectedId keeps its old value until the next actionUp or setDefault.
        isClearing = true;
        itemList.clear();
        dataList = list;
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.tag = dataList.get(i);
            item.itemText = dataList.get(i).toString();
            item.x = 0;
            item.y = i * unitHeight;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * Row id to drawable resource id; setMapImg stores the caller's map itself.
     */
    Map<Integer, Integer> mapImg = new HashMap<Integer, Integer>();

    public void setMapImg(Map<Integer, Integer> map){
        mapImg = map;
    }


    /**
     * The selection flag is ignored; the icon depends only on the row id.
     */
    private int chooseRes2(int a, boolean isSelected) {
        int id = mapImg.get(a);
        return id;
    }

    private int chooseRes(int a, boolean isSelected) {
        int id = 0;
        // Ids outside 0..6 give 0.
        switch (a) {
            case 0:
                id = R.mipmap.img_device_oven_quick_heating;
                break;
            case 1:
                id = R.mipmap.img_device_oven_air_baking;
                break;
            case 2:
                id = R.mipmap.img_device_oven_toast;
                break;
            case 3:
                id = R.mipmap.img_device_oven_bottom_heating;
                break;
            case 4:
                id = R.mipmap.img_device_oven_air_barbecue;
                break;
            case 5:
                id = R.mipmap.img_device_oven_ferment_selected;
                break;
            case 6:
                id = R.mipmap.img_device_oven_strong_barbecue;
                break;
        }
        return id;
    }

    /**
     * 移动
     *
     * @param distence
     */
    private synchronized void actionMove(int distence) {
        // Runs on the UI thread from onTouchEvent, so it can invalidate directly.
        for (ItemObject object : itemList) {
            object.move(distence);
        }
        invalidate();
    }

    /**
     * 移动
     *
     * @param distence
     */
    private synchronized void actionThreadMove(int distence) {
        // Called from the fling thread; because invalidate must run on the UI thread, a
        // REFRESH_VIEW message is sent instead.
        for (ItemObject object : itemList) {
            object.move(distence);
        }
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    private final static int REFRESH_VIEW = 1;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the view; redraw requests from worker threads and onEndSelect's reposts all go
     * through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_VIEW) {
                invalidate();
            }
        }
    };

    private synchronized void actionUp(int distence) {
        int moveToSelect = 0;
        // When several rows match, a downward drag keeps the topmost and an upward drag the
        // bottommost. Its distance is read while move still holds the drag offset, before newY
        // commits it.
        if (distence > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    moveToSelect = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        } else {
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    moveToSelect = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        }
        // newY folds distence into y and clears move, so the drawn position jumps only by the gap
        // between distence and the last offset shown; slowMove then closes the remaining gap to
        // the band.
        for (ItemObject object : itemList) {
            object.newY(distence);
        }
        slowMove(moveToSelect);

        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * 回弹效果
     *
     * @param startSpeed
     */
    private synchronized void slowMove(final int startSpeed) {
        // The snap runs on a worker thread, moving every row one pixel per 2 ms and posting a
        // redraw after each step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int p = startSpeed;
                // The loop runs |p| - 1 times and the step after it adds the last pixel, so the
                // total shift is exactly p: for p = -7, six 1 px steps then newY(-1); for p = 0
                // the final step is newY(0).
                int maxTime = p > 0 ? p : p * -1;
                int symbol = p > 0 ? 1 : -1;
                //直至静止

                while (--maxTime > 0) {
                    // Each step locks the view so it can't interleave with drawing or another
                    // move.
                    synchronized (DeviceOven026ModeWheel.this) {
                        for (ItemObject object : itemList) {
                            object.newY(1 * symbol);
                        }
                    }
                    Message msg = new Message();
                    msg.what = REFRESH_VIEW;
                    handler.sendMessage(msg);

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (DeviceOven026ModeWheel.this) {
                    for (ItemObject object : itemList) {
                        object.newY((maxTime + 1) * symbol);
                    }
                }
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //判断选择项
                synchronized (DeviceOven026ModeWheel.this) {
                    for (ItemObject object : itemList) {
                        if (object.isSelected()) {
                            onEndSelect(object);
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 默认状态移动
     *
     * @param number 要移动距离
     */
    private synchronized void defaultMove(int number) {
        // Shifts all rows by number in a single step, with no animation.
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        for (ItemObject object : itemList) {
            object.newY(number);
        }
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        handler.sendMessage(msg);
    }

    /**
     * Every matching row is reported, so selecting can fire twice for one move while two adjacent
     * rows touch the band.
     */
    private void onSelectListener() {
        if (this.onSelectListener == null) return;
        for (ItemObject object : this.itemList) {
            if (object.isSelected()) {
                onSelecting(object);
            }
        }
    }

    /**
     * 选择器标示线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {

        Paint lp = new Paint();
        lp.setColor(getContext().getResources().getColor(R.color.c03));
        float xLeft = 0;
        // The band runs from 2 px below the centre row's top down to its bottom, filled with
        // colour c03 across the full width.
        float yTop = controlHeight / 2 - unitHeight / 2 + 2; // 处于view 的正中间
        float xright = xLeft + controlWidth;
        float yButtom = controlHeight / 2 + unitHeight / 2;
        canvas.drawRect(xLeft, yTop, xright, yButtom, lp);
    }

    /**
     * 渐变处理
     *
     * @param canvas
     */
    private void drawMask(Canvas canvas) {
        int[] color = {0x00F2F2F2, 0x00F2F2F2}; // 格式是 0x+alpha 透明度+RGB 值
        // Top and bottom strips of height maskHight are filled with vertical gradients between the
        // two colours.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, maskHight, color[0], color[1], Shader.TileMode.MIRROR);

        Paint localPaint = new Paint();
        localPaint.setShader(linearGradient);
        localPaint.setColor(lineColor);
        canvas.drawRect(0, 0, controlWidth, maskHight, localPaint);

        LinearGradient linearGradient1 = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, color[0], color[1], Shader.TileMode.MIRROR);

        Paint paint2 = new Paint();
        paint2.setShader(linearGradient1);
        canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, paint2);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor attributes are skipped, so the field defaults apply and
        // controlHeight stays 0.
        if (isInEditMode()) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView1);
        // These fallbacks differ from the field initialisers: row height 32 and selected font 22.
        unitHeight = (int) ta.getDimension(R.styleable.WheelView1_unitHeight, 32);
        heightDiv = (int) ta.getDimension(R.styleable.WheelView1_unitHeight, 10);
        normalFont = ta.getDimension(R.styleable.WheelView1_normalFont, 14);
        selectedFont = ta.getDimension(R.styleable.WheelView1_selectedFont, 22);
        itemNumber = ta.getInt(R.styleable.WheelView1_itemNumber, 7);
        normalColor = ta.getColor(R.styleable.WheelView1_normalColor, Color.BLACK);
        selectedColor = ta.getColor(R.styleable.WheelView1_selectedColor, Color.RED);
        lineColor = ta.getColor(R.styleable.WheelView1_lineColor, Color.BLACK);
        lineWidth = ta.getDimension(R.styleable.WheelView1_lineWidth, 2);
        maskHight = ta.getDimension(R.styleable.WheelView1_maskHight, 48);
        noEmpty = ta.getBoolean(5, true);
        isEnable = ta.getBoolean(R.styleable.WheelView1_isEnable, true);

        ta.recycle();
        // controlHeight is fixed here from the attributes and never taken from the measured size.
        controlHeight = itemNumber * unitHeight;
    }

    /**
     * 获得当前选中id.
     *
     * @return
     */
    public int getSelected() {
        // Returns the id of the first matching row in list order, or -1 if no row is in the band.
        for (ItemObject object : itemList) {
            if (object.isSelected()) {
                return object.id;
            }
        }
        return -1;
    }

    /**
     * 获得当前选中tag.
     *
     * @return
     */
    public Object getSelectedTag() {
        for (ItemObject object : itemList) {
            if (object.isSelected()) {
                return object.tag;
            }
        }
        // With no row in the band this returns the Integer -1 rather than null.
        return -1;
    }

    /**
     * 获得当前选中text.
     *
     * @return
     */
    public String getSelectedText() {
        for (ItemObject object : itemList) {
            if (object.isSelected()) {
                return object.itemText;
            }
        }
        return "";
    }

    /**
     * 当前是否正在滑动
     *
     * @return
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * 是否可移动
     *
     * @return true 可移动
     */
    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 设置是否可移动
     *
     * @param isEnable 可移动 true
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 默认项目
     *
     * @param currentItem 当前项目，0-N
     */
    public void setDefault(int currentItem) {
        // Out-of-range indices are ignored, which includes any index when the list is empty.
        if (currentItem < 0 || currentItem > (itemList.size() - 1)) {
            return;
        }
        selectedId = currentItem;
        // Rows jump straight to the centred position and the listener hears endSelect; selectedId
        // is set first so the colour grading follows the new choice.
        defaultMove((int) itemList.get(currentItem).moveToSelected());
        onEndSelect(itemList.get(currentItem));
    }

    /**
     * 获取条目列表长度
     *
     * @return
     */
    public int getListSize() {
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取指定位置条目文本
     *
     * @param position
     * @return
     */
    public String getItemText(int position) {
        // Only a null list is guarded, so position must be a valid index from 0 to getListSize() -
        // 1.
        if (!(itemList == null)) {
            return itemList.get(position).itemText;
        } else {
            return "";
        }
    }

    /**
     * 用来监听滚轮 滚动情况 的监听器
     */
    public interface OnSelectListener {

        /**
         * 滚动结束后，返回当前选中项
         */
        void endSelect(int id, Object object);

        /**
         * 滚动过程中，返回当前选中项
         */
        void selecting(int id, Object object);
    }

    /**
     * 字体默认颜色
     */
    private final int color0 = 0xffffffff;
    /**
     * Text colours graded by distance from the selected row: color0 for the selected row, color1
     * for its neighbours, out to color4 for rows four or more places away.
     */
    private final int color1 = 0xff929292;
    private final int color2 = 0xff4f4f4f;
    private final int color3 = 0xff404040;
    private final int color4 = 0xff3e3e3e;
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    void onEndSelect(final ItemObject object) {
        if (onSelectListener == null) return;
        // The listener always runs on the handler's looper thread: a call from any other thread,
        // including worker threads without a looper, is posted there and returns at once.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onEndSelect(object);
                }
            });
            return;
        }
        onSelectListener.endSelect(object.id, object.tag);
    }

    /**
     * Called only from onSelectListener during ACTION_MOVE, which is already on the UI thread, so
     * no repost is needed.
     */
    void onSelecting(ItemObject object) {
        if (onSelectListener != null)
            onSelectListener.selecting(object.id, object.tag);
    }

}
