/*
 * Binds Integer items from AppAdapter's data as picker rows. The index field marks the picked row.
 * That row is drawn in the select colour and is the only row that shows the unit. All other rows
 * are gray without a unit. isBigCard switches the value text between 24 and 18 and is read each
 * time a row is bound.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.mdialog.AppAdapter;

/** Wheel rows of a mode parameter (temperature, time …); the picked row is highlighted with its unit. */
public class RvModeParamPickerAdapter extends AppAdapter<Integer> {

    /** Rows of a big card use larger text. */
    public boolean isBigCard;
    private final String unit;
    /**
     * Starts at 0, so the first row is highlighted until setIndex is called.
     */
    private int index;

    public RvModeParamPickerAdapter(Context context, String unit) {
        super(context);
        this.unit = unit;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Both the old and the new picked row change colour, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tvValue;
        private final TextView tvUnit;

        ViewHolder() {
            super(R.layout.item_device_param_picker);
            tvValue = findViewById(R.id.tv_time);
            tvUnit = findViewById(R.id.tv_unit_time);
        }

        @Override
        public void onBindView(int position) {
            tvValue.setText(String.valueOf(getItem(position)));
            // Read at bind time; changing isBigCard needs a refresh to show.
            tvValue.setTextSize(isBigCard ? 24 : 18);
            tvUnit.setText(unit);
            boolean picked = position == index;
            // The unit is shown only on the picked row and only when it is not null or empty.
            tvUnit.setVisibility(picked && unit != null && !unit.isEmpty() ? View.VISIBLE : View.GONE);
            int color = getColor(picked ? R.color.text_select_color : R.color.text_color_gray);
            tvValue.setTextColor(color);
            tvUnit.setTextColor(color);
        }
    }
}
