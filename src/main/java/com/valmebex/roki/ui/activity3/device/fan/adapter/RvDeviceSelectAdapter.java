/*
 * Binds a list of IDevice items to item_device_select rows, showing each device's connection
 * status, its name and whether it is the one selected device. The adapter holds the selection
 * itself, and setting it redraws every row so that only the matching device's checkbox ends up
 * checked.
 */
package com.valmebex.roki.ui.activity3.device.fan.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.roki.R;

public class RvDeviceSelectAdapter extends BaseQuickAdapter<IDevice, BaseViewHolder> {

    OnSelectListener onSelectListener;
    /**
     * Compared with each item through equals; null leaves every row unchecked.
     */
    private IDevice selectDevice;

    public void setSelectGuid(IDevice selectDevice) {
        this.selectDevice = selectDevice;
        // Rebinds all rows so the previously checked row clears its checkbox.
        notifyDataSetChanged();
    }

    public IDevice getSelectGuid() {
        return selectDevice;
    }

    public RvDeviceSelectAdapter() {
        super(R.layout.item_device_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, IDevice item) {
        if (item == null) return;
        // Connection state picks the label, the indicator background and, below, the text colours;
        // a disconnected device gets the gray drawable and gray text.
        holder.setText(R.id.tv_on_line, item.isConnected() ? "在线" : "离线")
                .setBackgroundResource(R.id.iv_on_line,
                        item.isConnected() ? R.drawable.countdown_selector_green : R.drawable.countdown_selector_glay);
        if (item.isConnected()) {
            holder.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_device_category));
            holder.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_device_category));
        } else {
            holder.setTextColor(R.id.tv_device_name, getColorSkin(R.color.text_color_gray));
            holder.setTextColor(R.id.tv_on_line, getColorSkin(R.color.text_color_gray));
        }
        // Category name and display type are joined directly, with no separator.
        holder.setText(R.id.tv_device_name, item.getCategoryName() + item.getDispalyType());
        AppCompatCheckBox checkBox = holder.getView(R.id.rb_select);
        // Set on every bind, checked or not, because recycled views keep the previous row's
        // checked state.
        checkBox.setChecked(selectDevice != null && selectDevice.equals(item));
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int position, boolean isChecked, IDevice iDevice);
    }

    /**
     * Resolves a colour resource id to a colour int using the adapter's context.
     */
    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }
}
