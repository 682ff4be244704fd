/*
 * Renders the linkage settings rows of an integrated stove in a RecyclerView, one row per
 * DeviceConfigurationFunctions entry, and chooses what each row shows by its functionCode. The
 * caller passes the rows and the stove through setNewInstance and the pot linkage bitmask through
 * setPotParam. Both feed convert, which reads the stove's current fields again on every bind. The
 * stove linkage switch writes to the device itself, while the two pot switches only report to the
 * registered listener. Rows carrying JSON parameters are parsed with Gson on each bind.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.IntegratedStoveLinkageParams;
import com.valmebex.roki.ui.activity3.device.fan.bean.LinkageBean;
import com.valmebex.widget.view.SwitchButton;

import java.util.List;

public class RvIntegratedStoveLinkageAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {


    /**
     * Bitmask read only by the pot row: bit value 2 drives the main pot switch and 4 the secondary
     * one. The default 1 leaves both unchecked; 6 checks both, and 4 checks only the secondary.
     */
    private short potParam = 1;//001

    /**
     * Passed as the last argument of linkChange so the listener can tell the main pot switch (0)
     * from the secondary one (1).
     */
    public static int MAIN_LINK=0;//主联动
    public static int SEC_LINK=1;

    /**
     * Stove whose fields the rows display; may be null, in which case every switch listener below
     * does nothing.
     */
    private AbsIntegratedStove fan;
    /**
     * Single listener slot; adding another one replaces the previous one.
     */
    OnLinkageChangeLinstener onLinkageChangeLinstener;

    public RvIntegratedStoveLinkageAdapter() {
        super(R.layout.item_integrated_stove_linkage);
    }

    public void addOnLinkageChangeLinstener(OnLinkageChangeLinstener onLinkageChangeLinstener) {
        this.onLinkageChangeLinstener = onLinkageChangeLinstener;
    }

    /**
     * Stores the stove before the base adapter receives the list, so it is already set when the
     * new rows are bound.
     */
    public void setNewInstance(List<DeviceConfigurationFunctions> functions, AbsIntegratedStove fan) {
        this.fan = fan;
        super.setNewInstance(functions);
    }

    /**
     * Rebinds all rows only when the mask actually changes; pushing the same value again does
     * nothing.
     */
    public void setPotParam(short potParam) {
        if (this.potParam != potParam) {
            this.potParam = potParam;
            notifyDataSetChanged();
        }
    }

    /**
     * Runs on every bind, including rebinds of recycled views, so it resets listeners and
     * visibility each time instead of relying on a fresh view.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        helper.setText(R.id.tv_linkage_name, item.functionName);
        String functionParams = item.functionParams;
        // The main switch is hidden only on the steam-roast linkage row; every other row shows it.
        helper.setGone(R.id.sb_linkage, "smokeSteamRoastLinkageOnOff".equals(item.functionCode));
        SwitchButton swb = helper.getView(R.id.sb_linkage);
        // Clearing the listener first keeps the setChecked calls below from firing a listener left
        // from the row this recycled view showed before, which would send a command during a plain
        // rebind.
        swb.setOnCheckedChangeListener(null);
        // Both tap areas only show a toast while the stove power state is 4; otherwise a tap does
        // nothing here.
        helper.getView(R.id.rl_linkage).setOnClickListener(view -> {
            if (fan != null && fan.fan_powerState == (short) 4) {
                ToastUtils.show("清洗锁定中");
            }
        });
        helper.getView(R.id.ll_linkage2).setOnClickListener(view -> {
            if (fan != null && fan.fan_powerState == (short) 4) {
                ToastUtils.show("清洗锁定中");
            }
        });
        switch (item.functionCode) {
            case "smokeStoveLinkageOnOff"://开关烟联动灶
                setParam(helper, functionParams);
                helper.setGone(R.id.ll1, false);
                if (fan != null) {
                    // Checked only when fan_stove_linkage equals 1, and disabled while the power
                    // state is 4.
                    swb.setChecked(1 == fan.fan_stove_linkage);
                    swb.setEnabled(fan.fan_powerState == (short) 4 ? false : true);
                } else {
                    swb.setChecked(false);
                }
                swb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(fan!=null){
                        // Sends 1 for on and 0 for off; a failed request shows a toast and
                        // rebinds the rows so the switch shows the device state again.
                        fan.setPowerLinkageSwitch(isChecked ? (short) 1 : (short) 0, new VoidCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                ToastUtils.show("设置失败");
                                notifyDataSetChanged();
                            }
                        });
                    }

                });
                break;
            case "potLinkage"://锅联动
                // The pot row hides section ll1 and shows ll2, the reverse of the other rows,
                // where ll1 is shown and setParam hides ll2.
                helper.setGone(R.id.ll1, true);
                helper.setGone(R.id.ll2, false);
                SwitchButton swb2 = helper.getView(R.id.sb_linkage2);
                swb2.setOnCheckedChangeListener(null);
                Gson gson2 = new Gson();
                LinkageBean linkageBean = gson2.fromJson(functionParams, LinkageBean.class);
                helper.setText(R.id.tv_desc2, linkageBean.function.get(0).des);
                // Both switch states come from the potParam bits, not from the pot device itself.
                swb.setChecked((potParam & 2) != 0);
                swb2.setChecked((potParam & 4) != 0);
                // The switches are enabled only when the stove's child is a Pot and the power
                // state is not 4. Without a Pot the main switch is also forced off, while the
                // secondary keeps its bit state but stays disabled.
                IDevice pot = fan != null ? fan.getChildPot() : null;
                if (pot instanceof Pot) {
                    helper.setText(R.id.tv_child_device, pot.getDispalyType());
                    swb.setEnabled(fan != null && fan.fan_powerState != (short) 4);
                    swb2.setEnabled(fan != null && fan.fan_powerState != (short) 4);
                } else {
                    helper.setText(R.id.tv_child_device, "暂无关联产品");
                    swb.setChecked(false);
                    swb.setEnabled(false);
                    swb2.setEnabled(false);
                }
                //主联
                swb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Both pot switches only forward to the listener and write nothing to the
                    // device; on the next bind their states are rebuilt from potParam.
                    if (fan != null) {
                        if(onLinkageChangeLinstener!=null){
                            onLinkageChangeLinstener.linkChange(swb.isChecked(),item,MAIN_LINK);
                        }
                    }
                });
                //次级
                swb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (fan != null) {
                        if(onLinkageChangeLinstener!=null){
                            // Each switch reports its own state; the last argument (MAIN_LINK or
                            // SEC_LINK) is what tells the listener which switch moved.
                            onLinkageChangeLinstener.linkChange(isChecked,item,SEC_LINK);
                        }
                    }
                });
                break;
            // This row only gets the intro texts from setParam; its main switch was hidden above.
            case "smokeSteamRoastLinkageOnOff"://烟蒸烤联动
                setParam(helper, functionParams);
                helper.setGone(R.id.ll1, false);
                break;
        }
    }


    /**
     * Parses the row's JSON for the title and description texts, hides ll2, and turns ll_intro
     * into an expand/collapse toggle.
     */
    private void setParam(BaseViewHolder helper, String functionParams) {
        Gson gson = new Gson();
        IntegratedStoveLinkageParams iSLParams = gson.fromJson(functionParams, IntegratedStoveLinkageParams.class);
        helper.setGone(R.id.ll2, true);
        helper.setText(R.id.tv_intro, iSLParams.param.title.value);
        helper.setText(R.id.tv_desc, iSLParams.param.desc.value);
        ImageView imageView = helper.getView(R.id.iv_arrow);
        TextView textView = helper.getView(R.id.tv_desc);
        // When the description is visible, hide it, show the divider and use the right arrow;
        // otherwise do the reverse with the down arrow. The starting state is whatever the layout
        // or an earlier bind left.
        helper.getView(R.id.ll_intro).setOnClickListener(view -> {
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
                helper.setGone(R.id.v_line, true);
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_arrow_right_gray));
            } else {
                textView.setVisibility(View.VISIBLE);
                helper.setGone(R.id.v_line, false);
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_arrow_down_gray));
            }
        });
    }

    /**
     * pos carries MAIN_LINK or SEC_LINK rather than an adapter position.
     */
    public interface OnLinkageChangeLinstener {
        void linkChange(boolean isChecked, DeviceConfigurationFunctions item,int pos);

    }
}
