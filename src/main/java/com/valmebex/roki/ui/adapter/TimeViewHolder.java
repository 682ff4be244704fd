package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

/** Row of a picker wheel (layout timeview_item) holding a single text. */
public class TimeViewHolder extends WheelView.ViewHolder {
    public final TextView tv;

    public TimeViewHolder(@NonNull View itemView) {
        super(itemView);
        tv = itemView.findViewById(R.id.tv);
    }
}
