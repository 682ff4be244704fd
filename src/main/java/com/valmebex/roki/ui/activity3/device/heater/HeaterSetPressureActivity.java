/*
 * Shows one switch that turns a heater's pressurize function on or off and sends the chosen state
 * to the device. dealData needs initView to have created the switch; it casts mDevice to AbsHeater
 * and sets the switch from the heater's pressurizeSwitch field. A tap first checks remote-control
 * permission and the fault code, reverting the switch and returning early if either blocks it.
 * Otherwise it sends 1 or 0 through setHeaterPressurize and shows a toast for success or failure.
 * Alarm events from the event bus go to AlarmDataUtils.heaterAlarm.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.widget.view.SwitchButton;

/**
 * 加压功能页面
 */
public class HeaterSetPressureActivity extends DeviceBaseFuntionActivity{

    private SwitchButton sb_pressurize;
    /**
     * Assigned only in dealData, and only when mDevice is an AbsHeater.
     */
    private AbsHeater absHeater;
    @Override
    protected void initView() {
        sb_pressurize = (SwitchButton) findViewById(R.id.sb_pressurize);

        sb_pressurize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dealUserAuth()) {// 判断是否拒绝远程，返回true就是拒绝，提示返回
                    // isChecked is read below as the newly requested state, so flipping it here
                    // puts the displayed switch back to its previous position.
                    sb_pressurize.setChecked(!sb_pressurize.isChecked());
                    return;
                }
                // Fault codes 0 and 11 still allow the command; any other code shows the alarm and
                // flips the switch back to match the device state.
                if (!(absHeater.faultCode == 0 || absHeater.faultCode == 11)) {
                    sb_pressurize.setChecked(!sb_pressurize.isChecked());
                    AlarmDataUtils.heaterAlarm(absHeater,absHeater.faultCode,HeaterSetPressureActivity.this);
                    return;
                }

                // Example: a switch showing on after the tap sends 1, and a switch showing off
                // sends 0.
                final int pressurizeSwitch = sb_pressurize.isChecked() ? 1 : 0;
                absHeater.setHeaterPressurize((short) pressurizeSwitch, new DefaultVoidCallback("指令下发失败") {
                    @Override
                    public void onSuccess() {
                        // The value was captured as final before the call, so the toast reports
                        // the state that was sent even if the switch changes before the reply.
                        if (pressurizeSwitch == 1) {
                            ToastUtils.showLong(R.string.heater_zy_open);
                        } else {
                            ToastUtils.showLong(R.string.heater_zy_close);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showLong(R.string.device_Failure_text);
                    }
                });
            }
        });
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
        // Any nonzero pressurizeSwitch value shows the switch as on.
        sb_pressurize.setChecked(absHeater.pressurizeSwitch != 0);

    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent alarmEvent) {
        AlarmDataUtils.heaterAlarm(alarmEvent.absHeater, alarmEvent.faulCode, this);
    }

    /**
     * 用户无远程控制权限时弹窗提示
     *
     * @return 无权限时返回true
     */
    private boolean dealUserAuth() {
        // A null heater counts as having permission, so the click handler goes on to the fault
        // check.
        if (absHeater != null && absHeater.isUserNoAuth()) {//当前用户没有权限控制
            absHeater.showUserAuthDialog();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heater_set_pressure;
    }
}
