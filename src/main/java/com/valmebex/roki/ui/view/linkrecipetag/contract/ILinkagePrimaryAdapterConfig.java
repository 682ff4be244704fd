/*
 * Supplies the left title list of LinkageRecyclerView: the row layout and view ids used by each
 * holder, binding of a title with its selected state, and the tap callback made after the
 * selection moves.
 */
package com.valmebex.roki.ui.view.linkrecipetag.contract;

import android.content.Context;
import android.view.View;

import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkagePrimaryViewHolder;

/** Looks of the group title list (left). */
public interface ILinkagePrimaryAdapterConfig {
    void setContext(Context context);

    int getLayoutId();

    int getRootViewId();

    int getGroupTitleViewId();

    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String title);

    void onItemClick(LinkagePrimaryViewHolder holder, View itemView, String title);
}
