/*
 * Shows and toggles a water purifier's child lock. dealData binds the device and calls
 * setPageStatus. setPageStatus reads two title and description pairs from the first sub-function's
 * JSON parameters and picks one by the device's lockStatus. Tapping the switch sends its checked
 * state to the device as 1 or 0. Success and failure both redraw the page from lockStatus, so the
 * switch ends up showing the device value, not the tap.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import android.view.View;
import android.widget.TextView;

import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.widget.view.SwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

//儿童锁
public class ChildLockActivity extends DeviceBaseFuntionActivity {

    private TextView tv_lock;
    private SwitchButton sb_lock;
    private TextView tv_lock_funtion;


    //抽象净水器
    private AbsWaterPurifierNew waterPurifierNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_lock;
    }

    @Override
    protected void initView() {
        tv_lock = findViewById(R.id.tv_lock);
        sb_lock = findViewById(R.id.sb_lock);
        tv_lock_funtion = findViewById(R.id.tv_lock_funtion);

        sb_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the switch's checked state at click time into the 1/0 short that the
                // lock command takes.
                int checked = sb_lock.isChecked() ? 1 : 0;
                waterPurifierNew.WaterPurifierChildLock((short) checked, new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        setPageStatus();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Redrawing on failure too puts the switch back to the last state the
                        // device reported.
                        setPageStatus();
                    }
                });
            }
        });
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice != null && mDevice instanceof AbsWaterPurifierNew) {
            waterPurifierNew = (AbsWaterPurifierNew) mDevice;
        }
        setPageStatus();
    }

    private void setPageStatus() {
        JSONObject jsonObject;
        try {
            // The JSON must hold objects under keys "0" and "1", each with "title" and "desc". A
            // missing key throws JSONException, which is only logged and leaves the views
            // unchanged.
            jsonObject = new JSONObject(deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0).functionParams);
            JSONObject opened = (JSONObject) jsonObject.get("0");
            JSONObject close = (JSONObject) jsonObject.get("1");
            String openedTitle = (String) opened.get("title");
            String openedDesc = (String) opened.get("desc");
            String closeTitle = (String) close.get("title");
            String closeDesc = (String) close.get("desc");
            // A lockStatus of 0 uses the "0" entry with the switch off; any other value, such as
            // 1, uses the "1" entry with the switch on.
            if (waterPurifierNew.lockStatus == 0) {
                tv_lock.setText(openedTitle);
                sb_lock.setChecked(false);
                tv_lock_funtion.setText(openedDesc);
            } else {
                tv_lock.setText(closeTitle);
                sb_lock.setChecked(true);
                tv_lock_funtion.setText(closeDesc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
