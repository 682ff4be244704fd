/*
 * Binds one cell of the main function grid by showing its name and, for the AI health report
 * entry, a line with the last check date. The date comes from the string most recently passed to
 * timeNotify. Both timeNotify and NotifyConnect rebind every cell.
 */
package com.valmebex.roki.ui.activity3.device.pulse.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvPulseMainItemAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    public RvPulseMainItemAdapter() {
        super(R.layout.item_pulse_main);
    }

    /**
     * Null until timeNotify is first called, which makes the report cell show its placeholder
     * text.
     */
    String timeStr;

    public void timeNotify(String s) {
        timeStr = s;
        notifyDataSetChanged();
    }

    public void NotifyConnect(Boolean state) {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions deviceConfigurationFunctions) {
        if (deviceConfigurationFunctions != null) {
            holder.setText(R.id.tv_mode_name, deviceConfigurationFunctions.functionName);

            // This is a substring match, so any function name that contains this text gets the
            // date line.
            if (deviceConfigurationFunctions.functionName.contains("AI健康报告")) {
                String date;
                // Only the first 10 characters are shown; for example, a 19-character timestamp
                // shows its leading 10. Strings that are empty or shorter than 10 characters show
                // the "no assessment record" text instead.
                if (TextUtils.isEmpty(timeStr) || timeStr.length() < 10) {
                    date = "未检测到评估记录";
                } else {
                    date = "上次检测：" + timeStr.substring(0, 10);
                }
                holder.setVisible(R.id.tv_user_desc, true);
                holder.setText(R.id.tv_user_desc, date);
            } else {
                // Other cells hide the description completely, so it takes up no space.
                holder.setGone(R.id.tv_user_desc, true);
            }

            // Hides the divider on the last row and shows it on every other row, so a recycled view
            // gets the right state.
            holder.setVisible(R.id.tv_line, getItemPosition(deviceConfigurationFunctions) != getItemCount() - 1);
        }
    }
}
