/*
 * Starts an animated scroll of a RecyclerView to one adapter position. The target item is aligned
 * to the start edge, to the end edge, or left wherever the stock smooth scroller puts it. The
 * static helper picks one of the two nested scrollers or a plain LinearSmoothScroller and hands it
 * to the layout manager.
 */
package com.valmebex.roki.ui.view.linkrecipetag.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollHelper {
    /**
     * Scroll to the specified position
     *
     * @param recyclerView   rv
     * @param position       location
     * @param scrollPreference -1:start, 0:default, 1:end
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int scrollPreference, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses can run the scroll; with any other layout
        // manager, or none, the call does nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            LinearSmoothScroller scroller;
            if (scrollPreference == -1) {
                scroller = new TopSmoothScroller(recyclerView.getContext());
            } else if (scrollPreference == 1) {
                scroller = new BottomSmoothScroller(recyclerView.getContext());
            } else {
                // Any value other than -1 or 1 uses the stock scroller, which moves only as far as
                // needed to bring the item into view.
                scroller = new LinearSmoothScroller(recyclerView.getContext());
            }
            scroller.setTargetPosition(position);
            llm.startSmoothScroll(scroller);
        }
    }

    /**
     * Makes the target item come to rest flush with the start edge on either axis.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Makes the target item come to rest flush with the end edge on either axis.
     */
    public static class BottomSmoothScroller extends LinearSmoothScroller {
        BottomSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_END;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_END;
        }
    }

}
