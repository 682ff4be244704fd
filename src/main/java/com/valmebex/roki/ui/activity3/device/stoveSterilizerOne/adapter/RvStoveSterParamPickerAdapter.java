/*
 * Adapter for a picker list of integer values that labels each row with its number and highlights
 * the row at index. Only that row shows the unit given to the constructor, in the highlight
 * colour. setIndex redraws every row, so the unit and the colour follow the new index.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseAdapter;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.mdialog.AppAdapter;

public class RvStoveSterParamPickerAdapter extends AppAdapter<Integer> {

    /**
     * Position of the highlighted row; it defaults to 0 until setIndex is called, and a value
     * outside the list highlights no row.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        this.notifyDataSetChanged();
    }

    private final String unit;

    public RvStoveSterParamPickerAdapter(Context context, String unit) {
        super(context);
        this.unit = unit;
    }


    @Override
    public Integer getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final TextView mPickerView;
        private final TextView mUnitTime;

        private ViewHolder() {
            super(R.layout.item_device_param_picker);
            mPickerView = (TextView) findViewById(R.id.tv_time);
            mUnitTime = (TextView) findViewById(R.id.tv_unit_time);

        }

        /**
         * Example: values 10, 20 and 30 with index 1 show 20 with its unit in the highlight
         * colour, while 10 and 30 are grey with the unit set but hidden (GONE), so the layout
         * collapses around them.
         */
        @Override
        public void onBindView(int position) {
            mPickerView.setText(getItem(position) + "");
            mUnitTime.setText(unit);
            if (position == index) {
                mUnitTime.setVisibility(View.VISIBLE);
                mPickerView.setTextColor(getColor(R.color.text_select_color));
                mUnitTime.setTextColor(getColor(R.color.text_select_color));
            } else {
                mUnitTime.setVisibility(View.GONE);
                mPickerView.setTextColor(getColorSkin(R.color.text_color_gray));
                mUnitTime.setTextColor(getColorSkin(R.color.text_color_gray));
            }
        }
    }

    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
}
