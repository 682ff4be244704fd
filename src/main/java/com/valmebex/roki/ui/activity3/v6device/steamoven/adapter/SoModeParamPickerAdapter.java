/*
 * Feeds a picker of integer parameter values for the steam oven. Each row shows its value, and the
 * unit text appears only on the row at index. setIndex stores the highlighted row and rebinds
 * every row, so exactly one row is drawn dark with its unit while the others are gray with the
 * unit gone.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmebex.base.BaseAdapter;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.mdialog.AppAdapter;

public class SoModeParamPickerAdapter extends AppAdapter<Integer> {
    private final String unit;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * Position of the highlighted row, compared with each bound position in onBindView.
     */
    private int index;

    public SoModeParamPickerAdapter(Context context, String unit) {
        super(context);
        this.unit=unit;
    }


    @Override
    public Integer getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public SoModeParamPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private final TextView mPickerView;
        private final TextView mUnitTime;

        ViewHolder() {
            super(R.layout.item_device_param_picker_steamoven);
            mPickerView = (TextView) findViewById(R.id.tv_time);
            mUnitTime = (TextView) findViewById(R.id.tv_unit_time);
        }

        @Override
        public void onBindView(int position) {
            // For this one unit label, the number is turned into text through
            // SteamOvenSteamEnum.match and getValue instead of being printed, and the unit view
            // text is not set here.
            if("蒸汽量".equals(unit)){
                mPickerView.setText(SteamOvenSteamEnum.match(getItem(position)).getValue());

            }else{
                mPickerView.setText(""+getItem(position));
                mUnitTime.setText(unit);

            }

            // Because this check hides the unit on non-chosen rows, a unit set in the branch above
            // is visible only on the row at index.
            if (position==index) {
                mUnitTime.setVisibility(View.VISIBLE);
                mPickerView.setTextColor(getColor(R.color.color_FF060F2F));
                mUnitTime.setTextColor(getColor(R.color.color_FF060F2F));
            }else {
                mUnitTime.setVisibility(View.GONE);
                mPickerView.setTextColor(getColor(R.color.text_color_gray));
                mUnitTime.setTextColor(getColor(R.color.text_color_gray));
            }
        }
    }
}
