/*
 * Measures the list as tall as maxItem rows and pads its top and bottom, so the first and last
 * rows can reach the middle. A LinearSnapHelper settles a row in the centre. After each layout and
 * scroll, scaleChildren shrinks rows by their distance from the middle. scrollVerticallyBy reports
 * a newly centred row through onScrollingPick, with posTemp suppressing repeats.
 * onScrollStateChanged reports the centred row through onPicked once scrolling stops.
 */
package com.valmebex.roki.ui.mdialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical wheel for a RecyclerView: shows maxItem rows, snaps a row to the centre, shrinks (and
 * optionally fades) rows away from it, and reports the centred row while scrolling and when it stops.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final int maxItem;
    private final float scale;
    private final boolean alpha;
    private OnPickerListener listener;
    /**
     * Set while attached and cleared on detach. onMeasure applies the padding only while this is
     * set.
     */
    private RecyclerView recyclerView;
    /** The last centred row reported while scrolling; -99 makes the next one report again. */
    public int posTemp = -99;

    private PickerLayoutManager(Context context, int maxItem, float scale, boolean alpha, OnPickerListener listener) {
        super(context, VERTICAL, false);
        this.maxItem = maxItem;
        this.scale = scale;
        this.alpha = alpha;
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Without this, rows scrolled into the top and bottom padding would be clipped.
        view.setClipToPadding(false);
        // A RecyclerView that already has a fling listener keeps it, because attachToRecyclerView
        // throws when one is set. getPickedPosition still works through findSnapView either way.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Only row 0 is measured, so every row is taken to be as tall as the first. A maxItem of 0
        // or below falls back to LinearLayoutManager's measuring.
        if (getItemCount() > 0 && maxItem > 0) {
            View item = recycler.getViewForPosition(0);
            measureChildWithMargins(item, widthSpec, heightSpec);
            int itemHeight = item.getMeasuredHeight();
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = itemHeight * maxItem;
            // E.g. 40px rows and maxItem 3 give a 120px wheel with 40px padding at top and bottom.
            // maxItem 5 gives 200px with 80px padding.
            int pad = itemHeight * (maxItem - 1) / 2;
            if (recyclerView != null) {
                recyclerView.setPadding(0, pad, 0, pad);
            }
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Off, so the size set in onMeasure is used instead of RecyclerView's auto-measure pass.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        int position = getPickedPosition();
        // position >= 0 skips the -1 of an empty wheel. posTemp makes each centred row report once
        // for as long as it stays in the middle.
        if (listener != null && position != posTemp && position >= 0) {
            posTemp = position;
            listener.onScrollingPick(recyclerView, position);
        }
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires at every stop even if the centred row did not change, since posTemp is not checked
        // here.
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            int position = getPickedPosition();
            if (position >= 0) {
                listener.onPicked(recyclerView, position);
            }
        }
    }

    private void scaleChildren() {
        float mid = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // The ratio is the distance from the middle as a share of half the height, capped at
            // 1, and the floor of 1 avoids dividing by a zero height before layout. E.g. a 120px
            // wheel with 40px rows and scale 0.6: the next row sits 40px off, giving ratio 0.67,
            // scale about 0.73 and alpha about 0.53.
            float ratio = Math.min(1f, Math.abs(mid - center) / Math.max(1f, mid));
            float s = 1f - (1f - scale) * ratio;
            child.setScaleX(s);
            child.setScaleY(s);
            if (alpha) {
                child.setAlpha(1f - ratio * 0.7f);
            }
        }
    }

    /** Adapter position of the row in the centre, or -1 with no rows. */
    public int getPickedPosition() {
        // The child the snap helper would settle on defines the picked row, so the reported
        // position matches where snapping ends.
        View center = snapHelper.findSnapView(this);
        return center == null ? -1 : getPosition(center);
    }

    /** The centred row, for binding it differently. */
    public int getPickPosition() {
        return getPickedPosition();
    }

    /** Centres the given row. */
    public void setPickPosition(int position) {
        scrollToPosition(position);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        this.listener = listener;
    }

    public interface OnPickerListener {
        /** A row came to rest in the centre. */
        void onPicked(RecyclerView recyclerView, int position);

        /** The centre row changed while the wheel still moves. */
        default void onScrollingPick(RecyclerView recyclerView, int position) {
        }
    }

    public static final class Builder {
        private final Context context;
        /**
         * Defaults: three visible rows, side rows shrinking down to 60%, and no fading.
         */
        private int maxItem = 3;
        private float scale = 0.6f;
        private boolean alpha;
        private OnPickerListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxItem(int maxItem) {
            this.maxItem = maxItem;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setAlpha(boolean alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setOnPickerListener(OnPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(context, maxItem, scale, alpha, listener);
        }
    }
}
