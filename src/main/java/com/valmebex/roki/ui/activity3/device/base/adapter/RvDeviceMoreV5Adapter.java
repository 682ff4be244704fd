/*
 * Fills the rows of a device "more" settings list from label strings, like RvDeviceMoreAdapter,
 * but uses the item_device_more_v5 layout. setDevice sets the device that the descriptions read
 * from and redraws all rows. The name row and the remote-control row are filled only when a device
 * is present, and the city row reads SPUtils key "CityChoKey". The remote-control state depends
 * first on the connection flag, then on isUserNoAuth for five device families, sterilizers
 * included.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;

public class RvDeviceMoreV5Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
     /**
      * Source of the name and remote-control state; stays null until setDevice runs.
      */
     IDevice device;

    /**
     * Stores the device and refreshes every row, because the descriptions of several labels depend
     * on it.
     */
    public void setDevice(IDevice device) {
        this.device = device;
        notifyDataSetChanged();
    }

    public RvDeviceMoreV5Adapter() {
        // Rows come from item_device_more_v5, which must contain tv_more, tv_more_desc and
        // tv_line.
        super(R.layout.item_device_more_v5);

    }



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_more, item);
        // Labels are matched with the literal first, so a null item simply falls through every
        // branch.
        if ("设备名称".equals(item)) {
            if (device != null) {
                helper.setText(R.id.tv_more_desc, device.getHomeDeviceName());
            }
        }
        if ("城市设定".equals(item)) {
            // The city name comes from the default SPUtils store and falls back to an empty string
            // when nothing was saved.
            helper.setText(R.id.tv_more_desc, SPUtils.getInstance().getString("CityChoKey",""));
        }
        if ("远程操控".equals(item)) {
            // Without a device, the remote-control row gets no description, so only its title
            // shows.
            if (device!=null){
                // Offline devices show "已离线" in gray before any type check is made.
                if (!device.isConnected()) {
                    helper.setText(R.id.tv_more_desc, "已离线");
                    helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                } else {
                    // Each family has its own isUserNoAuth, hence the cast per branch. When it
                    // returns true the row shows "未开启" in gray, otherwise "已开启".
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
                    } else if (device instanceof AbsHeater) {
                        if (((AbsHeater) device).isUserNoAuth()) {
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
                    }  else if (device instanceof AbsSterilizer){
                        if (((AbsSterilizer) device).isUserNoAuth()) {
                            helper.setText(R.id.tv_more_desc, "未开启");
                            helper.setTextColorRes(R.id.tv_more_desc, R.color.black45);
                        } else {
                            helper.setText(R.id.tv_more_desc, "已开启");
                        }
                    }else {
                        // A connected device of any other type shows "未开启", and this branch sets
                        // no color.
                        helper.setText(R.id.tv_more_desc, "未开启");
                    }
                }
            }
        }
        // Only the last row loses its divider; every other row shows it again, so a recycled
        // holder does not keep the hidden state.
        helper.setVisible(R.id.tv_line, getItemPosition(item) != getItemCount() - 1);
    }

}
