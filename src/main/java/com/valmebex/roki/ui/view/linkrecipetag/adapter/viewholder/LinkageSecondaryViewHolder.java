package com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder;

import android.view.View;

/** An item row of the grouped item list. */
public class LinkageSecondaryViewHolder extends BaseViewHolder {
    public LinkageSecondaryViewHolder(View itemView) {
        super(itemView);
    }
}
