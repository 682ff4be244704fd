package com.valmebex.roki.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical picker wheel: a RecyclerView whose rows snap to the middle, showing {@link #VISIBLE_ITEMS}
 * rows at once. Rows come from a {@link WheelAdapter}; whenever the wheel settles on a row the
 * adapter's {@link WheelAdapter#getSelect(int)} and the {@link OnItemSelectedListener} hear its
 * position.
 */
public class WheelView extends FrameLayout {

    /** Rows shown at once; the middle one is the selection. */
    public static final int VISIBLE_ITEMS = 3;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int defaultPosition;
    private int selectedPosition = -1;
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setClipToPadding(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected(findCenterPosition());
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the rows and scrolls to the default position. */
    public void setAdapter(WheelAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.wheelView = null;
        }
        this.adapter = adapter;
        selectedPosition = -1;
        if (adapter == null) {
            recyclerView.setAdapter(null);
            return;
        }
        adapter.wheelView = this;
        recyclerView.setAdapter(adapter.inner);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(defaultPosition);
            }
        });
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Row the wheel starts on when an adapter is set; a set adapter moves there too. */
    public void setDefaultPosition(int position) {
        defaultPosition = Math.max(position, 0);
        if (adapter != null) {
            scrollToPosition(defaultPosition);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Position of the row in the middle, or -1 with no rows. */
    public int getCurrentItem() {
        return selectedPosition >= 0 ? selectedPosition : (adapter == null || adapter.getItemCount() == 0 ? -1 : defaultPosition);
    }

    /** Moves to the given row without animation and reports it selected. */
    public void scrollToPosition(int position) {
        if (adapter == null) return;
        int count = adapter.getItemCount();
        if (count == 0) return;
        final int target = Math.min(Math.max(position, 0), count - 1);
        int h = itemHeight > 0 ? itemHeight : measuredItemHeight();
        if (h > 0) {
            layoutManager.scrollToPositionWithOffset(target, h * (VISIBLE_ITEMS / 2) - recyclerView.getPaddingTop());
        } else {
            layoutManager.scrollToPosition(target);
        }
        notifySelected(target);
    }

    /** Moves to the given row with a scroll animation. */
    public void smoothScrollToPosition(int position) {
        if (adapter == null || adapter.getItemCount() == 0) return;
        recyclerView.smoothScrollToPosition(Math.min(Math.max(position, 0), adapter.getItemCount() - 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = h / VISIBLE_ITEMS;
        // Padding of one row above and below lets the first and last rows reach the middle.
        final int pad = (h - itemHeight) / 2;
        recyclerView.setPadding(0, pad, 0, pad);
        final int pos = getCurrentItem();
        post(new Runnable() {
            @Override
            public void run() {
                if (pos >= 0) layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });
    }

    private int measuredItemHeight() {
        View first = layoutManager.getChildAt(0);
        return first == null ? 0 : first.getHeight();
    }

    private int findCenterPosition() {
        int center = recyclerView.getHeight() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int d = Math.abs(childCenter - center);
            if (d < bestDistance) {
                bestDistance = d;
                best = layoutManager.getPosition(child);
            }
        }
        return best;
    }

    private void notifySelected(int position) {
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) return;
        selectedPosition = position;
        if (adapter != null) adapter.getSelect(position);
        if (listener != null) listener.onItemSelected(position);
    }

    /** Hears the row the wheel settles on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /** A row of the wheel. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplies the wheel's rows, shaped like a RecyclerView adapter but with the inflater handed in.
     */
    public abstract static class WheelAdapter<VH extends ViewHolder> {
        WheelView wheelView;
        final RecyclerView.Adapter<VH> inner = new RecyclerView.Adapter<VH>() {
            @NonNull
            @Override
            public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                VH holder = WheelAdapter.this.onCreateViewHolder(LayoutInflater.from(parent.getContext()), viewType);
                int h = wheelView != null ? wheelView.itemHeight : 0;
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT));
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull VH holder, int position) {
                WheelAdapter.this.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return WheelAdapter.this.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return WheelAdapter.this.getItemViewType(position);
            }
        };

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(LayoutInflater inflater, int type);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        /** Called when the wheel settles on position. */
        public void getSelect(int position) {
        }

        public final void notifyDataSetChanged() {
            inner.notifyDataSetChanged();
        }
    }
}
