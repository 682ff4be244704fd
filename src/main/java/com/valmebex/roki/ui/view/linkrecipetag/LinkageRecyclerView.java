/*
 * Lays out a flat list of grouped rows in a right-hand RecyclerView and the header titles of those
 * rows in a left-hand one. init scans the list once for header rows, recording each title and the
 * adapter position of its header. The two lists are linked through select: a title tap highlights
 * that title and jumps the right list to its header, and scrolling the right list maps its first
 * visible row back to a group through groupOf. scrollFromClick stops the jump caused by a tap from
 * feeding back into the selection until the user drags. setGridMode swaps in a grid whose header
 * and footer rows span the full width.
 */
package com.valmebex.roki.ui.view.linkrecipetag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkagePrimaryViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.bean.BaseGroupedItem;
import com.valmebex.roki.ui.view.linkrecipetag.contract.ILinkagePrimaryAdapterConfig;
import com.valmebex.roki.ui.view.linkrecipetag.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked lists: group titles on the left, the grouped items (header, items, footer per group)
 * on the right. Tapping a title scrolls the items to its group; scrolling the items selects the
 * title of the group on top.
 */
public class LinkageRecyclerView extends LinearLayout {

    /**
     * Linear and grid items get different view types so that each can inflate its own layout.
     */
    private static final int TYPE_HEADER = 0, TYPE_FOOTER = 1, TYPE_ITEM = 2, TYPE_GRID_ITEM = 3;

    private final RecyclerView primary;
    private final RecyclerView secondary;
    private final List<String> titles = new ArrayList<>();
    /**
     * Entry i is the adapter position of group i's header. It is ascending because init fills it
     * in a forward scan, and it always has the same size as titles.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    private List<? extends BaseGroupedItem<?>> items = new ArrayList<>();
    private ILinkageSecondaryAdapterConfig<?> secondaryConfig;
    /**
     * Group index of the highlighted title, which is also its row in the left list.
     */
    private int selected;
    private boolean gridMode;
    /**
     * Set when select scrolls the right list itself; while it is set, onScrolled leaves the
     * selection alone. Only the start of a user drag clears it.
     */
    private boolean scrollFromClick;

    public LinkageRecyclerView(Context context) {
        this(context, null);
    }

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        primary = new RecyclerView(context);
        secondary = new RecyclerView(context);
        // The weights 1 and 3 give the title list a quarter of the width.
        addView(primary, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(secondary, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        primary.setLayoutManager(new LinearLayoutManager(context));
        secondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag by the user ends the click-driven scroll, so that from here on scrolling
                // drives the selection again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) scrollFromClick = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollFromClick) return;
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this cast holds in both linear
                // and grid mode.
                int first = lm == null ? RecyclerView.NO_POSITION : lm.findFirstVisibleItemPosition();
                if (first != RecyclerView.NO_POSITION) select(groupOf(first), false);
            }
        });
    }

    /**
     * The list must not be null. For example, the rows [header A, item, item, footer, header B,
     * item] give titles [A, B] and headerPositions [0, 4].
     */
    public <T extends BaseGroupedItem.ItemInfo> void init(List<? extends BaseGroupedItem<T>> list,
                                                         ILinkagePrimaryAdapterConfig primaryConfig,
                                                         ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        this.items = list;
        this.secondaryConfig = secondaryConfig;
        titles.clear();
        headerPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isHeader) {
                titles.add(list.get(i).header);
                headerPositions.add(i);
            }
        }
        // Selection goes back to the first group; the new primary adapter binds from this value.
        selected = 0;
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        primary.setAdapter(new PrimaryAdapter(primaryConfig));
        secondary.setAdapter(new SecondaryAdapter<>(list, secondaryConfig));
        // Runs after secondaryConfig is stored, so a grid mode set before init can read the span
        // count now.
        applyLayoutManager();
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        applyLayoutManager();
    }

    private void applyLayoutManager() {
        if (gridMode && secondaryConfig != null) {
            int span = secondaryConfig.getSpanCountOfGridMode();
            GridLayoutManager grid = new GridLayoutManager(getContext(), span);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the items field at layout time, so the lookup follows the list from
                    // the latest init.
                    BaseGroupedItem<?> item = items.get(position);
                    return item.isHeader || item.isFooter ? span : 1;
                }
            });
            secondary.setLayoutManager(grid);
        } else {
            secondary.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /**
     * Returns the last group whose header is at or before position. With headerPositions [0, 4],
     * positions 3, 4 and 5 give 0, 1 and 1. Rows before the first header, and an empty header
     * list, give 0.
     */
    private int groupOf(int position) {
        int group = 0;
        for (int i = 0; i < headerPositions.size() && headerPositions.get(i) <= position; i++) group = i;
        return group;
    }

    /**
     * Redraws only the old and the new title rows, and only when the group changes. scrollItems is
     * true only for a title tap.
     */
    private void select(int group, boolean scrollItems) {
        if (group != selected && primary.getAdapter() != null) {
            int old = selected;
            selected = group;
            primary.getAdapter().notifyItemChanged(old);
            primary.getAdapter().notifyItemChanged(group);
            primary.scrollToPosition(group);
        }
        // The guard skips the jump when there is no such header, for example when the list has no
        // headers.
        if (scrollItems && group < headerPositions.size()) {
            // Set before the jump. Near the end of the list a header may not reach the top, so the
            // first visible row could map to a different group and override the tap.
            scrollFromClick = true;
            ((LinearLayoutManager) secondary.getLayoutManager()).scrollToPositionWithOffset(headerPositions.get(group), 0);
        }
    }

    private class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
        private final ILinkagePrimaryAdapterConfig config;

        PrimaryAdapter(ILinkagePrimaryAdapterConfig config) {
            this.config = config;
        }

        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(config.getLayoutId(), parent, false);
            return new LinkagePrimaryViewHolder(view, config);
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, int position) {
            String title = titles.get(position);
            config.onBindViewHolder(holder, position == selected, title);
            holder.mLayout.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, because
                // rows can move after binding. NO_POSITION means a layout update is still pending.
                int group = holder.getBindingAdapterPosition();
                if (group == RecyclerView.NO_POSITION) return;
                // The selection is moved before the config's click callback runs.
                select(group, true);
                config.onItemClick(holder, v, titles.get(group));
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    private class SecondaryAdapter<T extends BaseGroupedItem.ItemInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<? extends BaseGroupedItem<T>> list;
        private final ILinkageSecondaryAdapterConfig<T> config;

        SecondaryAdapter(List<? extends BaseGroupedItem<T>> list, ILinkageSecondaryAdapterConfig<T> config) {
            this.list = list;
            this.config = config;
        }

        @Override
        public int getItemViewType(int position) {
            BaseGroupedItem<T> item = list.get(position);
            // A row marked as a header counts as a header even if isFooter is also set. Grid items
            // are told apart by the live gridMode flag.
            return item.isHeader ? TYPE_HEADER : item.isFooter ? TYPE_FOOTER : gridMode ? TYPE_GRID_ITEM : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new LinkageSecondaryHeaderViewHolder(inflater.inflate(config.getHeaderLayoutId(), parent, false));
            }
            if (viewType == TYPE_FOOTER) {
                return new LinkageSecondaryFooterViewHolder(inflater.inflate(config.getFooterLayoutId(), parent, false));
            }
            int layout = viewType == TYPE_GRID_ITEM ? config.getGridLayoutId() : config.getLinearLayoutId();
            return new LinkageSecondaryViewHolder(inflater.inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseGroupedItem<T> item = list.get(position);
            // Binding goes by holder class. Grid and linear items share
            // LinkageSecondaryViewHolder, so both reach onBindViewHolder.
            if (holder instanceof LinkageSecondaryHeaderViewHolder) {
                config.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, item);
            } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
                config.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, item);
            } else {
                config.onBindViewHolder((LinkageSecondaryViewHolder) holder, item);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
