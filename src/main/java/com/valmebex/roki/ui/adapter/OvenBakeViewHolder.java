/*
 * Caches the child views of one baking recipe row, found by id in the constructor. The adapter's
 * bind step can then set text, the image and click listeners without searching the layout again.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

class OvenBakeViewHolder extends RecyclerView.ViewHolder {
    TextView tv_name;
    ImageView iv_img;
    TextView tv_oven_mode_name;
    TextView tv_temp;
    TextView tv_time;
    LinearLayout ll_item_bake;

    public OvenBakeViewHolder(View view) {
        super(view);
        // Marked non-recyclable, so RecyclerView creates new holders rather than rebinding this
        // one to other positions.
        setIsRecyclable(false);
        ll_item_bake = view.findViewById(R.id.ll_item_bake);
        tv_name = view.findViewById(R.id.tv_name);
        iv_img = view.findViewById(R.id.iv_img);
        tv_oven_mode_name = view.findViewById(R.id.tv_oven_mode_name);
        tv_temp = view.findViewById(R.id.tv_temp);
        tv_time = view.findViewById(R.id.tv_time);
    }

}
