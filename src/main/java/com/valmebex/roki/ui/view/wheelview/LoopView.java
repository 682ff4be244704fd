/*
 * Keeps one float, offsetY, which is the scroll distance in pixels from item 0, and derives
 * everything from it. Item i is drawn at cy + i*itemHeight - offsetY, and the selection is
 * offsetY/itemHeight rounded and wrapped into the list. Drags change offsetY directly through the
 * GestureDetector. Flings hand it to an OverScroller that computeScroll reads back each frame.
 * Both paths end in settle(), which snaps to a whole item and calls the four listeners. While
 * looping the offset is nearly unbounded and indices wrap modulo the item count; otherwise it is
 * clamped so only item 0 through the last item can reach the centre.
 */
package com.valmebex.roki.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerPosition;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: drag or fling, it settles on the item in the centre band and reports it
 * to the listeners. It wraps around unless setNotLoop() was called.
 */
public class LoopView extends View {

    /**
     * Number of rows of height itemHeight that onMeasure asks for; onDraw paints this many plus
     * three, so rows partly shown at the edges are still drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int initPosition;
    /**
     * Can go negative or far past the list end while looping; it is a whole multiple of itemHeight
     * only after settle().
     */
    private float offsetY;
    private int itemHeight;
    private int centerTextColor = 0xFF333333;
    private int dividerColor = 0xFFE1E1E1;

    private OnItemSelectedListenerFrone listenerFrone;
    private OnItemSelectedListenerCenter listenerCenter;
    private OnItemSelectedListenerRear listenerRear;
    private OnItemSelectedListenerPosition listenerPosition;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        outerPaint.setTextSize(16 * sp);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(20 * sp);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setFakeBoldText(true);
        // Row height is 1.8 times the line spacing of the larger centre font, so either font fits
        // in a row.
        itemHeight = (int) (centerPaint.getFontSpacing() * 1.8f);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a fling here means computeScrollOffset returns false and computeScroll
                // will not settle; the following ACTION_UP settles instead.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous y minus the current y, so dragging the finger up gives a
                // positive dy, raises offsetY and brings later items to the centre.
                moveBy(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a downward fling has a positive vy but must lower
                // offsetY, matching the sign used in onScroll; the bounds match moveBy's clamp.
                scroller.fling(0, (int) offsetY, 0, (int) -vy, 0, 0, minOffset(), maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        // Clamps initPosition to the new list: initPosition 7 with 3 items shows item 2, and an
        // empty list gives 0. setInitPosition therefore only has an effect when called before
        // this.
        setCurrentPosition(Math.min(initPosition, Math.max(0, this.items.size() - 1)));
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setInitPosition(int position) {
        initPosition = position;
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * Jumps straight to the offset of position without calling settle(), so no listener hears
     * about it.
     */
    public void setCurrentPosition(int position) {
        scroller.forceFinished(true);
        offsetY = (float) position * itemHeight;
        invalidate();
    }

    public int getCurrentPosition() {
        return getSelectedItem();
    }

    /** Index of the centred item. */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row, then a floor modulo keeps negative offsets in range: offsetY
        // -70, itemHeight 50 and 5 items give round(-1.4) = -1, then ((-1 % 5) + 5) % 5 = 4.
        int index = Math.round(offsetY / itemHeight);
        return ((index % size) + size) % size;
    }

    public String getItemsContent(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Index of value among the items, or -1. */
    public int getValueIndex(String value) {
        return items.indexOf(value);
    }

    public float getMaxItemTextWidth() {
        float max = 0;
        for (String s : items) {
            max = Math.max(max, centerPaint.measureText(s));
        }
        return max;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setListenerFrone(OnItemSelectedListenerFrone listener) {
        listenerFrone = listener;
    }

    public void setListenerCenter(OnItemSelectedListenerCenter listener) {
        listenerCenter = listener;
    }

    public void setListenerRear(OnItemSelectedListenerRear listener) {
        listenerRear = listener;
    }

    public void setListenerPosition(OnItemSelectedListenerPosition listener) {
        listenerPosition = listener;
    }

    private int minOffset() {
        // Half the int range acts as no bound while looping, yet leaves headroom below int
        // overflow for the scroller's integer arithmetic.
        return loop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        // Without looping the last item can reach the centre: 4 items of height 50 give 150, and
        // an empty list gives 0.
        return loop ? Integer.MAX_VALUE / 2 : Math.max(0, (items.size() - 1) * itemHeight);
    }

    private void moveBy(float dy) {
        offsetY = Math.max(minOffset(), Math.min(maxOffset(), offsetY + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps parent scroll containers from intercepting the rest of this gesture, so vertical
        // drags stay with the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Runs after the detector, which calls onFling during this same ACTION_UP. If a fling
        // started, the scroller is busy and computeScroll settles when the fling ends; otherwise
        // the wheel settles here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
            // True on the frame where the fling reaches its end, so settle runs once per fling.
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /** Snaps to the nearest item and reports it. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // Snaps to a whole row, e.g. offsetY 130 with itemHeight 50 becomes 150.
        offsetY = Math.round(offsetY / itemHeight) * (float) itemHeight;
        invalidate();
        int index = getSelectedItem();
        // getSelectedItem has already wrapped the index into the list, so this get stays in range.
        String item = items.get(index);
        if (listenerFrone != null) listenerFrone.onItemSelectedFront(item);
        if (listenerCenter != null) listenerCenter.onItemSelectedCenter(item);
        if (listenerRear != null) listenerRear.onItemSelectedRear(item);
        if (listenerPosition != null) listenerPosition.onItemSelectedRear(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec as given; height asks for five rows unless the parent's spec
        // limits it.
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, dividerPaint);
        centerPaint.setColor(centerTextColor);
        // Starts three rows above the centred one, and the loop draws eight rows. Example: offsetY
        // 120 and itemHeight 50 give floor(2.4) - 2 - 1 = -1, so rows -1 to 6 are drawn and row 2
        // lands at cy - 20.
        int first = (int) Math.floor(offsetY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!loop && (i < 0 || i >= size)) {
                continue;
            }
            String text = items.get(((i % size) + size) % size);
            float y = cy + i * itemHeight - offsetY;
            // Only the row within half a row of the centre, which lies between the two divider
            // lines, uses the bold centre paint.
            boolean centre = Math.abs(y - cy) < itemHeight / 2f;
            Paint paint = centre ? centerPaint : outerPaint;
            float dist = Math.min(1f, Math.abs(y - cy) / cy);
            // Outer rows fade linearly with distance, down to 30 percent alpha once they are cy or
            // more from the centre.
            paint.setAlpha(centre ? 255 : (int) (255 * (1 - dist * 0.7f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent so the glyphs sit vertically
            // centred on y.
            canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
