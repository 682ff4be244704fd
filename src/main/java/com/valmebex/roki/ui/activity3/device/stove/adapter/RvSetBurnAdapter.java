/*
 * Binds a list of stove configuration functions to rows that each show a switch, a title and a
 * description. The switch state comes from the current Stove snapshot, which is supplied through
 * setStove or fanNotify; both store it and redraw every row. The title and description are parsed
 * from each item's JSON parameters. Tapping the switch reports its checked state and the row's
 * item to the one registered listener.
 */
package com.valmebex.roki.ui.activity3.device.stove.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.DeviceStoveBurnPage;
import com.valmebex.widget.view.SwitchButton;

public class RvSetBurnAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {


    /**
     * Same effect as setStove: it replaces the snapshot and rebinds all rows, so switch states
     * follow the new stove data.
     */
    public void fanNotify(Stove stove) {
        this.mStove = stove;
        notifyDataSetChanged();
    }

    public interface OnLinkageChangeLinstener {
        void linkChange(boolean isLinkage, DeviceConfigurationFunctions item);
    }

    private Stove mStove;
    /**
     * Holds at most one listener; a later add call replaces the earlier one.
     */
    OnLinkageChangeLinstener onLinkageChangeLinstener;

    public void addOnLinkageChangeLinstener(OnLinkageChangeLinstener onLinkageChangeLinstener) {
        this.onLinkageChangeLinstener = onLinkageChangeLinstener;
    }

    public RvSetBurnAdapter() {
        super(R.layout.item_stove_set_burn);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final DeviceConfigurationFunctions item) {
        if (item != null) {
            SwitchButton sbLinkage = holder.getView(R.id.sb_linkage);
            if (mStove != null) {
                // A dryburnLeftHeadOff row is switched on only when the left head level is above 0
                // and leftBurnCode is 1. Codes 0 and 2, or level 0, switch it off, and any other
                // code leaves the switch as it was.
                if (mStove != null && item.functionCode.contains("dryburnLeftHeadOff")) {
                    if (mStove.leftHead.level > 0) {
                        if (mStove.leftBurnCode == 0) {
                            sbLinkage.setChecked(false);
                        } else if (mStove.leftBurnCode == 1) {
                            sbLinkage.setChecked(true);
                        } else if (mStove.leftBurnCode == 2) {
                            sbLinkage.setChecked(false);
                        }
                    } else {
                        sbLinkage.setChecked(false);
                    }
                }
                // The right head follows the same rule using rightHead.level and rightBurnCode.
                if (mStove != null && item.functionCode.contains("dryburnRightHeadOff")) {
                    if (mStove.rightHead.level > 0) {
                        if (mStove.rightBurnCode == 0) {
                            sbLinkage.setChecked(false);
                        } else if (mStove.rightBurnCode == 1) {
                            sbLinkage.setChecked(true);
                        } else if (mStove.rightBurnCode == 2) {
                            sbLinkage.setChecked(false);
                        }
                    } else {
                        sbLinkage.setChecked(false);
                    }
                }
            }
            String params = item.functionParams;
            // A parse failure is only logged, so both texts are left unset for that row.
            try {
                DeviceStoveBurnPage deviceStoveSetPage = JsonUtils.json2Pojo(params, DeviceStoveBurnPage.class);
                holder.setText(R.id.tv_func, deviceStoveSetPage.title);
                holder.setText(R.id.tv_desc, deviceStoveSetPage.desc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener field is read at click time, so a listener added after binding still
            // gets the event.
            sbLinkage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLinkageChangeLinstener != null) {
                        onLinkageChangeLinstener.linkChange(sbLinkage.isChecked(), item);
                    }
                }
            });
        }
    }

    public void setStove(Stove stove) {
        this.mStove = stove;
        notifyDataSetChanged();
    }
}
