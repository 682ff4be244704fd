/*
 * A vertical scroll wheel view that draws a column of rows, each an icon plus text, and treats the
 * row in the centre band as the selection. Touch moves shift every row by the drag distance. On
 * release the wheel either snaps the nearest row into the band or, after a quick long swipe, keeps
 * scrolling on a worker thread and then snaps. Worker threads change row positions while holding
 * the view's monitor and post REFRESH_VIEW messages so that invalidate runs on the handler's
 * thread. A listener gets selecting calls during a drag and endSelect calls once the wheel
 * settles. Rows come from initData, which loads either two built-in entries or a caller's list.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each row's drawn position is its committed y plus a transient move offset. Drags change only the
 * offset, and snaps fold deltas into y.
 */
public class DeviceAssistC906ModeWheel extends View {
    /**
     * Attributes are read by raw index into the WheelView1 styleable, so they depend on the
     * attribute order of that array. In edit mode this method is skipped and the field defaults
     * remain.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.WheelView1);
            this.unitHeight = (int) obtainStyledAttributes.getDimension(11, 32.0f);
            this.heightDiv = (int) obtainStyledAttributes.getDimension(11, 10.0f);
            this.normalFont = obtainStyledAttributes.getDimension(7, 14.0f);
            this.selectedFont = obtainStyledAttributes.getDimension(9, 22.0f);
            // itemNumber times unitHeight gives the control's height. With the defaults here that
            // is 7 × 32 = 224 px.
            this.itemNumber = obtainStyledAttributes.getInt(1, 7);
            this.normalColor = obtainStyledAttributes.getColor(6, Color.BLACK);
            this.selectedColor = obtainStyledAttributes.getColor(8, Color.RED);
            this.lineColor = obtainStyledAttributes.getColor(2, Color.BLACK);
            this.lineWidth = obtainStyledAttributes.getDimension(3, 2.0f);
            this.maskHight = obtainStyledAttributes.getDimension(4, 48.0f);
            this.noEmpty = obtainStyledAttributes.getBoolean(5, true);
            this.isEnable = obtainStyledAttributes.getBoolean(0, true);
            obtainStyledAttributes.recycle();
            // controlHeight is set here, and from the defaults by the one-argument constructor.
            this.controlHeight = (float) (this.itemNumber * this.unitHeight);
        }
    }

    /**
     * Built entirely from the code defaults: 7 rows of 50 px give controlHeight 350.
     */
    public DeviceAssistC906ModeWheel(Context context) {
        super(context);
        this.goonTime = 200;
        this.goonDistence = 100;
        this.lineColor = Color.BLACK;
        this.lineWidth = 2.0f;
        this.normalFont = 18.0f;
        this.selectedFont = 30.0f;
        this.unitHeight = 50;
        this.heightDiv = 10;
        this.itemNumber = 7;
        this.normalColor = Color.BLACK;
        this.selectedColor = Color.RED;
        this.maskHight = 48.0f;
        this.isEnable = true;
        this.noEmpty = true;
        this.color0 = Color.WHITE;
        this.color1 = -7171438;
        this.color2 = -11579569;
        this.color3 = -12566464;
        this.color4 = -12698050;
        this.isClearing = false;
        this.mapImg = new HashMap<>();
        // A Handler built with no arguments binds to the looper of the constructing thread.
        // onEndSelect compares against that looper when it decides whether to repost.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == REFRESH_VIEW) {
                    DeviceAssistC906ModeWheel.this.invalidate();
                }
            }
        };
        // The one-argument constructor skips init, so XML attributes are never applied.
        this.controlHeight = (float) (this.itemNumber * this.unitHeight);
        initData();
    }

    /**
     * init must run before initData, because each row's starting y is unitHeight × index, and init
     * may change unitHeight.
     */
    public DeviceAssistC906ModeWheel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.goonTime = 200;
        this.goonDistence = 100;
        this.lineColor = Color.BLACK;
        this.lineWidth = 2.0f;
        this.normalFont = 18.0f;
        this.selectedFont = 30.0f;
        this.unitHeight = 50;
        this.heightDiv = 10;
        this.itemNumber = 7;
        this.normalColor = Color.BLACK;
        this.selectedColor = Color.RED;
        this.maskHight = 48.0f;
        this.isEnable = true;
        this.noEmpty = true;
        this.color0 = Color.WHITE;
        this.color1 = -7171438;
        this.color2 = -11579569;
        this.color3 = -12566464;
        this.color4 = -12698050;
        this.isClearing = false;
        this.mapImg = new HashMap<>();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == REFRESH_VIEW) {
                    DeviceAssistC906ModeWheel.this.invalidate();
                }
            }
        };
        init(context, attributeSet);
        initData();
    }

    /**
     * Follows the same order as the two-argument constructor: code defaults, then XML attributes,
     * then the default rows.
     */
    public DeviceAssistC906ModeWheel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.goonTime = 200;
        this.goonDistence = 100;
        this.lineColor = Color.BLACK;
        this.lineWidth = 2.0f;
        this.normalFont = 18.0f;
        this.selectedFont = 30.0f;
        this.unitHeight = 50;
        this.heightDiv = 10;
        this.itemNumber = 7;
        this.normalColor = Color.BLACK;
        this.selectedColor = Color.RED;
        this.maskHight = 48.0f;
        this.isEnable = true;
        this.noEmpty = true;
        this.color0 = Color.WHITE;
        this.color1 = -7171438;
        this.color2 = -11579569;
        this.color3 = -12566464;
        this.color4 = -12698050;
        this.isClearing = false;
        this.mapImg = new HashMap<>();
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == REFRESH_VIEW) {
                    DeviceAssistC906ModeWheel.this.invalidate();
                }
            }
        };
        init(context, attributeSet);
        initData();
    }

    /**
     * Set on ACTION_DOWN and cleared after release. A fling or snap thread may still be moving
     * rows once it is false.
     */
    private boolean isScrolling = false;
    /**
     * The y coordinate at ACTION_DOWN. Every drag and release distance is measured from this
     * point.
     */
    private int downY;
    private long downTime = 0;
    private final long goonTime;
    private final int goonDistence;
    /**
     * Visible height in pixels. The centre band, the masks and the isInView test are all computed
     * from it.
     */
    private float controlHeight;
    /**
     * Shared by the UI thread and the fling and snap threads. Writers hold the view's monitor.
     */
    private final List<ItemObject> itemList = Lists.newArrayList();
    private List<?> dataList = Lists.newArrayList();
    /**
     * Stays 0 until the first measure, so the band and masks are drawn with zero width before
     * then.
     */
    private float controlWidth;
    private int lineColor = Color.BLACK;
    private float lineWidth = 2.0f;
    private float normalFont = 18.0f;
    private float selectedFont = 30.0f;
    private int unitHeight = 50;
    private int heightDiv = 10;
    private int itemNumber = 7;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;
    private float maskHight = 48.0f;
    private boolean isEnable = true;
    private final int color0;
    private final int color1;
    private final int color2;
    private final int color3;
    private final int color4;
    /**
     * Set while the rows are rebuilt, so drawList draws nothing in the meantime.
     */
    private boolean isClearing = false;
    /**
     * When it is non-empty, icons are looked up here by row id instead of through chooseRes.
     */
    Map<Integer, Integer> mapImg;
    Handler handler;
    /**
     * The last row settled by actionUp or setDefault. drawSelf ranks the other rows by their
     * distance from it.
     */
    private int selectedId;
    private static final int REFRESH_VIEW = 1;
    /**
     * When true, a release that leaves no row in the band pulls the first or last row back into
     * it.
     */
    private boolean noEmpty = true;
    /**
     * The fling scrolls MOVE_NUMBER × unitHeight extra pixels, which is 250 px at a 50 px row
     * height.
     */
    private static final int MOVE_NUMBER = 5;
    private OnSelectListener onSelectListener;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled wheel still consumes every event, so touches do not reach the views behind
        // it, but the rows never move.
        if (!this.isEnable) {
            return true;
        }
        int y = (int) motionEvent.getY();
        // The action is not masked, so multi-touch pointer actions match no branch and are
        // ignored.
        int action = motionEvent.getAction();
        // A cancel is committed like a plain release and other actions are ignored.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Passes the total distance since the press, not the step since the last
                    // event. move() overwrites the offset, so repeated MOVE events do not add up.
                    actionMove(y - this.downY);
                    // Reports every row that currently counts as selected. Near a boundary two
                    // adjacent rows can both qualify.
                    onSelectListener();
                }
            } else {
                int abs = Math.abs(y - this.downY);
                // A quick, long swipe (under 200 ms and over 100 px) flings; a cancel, or anything
                // slower or shorter, just snaps to the nearest item.
                if (action == MotionEvent.ACTION_CANCEL
                        || System.currentTimeMillis() - this.downTime >= 200 || ((float) abs) <= 100.0f) {
                    actionUp(y - this.downY);
                } else {
                    goonMove(y - this.downY);
                }
                // After a fling, goonMove has only just started its thread when this runs. The
                // thread calls noEmpty again once it finishes.
                noEmpty();
                this.isScrolling = false;
            }
        } else {
            this.isScrolling = true;
            this.downY = (int) motionEvent.getY();
            this.downTime = System.currentTimeMillis();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in this order so the rows paint over the band and the masks paint over the rows.
        drawLine(canvas);
        drawList(canvas);
        drawMask(canvas);
    }

    /**
     * Synchronized so drawing never sees the list halfway through a shift by a worker thread. An
     * exception from one row is logged and the remaining rows are still drawn.
     */
    private synchronized void drawList(Canvas canvas) {
        if (this.isClearing) {
            return;
        }
        try {
            Iterator<ItemObject> it = this.itemList.iterator();
            while (it.hasNext()) {
                ItemObject next = it.next();
                try {
                    next.drawSelf(canvas);
                } catch (Exception e) {
                    Log.w("DeviceAssistC906ModeWheel", "item draw failed", e);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.controlWidth = (float) getMeasuredWidth();
        // Before a width is known, the measured height from the parent is kept as it is.
        if (this.controlWidth != 0.0f) {
            // Height is fixed to itemNumber rows of unitHeight. It is only applied once a measured
            // width exists.
            setMeasuredDimension(getMeasuredWidth(), this.itemNumber * this.unitHeight);
            this.controlWidth = (float) getMeasuredWidth();
        }
    }

    // Keeps scrolling in the swipe direction after a quick fling, then snaps.
    private synchronized void goonMove(final int move) {
        // Take unitHeight 50 and move 150. The thread sets the offsets 150, 160, … 390 in 25
        // steps, sleeping 5 ms between steps. It then commits with actionUp(150 + 250 − 10 = 390),
        // the last offset shown, so the snap starts from where the rows were drawn.
        new Thread(new Runnable() {
            public void run() {
                int i = 0;
                while (true) {
                    if (i >= MOVE_NUMBER * DeviceAssistC906ModeWheel.this.unitHeight) {
                        break;
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (move > 0) {
                        DeviceAssistC906ModeWheel.this.actionThreadMove(move + i);
                    } else {
                        DeviceAssistC906ModeWheel.this.actionThreadMove(move - i);
                    }
                    i += 10;
                }
                if (move > 0) {
                    DeviceAssistC906ModeWheel.this.actionUp(move + i - 10);
                } else {
                    DeviceAssistC906ModeWheel.this.actionUp(move - i + 10);
                }
                DeviceAssistC906ModeWheel.this.noEmpty();
            }
        }).start();
    }

    /**
     * If no row is in the band after a release, the whole list has been dragged past one of its
     * ends.
     */
    private synchronized void noEmpty() {
        if (this.noEmpty) {
            if (this.itemList.isEmpty()) {
                return;
            }
            Iterator<ItemObject> it = this.itemList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().isSelected()) {
                    return;
                }
            }
            // moveToSelected is negative when the first row lies below the band's top. Shifting by
            // that value moves it up into the band. For example, with controlHeight 350 and
            // unitHeight 50, a first row at y 200 gives −50, and it lands at 150.
            int moveToSelected = (int) this.itemList.get(0).moveToSelected();
            if (moveToSelected < 0) {
                defaultMove(moveToSelected);
            } else {
                // Otherwise the list was pushed up past its end, and the last row's positive
                // distance moves everything down.
                List<ItemObject> list = this.itemList;
                defaultMove((int) list.get(list.size() - 1).moveToSelected());
            }
            // The new selection is reported here, because the shift happens without actionUp.
            Iterator<ItemObject> it2 = this.itemList.iterator();
            while (it2.hasNext()) {
                ItemObject next = it2.next();
                if (next.isSelected()) {
                    onEndSelect(next);
                    break;
                }
            }
        }
    }

    /**
     * Row ids equal the list indices. The rows are stacked from y 0, so row 0 starts at the top
     * rather than in the band, and nothing is selected until a scroll or a setDefault call.
     */
    public synchronized void initData(List<String> dataList) {
        this.isClearing = true;
        this.itemList.clear();
        this.dataList = dataList;
        for (int i = 0; i < this.dataList.size(); i++) {
            ItemObject itemObject = new ItemObject();
            itemObject.id = i;
            itemObject.tag = this.dataList.get(i);
            itemObject.itemText = this.dataList.get(i).toString();
            itemObject.x = 0;
            itemObject.y = this.unitHeight * i;
            this.itemList.add(itemObject);
        }
        this.isClearing = false;
    }

    /**
     * Takes effect on the next draw. Nothing is invalidated here.
     */
    public void setMapImg(Map<Integer,Integer> mapImg) {
        this.mapImg = mapImg;
    }

    /**
     * Loads the two built-in entries from string resources. Their ids 0 and 1 match the icons that
     * chooseRes returns.
     */
    private synchronized void initData() {
        this.isClearing = true;
        this.itemList.clear();
        List newArrayList = Lists.newArrayList();
        newArrayList.add(getContext().getString(R.string.device_steamOvenOne_name_jiedong));
        newArrayList.add(getContext().getString(R.string.device_steamOvenOne_name_shajun));
        this.dataList = newArrayList;
        for (int i = 0; i < this.dataList.size(); i++) {
            ItemObject itemObject = new ItemObject();
            itemObject.id = i;
            itemObject.tag = this.dataList.get(i);
            itemObject.itemText = this.dataList.get(i).toString();
            itemObject.x = 0;
            itemObject.y = this.unitHeight * i;
            this.itemList.add(itemObject);
        }
        this.isClearing = false;
    }

    /**
     * Only ids 0 and 1 have icons. Any other id gets 0. The selection flag is not consulted.
     */
    private int chooseRes(int i, boolean z) {
        if (i == 0) {
            return R.mipmap.jiedong_icon;
        }
        if (i != 1) {
            return 0;
        }
        return R.mipmap.shajun_icon;
    }

    private int chooseRes2(int i, boolean z) {
        // Once mapImg is non-empty, every item id must have an entry; an absent key unboxes null
        // and throws, and drawList logs that exception and skips the item.
        return this.mapImg.get(i).intValue();
    }

    /**
     * Runs on the UI thread during a drag, so it can invalidate directly.
     */
    private synchronized void actionMove(int i) {
        Iterator<ItemObject> it = this.itemList.iterator();
        while (it.hasNext()) {
            it.next().move(i);
        }
        invalidate();
    }

    /**
     * Called from the fling thread, where invalidate cannot be called. It posts REFRESH_VIEW to
     * the handler instead.
     */
    private synchronized void actionThreadMove(int i) {
        Iterator<ItemObject> it = this.itemList.iterator();
        while (it.hasNext()) {
            it.next().move(i);
        }
        Message message = new Message();
        message.what = REFRESH_VIEW;
        this.handler.sendMessage(message);
    }

    /**
     * Searches from the top after a downward drag and from the bottom otherwise. When two rows
     * both touch the band, the one found first in that direction is snapped and reported.
     */
    private synchronized void actionUp(int i) {
        int toSelectYoffset;
        if (i > 0) {
            int i4 = 0;
            while (true) {
                if (i4 >= this.itemList.size()) {
                    toSelectYoffset = 0;
                    break;
                } else if (this.itemList.get(i4).isSelected()) {
                    this.selectedId = i4;
                    // Measured from the current y plus move, before newY folds i into y and clears
                    // the offset. For example, with controlHeight 350 and unitHeight 50, a row at
                    // 170 gives −20, and slowMove then shifts everything up 20 px.
                    toSelectYoffset = (int) this.itemList.get(i4).moveToSelected();
                    // This endSelect is followed by another when slowMove finishes, so the
                    // listener can hear about one gesture twice.
                    onEndSelect(this.itemList.get(i4));
                    break;
                } else {
                    i4++;
                }
            }
        } else {
            toSelectYoffset = 0;
            for (int size = this.itemList.size() - 1; size >= 0; size--) {
                if (this.itemList.get(size).isSelected()) {
                    this.selectedId = size;
                    toSelectYoffset = (int) this.itemList.get(size).moveToSelected();
                    onEndSelect(this.itemList.get(size));
                    break;
                }
            }
        }
        // Commits the release distance into every row's y. If no row was found, the offset stays 0
        // and the rows stop where they are.
        Iterator<ItemObject> it = this.itemList.iterator();
        while (it.hasNext()) {
            it.next().newY(i);
        }
        slowMove(toSelectYoffset);
        Message message = new Message();
        message.what = REFRESH_VIEW;
        this.handler.sendMessage(message);
    }

    // Shifts the items one pixel at a time until the selected one is centred.
    private synchronized void slowMove(final int move) {
        new Thread(new Runnable() {
            public void run() {
                int i;
                // With move −20: i starts at 20 and step at −1. The loop makes 19 one-pixel shifts
                // while i falls to 1. At i = 0 the final pass shifts by (0 + 1) × −1, for −20 in
                // total, in about 40 ms of sleeps.
                int i2 = move;
                int i3 = 1;
                if (i2 > 0) {
                    i = i2;
                } else {
                    i = i2 * -1;
                }
                if (i2 <= 0) {
                    i3 = -1;
                }
                while (true) {
                    // The counter is decremented before the test, so the loop applies |move| - 1
                    // single-pixel steps. The final pass then adds the last step, or none for a
                    // zero distance.
                    i--;
                    if (i > 0) {
                        // The lock is held only for each shift and released during the sleep, so
                        // drawing and touch handling can interleave with the animation.
                        synchronized (DeviceAssistC906ModeWheel.this) {
                            Iterator it = DeviceAssistC906ModeWheel.this.itemList.iterator();
                            while (it.hasNext()) {
                                ((ItemObject) it.next()).newY(i3);
                            }
                        }
                        Message message = new Message();
                        message.what = REFRESH_VIEW;
                        DeviceAssistC906ModeWheel.this.handler.sendMessage(message);
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        synchronized (DeviceAssistC906ModeWheel.this) {
                            Iterator it2 = DeviceAssistC906ModeWheel.this.itemList.iterator();
                            while (it2.hasNext()) {
                                ((ItemObject) it2.next()).newY((i + 1) * i3);
                            }
                        }
                        Message message = new Message();
                        message.what = REFRESH_VIEW;
                        DeviceAssistC906ModeWheel.this.handler.sendMessage(message);
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        // The listener is told of the final selection only after the snap has
                        // finished; onEndSelect passes the report on to the UI thread.
                        synchronized (DeviceAssistC906ModeWheel.this) {
                            Iterator it3 = DeviceAssistC906ModeWheel.this.itemList.iterator();
                            while (true) {
                                if (it3.hasNext()) {
                                    ItemObject itemObject = (ItemObject) it3.next();
                                    if (itemObject.isSelected()) {
                                        DeviceAssistC906ModeWheel.this.onEndSelect(itemObject);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * Shifts the committed y of every row at once, with no animation, and clears the drag offsets.
     * Because it posts REFRESH_VIEW instead of invalidating, it can be called from any thread.
     */
    private synchronized void defaultMove(int i) {
        if (this.itemList != null) {
            if (this.itemList.size() != 0) {
                Iterator<ItemObject> it = this.itemList.iterator();
                while (it.hasNext()) {
                    it.next().newY(i);
                }
                Message message = new Message();
                message.what = REFRESH_VIEW;
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * Scans the list without the view's monitor. It is called only from onTouchEvent.
     */
    private void onSelectListener() {
        if (this.onSelectListener != null) {
            for (ItemObject itemObject : this.itemList) {
                if (itemObject.isSelected()) {
                    onSelecting(itemObject);
                }
            }
        }
    }

    /**
     * Fills the band from centre − unitHeight/2 + 2 down to centre + unitHeight/2. With 350 and 50
     * that is 152 to 200, nearly the range isSelected tests.
     */
    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.c03));
        float f = this.controlHeight;
        int i = this.unitHeight;
        canvas.drawRect(0.0f, (f / 2.0f) - ((float) (i / 2)) + 2.0f, this.controlWidth, (f / 2.0f) + ((float) (i / 2)), paint);
    }

    /**
     * Draws strips of height maskHight along the top and bottom of controlHeight, over the rows.
     * With 48 and 350 they cover 0–48 and 302–350.
     */
    private void drawMask(Canvas canvas) {
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.maskHight, 15921906, 15921906, Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        paint.setColor(this.lineColor);
        canvas.drawRect(0.0f, 0.0f, this.controlWidth, this.maskHight, paint);
        float f = this.controlHeight;
        LinearGradient linearGradient2 = new LinearGradient(0.0f, f - this.maskHight, 0.0f, f, 15921906, 15921906, Shader.TileMode.MIRROR);
        Paint paint2 = new Paint();
        paint2.setShader(linearGradient2);
        float f2 = this.controlHeight;
        canvas.drawRect(0.0f, f2 - this.maskHight, this.controlWidth, f2, paint2);
    }

    /**
     * Returns the first row in the band in list order. It returns −1 when the list is empty or no
     * row is in the band, as after initData without setDefault.
     */
    public int getSelected() {
        for (ItemObject itemObject : this.itemList) {
            if (itemObject.isSelected()) {
                return itemObject.id;
            }
        }
        return -1;
    }

    /**
     * When no row is selected the result is a boxed Integer −1, not one of the tags, so callers
     * must check its type.
     */
    public Object getSelectedTag() {
        for (ItemObject itemObject : this.itemList) {
            if (itemObject.isSelected()) {
                return itemObject.tag;
            }
        }
        return -1;
    }

    /**
     * Returns an empty string when no row is in the band.
     */
    public String getSelectedText() {
        for (ItemObject itemObject : this.itemList) {
            if (itemObject.isSelected()) {
                return itemObject.itemText;
            }
        }
        return "";
    }

    public boolean isScrolling() {
        return this.isScrolling;
    }

    public boolean isEnable() {
        return this.isEnable;
    }

    public void setEnable(boolean z) {
        this.isEnable = z;
    }

    /**
     * An out-of-range index is ignored. For example, with rows at y 0, 50, 100, … and a band top
     * of 150, setDefault(1) shifts every row down by 150 − 50 = 100.
     */
    public void setDefault(int i) {
        if (i >= 0 && i <= this.itemList.size() - 1) {
            defaultMove((int) this.itemList.get(i).moveToSelected());
            // selectedId must be set here, because drawSelf ranks the unselected rows against it.
            this.selectedId = i;
            onEndSelect(this.itemList.get(i));
        }
    }

    public int getListSize() {
        List<ItemObject> list = this.itemList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public String getItemText(int i) {
        List<ItemObject> list = this.itemList;
        if (list == null) {
            return "";
        }
        return list.get(i).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Calls from a worker thread are reposted to the handler, so the listener always runs on the
     * handler's thread. The listener is read into a local once, so a change made during the call
     * does not affect it.
     */
    void onEndSelect(final ItemObject itemObject) {
        if (Looper.myLooper() != this.handler.getLooper()) {
            this.handler.post(new Runnable() {
                public void run() {
                    DeviceAssistC906ModeWheel.this.onEndSelect(itemObject);
                }
            });
            return;
        }
        OnSelectListener listener = this.onSelectListener;
        if (listener != null) {
            listener.endSelect(itemObject.id, itemObject.tag);
        }
    }

    /**
     * Called directly, with no thread hop. It is reached only from touch handling.
     */
    void onSelecting(ItemObject itemObject) {
        OnSelectListener listener = this.onSelectListener;
        if (listener != null) {
            listener.selecting(itemObject.id, itemObject.tag);
        }
    }

    /**
     * endSelect comes once the wheel settles, possibly more than once per gesture. selecting
     * repeats during a drag. Both pass the row id and its tag.
     */
    public interface OnSelectListener {
        void endSelect(int i, Object obj);

        void selecting(int i, Object obj);
    }

    /**
     * id is the row's index in the data list, and tag is the data element itself. x and y are in
     * view pixels.
     */
    private class ItemObject {
        public int id = 0;
        public String itemText = "";
        public Object tag;
        private Paint textPaint;
        private Rect textRect;
        public int x = 0;
        public int y = 0;
        public int move = 0;

        public ItemObject() {
        }

        /**
         * An icon is decoded from resources, at the requested size, on every draw of every visible
         * row.
         */
        public void drawSelf(Canvas canvas) {
            int iconRes;
            int iconWidth;
            int iconHeight;
            if (DeviceAssistC906ModeWheel.this.mapImg.size() > 0) {
                iconRes = DeviceAssistC906ModeWheel.this.chooseRes2(this.id, isSelected());
            } else {
                iconRes = DeviceAssistC906ModeWheel.this.chooseRes(this.id, isSelected());
            }
            if (this.textPaint == null) {
                this.textPaint = new Paint();
                this.textPaint.setAntiAlias(true);
            }
            if (this.textRect == null) {
                this.textRect = new Rect();
            }
            // The requested icon width and height shrink with distance from the selection.
            if (isSelected()) {
                this.textPaint.setColor(DeviceAssistC906ModeWheel.this.color0);
                float moveToSelected = moveToSelected();
                if (moveToSelected <= 0.0f) {
                    moveToSelected *= -1.0f;
                }
                // The size grows as the row nears the band. With the defaults 18 and 30 and a row
                // height of 50, a distance of 0 gives 30 − 10 = 20, and a distance of 25 gives 18
                // + 12 × 0.5 − 10 = 14.
                this.textPaint.setTextSize((DeviceAssistC906ModeWheel.this.normalFont + ((DeviceAssistC906ModeWheel.this.selectedFont - DeviceAssistC906ModeWheel.this.normalFont) * (1.0f - (moveToSelected / ((float) DeviceAssistC906ModeWheel.this.unitHeight))))) - 10.0f);
                iconWidth = 28;
                iconHeight = 28;
            } else {
                // Neighbours are ranked by their distance from selectedId, which is updated in
                // actionUp and setDefault. When the list is scrolled by noEmpty, this ranking
                // can lag behind the current selection.
                int abs = Math.abs(this.id - DeviceAssistC906ModeWheel.this.selectedId) - 1;
                if (abs == 0) {
                    this.textPaint.setColor(DeviceAssistC906ModeWheel.this.color1);
                    this.textPaint.setTextSize(30.0f);
                    iconWidth = 26;
                    iconHeight = 24;
                } else if (abs == 1) {
                    this.textPaint.setColor(DeviceAssistC906ModeWheel.this.color2);
                    this.textPaint.setTextSize(28.0f);
                    iconWidth = 24;
                    iconHeight = 21;
                } else if (abs == 2) {
                    this.textPaint.setColor(DeviceAssistC906ModeWheel.this.color3);
                    this.textPaint.setTextSize(26.0f);
                    iconWidth = 22;
                    iconHeight = 19;
                } else if (abs < 3) {
                    iconWidth = 28;
                    iconHeight = 28;
                } else {
                    this.textPaint.setColor(DeviceAssistC906ModeWheel.this.color4);
                    this.textPaint.setTextSize(24.0f);
                    iconWidth = 20;
                    iconHeight = 17;
                }
            }
            String str = this.itemText;
            // Bounds are taken before isInView, because that test reads textRect's height.
            this.textPaint.getTextBounds(str, 0, str.length(), this.textRect);
            if (isInView()) {
                // Any rank below the selected one draws its icon 10 px below the row top and its
                // text 20 px above the row bottom. The full-size 28 × 28 icon sits 10 px above the
                // top, with text on the bottom edge.
                if (iconWidth < 28 || iconHeight < 28) {
                    canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(DeviceAssistC906ModeWheel.this.getContext(), iconRes, iconWidth, iconHeight), (float) (this.x + 40), (float) ((this.y + this.move) + 10), (Paint) null);
                    // Four-character labels start further left: 25 instead of 50 here, and 20
                    // instead of 45 below.
                    if (this.itemText.length() == 4) {
                        canvas.drawText(this.itemText, (float) (this.x + 25), (float) (((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight) - 20), this.textPaint);
                        return;
                    }
                    canvas.drawText(this.itemText, (float) (this.x + 50), (float) (((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight) - 20), this.textPaint);
                    return;
                }
                canvas.drawBitmap(BitmapUtils.decodeSampledBitmapFromResource(DeviceAssistC906ModeWheel.this.getContext(), iconRes, iconWidth, iconHeight), (float) (this.x + 40), (float) ((this.y + this.move) - 10), (Paint) null);
                if (this.itemText.length() == 4) {
                    canvas.drawText(this.itemText, (float) (this.x + 20), (float) ((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight), this.textPaint);
                } else {
                    canvas.drawText(this.itemText, (float) (this.x + 45), (float) ((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight), this.textPaint);
                }
            }
        }

        public boolean isInView() {
            // A row is drawn while its top is not below controlHeight and the middle of its text
            // is not above 0.
            return this.y + this.move <= DeviceAssistC906ModeWheel.this.controlHeight && this.y + this.move + (DeviceAssistC906ModeWheel.this.unitHeight / 2) + (this.textRect.height() / 2) >= 0;
        }

        public void move(int i) {
            this.move = i;
        }

        /**
         * Clears the drag offset instead of adding it, so callers pass the whole delta measured
         * from the committed y.
         */
        public void newY(int i) {
            this.move = 0;
            this.y += i;
        }

        public boolean isSelected() {
            // The band runs from centre − unitHeight/2 + 2 to centre + unitHeight/2 − 2, which is
            // 152 to 198 for 350 and 50. A row counts if its top edge is in the band, its bottom
            // edge is in the band, or it spans the band. Rows at 110 and 160 both qualify.
            if (((float) (this.y + this.move)) >= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) - ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) + 2.0f && ((float) (this.y + this.move)) <= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) + ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) - 2.0f) {
                return true;
            }
            if (((float) ((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight)) >= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) - ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) + 2.0f && ((float) ((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight)) <= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) + ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) - 2.0f) {
                return true;
            }
            if (((float) (this.y + this.move)) <= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) - ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) + 2.0f && ((float) ((this.y + this.move) + DeviceAssistC906ModeWheel.this.unitHeight)) >= (DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) + ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2)) - 2.0f) {
                return true;
            }
            return false;
        }

        public float moveToSelected() {
            // The pixels needed to put the row's top at centre − unitHeight/2. A positive value
            // means moving down. For 350 and 50 this is 150 − (y + move).
            return ((DeviceAssistC906ModeWheel.this.controlHeight / 2.0f) - ((float) (DeviceAssistC906ModeWheel.this.unitHeight / 2))) - ((float) (this.y + this.move));
        }
    }
}
