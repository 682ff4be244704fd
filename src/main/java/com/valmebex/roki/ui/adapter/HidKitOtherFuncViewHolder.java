/*
 * Caches the name, description, image and row views of one other-function item, so the adapter
 * binds without repeated view lookups.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

class HidKitOtherFuncViewHolder extends RecyclerView.ViewHolder{
    TextView mTvName;
    TextView mTvDesc;
    ImageView mImageView;
    LinearLayout mItemView;

    public HidKitOtherFuncViewHolder(View itemView) {
        super(itemView);
        // Marked non-recyclable, so RecyclerView discards this holder instead of reusing it for
        // another position.
        setIsRecyclable(false);
        this.mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        this.mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        this.mImageView = (ImageView) itemView.findViewById(R.id.iv_view);
        // The result is assigned to a LinearLayout field, so the layout's itemView id must belong
        // to a LinearLayout or the assignment throws ClassCastException.
        this.mItemView = itemView.findViewById(R.id.itemView);
    }
}
