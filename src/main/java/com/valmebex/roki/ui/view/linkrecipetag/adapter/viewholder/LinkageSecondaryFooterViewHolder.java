package com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder;

import android.view.View;

/** A group footer row of the grouped item list. */
public class LinkageSecondaryFooterViewHolder extends BaseViewHolder {
    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
