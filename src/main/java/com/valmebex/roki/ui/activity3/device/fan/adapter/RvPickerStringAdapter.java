/*
 * Binds a list of strings to picker rows, colouring the row at index as picked and showing the
 * unit string only on that row. setIndex stores the picked position and rebinds every row, so the
 * highlight moves at once. index starts at 0, so the first row counts as picked until setIndex is
 * called.
 */
package com.valmebex.roki.ui.activity3.device.fan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.mdialog.AppAdapter;

/** Wheel rows of plain values; the picked row is highlighted and shows the unit. */
public class RvPickerStringAdapter extends AppAdapter<String> {

    private final String unit;
    /**
     * Position of the picked row; it is not checked against the item count, so a value out of
     * range leaves every row unpicked.
     */
    private int index;

    public RvPickerStringAdapter(Context context, String unit) {
        super(context);
        this.unit = unit;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds all rows, since both the old and the new picked row need new colours.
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
            tvValue.setText(getItem(position));
            tvUnit.setText(unit);
            boolean picked = position == index;
            tvUnit.setVisibility(picked && unit != null && !unit.isEmpty() ? View.VISIBLE : View.GONE);
            int color = getColor(picked ? R.color.text_select_color : R.color.text_color_gray);
            tvValue.setTextColor(color);
            tvUnit.setTextColor(color);
        }
    }
}
