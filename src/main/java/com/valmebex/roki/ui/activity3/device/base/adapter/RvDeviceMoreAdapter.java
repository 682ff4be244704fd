/*
 * Fills the rows of a device "more" settings list, where each row is keyed by a label string that
 * is also shown as its title. setDevice stores the device that the descriptions are read from and
 * redraws every row. Until it is called, rows that need device data have nothing to read. Three
 * labels get a description: the device name, the city saved in SPUtils under "CityChoKey", and the
 * remote-control state, which comes from the connection flag and then from isUserNoAuth on four
 * device families.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;

public class RvDeviceMoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

     /**
      * Device whose name and remote-control state the rows show; null until setDevice is called.
      */
     IDevice device;

    /**
     * Swaps the device and refreshes all rows, since any row's description may depend on it.
     */
    public void setDevice(IDevice device) {
        this.device = device;
        notifyDataSetChanged();
    }

    public RvDeviceMoreAdapter() {
        // Each row is inflated from item_device_more, which must hold the tv_more, tv_more_desc
        // and tv_line views used by convert.
        super(R.layout.item_device_more);

    }



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_more, item);
        // The literal is on the left of equals, so a null item matches no branch instead of
        // throwing.
        if ("设备名称".equals(item)) {
            // With no device set, the name row keeps only its title.
            if (device != null) {
                helper.setText(R.id.tv_more_desc, device.getHomeDeviceName());
            }
        }
        if ("城市设定".equals(item)) {
            // Reads the city from the default SPUtils store; it shows an empty string when no city
            // has been saved.
            helper.setText(R.id.tv_more_desc, SPUtils.getInstance().getString("CityChoKey",""));
        }
        // A disconnected device shows "已离线" in gray whatever its type; a connected one is checked
        // against each device family in turn.
        if ("远程操控".equals(item)) {
            if (!device.isConnected()) {
                helper.setText(R.id.tv_more_desc, "已离线");
                helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
            } else {
                // Each family declares its own isUserNoAuth, so the device is cast per type. True
                // shows "未开启" in gray, false shows "已开启".
                if (device instanceof AbsSteameOvenOneNew) {
                    if (((AbsSteameOvenOneNew) device).isUserNoAuth()) {
                        helper.setText(R.id.tv_more_desc, "未开启");
                        helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                    } else {
                        helper.setText(R.id.tv_more_desc, "已开启");
                    }
                } else if (device instanceof AbsIntegratedStove) {
                    if (((AbsIntegratedStove) device).isUserNoAuth()) {
                        helper.setText(R.id.tv_more_desc, "未开启");
                        helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                    } else {
                        helper.setText(R.id.tv_more_desc, "已开启");
                    }
                } else if (device instanceof AbsDishWasher) {
                    if (((AbsDishWasher) device).isUserNoAuth()) {
                        helper.setText(R.id.tv_more_desc, "未开启");
                        helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                    } else {
                        helper.setText(R.id.tv_more_desc, "已开启");
                    }
                }else if (device instanceof AbsHeater) {
                    if (((AbsHeater) device).isUserNoAuth()) {
                        helper.setText(R.id.tv_more_desc, "未开启");
                        helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                    } else {
                        helper.setText(R.id.tv_more_desc, "已开启");
                    }
                } else {
                    // Any other connected device type is reported as "未开启", without the gray
                    // color.
                    helper.setText(R.id.tv_more_desc, "未开启");
                }
            }
        }
        // Hides the divider on the last row only; every other row shows it, so a reused holder
        // does not keep a hidden divider.
        helper.setVisible(R.id.tv_line, getItemPosition(item) != getItemCount() - 1);
    }

}
