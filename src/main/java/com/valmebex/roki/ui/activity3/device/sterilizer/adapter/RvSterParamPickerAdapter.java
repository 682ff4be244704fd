/*
 * Lists assist-function titles for a picker and highlights the row at index with the selection
 * colour. It builds on AppAdapter, and each row is an inner ViewHolder that inflates the picker
 * item layout and binds the title for its position.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmebex.base.BaseAdapter;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.ParamBean;
import com.valmebex.roki.ui.mdialog.AppAdapter;

public class RvSterParamPickerAdapter extends AppAdapter<ParamBean.AssistFuncDTO> {

    /**
     * This defaults to 0, so the first title is highlighted until setIndex runs. setIndex redraws
     * every row, because both the old highlighted row and the new one have to change.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public RvSterParamPickerAdapter(Context context) {
        super(context);
    }

    @Override
    public ParamBean.AssistFuncDTO getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public RvSterParamPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RvSterParamPickerAdapter.ViewHolder();
    }

    /**
     * This is a non-static inner class, so each holder reads the outer adapter's items, index and
     * context directly.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {


        private final TextView mPickerView;

        private final TextView mUnitTime;

        ViewHolder() {
            super(R.layout.item_device_param_picker);
            mPickerView = (TextView) findViewById(R.id.tv_time);
            mUnitTime = (TextView) findViewById(R.id.tv_unit_time);
        }

        @Override
        public void onBindView(int position) {
            final ParamBean.AssistFuncDTO paramItem = getItem(position);
            mPickerView.setText(paramItem.title);

            // The unit label is hidden in both branches, so only the text colours differ. The
            // highlighted row uses getColor, and every other row uses getColorSkin, which goes
            // through ContextCompat.
            if (position == index) {
                mUnitTime.setVisibility(View.GONE);
                mPickerView.setTextColor(getColor(R.color.text_select_color));
                mUnitTime.setTextColor(getColor(R.color.text_select_color));
            } else {
                mUnitTime.setVisibility(View.GONE);
                mPickerView.setTextColor(getColorSkin(R.color.text_color_gray));
                mUnitTime.setTextColor(getColorSkin(R.color.text_color_gray));
            }
        }
    }

    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }
}
