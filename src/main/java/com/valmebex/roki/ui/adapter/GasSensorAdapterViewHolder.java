package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

/**
 * Holds the icon, name and description views of one gas sensor card.
 */
class GasSensorAdapterViewHolder extends RecyclerView.ViewHolder {
    ImageView mImageView;
    TextView mTvName;
    TextView mTvDesc;

    public GasSensorAdapterViewHolder(View view) {
        super(view);
        mImageView = view.findViewById(R.id.iv_view);
        mTvName = view.findViewById(R.id.tv_name);
        mTvDesc = view.findViewById(R.id.tv_desc);
    }
}
