/*
 * Caches a function row's container, model image and model name views. They are looked up once by
 * id in the constructor, so binding code can set them without searching the layout again.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

class MainFuncViewHolder extends RecyclerView.ViewHolder {
    LinearLayout mItemView;
    ImageView mIvModelImg;
    TextView mTvModelName;

    public MainFuncViewHolder(View view) {
        super(view);
        mItemView=view.findViewById(R.id.itemView);
        mIvModelImg=view.findViewById(R.id.iv_model_img);
        mTvModelName=view.findViewById(R.id.tv_model_name);
    }

}
