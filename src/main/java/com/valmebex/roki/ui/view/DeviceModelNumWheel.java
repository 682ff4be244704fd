/*
 * Draws a vertical picker that shows dataList as rows of text, lets the user drag or fling it, and
 * snaps a row in the centre band into place. Each ItemObject keeps a committed y plus a temporary
 * move offset. A drag writes move; on release actionUp commits it and starts slowMove for the
 * snap. A fast release first runs goonMove on its own thread, which then hands over to actionUp.
 * Background threads take turns on the object monitor and redraw through the Handler, and
 * onEndSelect delivers final picks to the OnSelectListener on the Handler's thread. setData must
 * be followed by setDefault to position the rows.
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

public class DeviceModelNumWheel extends View {

    /**
     * Set by the fling thread while it runs. ACTION_MOVE then skips dragging, and the isScrolling
     * flag it raises makes the fling stop and give the rows back to touch handling.
     */
    protected boolean isGoonMove;

    /**
     * Fixed height in pixels, itemNumber times unitHeight. onMeasure reports it whatever the
     * parent's height spec asks.
     */
    protected int controlHeight;
    protected float controlWidth;

    protected Paint linePaint;

    /**
     * Raised on every ACTION_MOVE and lowered on release or cancel. The fling loop polls it to
     * abort.
     */
    protected boolean isScrolling = false;
    /**
     * Rebuilt by initData with one row per dataList entry, in the same order, so a row's id equals
     * its index.
     */
    protected List<ItemObject> itemList = Lists.newArrayList();
    protected List<?> dataList = Lists.newArrayList();

    /**
     * Touch-down position and time. Every move and release measures from these, so offsets are
     * totals since the finger went down, not per-event deltas.
     */
    protected int downY;
    protected long downTime = 0;
    protected long goonTime = 200;
    protected int goonDistence = 100;
    /**
     * Index last settled on by actionUp. setDefault and slowMove do not update it.
     */
    protected int selectedId;
    /**
     * Top and bottom of the centre band, one unitHeight apart and centred on controlHeight / 2.
     * isSelected and the drag limits test against them.
     */
    protected int center_above_y;
    protected int center_below_y;
    protected int lineColor = Color.BLACK;
    protected float lineWidth = 2;
    protected float normalFont = 14;
    protected float selectedFont = 60;
    protected int unitHeight = 50;
    protected int heightDiv = 10;
    /**
     * Visible row count. Together with unitHeight it fixes controlHeight.
     */
    protected int itemNumber = 7;
    protected int normalColor = Color.BLACK;
    protected int selectedColor = Color.RED;
    protected float maskHight = 48;
    /**
     * When false, onTouchEvent consumes touches without moving rows. setDefault still repositions
     * them.
     */
    protected boolean isEnable = true;
    protected boolean noEmpty = true;

    protected int color0 = 0xffffffff;
    protected int color1 = 0xff929292;
    protected int color2 = 0xff4f4f4f;
    protected int color3 = 0xff404040;
    protected int color4 = 0xff3e3e3e;

    protected static final int REFRESH_VIEW = 0x001;
    /**
     * Raised by initData while it rebuilds itemList. drawList draws nothing while it is set.
     */
    private boolean isClearing = false;

    /**
     * Number of rows a fling travels, rewritten on each fast release. Being static, every instance
     * of the wheel shares this one value.
     */
    protected static int MOVE_NUMBER = 5;


    protected OnSelectListener onSelectListener;
    /**
     * Suffix drawn after every row's text, separated by a space.
     */
    private String unit = "";

    /**
     * Monitor that fling and snap threads hold for their whole run, so at most one of them
     * animates the rows at a time.
     */
    protected Object object = new Object();

    /**
     * Created during field initialisation, so it is bound to the Looper of the thread constructing
     * the view. Worker threads send REFRESH_VIEW here so that invalidate runs on that thread.
     * onEndSelect uses its Looper to decide whether to repost.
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

    /**
     * Without attributes the field defaults apply: 7 rows of 50 px give a 350 px view with the
     * centre band from 150 to 200.
     */
    public DeviceModelNumWheel(Context context) {
        super(context);
        initControlHeight();
        initData();
    }

    public DeviceModelNumWheel(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceModelNumWheel(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        initData();
    }

    public void setColor0(int color){
        color0 = color;
    }

    /**
     * Reads sizes, colours and flags from the WheelView1 styleable, falling back to the given
     * defaults. In the layout editor it returns at once, so controlHeight stays 0 and the view
     * measures 0 px tall.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (isInEditMode())
            return;

        if ("RKPAD".equals(Plat.appType)) {
            selectedFont = 60;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WheelView1);
        unitHeight = (int) typedArray.getDimension(
                R.styleable.WheelView1_rowHeight, 32);
        heightDiv = (int) typedArray.getDimension(
                R.styleable.WheelView1_rowHeight, 10);
        normalFont = typedArray.getDimension(
                R.styleable.WheelView1_normalFontSize, 14);
        selectedFont = typedArray.getDimension(
                R.styleable.WheelView1_selectFontSize, 22);
        itemNumber = typedArray.getInt(
                R.styleable.WheelView1_showNumber, 7);
        normalColor = typedArray.getColor(
                R.styleable.WheelView1_normalColor, Color.BLACK);
        selectedColor = typedArray.getColor(
                R.styleable.WheelView1_selectColor, Color.RED);
        lineColor = typedArray.getColor(
                R.styleable.WheelView1_lineColor, Color.BLACK);
        lineWidth = typedArray.getDimension(
                R.styleable.WheelView1_lineWidth, 2);
        maskHight = typedArray.getDimension(R.styleable.WheelView1_maskHight,
                48);
        noEmpty = typedArray.getBoolean(R.styleable.WheelView1_noEmpty, true);
        isEnable = typedArray.getBoolean(R.styleable.WheelView1_isEnable, true);

        typedArray.recycle();
        // The view height is fixed at itemNumber rows. For example, 7 rows of 32 give 224, so the
        // centre band runs from 96 to 128. The Context-only constructor skips this and sets
        // controlHeight and the band from the field defaults instead.
        initControlHeight();
    }

    /**
     * Must run after itemNumber and unitHeight are final. The height and band are derived from
     * them here once and do not follow later changes.
     */
    private void initControlHeight() {
        controlHeight = itemNumber * unitHeight;
        center_above_y = controlHeight / 2 - unitHeight / 2;
        center_below_y = controlHeight / 2 + unitHeight / 2;
    }

    /**
     * Factory that initData calls for each row. Subclasses can return their own ItemObject
     * subtype.
     */
    protected ItemObject getItemObject() {
        return new ItemObject();
    }

    /**
     * Rebuilds the items from dataList, stacked one unitHeight apart from y = 0. Any earlier
     * scroll position is lost, so setDefault must run afterwards. An empty list leaves itemList
     * empty, and a drag or fling then moves nothing.
     */
    protected synchronized void initData() {
        isClearing = true;
        itemList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject itemObject = getItemObject();
            itemObject.id = i;
            itemObject.tag = dataList.get(i);
            // String.valueOf turns a null entry into the text "null" rather than failing.
            itemObject.itemText = String.valueOf(dataList.get(i));
            itemObject.x = 0;
            itemObject.y = unitHeight * i;
            itemList.add(itemObject);
        }
        isClearing = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel still consumes every event, so touches do not pass to views behind it.
        if (!isEnable)
            return true;
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raising isScrolling here is what stops a running fling thread. While that thread
                // still owns the rows, this event moves nothing.
                isScrolling = true;
                if (!isGoonMove) {
                    // The offset is the total since touch-down and replaces each row's move, so
                    // the rows follow the finger without accumulating.
                    actionMove(moveY - downY);
                    // Reports every row now in the centre band through selecting. When two rows
                    // overlap the band, both are reported.
                    onSelectListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                // Speed is pixels per millisecond over the whole gesture, e.g. 300 px in 100 ms
                // gives 3.0. If release lands in the same millisecond as touch-down, a non-zero
                // drag gives Infinity and takes the 45-row branch. A zero drag gives NaN, which
                // fails every test and snaps.
                float speed = (float) Math.abs(moveY - downY)
                        /(float) (System.currentTimeMillis() - downTime);
                /**
                 * 滑动惯性算法
                 * speed 0.9-4.0 moveNum=2.7*speed;
                 * speed 4.0-9.0 moveNum=6.7*speed;
                 * speed >9.0 moveNum=45
                 */

                if (speed > 0.9&&speed<4) {
                    // E.g. speed 3.0 gives (int) 8.1 = 8 rows. At 0.9 or below no fling runs and
                    // actionUp snaps straight away.
                    MOVE_NUMBER = (int) (2.7*speed);
                    goonMove(moveY - downY);
                } else if (speed>=4.0&&speed<=9.0){
                    // E.g. speed 5.0 gives (int) 33.5 = 33 rows.
                    MOVE_NUMBER = (int) (6.7*speed);
                    goonMove(moveY - downY);
                }else if (speed > 9.0 ) {
                    MOVE_NUMBER = 45 ;
                    goonMove(moveY - downY);
                } else
                    actionUp(moveY - downY);

                // noEmpty has an empty body here. It runs after every release and cancel.
                noEmpty();
                break;
            case MotionEvent.ACTION_CANCEL:
                isScrolling = false;
                // A cancelled gesture never flings. The rows snap from wherever the finger left
                // them.
                actionUp(moveY - downY);
                noEmpty();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band lines are painted first, so the row text draws over them.
        drawLine(canvas);
        drawList(canvas);
    }

    protected synchronized void drawList(Canvas canvas) {
        // Being synchronized on the view, drawing waits for initData, actionMove and each pixel
        // step of slowMove. Any exception from a row is printed and ends that frame's drawing.
        if (isClearing)
            return;
        try {
            for (ItemObject item : itemList) {
                item.drawSelf(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's measure, falling back to 280 px when that is 0. Height is
        // controlHeight regardless of the spec.
        controlWidth = getMeasuredWidth();
        if (controlWidth == 0)
            controlWidth = 280;
        if (controlWidth != 0)
            this.setMeasuredDimension((int) controlWidth, controlHeight);

    }

    /**
     * Runs the fling on a new thread so the UI thread stays free, redrawing through the Handler at
     * each step.
     */
    protected synchronized void goonMove(int orientation) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 惯性移动
                synchronized (object) {
                    isGoonMove = true;
                    // The drag offset is committed into y first, so the fling continues from
                    // where the finger was lifted.
                    for (ItemObject item : itemList) {
                        item.newY(item.move);
                    }
                    // Total travel is MOVE_NUMBER rows, e.g. 8 rows of 50 px give 400 px.
                    int sumNumber = unitHeight * MOVE_NUMBER;
                    int sleepTime = 3;
                    int offset = 0;
                    int goon = 0;
                    boolean isNormal = true;
                    // With 400 px to go, offset climbs 0, 25 … 375 with 3 ms pauses. At 375 only 6
                    // % is left, so it then climbs by 1 px every 1 ms up to 400. Each pass applies
                    // the offset from before its own step.
                    while (offset < sumNumber) {
                        // A new drag during the fling commits the distance travelled so far into y
                        // and ends the thread without snapping.
                        if (isScrolling) {
                            isGoonMove = false;
                            for (ItemObject item : itemList) {
                                item.newY(item.move);
                            }
                            return;
                        }
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // actionThreadMove refuses an offset that would carry the list past either
                        // end, which ends the fling early.
                        if (!actionThreadMove(orientation > 0 ? offset : offset * -1)) {
                            isNormal = false;
                            break;
                        }
                        int remain = sumNumber - offset;
                        // The percentage of the fling still left picks the step: 25 px until
                        // less than 10 % is left, then remain/130 + 1 px with a 1 ms pause.
                        if ((int) ((float) remain / sumNumber * 100) < 10) {
                            goon = remain / 130 + 1;
                            offset += goon;
                            sleepTime = 1;
                        } else {
                            offset += 25;
                        }
                    }
                    // After a full run, the last pass applied offset minus goon, e.g. 399 of 400,
                    // so that value is committed and snapped. The sign is restored for upward
                    // flings.
                    if (isNormal && goon > 0) {
                        offset = orientation > 0 ? offset - goon
                                : offset * -1 + goon;
                        actionUp(offset);
                    } else {
                        // After an early stop, offset holds the refused value, so the last step is
                        // taken back to reach the offset still applied.
                        if (goon > 0) {
                            offset = orientation > 0 ? offset - goon : offset
                                    * -1 + goon;
                        } else {
                            // No fine step was taken before the fling ended, so the 25 px coarse
                            // step is the one taken back.
                            offset = orientation > 0 ? offset - 25 : offset
                                    * -1 + 25;
                        }
                        actionUp(offset);
                    }
                    // isGoonMove clears only after actionUp has started the snap. That snap thread
                    // waits on object until this thread releases it.
                    noEmpty();
                    isGoonMove = false;
                }
            }
        }).start();
    }

    /**
     * Applies the drag as each row's temporary move, but only while the first row's top stays at
     * or above the band top and the last row's top at or below it. An offset that breaks this is
     * dropped whole, so the rows keep the last accepted offset and the list stops at either end.
     * Example: band top 96 with rows at y 0 to 128; a drag of +100 puts the first row at 100,
     * which is refused.
     */
    protected synchronized void actionMove(int offset) {
        if (itemList == null || itemList.size() == 0)
            return;
        int first = itemList.get(0).y + offset;
        int last = itemList.get(itemList.size() - 1).y + offset;
        if (first <= center_above_y && last >= center_above_y) {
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
     * Same limits as actionMove, for the fling thread. It returns false instead of ignoring the
     * offset, and since it runs off the UI thread it posts REFRESH_VIEW rather than calling
     * invalidate.
     */
    protected boolean actionThreadMove(int offset) {
        if (itemList == null || itemList.size() == 0)
            return false;
        int first = itemList.get(0).y + offset;
        int last = itemList.get(itemList.size() - 1).y + offset;
        if (first <= center_above_y && last >= center_above_y) {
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
        } else {
            return false;
        }
    }

    /**
     * Picks the row to settle on, commits the offset into y and starts slowMove for the remaining
     * distance. Two rows can match isSelected, so the scan direction breaks the tie. Example: band
     * 96 to 128, rows 32 high with tops at 78 and 110. A downward offset finds the upper row first
     * and moves it down 18; an upward one finds the lower row and moves it up 14. On an empty list
     * itemList.get(0) throws, which is caught and printed.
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
            // If the list still covers the band at this offset, the offset itself is committed.
            // Otherwise the last accepted move is, so a release past an end keeps the rows where
            // the drag stopped.
            int first = itemList.get(0).y + offset;
            int last = itemList.get(itemList.size() - 1).y + offset;
            if (first <= center_above_y && last >= center_above_y) {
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
     * Animates the snap 1 px every 2 ms on a background thread. It moves the full distance asked,
     * so a distance of 10 moves 10 px and a distance of 1 moves 1 px.
     */
    protected synchronized void slowMove(final int move_offset) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Waiting on object makes the snap start only after any fling thread still holding
                // it has finished.
                synchronized (object) {
                    try {

                        int offset = move_offset > 0 ? move_offset
                                : move_offset * -1;
                        int orientation = move_offset > 0 ? 1 : -1;
                        int index = offset;
                        while (index-- > 0) {
                            // Each 1 px step runs under the view's lock, so drawing and touch
                            // moves never see rows half-shifted.
                            synchronized (DeviceModelNumWheel.this) {
                                for (ItemObject item : itemList) {
                                    item.y += 1 * orientation;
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
                        // The first row in the band is reported again after the animation. A
                        // settle whose actionUp already found a row therefore reports through
                        // endSelect twice.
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
     * Commits offset into every row's y at once, with no animation, and asks for a redraw through
     * the Handler.
     */
    protected synchronized void defaultMove(int offset) {
        try {
            if (itemList == null || itemList.size() == 0)
                return;
            for (ItemObject item : itemList) {
                item.newY(offset);
            }
            Message msg = new Message();
            msg.what = REFRESH_VIEW;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the touch thread and calls selecting directly, unlike onEndSelect, which moves to
     * the Handler's thread.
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
     * One row: y is its committed top and move a temporary offset from a drag or fling, so y +
     * move is where it is drawn and tested.
     */
    protected class ItemObject {
        public int id = 0;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public Object tag;
        protected int move = 0;
        protected Paint textPaint;
        protected Rect rect;

        public ItemObject() {
        }

        /**
         * The Paint and Rect are created on first draw and reused afterwards.
         */
        protected void drawSelf(Canvas canvas) {
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (rect == null) {
                rect = new Rect();
            }
            if (isSelected()) {
                textPaint.setColor(selectedColor);
                float offset = moveToSelected();
                offset = offset > 0 ? offset : offset * -1;
                // Font grows from normalFont toward selectedFont as the row nears the band top.
                // E.g. 14 and 22 with rows 32 high and 8 px to go gives 14 + 8 × 0.75 = 20.
                float off_font = normalFont
                        + ((selectedFont - normalFont) * (1 - offset / unitHeight));
                textPaint.setTextSize(off_font);
            } else {
                textPaint.setColor(normalColor);
                textPaint.setTextSize(normalFont);
            }
            // Bounds measure itemText alone, so centring ignores the unit suffix drawn after it.
            textPaint.getTextBounds(itemText, 0, itemText.length(), rect);
            if (!isInView()) {
                return;
            }
            if (startx_offset != 0) {
                // A non-zero startx_offset sets the x of the text's centre. The baseline y + move
                // + unitHeight / 2 + half the text height centres the text vertically in its row.
                canvas.drawText(itemText+" "+unit, x + startx_offset - rect.width() / 2, y
                        + move + unitHeight / 2 + rect.height() / 2, textPaint);
            } else {
                // Texts contained in "123456", such as "3" or "45", are drawn 60 px left of
                // centre.
                if ("123456".contains(itemText)) {
                    canvas.drawText(itemText+" "+unit, x + controlWidth / 2.0f - rect.width() / 2 - 60, y
                            + move + unitHeight / 2 + rect.height() / 2, textPaint);
                } else {
                    canvas.drawText(itemText+" "+unit, x + controlWidth / 2.0f - rect.width() / 2, y
                            + move + unitHeight / 2 + rect.height() / 2, textPaint);
                }
            }
        }

        /**
         * A row is drawn while its top is not below the view's bottom and its baseline is not
         * above the view's top.
         */
        protected boolean isInView() {
            if ((y + move <= controlHeight)
                    && (y + move + unitHeight / 2 + rect.height() / 2) >= 0) {
                return true;
            } else
                return false;
        }

        protected void move(int offset) {
            move = offset;
        }

        /**
         * Commits offset into y and clears move. Callers pass either move itself or an offset that
         * replaces it.
         */
        protected void newY(int offset) {
            move = 0;
            y += offset;
        }

        /**
         * True when the row's top or bottom falls inside the band shrunk by 2 px at each edge, or
         * when the row spans that band. Rows are exactly one band tall, so two neighbours can both
         * be true.
         */
        public boolean isSelected() {
            if ((y + move) >= center_above_y + 2
                    && (y + move) <= center_below_y - 2) {
                return true;
            } else if ((y + move) + unitHeight >= center_above_y + 2
                    && (y + move) + unitHeight <= center_below_y - 2) {
                return true;
            } else if ((y + move) <= center_above_y + 2
                    && (y + move) + unitHeight >= center_below_y - 2) {
                return true;
            } else
                return false;
        }

        /**
         * Signed distance that would put the row's top on the band top; positive means move down.
         * E.g. band top 96 and a row at 160 give -64.
         */
        protected float moveToSelected() {
            return center_above_y - (y + move);
        }
    }

    /**
     * Draws the band's two edges, inset from the left by half a row height and from the right by a
     * quarter. The Paint is rebuilt on every frame.
     */
    private void drawLine(Canvas canvas) {
        // 中线
        Paint mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(3);
        mPaintLine.setColor(getContext().getResources().getColor(R.color.c11));
        canvas.drawLine(unitHeight / 2, controlHeight / 2 - unitHeight / 2, controlWidth - unitHeight / 4, controlHeight / 2 - unitHeight / 2, mPaintLine);
        canvas.drawLine(unitHeight / 2, controlHeight / 2 + unitHeight / 2, controlWidth - unitHeight / 4, controlHeight / 2 + unitHeight / 2, mPaintLine);
    }

    /**
     * Paints a strip maskHight tall across the top and another across the bottom. Each strip is
     * filled by a LinearGradient shader spanning it.
     */
    protected void drawMask(Canvas canvas) {
        Shader TopMaskS = new LinearGradient((0), (0), (0), (maskHight),
                0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
        Paint TopMaskP = new Paint();
        TopMaskP.setShader(TopMaskS);
        TopMaskP.setColor(lineColor);
        canvas.drawRect((0), (0), (controlWidth), (maskHight), TopMaskP);

        Shader MaskS = new LinearGradient((0), (controlHeight - maskHight),
                (0), (controlHeight), 0xf2f2f2, 0xf2f2f2, Shader.TileMode.MIRROR);
        Paint MaskP = new Paint();
        MaskP.setShader(MaskS);
        canvas.drawRect((0), controlHeight - maskHight, (controlWidth),
                controlHeight, MaskP);
    }

    /**
     * 设置数据
     */
    public void setData(List<?> datas) {

        // The list is kept by reference. Later edits to it show only after another initData,
        // because itemList is built from it once.
        dataList = datas;
        // Rows restart at y = 0 and nothing is redrawn here. resetData adds a redraw, and
        // setDefault positions a row.
        initData();
    }

    public List<?> getData() {
        return dataList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void resetData(List<String> datas) {
        setData(datas);
        invalidate();
    }

    /**
     * Returns the id of the first row in list order found in the band, or -1 when none is, for
     * example with no data.
     */
    public int getSelected() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    /**
     * Falls back to Integer 100 when no row is in the band.
     */
    public Object getSelectedTag() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.tag;
            }
        }
        return 100;
    }

    /**
     * Throws NullPointerException when no row is in the band, rather than returning a value.
     */
    public String getSelectedText() throws Exception {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.itemText;
            }
        }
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
     * Out-of-range ids are ignored. Otherwise every row shifts so the chosen row's top meets the
     * band top, without animation, and endSelect reports it. Example: band top 96 with rows 32
     * high from y 0; id 5 sits at 160, so all rows move up 64.
     */
    public void setDefault(int id) {
        if (id < 0 || id > itemList.size() - 1) {
            return;
        } else {
            defaultMove((int) itemList.get(id).moveToSelected());
            onEndSelect(itemList.get(id));
        }
    }

    public int getListSize() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * An id outside the list throws IndexOutOfBoundsException from List.get.
     */
    public String getItemText(int id) {
        return itemList == null ? "" : itemList.get(id).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Called from fling and snap threads as well as the UI thread. Off the Handler's Looper it
     * reposts itself, so endSelect always runs on the Handler's thread.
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

    /**
     * Returns its argument unchanged; subclasses can override it.
     */
    protected String getDrawText(String text) {
        return text;
    }

    /**
     * Empty hook invoked after each release, cancel and fling. Subclasses can override it to act
     * once the rows have been committed.
     */
    protected void noEmpty() {

    }

    /**
     * When non-zero, the x at which every row's text is centred. At zero the text centres in
     * controlWidth.
     */
    public float startx_offset;

    /**
     * endSelect reports a settled row, and selecting reports a row passing through the band during
     * a drag. Both pass the row's index and its data entry, not its text.
     */
    public interface OnSelectListener {
        void endSelect(int id, Object text);

        void selecting(int id, Object text);
    }
}
