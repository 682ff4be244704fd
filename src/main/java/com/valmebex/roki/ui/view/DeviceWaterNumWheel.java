/*
 * Draws a vertical number picker whose rows are stacked unitHeight apart; the row overlapping the
 * middle band is drawn in the selected color with a larger font, followed by the unit. A drag
 * shifts every row by a transient move offset. On release, a slow gesture snaps the nearest row
 * into the band through actionUp and slowMove, while a fast one first runs goonMove, a fling
 * thread that ends in actionUp. Animation threads serialize on the lock object, change rows under
 * the view's monitor, and reach the UI thread through handler and onEndSelect.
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
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.elsaria.plat.Plat;
import com.valmebex.roki.R;

import java.util.List;

public class DeviceWaterNumWheel extends View {
    /**
     * Static, so the fling length in rows is shared by all instances; onTouchEvent sets it from
     * the release speed just before goonMove reads it.
     */
    protected static int MOVE_NUMBER = 5;
    protected static final int REFRESH_VIEW = 0x001;
    /**
     * Top and bottom of the middle selection band; with 7 rows of 50 px, controlHeight is 350 and
     * the band runs from 150 to 200.
     */
    protected int center_above_y;
    protected int center_below_y;
    protected int controlHeight;
    protected float controlWidth;
    /**
     * Press position and time recorded on ACTION_DOWN; every move offset and the release speed are
     * measured from them, not from the previous event.
     */
    protected int downY;
    /**
     * True while a fling thread runs; drags are then not applied, though they still stop the fling
     * through isScrolling.
     */
    protected boolean isGoonMove;
    protected Paint linePaint;
    protected OnSelectListener onSelectListener;
    protected int selectedId;
    public float startx_offset;
    /**
     * Set on each move event and cleared on release or cancel; the fling thread polls it and stops
     * as soon as a new drag begins.
     */
    protected boolean isScrolling = false;
    /**
     * Rows built from dataList by initData in data order; the first and last entries give the
     * scroll bounds for actionMove, actionThreadMove and actionUp.
     */
    protected List<ItemObject> itemList = Lists.newArrayList();
    protected List<?> dataList = Lists.newArrayList();
    protected long downTime = 0l;
    protected long goonTime = 200l;
    protected int goonDistence = 100;
    protected int lineColor = Color.BLACK;
    protected float lineWidth = 2;
    protected float normalFont = 14;
    protected float selectedFont = 60;
    protected int unitHeight = 50;
    protected int heightDiv = 10;
    protected int itemNumber = 7;
    protected int normalColor = Color.BLACK;
    protected int selectedColor = Color.RED;
    protected float maskHight = 48;
    protected boolean isEnable = true;
    protected boolean noEmpty = true;

    protected int color0 = 0xffffffff;
    protected int color1 = 0xff929292;
    protected int color2 = 0xff4f4f4f;
    protected int color3 = 0xff404040;
    protected int color4 = 0xff3e3e3e;

    /**
     * Without attributes the field defaults stay, so the control is 7 rows of 50 px, and with the
     * data list still empty there are no rows yet.
     */
    public DeviceWaterNumWheel(Context context) {
        super(context);
        initControlHeight();
        initData();
    }

    public DeviceWaterNumWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public void setColor0(int color0) {
        this.color0 = color0;
    }

    public DeviceWaterNumWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    /**
     * Reads sizes, colors, row count and flags from the WheelView1 attributes, then recomputes the
     * band, which must come after the reads because it depends on itemNumber and unitHeight. In
     * the layout editor it returns before reading, so controlHeight and the band stay at zero.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        if ("RKPAD".equals(Plat.appType)) {
            selectedFont = 60;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WheelView1);
        unitHeight = (int) a.getDimension(R.styleable.WheelView1_unitHeight, 32);//默认长度是32像素
        heightDiv = (int) a.getDimension(R.styleable.WheelView1_unitHeight, 10);
        normalFont = a.getDimension(R.styleable.WheelView1_normalFont, 14);
        selectedFont = a.getDimension(R.styleable.WheelView1_selectedFont, 22);
        itemNumber = a.getInt(R.styleable.WheelView1_itemNumber, 7);
        normalColor = a.getColor(R.styleable.WheelView1_normalColor,
                Color.BLACK);
        selectedColor = a.getColor(R.styleable.WheelView1_selectedColor,
                Color.RED);
        lineColor = a.getColor(R.styleable.WheelView1_lineColor, Color.BLACK);
        lineWidth = a.getDimension(R.styleable.WheelView1_lineWidth, 2f);
        maskHight = a.getDimension(R.styleable.WheelView1_maskHight, 48f);
        noEmpty = a
                .getBoolean(R.styleable.WheelView1_noEmpty, true);
        isEnable = a.getBoolean(R.styleable.WheelView1_isEnable, true);
        a.recycle();
        initControlHeight();
    }

    /**
     * controlHeight is the height of itemNumber rows, and the band is one row tall and centred in
     * it.
     */
    private void initControlHeight() {
        controlHeight = itemNumber * unitHeight;
        center_above_y = controlHeight / 2 - unitHeight / 2;
        center_below_y = controlHeight / 2 + unitHeight / 2;
    }

    /**
     * Factory for rows, called by initData, so a subclass can supply its own ItemObject.
     */
    protected ItemObject getItemObject() {
        return new ItemObject();
    }

    /**
     * One row: y is its committed top, move is a transient offset applied during a drag or fling,
     * and the drawn top is y + move; newY folds an offset into y and clears move.
     */
    protected class ItemObject {
        public int id = 0;
        public String itemText = "";
        public Object tag;
        public int x = 0;
        public int y = 0;
        protected int move = 0;
        protected Paint textPaint;
        protected Rect textRect;

        /**
         * Draws the text centred in its row; a selected row's font grows from normalFont towards
         * selectedFont the closer its top is to the band top, e.g. with 14 and 22 and 50 px rows,
         * a top 25 px away gives 14 + 8 × 0.5 = 18.
         */
        protected void drawSelf(Canvas canvas) {
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null) {
                textRect = new Rect();
            }
            if (isSelected()) {
                textPaint.setColor(selectedColor);
                float offset = moveToSelected();
                offset = offset > 0 ? offset : (-1) * offset;
                float fontSize = normalFont
                        + (selectedFont - normalFont)
                        * (1 - (offset / unitHeight));
                textPaint.setTextSize(fontSize);
            } else {
                textPaint.setColor(normalColor);
                textPaint.setTextSize(normalFont);
            }
            // Bounds are measured before the visibility test because isInView needs the text
            // height; only itemText is measured, so centring ignores the appended unit.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            if (!isInView()) {
                return;
            }
            // The horizontal centre is startx_offset when set, otherwise half the measured width,
            // and the text starts 100 px further left than plain centring would place it.
            if (startx_offset != 0) {
                canvas.drawText(itemText + " " + unit, x + startx_offset
                                - textRect.width() / 2 - 100, y + move + unitHeight / 2
                                + textRect.height() / 2, textPaint
                );
            } else {
                canvas.drawText(itemText + " " + unit, x + controlWidth / 2
                                - textRect.width() / 2 - 100, y + move + unitHeight / 2
                                + textRect.height() / 2, textPaint
                );
            }

        }

        /**
         * Visible unless the drawn top lies below the control or the text baseline lies above it.
         */
        protected boolean isInView() {
            if (y + move > controlHeight
                    || y + move + unitHeight / 2 + textRect.height() / 2 < 0) {
                return false;
            }
            return true;
        }

        protected void move(int move) {
            this.move = move;
        }

        protected void newY(int move) {
            this.move = 0;
            this.y = y + move;
        }

        /**
         * Selected when the row overlaps the band with a 2 px margin: its top or its bottom lies
         * inside the shrunken band, or it spans it. With a 150 to 200 band and 50 px rows, drawn
         * tops from 102 to 198 count, so two neighbouring rows can both be selected and callers
         * take the first found in their scan order.
         */
        public boolean isSelected() {
            if (y + move >= center_above_y + 2
                    && y + move <= center_below_y - 2) {
                return true;
            } else if (y + move + unitHeight >= center_above_y + 2
                    && y + move + unitHeight <= center_below_y - 2) {
                return true;
            } else if (y + move <= center_above_y + 2
                    && y + move + unitHeight >= center_below_y - 2) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Signed distance that brings the drawn top onto the band top, positive when the row sits
         * above it; e.g. band top 150 and drawn top 130 give 20.
         */
        protected float moveToSelected() {
            return center_above_y - (y + move);
        }

    }

    /**
     * Lock held by the fling and snap threads so only one moves rows at a time; a snap started
     * from a fling waits until the fling thread releases it.
     */
    protected Object object = new Object();

    /**
     * Rebuilds every row from dataList at y = i × unitHeight with move 0, so any scroll position
     * is lost; isClearing makes drawList skip meanwhile, and a null element shows as the text
     * "null" through String.valueOf.
     */
    protected synchronized void initData() {
        isClearing = true;
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = getItemObject();
            item.id = i;
            item.tag = dataList.get(i);
            item.itemText = String.valueOf(dataList.get(i));
            item.x = 0;
            item.y = i * unitHeight;
            itemList.add(item);
        }
        isClearing = false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event; when disabled it swallows them without moving anything.
        if (!isEnable) {
            return true;
        }
        int yPosition = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                isScrolling = true;
                if (!isGoonMove) {
                    actionMove(yPosition - downY);
                    onSelectListener();

                }
                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                long goonUp = System.currentTimeMillis();
                // Release speed in px per ms; e.g. 300 px in 100 ms gives 3, so MOVE_NUMBER
                // becomes (int)(3 × 2.7) = 8 rows. Speeds up to 0.9 snap without a fling, and
                // above 9 the fling is fixed at 45 rows.
                float vol = Math.abs(yPosition - downY)
                        / (float) (goonUp - downTime);
                if (vol > 0.9d && vol < 4d) {
                    MOVE_NUMBER = (int) (vol * 2.7);
                    goonMove(yPosition - downY);

                } else if (vol >= 4d && vol <= 9d) {
                    MOVE_NUMBER = (int) (vol * 6.7);
                    goonMove(yPosition - downY);
                } else if (vol > 9d) {
                    MOVE_NUMBER = 45;
                    goonMove(yPosition - downY);
                } else {
                    actionUp(yPosition - downY);
                }
                // noEmpty is a hook that does nothing in this class.
                noEmpty();
                break;
            // A cancelled gesture snaps to the nearest row without flinging.
            case MotionEvent.ACTION_CANCEL:
                isScrolling = false;
                actionUp(yPosition - downY);
                noEmpty();
                break;
        }
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Band lines are drawn first so the row text lies over them.
        drawLine(canvas);
        drawList(canvas);
    }

    private boolean isClearing = false;

    /**
     * Returns without drawing while initData rebuilds the rows; an exception from any row is
     * printed and ends drawing for that frame.
     */
    protected synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }
        try {
            for (ItemObject item : itemList) {
                item.drawSelf(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While the measured width is 0, the measured size comes from super. Otherwise the height
        // is forced to controlHeight.
        controlWidth = getMeasuredWidth();
        if (controlWidth == 0) {
            return;
        }
        setMeasuredDimension(getMeasuredWidth(), controlHeight);
        controlWidth = getMeasuredWidth();

    }

    /**
     * Scrolls on in the drag's direction for unitHeight × MOVE_NUMBER px on a new thread, 25 px
     * per 3 ms step and, in the last tenth, small 1 ms steps; it stops early when a new drag
     * begins or a step would pass the scroll bounds, then hands the offset reached to actionUp.
     */
    protected synchronized void goonMove(final int offset) {
        // The drag offset is committed into y first, so the fling goes on from where the finger
        // was lifted.
        for (ItemObject item : itemList) {
            item.newY(item.move);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (object) {
                    boolean overEnd = true;
                    isGoonMove = true;
                    int distence_max = unitHeight * MOVE_NUMBER;
                    int distence = 0;
                    int ft = 3;
                    int actionDistence = 0;
                    while (distence < distence_max) {
                        // A new drag ends the fling at once and commits the offset reached, so the
                        // drag continues from there.
                        if (isScrolling) {
                            isGoonMove = false;
                            for (ItemObject item : itemList) {
                                item.newY(item.move);
                            }
                            return;
                        }
                        try {
                            Thread.sleep(ft);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Offsets are absolute from the start committed above, not incremental; a
                        // step that fails the bounds check ends the loop without being applied.
                        if (!actionThreadMove(offset > 0 ? distence : distence
                                * (-1))) {
                            overEnd = false;
                            break;
                        }
                        int lastDistence = distence_max - distence;
                        // f1 is the percentage of the fling still left, so the slow tail branch is
                        // taken only near the end.
                        float f1 = (int) (lastDistence / (float) distence_max * 100);
                        if (f1 < 10) {
                            // E.g. with 400 px in all, steps of 25 run up to 375, whose remainder
                            // 25 is 6 %, so from there the tail moves 25 / 130 + 1 = 1 px per
                            // step.
                            actionDistence = (lastDistence / 130 + 1);
                            distence += actionDistence;
                            ft = 1;
                        } else {
                            distence += 25;
                        }
                    }
                    // distence already includes the step after the last applied one, so that step
                    // (actionDistence in the tail, 25 before it) is taken back to give actionUp
                    // the offset currently shown.
                    if (overEnd && actionDistence > 0) {
                        actionUp(offset > 0 ? distence - actionDistence
                                : distence * (-1) + actionDistence);
                    } else {
                        if (actionDistence > 0) {
                            actionUp(offset > 0 ? distence - actionDistence
                                    : distence * (-1) + actionDistence);
                        } else {
                            actionUp(offset > 0 ? distence - 25 : distence
                                    * (-1) + 25);
                        }
                    }
                    noEmpty();
                    // Cleared while the lock is still held, so drags are accepted again just
                    // before the waiting snap thread starts.
                    isGoonMove = false;
                }
            }
        }).start();
    }

    /**
     * Only sets each row's transient move, so calls during one drag replace each other rather than
     * add up; actionUp commits the last one.
     */
    protected synchronized void actionMove(int offset) {
        // A drag is ignored when the list is empty, or when it would carry the first row
        // below, or the last row above, the top of the band.
        if (itemList.isEmpty()) {
            return;
        }
        int firstY = itemList.get(0).y + offset;
        int lastY = itemList.get(itemList.size() - 1).y + offset;
        if (firstY <= center_above_y && lastY >= center_above_y) {
            try {
                for (ItemObject item : itemList) {
                    item.move(offset);
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The same bounds test as actionMove without the view monitor, for the fling thread; it asks
     * handler for the redraw instead of invalidating, and its result tells the fling whether to go
     * on.
     */
    protected boolean actionThreadMove(int offset) {
        if (itemList.isEmpty()) {
            return false;
        }
        int firstY = itemList.get(0).y + offset;
        int lastY = itemList.get(itemList.size() - 1).y + offset;
        if (firstY <= center_above_y && lastY >= center_above_y) {
            try {
                for (ItemObject item : itemList) {
                    item.move(offset);
                }
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Picks the selected row, scanning from the top when the offset is downward and from the
     * bottom otherwise, notes its distance to the band top, commits the offset into every row and
     * starts slowMove for that distance. onEndSelect is reported here before alignment and again
     * by slowMove once the motion ends.
     */
    protected synchronized void actionUp(int offset) {
        try {

            int move_offset = 0;
            if (offset > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).isSelected()) {
                        selectedId = i;
                        move_offset = (int) itemList.get(i).moveToSelected();
                        onEndSelect(itemList.get(i));
                        break;
                    }
                }
            } else {
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    if (itemList.get(i).isSelected()) {
                        selectedId = i;
                        move_offset = (int) itemList.get(i).moveToSelected();
                        onEndSelect(itemList.get(i));
                        break;
                    }
                }
            }

            // With an empty list these calls throw, and the exception is only printed.
            int firstY = itemList.get(0).y + offset;
            int lastY = itemList.get(itemList.size() - 1).y + offset;
            // Within bounds the given offset is committed; otherwise each row keeps the last
            // offset actionMove accepted.
            if (firstY <= center_above_y && lastY >= center_above_y) {
                for (ItemObject item : itemList) {
                    item.newY(offset);
                }
                slowMove(move_offset);
            } else {
                for (ItemObject item : itemList) {
                    item.newY(item.move);
                }
                slowMove(move_offset);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread once it holds the lock object; each 1 px step changes the rows under
     * the view's monitor so it cannot interleave with drawing or a drag, and afterwards the row
     * now in the band is reported. A zero offset moves nothing and only reports.
     */
    protected synchronized void slowMove(final int move_offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (object) {
                    try {
                        // Moves 1 px per 2 ms until the row is aligned with the band.
                        int move = move_offset>0?move_offset:move_offset*(-1);
                        int direct = move_offset>0?1:-1;
                        while (move-- > 0) {
                            synchronized (DeviceWaterNumWheel.this) {
                                for (ItemObject item : itemList) {
                                    item.y += 1*direct;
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
                        for (ItemObject item : itemList) {
                            if (item.isSelected()) {
                                onEndSelect(item);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Commits an offset into every row at once without animation and asks for a redraw; an empty
     * list is ignored.
     */
    protected synchronized void defaultMove(int moveoffset) {
        try {
            if (itemList == null || itemList.size() == 0) {
                return;
            }
            for (ItemObject item : itemList) {
                item.newY(moveoffset);
            }
            Message msg = new Message();
            msg.what = REFRESH_VIEW;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread creating
     * the view, normally the main thread; animation threads send REFRESH_VIEW here because
     * invalidate must run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case REFRESH_VIEW:
                    invalidate();// 刷新
                    break;
            }
        }
    };

    /**
     * Reports every selected row during a drag, which can be two neighbours near a boundary;
     * nothing happens without a listener.
     */
    protected void onSelectListener() {
        try {
            if (onSelectListener == null) {
                return;
            }
            for (ItemObject item : itemList) {
                if (item.isSelected()) {
                    onSelecting(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the band's two edges in a fixed color with a 2 px stroke from x = unitHeight / 2 − 30
     * to controlWidth − unitHeight − 16; e.g. 50 px rows on a 300 px wide view give −5 to 234.
     */
    protected void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(0xffe9a60f);

        canvas.drawLine(unitHeight / 2 - 30, (controlHeight / 2) - unitHeight
                / 2, controlWidth - unitHeight - 16, (controlHeight / 2)
                - unitHeight / 2, paint);

        canvas.drawLine(unitHeight / 2 - 30, (controlHeight / 2) + unitHeight
                / 2, controlWidth - unitHeight - 16, (controlHeight / 2)
                + unitHeight / 2, paint);
    }

    /**
     * Covers strips of height maskHight at the top and bottom of the control, each filled through
     * a vertical LinearGradient shader.
     */
    protected void drawMask(Canvas canvas) {
        Shader mShader = new LinearGradient(0, 0, 0, maskHight, 0xf2f2f2,
                0xf2f2f2, Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setShader(mShader);
        paint.setColor(lineColor);
        canvas.drawRect(0, 0, controlWidth, maskHight, paint);
        Shader mShaderb = new LinearGradient(0, controlHeight - maskHight, 0,
                controlHeight, 0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
        Paint paintb = new Paint();
        paintb.setShader(mShaderb);
        canvas.drawRect(0, controlHeight - maskHight, controlWidth,
                controlHeight, paintb);
    }

    /**
     * Replaces the data and rebuilds the rows without redrawing; resetData adds the invalidate.
     */
    public void setData(List<?> dataList) {
        this.dataList = dataList;
        initData();
    }

    public List<?> getData() {
        return this.dataList;
    }

    private String unit = "";

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void resetData(List<String> dataList) {
        setData(dataList);
        invalidate();
    }

    /**
     * Id of the first selected row from the top, or -1 when no row is selected, as with an empty
     * list.
     */
    public int getSelected() {
        int selectedId = -1;
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return selectedId;
    }

    public Object getSelectedTag() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.tag;
            }
        }
        // With no row selected the returned tag is the Integer 100.
        return 100;
    }

    public String getSelectedText() throws Exception {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.itemText;
            }
        }
        // No selected row is signalled by a NullPointerException.
        throw new NullPointerException();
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
     * Aligns the row at selectPosition with the band at once and reports it; out-of-range
     * positions are ignored, which includes every position while the list is empty.
     */
    public void setDefault(final int selectPosition) {
        if (selectPosition < 0 || selectPosition > itemList.size() - 1) {
            return;
        }
        defaultMove((int) itemList.get(selectPosition).moveToSelected());
        onEndSelect(itemList.get(selectPosition));
    }

    public int getListSize() {
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public String getItemText(int position) {
        if (itemList == null) {
            return "";
        }
        return itemList.get(position).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * endSelect fires when a row settles in the band and selecting for each selected row during a
     * drag; both receive the row's index in the data and its data element.
     */
    public interface OnSelectListener {
        void endSelect(int id, Object tag);

        void selecting(int id, Object tag);
    }

    /**
     * Called from another thread it reposts itself to the handler's looper and returns, so
     * listeners never run on the animation threads.
     */
    protected void onEndSelect(final ItemObject item) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onEndSelect(item);
                }
            });
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.endSelect(item.id, item.tag);
        }
    }

    protected void onSelecting(ItemObject item) {
        if (onSelectListener != null) {
            onSelectListener.selecting(item.id, item.tag);
        }
    }

    protected String getDrawText(String itemText) {
        return itemText;
    }

    protected void noEmpty() {

    }
}
