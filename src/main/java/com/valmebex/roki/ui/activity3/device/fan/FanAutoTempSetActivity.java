/*
 * Shows and writes a fan's automatic temperature settings: over-temperature protection with its
 * threshold, and an automatic power on/off switch. dealData walks the function's sub-functions,
 * revealing and labelling each section whose functionCode it recognises. Then, only when the
 * device is an AbsFan, it keeps the device in fan and reads its smart config to set the switches
 * and the threshold. Each user change goes through setFanCombo, naming the field numbers it writes
 * (14, 15 or 19). The click handlers and the temperature dialog use fan and temps, which are
 * filled during dealData, so they depend on it having run first.
 */
package com.valmebex.roki.ui.activity3.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.FanStatusComposite;
import com.valmebex.common.pojos.device.SmartParams;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.widget.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FanAutoTempSetActivity extends DeviceBaseFuntionActivity{
    private LinearLayout ll_smart_temp;
    /**
     * Threshold labels such as "45℃", built by autoPowerWithTempMaxTemp; null until that parse
     * reaches the loop.
     */
    private ArrayList<String> temps;
    private LinearLayout ll_max_temp;
    private TextView tvLinkageName;
    private TextView tvChildDevice;
    private ImageView ivRight;
    private SwitchButton sbLinkage;
    private TextView tvRelation;
    private TextView tvLinkageFuntion;

    private TextView tv_smart_temp;
    private TextView tv_smart_temp_desc;
    private SwitchButton sb_smart_on_off;
    private TextView tv_smart_on_off_desc;
    private TextView tv_smart_on_off;


    @Override
    protected void initView() {
        ll_smart_temp = (LinearLayout)findViewById(R.id.ll_smart_temp);
        ll_max_temp = (LinearLayout)findViewById(R.id.ll_max_temp);
        tvLinkageName = (TextView)findViewById(R.id.tv_linkage_name);
        sbLinkage = (SwitchButton)findViewById(R.id.sb_linkage);
        tvRelation = (TextView)findViewById(R.id.tv_relation);
        tvChildDevice = (TextView)findViewById(R.id.tv_child_device);
        ivRight = (ImageView)findViewById(R.id.iv_right);
        tvLinkageFuntion= (TextView)findViewById(R.id.tv_linkage_funtion);
        tv_smart_temp= (TextView)findViewById(R.id.tv_smart_temp);
        tv_smart_temp_desc= (TextView)findViewById(R.id.tv_smart_temp_desc);
        sb_smart_on_off= (SwitchButton)findViewById(R.id.sb_smart_on_off);
        tv_smart_on_off_desc= (TextView)findViewById(R.id.tv_smart_on_off_desc);
        tv_smart_on_off= (TextView)findViewById(R.id.tv_smart_on_off);
        sb_smart_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached smartParams value is updated to the new switch state before the write
                // is sent.
                fan.smartParams.IsAutoPowerOpenCloseSwitch=sb_smart_on_off.isChecked();
                setAutoPowerOpenCloseSwitch();
            }
        });
        sbLinkage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache first, then send; setSmartParam() reverts both the cache and the switch if
                // the write fails.
                fan.smartParams.IsOverTempProtectSwitch=sbLinkage.isChecked();
                setSmartParam();
            }
        });
        tvChildDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils d = new DialogUtils(FanAutoTempSetActivity.this);
                // The dialog lists temps starting at position 0. A pick such as "50℃" has "℃"
                // stripped and becomes the short 50, which is then sent together with the current
                // protection switch.
                d.holidayDialog("温度设置", temps, 0, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelectPosition(int position) {
                        String temp = temps.get(position);
                        temp = temp.replace("℃", "");
                        short tempP = Short.parseShort(temp);
                        setSmartParam(tempP);
                    }
                });
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_auto_temp_set;
    }

    private AbsFan fan;
    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        // Each sub-function's functionCode selects which section it configures; codes other than
        // the two checked here are ignored.
        List<DeviceConfigurationFunctions> datas = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        for (int i = 0;i<datas.size();i++){
            if(datas.get(i).functionCode.equals("autoPowerWithTempMaxTemp")){
                autoPowerWithTempMaxTemp(datas.get(i));
            }else if(datas.get(i).functionCode.equals("autoPowerOpenClose")){
                autoPowerOpenClose(datas.get(i));
            }
        }

        if (mDevice instanceof AbsFan) {
            fan  = (AbsFan) mDevice;
            // The switches and threshold label come from the device's own config; on failure they
            // keep their layout defaults.
            fan.getSmartConfig(new Callback<SmartParams>() {
                @Override
                public void onSuccess(SmartParams smartParams) {
                    sbLinkage.setChecked(smartParams.IsOverTempProtectSwitch);
                    tvChildDevice.setText(smartParams.IsOverTempProtectSet+"℃");
                    // The threshold is shown as the device's set value plus "℃", e.g. 50 becomes
                    // "50℃".
                    sb_smart_on_off.setChecked(smartParams.IsAutoPowerOpenCloseSwitch);
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });

        }
    }

    private void autoPowerOpenClose(DeviceConfigurationFunctions child) {
        // The section is made visible before parsing, so a malformed functionParams still shows
        // it, just without its labels.
        ll_smart_temp.setVisibility(View.VISIBLE);
        try {
            // Expects {"param":{"content","title","subTitle","tips"}}, each holding a "value"
            // string. The first missing key throws JSONException, which is caught, so the labels
            // after it stay unset.
            JSONObject object = new JSONObject(child.functionParams);
            JSONObject param = object.getJSONObject("param");
            JSONObject childTips = param.getJSONObject("content");
            String tips = childTips.getString("value");
            JSONObject object3 = param.getJSONObject("title");
            String title = object3.getString("value");
            JSONObject object4 = param.getJSONObject("subTitle");
            String subTitle = object4.getString("value");
            JSONObject object5 = param.getJSONObject("tips");
            String smartT = object5.getString("value");
            tv_smart_temp.setText(title);
            tv_smart_temp_desc.setText(tips);
            tv_smart_on_off.setText(subTitle);
            tv_smart_on_off_desc.setText(smartT);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void autoPowerWithTempMaxTemp(DeviceConfigurationFunctions child){
        ll_max_temp.setVisibility(View.VISIBLE);
        tvLinkageName.setText(child.functionName);
        try {
            // getJSONObject throws for any missing key, so "defaultTemp" and "title" must exist
            // before the labels and the temps list are set.
            JSONObject object = new JSONObject(child.functionParams);
            JSONObject param = object.getJSONObject("param");
            JSONObject childTemps = param.getJSONObject("setTemp");
            JSONArray tempsJ = childTemps.getJSONArray("value");
            JSONObject individual = param.getJSONObject("defaultTemp");
            individual.getString("value");
            JSONObject object3 = param.getJSONObject("title");
            object3.getString("value");
            JSONObject object4 = param.getJSONObject("subTitle");
            String subTitle = object4.getString("value");
            JSONObject object5 = param.getJSONObject("tips");
            String smartT = object5.getString("value");
            tvRelation.setText(subTitle);
            tvLinkageFuntion.setText(smartT);
            // "setTemp" holds [min, max]: [40, 60] gives 40, 45, 50, 55, 60. With [40, 62], 60 is
            // the last entry because 65 exceeds 62. A min above the max leaves the list empty.
            temps = new ArrayList<>();
            // Temperatures from min to max in steps of 5
            for (int i = (int)tempsJ.get(0);i<=(int)tempsJ.get(1);i+=5){
                temps.add(i+"℃");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes both the protection switch (field 14, taken from the switch's current state) and the
     * threshold (field 15) in one request. The label changes only on success.
     */
    private void setSmartParam(short temp){
        FanStatusComposite fanStatusComposite = new FanStatusComposite();
        fanStatusComposite.IsOverTempProtectSwitch = (short)((sbLinkage.isChecked()) ? 1 : 0);
        fanStatusComposite.IsOverTempProtectSet=temp;
        List<Integer> list = new ArrayList<>();
        list.add(14);
        list.add(15);
        fan.setFanCombo(fanStatusComposite,(short) 2,list, new VoidCallback() {
            @Override
            public void onSuccess() {
                tvChildDevice.setText(temp+"℃");
                ToastUtils.show(R.string.device_sterilizer_succeed);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void setSmartParam(){
        FanStatusComposite fanStatusComposite = new FanStatusComposite();
        // Kept final so the failure callback can restore the state from before this click.
        final boolean checked = sbLinkage.isChecked();
        fanStatusComposite.IsOverTempProtectSwitch = (short)((checked) ? 1 : 0);
        List<Integer> list = new ArrayList<>();
        // Only field 14 is listed, so the threshold is left out of this write.
        list.add(14);
        fan.setFanCombo(fanStatusComposite,(short) 2,list, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.device_sterilizer_succeed);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed write puts both the cached flag and the switch back to their previous
                // state.
                fan.smartParams.IsOverTempProtectSwitch = !checked;
                sbLinkage.setChecked(!checked);
            }
        });
    }

    /**
     * Failure shows the throwable's message, unlike the other setters, which show no message on
     * failure.
     */
    private void setAutoPowerOpenCloseSwitch(){
        // Writes only field 19, the auto power on/off switch; on failure the switch and
        // fan.smartParams keep the new value.
        FanStatusComposite fanStatusComposite = new FanStatusComposite();
        fanStatusComposite.IsAutoPowerOpenCloseSwitch = (short)((sb_smart_on_off.isChecked()) ? 1 : 0);
        List<Integer> list = new ArrayList<>();
        list.add(19);
        fan.setFanCombo(fanStatusComposite,(short) 2,list, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(R.string.device_sterilizer_succeed);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort(t.getMessage());
            }
        });

    }

}
