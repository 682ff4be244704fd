/*
 * Supplies the right list of LinkageRecyclerView: the layout ids for header, footer and item rows,
 * with a separate item layout in grid mode, and the binder for each row type.
 * LinkageRecyclerView.init calls setContext before setting any adapter.
 */
package com.valmebex.roki.ui.view.linkrecipetag.contract;

import android.content.Context;

import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.bean.BaseGroupedItem;

/** Looks of the grouped item list (right): header, footer and item layouts, linear or grid. */
public interface ILinkageSecondaryAdapterConfig<T extends BaseGroupedItem.ItemInfo> {
    void setContext(Context context);

    int getGridLayoutId();

    int getLinearLayoutId();

    int getHeaderLayoutId();

    int getFooterLayoutId();

    int getHeaderTextViewId();

    /**
     * Number of grid columns. Header and footer rows span all of them, and each item takes one.
     */
    int getSpanCountOfGridMode();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<T> item);

    void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<T> item);

    void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<T> item);
}
