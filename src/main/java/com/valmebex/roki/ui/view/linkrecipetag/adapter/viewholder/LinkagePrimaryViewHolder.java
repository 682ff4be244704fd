package com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder;

import android.view.View;

import com.valmebex.roki.ui.view.linkrecipetag.contract.ILinkagePrimaryAdapterConfig;

/** A group title row; mGroupTitle and mLayout are the views the config names. */
public class LinkagePrimaryViewHolder extends BaseViewHolder {
    public final View mGroupTitle;
    public final View mLayout;

    public LinkagePrimaryViewHolder(View itemView, ILinkagePrimaryAdapterConfig config) {
        super(itemView);
        mGroupTitle = itemView.findViewById(config.getGroupTitleViewId());
        View root = itemView.findViewById(config.getRootViewId());
        mLayout = root != null ? root : itemView;
    }
}
