package com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder;

import android.view.View;

/** A group header row of the grouped item list. */
public class LinkageSecondaryHeaderViewHolder extends BaseViewHolder {
    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
