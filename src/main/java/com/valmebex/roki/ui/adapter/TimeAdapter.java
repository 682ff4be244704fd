/*
 * Feeds a WheelView with integer rows and marks one of them as selected. getSelect stores the
 * chosen index and rebinds every row. onBindViewHolder then colours each row by comparing its
 * position with that index.
 */
package com.valmebex.roki.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

import java.util.List;

/**
 * Wheel adapter for numeric values (temperatures, minutes…): each row shows the value followed by
 * the unit text; the selected row is black, the rest gray.
 */
public class TimeAdapter extends WheelView.WheelAdapter<TimeViewHolder> {
    /**
     * A null list yields zero rows instead of failing.
     */
    private final List<Integer> values;
    private final String unit;
    /**
     * The index of the highlighted row; it starts at the first row until getSelect is called.
     */
    private int pos = 0;

    public TimeAdapter(List<Integer> values, String unit) {
        this.values = values;
        this.unit = unit;
    }

    @Override
    public int getItemCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(LayoutInflater inflater, int type) {
        return new TimeViewHolder(inflater.inflate(R.layout.timeview_item, null, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        String text = String.valueOf(values.get(position));
        // Without a unit the row shows the bare number. For example, 180 with unit "min" becomes
        // "180min".
        if (unit != null) text = text + unit;
        holder.tv.setText(text);
        holder.tv.setTextColor(position == pos ? Color.parseColor("#000000") : Color.GRAY);
    }

    @Override
    public void getSelect(int position) {
        pos = position;
        // Rebinds all rows, because the previously highlighted row must also turn back to gray.
        notifyDataSetChanged();
    }
}
