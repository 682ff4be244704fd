/*
 * A vertical wheel picker that stacks one row per data entry (icon plus label) and keeps the row
 * nearest the centre band as the selection. Each row holds a committed y and a transient drag
 * offset. Touch moves set that offset, and a release commits it and snaps the nearest row into the
 * band; a quick, long swipe first coasts on a background thread. Worker threads change row
 * positions while holding the view's monitor and ask for redraws through the handler. The listener
 * hears selecting while dragging and endSelect after a snap.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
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
 * 滚轮辅助类
 */
public class DeviceOven028AssistWheel extends View {
    private OnSelectListener onSelectListener;
    /**
     * Index of the row last stored by actionUp or setDefault; drawSelf measures the fade tiers of
     * the other rows from it.
     */
    private int selectedId;
    private boolean isScrolling = false;
    /**
     * Each entry is one row, rebuilt by initData; synchronized methods and the animation threads
     * lock the view before touching it.
     */
    private final List<ItemObject> itemList = Lists.newArrayList();
    private List<?> dataList = Lists.newArrayList();
    /**
     * Touch y at ACTION_DOWN; every later move is measured as a total distance from this point,
     * not as a per-event delta.
     */
    private int downY;
    private long downTime = 0;
    /**
     * A release within goonTime ms of the down event and more than goonDistence px away from it
     * starts a coast instead of a plain snap.
     */
    private final long goonTime = 200;
    private final int goonDistence = 100;
    private float controlHeight, controlWidth;
    private static final int REFRESH_VIEW = 1;
    /**
     * Coast length in rows: goonMove travels unitHeight * MOVE_NUMBER pixels past the release
     * point.
     */
    private static final int MOVE_NUMBER = 5;
    private int lineColor = Color.BLACK;
    private float lineWidth = 2f;
    private float normalFont = 14f;
    private float selectedFont = 60f;
    private int unitHeight = 50;
    private int heightDiv = 10;
    private int itemNumber = 7;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;
    private float maskHight = 48f;
    private boolean isEnable = true;
    /**
     * When true, noEmpty() pulls the list back after a release if no row sits in the centre band.
     */
    private boolean noEmpty = true;
    /**
     * color0 is the selected row's text colour; color1 to color4 shade the other rows by their
     * distance from selectedId.
     */
    private final int color0 = 0xFFFFFFFF;
    private final int color1 = 0xFF929292;
    private final int color2 = 0xFF4F4F4F;
    private final int color3 = 0xFF404040;
    private final int color4 = 0xFF3E3E3E;

    /**
     * Set while itemList is being rebuilt so that drawList skips the frame.
     */
    private boolean isClearing = false;
    /**
     * Row id to drawable resource; once non-empty it replaces the built-in chooseRes table for
     * every row.
     */
    Map<Integer, Integer> mapImg = new HashMap<Integer, Integer>();
    /**
     * Worker threads send REFRESH_VIEW here so that invalidate runs on the thread that built the
     * view rather than on the worker.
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

    public DeviceOven028AssistWheel(Context context) {
        super(context);
        // init must run before initData, because initData places rows at unitHeight * i and
        // unitHeight comes from the attributes.
        init(context, null);
        initData();
    }

    public DeviceOven028AssistWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initData();
    }

    public DeviceOven028AssistWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches are still consumed so that parents do not receive them, but they
        // change nothing.
        if (!isEnable) {
            return true;
        }

        // Taken before the switch, so on ACTION_DOWN this uses the previous downY; only ACTION_UP
        // reads it.
        int downY1 = ((int) event.getY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isScrolling = true;
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // item.move replaces the offset, so repeated MOVE events show the total drag from
                // the down point instead of adding up.
                actionMove((int) event.getY() - downY);
                onSelectListener();
                break;
            case MotionEvent.ACTION_UP:
                int Distence = Math.abs(downY1);
                // Example: a 150 px swipe released after 120 ms coasts; an 80 px swipe, or one
                // released after 300 ms, snaps directly.
                if (System.currentTimeMillis() - downTime < goonTime && Distence > goonDistence) {
                    //快速滚动并且距离长
                    goonMove((int) event.getY() - downY);
                } else {
                    //慢速滚动
                    actionUp((int) event.getY() - downY);
                }
                noEmpty();
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is settled like a slow release, so the list never stays
                // between rows.
                actionUp((int) event.getY() - downY);
                noEmpty();
                isScrolling = false;
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the band is painted first, the rows over it, and the edge masks last on
        // top.
        super.onDraw(canvas);
        drawLine(canvas);
        drawList(canvas);
        drawMask(canvas);
    }

    /**
     * Synchronized so a frame never sees positions half-updated by a worker thread; a failing row
     * is logged and skipped while the others still draw.
     */
    private synchronized void drawList(Canvas canvas) {
        if (isClearing) {
            return;
        }
        for (ItemObject item : itemList) {
            try {
                item.drawSelf(canvas);
            } catch (Exception e) {
                Log.e("DeviceOven028AssistWheel", "drawSelf failed", e);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a width is known, the height is forced to unitHeight * itemNumber, which is the
        // same value init stored in controlHeight (for example 32 * 7 = 224).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        controlWidth = getMeasuredWidth();
        if (controlWidth != 0) {
            setMeasuredDimension(getMeasuredWidth(), unitHeight * itemNumber);
            controlWidth = getMeasuredWidth();
        }
    }

    /**
     * Coasts through unitHeight * MOVE_NUMBER pixels in 10 px steps, 5 ms apart, off the UI
     * thread. Only the transient offset changes until actionUp commits it, and item positions are
     * shared with the drawing thread under the view's lock.
     */
    private synchronized void goonMove(final int move) {
        new Thread(new Runnable() {
            public void run() {
                int i;
                // With unitHeight 32 this runs 16 steps of 10 px (i = 0..150), about 80 ms, each
                // replacing the transient offset with move plus i in the swipe's direction.
                for (i = 0; i < (unitHeight * MOVE_NUMBER); i += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    actionThreadMove(move + ((move > 0) ? (i) : (i * -1)));
                }
                // The loop exits with i one step past the last applied value, so i - 10 recovers
                // it; for move 120 the committed distance is 270, the last offset shown.
                final int distance = move + ((move > 0) ? (i - 10) : ((i * -1) + 10));
                // Posted so that the commit, the snap and noEmpty run on the handler's thread
                // after the coast ends.
                handler.post(new Runnable() {
                    public void run() {
                        actionUp(distance);
                        noEmpty();
                    }
                });
            }
        }).start();
    }

    /**
     * Leaves the list alone if any row is in the band; otherwise the list has been dragged past
     * one of its ends.
     */
    private synchronized void noEmpty() {
        if (!noEmpty || itemList.isEmpty()) {
            return;
        }
        boolean isCenter = false;
        for (ItemObject i : itemList) {
            if (i.isSelected()) {
                isCenter = true;
                break;
            }
        }
        if (isCenter) {
            return;
        }
        // A negative value means the first row lies below the band top, so every row shifts up by
        // it; for example, with the band top at 96 and the first row at 130, m is -34. Otherwise
        // the last row is above the band and is brought down to it.
        int m = (int) itemList.get(0).moveToSelected();
        if (m < 0) {
            defaultMove(m);
        } else {
            m = (int) itemList.get(itemList.size() - 1).moveToSelected();
            defaultMove(m);
        }
        // Reports endSelect for the row that now sits in the band.
        for (ItemObject i : itemList) {
            if (i.isSelected()) {
                onEndSelect(i);
                break;
            }
        }
    }

    /**
     * Three built-in labels whose ids 0 to 2 match the icon cases in chooseRes.
     */
    private void initData() {
        isClearing = true;
        itemList.clear();
        List<String> temp = Lists.newArrayList();
        temp.add("解冻");
        temp.add("发酵");
        temp.add("杀菌");
        dataList = temp;

        // Rows are stacked from y 0, so row 0 starts at the top and no row is in the band until
        // setDefault or a drag moves one there.
        for (int i = 0; i < dataList.size(); i++) {
            ItemObject item = new ItemObject();
            item.id = i;
            item.tag = dataList.get(i);
            item.itemText = dataList.get(i).toString();
            item.x = 0;
            item.y = unitHeight * i;
            itemList.add(item);
        }
        isClearing = false;
    }

    /**
     * Replaces all rows under the view lock so that drawing and animations wait; selectedId is
     * left as it was, and each entry's text comes from toString.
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
     * While this map is non-empty, every row id must have an entry, because chooseRes2 unboxes the
     * value.
     */
    public void setMapImg(Map<Integer, Integer> map) {
        mapImg = map;
    }

    /**
     * Used whenever mapImg is not empty. It unboxes the map value, so an id that has no entry
     * throws; drawList's catch then skips that item for the frame.
     */
    private int chooseRes2(int index, boolean isScrolling) {
        return mapImg.get(index);
    }

    /**
     * Ids 0 to 2 map to the built-in icons; any other id yields 0.
     */
    private int chooseRes(int index, boolean isScrolling) {
        int res = 0;
        switch (index) {
            case 0:
                res = R.mipmap.ic_oven028_recently_unfreeze;
                break;
            case 1:
                res = R.mipmap.faxiao_icon;
                break;
            case 2:
                res = R.mipmap.shajun_icon;
                break;
            default:
                break;
        }

        return res;
    }

    /**
     * Runs on the touch thread, so it can call invalidate directly.
     */
    private synchronized void actionMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        invalidate();
    }

    /**
     * Same offset update as actionMove, but called from the coast thread, so the redraw is
     * requested through a handler message.
     */
    private synchronized void actionThreadMove(int move) {
        for (ItemObject item : itemList) {
            item.move(move);
        }
        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    /**
     * Two neighbouring rows can both count as selected, so the scan direction decides which one
     * wins: the first from the top on a downward drag, the first from the bottom on an upward one.
     * m is measured before the offset is committed; for example, a row at 64 dragged +20 sits at
     * 84, and with the band top at 96 that gives m = 12.
     */
    private synchronized void actionUp(int move) {
        int m = 0;
        if (move > 0) {
            //向下拉
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    m = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        } else {
            //向上拉
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (itemList.get(i).isSelected()) {
                    selectedId = i;
                    m = (int) itemList.get(i).moveToSelected();
                    onEndSelect(itemList.get(i));
                    break;
                }
            }
        }

        // newY commits the drag into y and clears the offset, so slowMove only has the remaining m
        // pixels to animate.
        for (ItemObject item : itemList) {
            item.newY(move);
        }
        slowMove(m);
        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    /**
     * Animates a snap of |move| pixels, 1 px every 2 ms, on a new thread. The loop applies |move|
     * - 1 steps and the last step is then added, so the item ends on the exact target. endSelect
     * is then reported on the UI thread.
     */
    private synchronized void slowMove(final int move) {
        new Thread(new Runnable() {
            public void run() {
                int i = (move > 0) ? (move) : (move * -1);
                int n = (move > 0) ? (1) : (-1);
                // For move 12 the loop applies 11 single-pixel steps and exits with i = 0, so the
                // final step adds 1; for move 0 nothing moves and endSelect is still posted.
                while (--i > 0) {
                    // The lock is taken per step, not for the whole loop, so drawing and touch
                    // handling can run between steps.
                    synchronized (DeviceOven028AssistWheel.this) {
                        for (ItemObject item : itemList) {
                            item.newY(1 * n);
                        }
                    }
                    Message message = new Message();
                    message.what = REFRESH_VIEW;
                    handler.sendMessage(message);

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (DeviceOven028AssistWheel.this) {
                    for (ItemObject item : itemList) {
                        item.newY((i + 1) * n);
                    }
                }
                Message message = new Message();
                message.what = REFRESH_VIEW;
                handler.sendMessage(message);

                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (DeviceOven028AssistWheel.this) {
                            for (ItemObject item : itemList) {
                                if (item.isSelected()) {
                                    onEndSelect(item);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Jumps instantly with no animation.
     */
    private synchronized void defaultMove(final int move) {
        // An empty list returns early, so setDefault and noEmpty never index into it.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        for (ItemObject item : itemList) {
            item.newY(move);
        }

        Message message = new Message();
        message.what = REFRESH_VIEW;
        handler.sendMessage(message);
    }

    private void onSelectListener() {
        if (onSelectListener == null) {
            return;
        }

        // Reports every row in the band, which can be two rows at once when a boundary is being
        // crossed.
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                onSelecting(item);
            }
        }

    }

    private void drawLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.c03));

        // Fills the centre band from controlHeight/2 - unitHeight/2 + 2 to controlHeight/2 +
        // unitHeight/2, which is 98 to 128 for a 224 px control with 32 px rows.
        canvas.drawRect(0, controlHeight / 2.0f - unitHeight / 2 + 2, controlWidth,
                controlHeight / 2.0f + unitHeight / 2, paint);
    }

    private void drawMask(Canvas canvas) {
        // Draws a maskHight-tall strip at the top and another at the bottom over the rows, each
        // shaded by a LinearGradient whose two ends use the same colour value.
        LinearGradient lg = new LinearGradient(0, 0, 0, maskHight, 0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint p = new Paint();
        p.setShader(lg);
        p.setColor(lineColor);
        canvas.drawRect(0, 0, controlWidth, maskHight, p);

        lg = new LinearGradient(0, controlHeight - maskHight, 0, controlHeight, 0xF2F2F2, 0xF2F2F2,
                Shader.TileMode.MIRROR);
        p = new Paint();
        p.setShader(lg);

        canvas.drawRect(0, controlHeight - maskHight, controlWidth, controlHeight, p);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor no attributes are read, so the field defaults stand and
        // controlHeight stays 0.
        if (isInEditMode())
            return;
        // Attributes are read by index within the WheelView1 styleable, so each index must match
        // the order of that styleable's declaration.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WheelView1);
        unitHeight = (int) array.getDimension(11, 32);
        heightDiv = (int) array.getDimension(11, 10);
        normalFont = array.getDimension(7, 14);
        selectedFont = array.getDimension(9, 22);
        itemNumber = array.getInt(1, 7);
        normalColor = array.getColor(6, Color.BLACK);
        selectedColor = array.getColor(8, Color.RED);
        lineColor = array.getColor(2, Color.BLACK);
        lineWidth = array.getDimension(3, 2);
        maskHight = array.getDimension(4, 48);
        noEmpty = array.getBoolean(5, true);
        isEnable = array.getBoolean(0, true);
        array.recycle();
        // isSelected, moveToSelected, drawLine and drawMask all measure from this value, not from
        // the measured height.
        controlHeight = unitHeight * itemNumber;
    }

    /**
     * Returns the id of the first row in the band, scanning from the top, or -1 when none is
     * there.
     */
    public int getSelected() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.id;
            }
        }
        return -1;
    }

    public Object getSelectedTag() {
        for (ItemObject item : itemList) {
            if (item.isSelected()) {
                return item.tag;
            }
        }
        // When nothing is selected this returns the boxed Integer -1, not null.
        return -1;
    }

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
     * Indices outside the list are ignored. Otherwise the row jumps into the band with no
     * animation and endSelect fires at once; after initData, setDefault(1) shifts every row down
     * by 96 - 32 = 64.
     */
    public void setDefault(int defaultItem) {
        if (defaultItem < 0) {
            return;
        }
        if (defaultItem > itemList.size() - 1) {
            return;
        }
        selectedId = defaultItem;
        defaultMove((int) itemList.get(defaultItem).moveToSelected());
        onEndSelect(itemList.get(defaultItem));
    }

    public int getListSize() {
        if (itemList == null)
            return 0;
        return itemList.size();
    }

    public String getItemText(int idx) {
        if (itemList == null)
            return "";
        // idx is not range-checked, so an invalid index throws from the list.
        return itemList.get(idx).itemText;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * One row: y is its committed top, move is the drag offset not yet committed, and the row is
     * drawn at y + move.
     */
    private class ItemObject {
        private Paint textPaint;
        private Rect textRect;

        public int id = 0;
        public String itemText = "";
        public int x = 0;
        public int y = 0;
        public Object tag;
        public int move = 0;

        public ItemObject() {
        }

        /**
         * Picks the icon through mapImg when that map is non-empty and through chooseRes
         * otherwise. The selected row is drawn in color0 at a size that depends on its distance
         * from the band; other rows are shrunk and darkened by tier.
         */
        public void drawSelf(Canvas canvas) {
            int res = 0;
            if (mapImg.size() > 0)
                res = chooseRes2(id, isSelected());
            else
                res = chooseRes(id, isSelected());

            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
            }
            if (textRect == null) {
                textRect = new Rect();
            }
            float textSize = 30;
            int hight = 30;
            int width = 30;

            if (isSelected()) {
                //当前选中
                textPaint.setColor(color0);
                float m = moveToSelected();
                if (m > 0) {

                } else {
                    m *= -1;
                }
                // m is the row's distance from the band top. At m = 0 the size is selectedFont -
                // 15, and it falls toward normalFont - 15 as m nears unitHeight.
                textSize = normalFont + (selectedFont - normalFont) * (1 - m / unitHeight) - 15;
                textPaint.setTextSize(textSize);
            } else {
                // Distance in rows from the last row stored by actionUp or setDefault, minus one,
                // so the row next to the selected one is tier 0. selectedId is only updated on
                // release, so the tiers lag behind a drag.
                int it = Math.abs(id - selectedId) - 1;
                if (it == 0) {
                    textPaint.setColor(color1);
                    textPaint.setTextSize(28);
                    hight -= 15;
                } else if (it == 1) {
                    textPaint.setColor(color2);
                    textPaint.setTextSize(26);
                    hight -= 20;
                    width -= 10;
                } else if (it == 2) {
                    textPaint.setColor(color3);
                    textPaint.setTextSize(24);
                    hight -= 25;
                    width -= 20;
                } else if (it >= 3) {
                    textPaint.setColor(color4);
                    textPaint.setTextSize(20);
                    width -= 25;
                    hight -= 29;
                }
            }

            // Bounds are measured before the visibility test because isInView uses the text
            // height.
            textPaint.getTextBounds(itemText, 0, itemText.length(), textRect);
            if (!isInView()) {
                return;
            }

            // The icon is decoded for every visible row on every frame, at the width and height of
            // its tier. The label's baseline sits bitmap width + 30 px below the row's top.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getContext(), res, width, hight);
            canvas.drawBitmap(bitmap, x + 40, y + 20 + move, null);
            canvas.drawText(itemText, x + 40, y + 10 + move + bitmap.getWidth() + 20, textPaint);

        }

        public boolean isInView() {
            // A row is hidden once its top passes the bottom edge, or once its top + unitHeight/2
            // + half its text height drops above 0.
            return !(y + move > controlHeight || (y + move) + unitHeight / 2 + textRect.height() / 2 < 0);
        }

        /**
         * Sets the offset rather than adding to it, because callers pass the total distance since
         * the touch went down.
         */
        public void move(int m) {
            move = m;
        }

        /**
         * Clears the offset and adds y1 to y, so a caller that commits a drag must pass the whole
         * drag distance, not a remainder.
         */
        public void newY(int y1) {
            move = 0;
            y += y1;
        }

        /**
         * A row counts as selected when its top is inside the band, its bottom is inside the band,
         * or it spans the band. With controlHeight 224 and unitHeight 32, that is any top from 66
         * to 126, a 60 px window wider than one row.
         */
        public boolean isSelected() {
            if ((y + move) >= controlHeight / 2.0f - unitHeight / 2 + 2
                    && (y + move) <= (controlHeight / 2.0f + unitHeight / 2 - 2)) {
                return true;
            }

            if ((y + move + unitHeight) >= (controlHeight / 2.0f - unitHeight / 2 + 2)
                    && (y + move + unitHeight) <= (controlHeight / 2.0f + unitHeight / 2 - 2)) {
                return true;
            }

            if ((y + move) <= (controlHeight / 2.0f - unitHeight / 2 + 2)
                    && (y + move + unitHeight) >= (controlHeight / 2.0f + unitHeight / 2 - 2)) {
                return true;
            }

            return false;
        }

        public float moveToSelected() {
            // Signed pixels needed to put the row's top on the band top (controlHeight/2 -
            // unitHeight/2); a positive value means the row must move down, and 112 - 16 - 84
            // gives 12.
            return (controlHeight / 2.0f - unitHeight / 2) - (y + move);
        }

    }

    /**
     * selecting can fire many times during a drag; endSelect can fire more than once per gesture,
     * because actionUp reports before its snap animation and slowMove reports again after it.
     */
    public interface OnSelectListener {
        void endSelect(int id, Object tag);

        void selecting(int id, Object tag);
    }

    void onEndSelect(ItemObject item) {
        if (onSelectListener != null)
            onSelectListener.endSelect(item.id, item.tag);
    }

    void onSelecting(ItemObject item) {
        if (onSelectListener != null)
            onSelectListener.selecting(item.id, item.tag);
    }

}
