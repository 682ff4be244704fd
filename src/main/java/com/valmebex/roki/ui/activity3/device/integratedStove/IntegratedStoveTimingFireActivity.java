/*
 * Shows the two burner heads of an integrated stove and lets the user set or cancel a timed fire
 * shut-off for each head. dealData reads the "bundle" extra, looks up the device by mGuid, parses
 * per-head gear parameters from the function list and renders both heads. onEvent re-renders when
 * a status event for the same device arrives after loading. Each button click checks support, fire
 * state, recipe state and existing timers, then opens either an hour/minute picker or a cancel
 * confirmation. The integrated, mParamsLeft and mParamsRight fields are shared by every handler
 * and are filled only in dealData.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.TimeUtils;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveDeviceRemindSoup;
import com.valmebex.roki.model.bean.StoveFunParams;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.StoveDialogUtils;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.utils.DeviceJsonToBeanUtils;
import com.valmebex.roki.utils.StoveLevelUtils;
import com.valmebex.roki.utils.help.ListHelp;

import java.util.List;

public class IntegratedStoveTimingFireActivity extends DeviceBaseFuntionActivity {
    /**
     * Function configurations passed in through the bundle; looked up by key for both the gear
     * parameters and the timer picker ranges.
     */
    List<DeviceConfigurationFunctions> mDeviceConfigurationFunctions;

    /**
     * 左灶头档位参数
     */
    StoveFunParams mParamsLeft;
    /**
     * 右灶头档位参数
     */
    StoveFunParams mParamsRight;


    ImageView img_left_head;
    ImageView img_right_head;

    TextView tv_left_head_state;
    TextView tv_right_head_state;

    Button left_head_tim_fire;
    Button right_head_tim_fire;


    /**
     * Dialog helper reused for cancel confirmations; timeReminding creates its own separate
     * instance for the picker.
     */
    StoveDialogUtils mStoveDialogUtils;
    /**
     * Current device snapshot, replaced by each matching status event so the click checks read the
     * latest timer and fire values.
     */
    AbsIntegratedStove integrated;

    @Override
    protected void initView() {
        img_left_head = (ImageView) findViewById(R.id.img_left_head);
        img_right_head = (ImageView) findViewById(R.id.img_right_head);

        tv_left_head_state = (TextView) findViewById(R.id.tv_left_head_state);
        tv_right_head_state = (TextView) findViewById(R.id.tv_right_head_state);

        left_head_tim_fire = (Button) findViewById(R.id.left_head_tim_fire);
        right_head_tim_fire = (Button) findViewById(R.id.right_head_tim_fire);
        // The left button stays hidden until setLeftHeadStatus finds the left head supported; the
        // defaults below likewise render the left head as unsupported before any data arrives.
        left_head_tim_fire.setVisibility(View.GONE);
        setOnClickListener(R.id.left_head_tim_fire, R.id.right_head_tim_fire);
        mStoveDialogUtils = new StoveDialogUtils(this);
        //默认值
        img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
        tv_left_head_state.setText("左灶\n暂不支持");
        tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
    }

    @Override
    protected void dealData() {
        //参数配置
        Bundle mBundle = this.getIntent().getBundleExtra("bundle");
        // Without the bundle the method returns before integrated and the head parameters are set,
        // so nothing is rendered.
        if (mBundle == null) return;
        integrated = (AbsIntegratedStove) Plat.deviceService.lookupChild(mGuid);
        setTitle(mBundle == null ? null : mBundle.getString("text"));
        mDeviceConfigurationFunctions = mBundle == null ? null : (List<DeviceConfigurationFunctions>) mBundle.getSerializable("List");
        // Left head parameters come from the "timedFirstHeadGrear" entry and right from
        // "timedSecondHeadGrear"; both feed the support flag and StoveLevelUtils.getStoveLevel.
        mParamsLeft = DeviceJsonToBeanUtils.JsonToObject(ListHelp.getFunctionParams(mDeviceConfigurationFunctions, "timedFirstHeadGrear").functionParams, StoveFunParams.class);
        mParamsRight = DeviceJsonToBeanUtils.JsonToObject(ListHelp.getFunctionParams(mDeviceConfigurationFunctions, "timedSecondHeadGrear").functionParams, StoveFunParams.class);
        // Renders immediately from the looked-up device; later updates come through onEvent.
        setStoveStatus(integrated);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_head_tim_fire:
                // 左灶头定时关火
                if (!"yes".equals(mParamsLeft.support)) {
                    toast(mParamsLeft.unsupportTitle);
                } else if (integrated.stove_powerState < 4) {
                    toast("左灶未开火");
                } else if (integrated.stove_powerState == 5 || integrated.stove_powerState == 6) {
                    toast("菜谱运行中不可操作定时");
                } else if (integrated.stove_left_head_residue_time <= 0) {
                    // On 9BC51 and 9BC53 models only one head may carry a timer, so setting the
                    // left one is refused while the right still has time left.
                    if (DeviceUtils.is9BC51(integrated.getID()) || DeviceUtils.is9BC53(integrated.getID())) {
                        if (integrated.stove_right_head_residue_time > 0) {
                            toast("右炉头已定时，左炉头无法设置定时");
                            return;
                        }
                    }
                    timeReminding(ListHelp.getFunctionParams(mDeviceConfigurationFunctions, "timedFirstHeadOff"), 0);
                } else {
                    // Confirming cancels the left head's timer (head 0).
                    mStoveDialogUtils.stoveCancelDialog("确定删除定时吗？", v1 -> setTimingCancel((short) 0));
                }
                break;
            case R.id.right_head_tim_fire:
                // 右灶头定时关火
                if (!"yes".equals(mParamsRight.support)) {
                    toast(mParamsRight.unsupportTitle);
                } else if (integrated.stove_powerState2 < 4) {
                    toast("右灶未开火");
                } else if (integrated.stove_powerState2 == 5 || integrated.stove_powerState2 == 6) {
                    toast("菜谱运行中不可操作定时");
                } else if (integrated.stove_right_head_residue_time <= 0) {
                    if (DeviceUtils.is9BC51(integrated.getID()) || DeviceUtils.is9BC53(integrated.getID())) {
                        // Mirror of the left-head rule: a running left timer blocks a new right
                        // timer on these models.
                        if (integrated.stove_left_head_residue_time > 0) {
                            toast("左炉头已定时，右炉头无法设置定时");
                            return;
                        }
                    }
                    timeReminding(ListHelp.getFunctionParams(mDeviceConfigurationFunctions, "timedSecondHeadOff"), 1);
                } else {
                    mStoveDialogUtils.stoveCancelDialog("确定删除定时吗？", v1 -> setTimingCancel((short) 1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消定时
     */
    private void setTimingCancel(short head) {
        // Cancel sends 1 with zero time and zero for the third value; failures are reported
        // through DefaultVoidCallback's message.
        if (!checkConnection()) return;
        integrated.setStoveTimedShutdown((short) 1, (short) 0, (short) 0, head, new DefaultVoidCallback("指令下发失败"));
    }

    /**
     * 检查设备是否连接
     */
    boolean checkConnection() {
        // Shows a long toast and tells the caller to stop when the device is offline.
        if (!integrated.isConnected()) {
            ToastUtils.showLong(R.string.device_connected);
            return false;
        }
        return true;
    }

    /**
     * Builds the shut-off picker from the head's timer configuration and sends the chosen time to
     * the given head (0 left, 1 right).
     */
    private void timeReminding(DeviceConfigurationFunctions functions, int head) {
        String functionParams = functions.functionParams;
        try {
            StoveDeviceRemindSoup stoveDeviceRemindSoup = JsonUtils.json2Pojo(functionParams, StoveDeviceRemindSoup.class);
            // A null parse result exits silently; parse errors or missing nested fields land in
            // the catch below as a configuration error toast.
            if (stoveDeviceRemindSoup == null) return;
            List<Integer> hour = stoveDeviceRemindSoup.param.off.hour;
            // Each range list is read as [min, max], so hour [0, 5] yields wheel entries "0"
            // through "5".
            List<String> hourValue = generateModelWheelData(hour.get(1), hour.get(0));
            List<Integer> min = stoveDeviceRemindSoup.param.off.min;
            List<String> minValue = generateModelWheelData(min.get(1), min.get(0));

            int defaultHour = stoveDeviceRemindSoup.param.defaultTime.hour;
            int defaultMin = stoveDeviceRemindSoup.param.defaultTime.min;
            StoveDialogUtils stoveDialogUtils = new StoveDialogUtils(this);
            // When the default hour is 0 the minute position passed is defaultMin - 1; otherwise
            // defaultMin is passed as is.
            stoveDialogUtils.hourMinuSelect(hourValue, minValue, defaultHour, defaultHour == 0 ? defaultMin - 1 : defaultMin, "定时关火", new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectTime(int mTime) {
                    // A zero selection is rejected before any command is sent.
                    if (mTime == 0) {
                        ToastUtils.showLong("不可设置定时0分钟");
                        return;
                    }
                    // The selection is multiplied by 60 before sending, so 90 is sent as 5400;
                    // success needs no action because the next status event updates the button
                    // text.
                    integrated.setStoveTimedShutdown((short) 2, (short) (mTime * 60), (short) 1, (short) head, new VoidCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ToastUtils.show(t.getMessage());
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while parsing or building the dialog is turned into this toast.
            toast("平台配置参数错误");
            e.printStackTrace();
        }
    }

    /**
     * Returns the values min through max inclusive as strings, for example (3, 1) gives "1", "2",
     * "3"; when min exceeds max the list is empty.
     */
    private List<String> generateModelWheelData(int max, int min) {
        List<String> minuteList = Lists.newArrayList();
        while (min <= max) {
            minuteList.add(String.valueOf(min));
            min++;
        }
        return minuteList;
    }


    @Subscribe
    public void onEvent(IntegStoveStatusChangedEvent event) {
        // Events for other devices, or arriving before dealData has set integrated, are ignored.
        if (integrated == null || !Objects.equal(integrated.getID(), event.pojo.getID()))
            return;
        // Updates are also dropped until the base activity reports the page as loaded.
        if (!loadSuccess) {
            return;
        }
        integrated = event.pojo;
        setStoveStatus(integrated);
    }

    /**
     * A null device leaves the current display untouched.
     */
    private void setStoveStatus(AbsIntegratedStove integratedStove) {
        if (integratedStove == null) {
            return;
        }
        setLeftHeadStatus(integratedStove);
        setRightHeadStatus(integratedStove);
    }


    /**
     * 描述：设置左灶头展示状态.
     * stove_powerState（左灶火状态）小于4为关火，5、6为菜谱运行中
     */
    private void setLeftHeadStatus(AbsIntegratedStove integratedStove) {
        // Unsupported heads show the generic icon, grey text and no timer button.
        if (!"yes".equals(mParamsLeft.support)) {
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_left_head_state.setText("左灶\n暂不支持");
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            left_head_tim_fire.setVisibility(View.GONE);
        } else {
            left_head_tim_fire.setVisibility(View.VISIBLE);
            // An unlit head shows the idle icon and grey "定时关火" text even if a timer value is
            // present.
            if (integratedStove.stove_powerState < 4) {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_left_head_state.setText("左灶\n已关火");
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                left_head_tim_fire.setText("定时关火");
                left_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
            } else {
                img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                // A lit head shows its remaining time, formatted from seconds, or the default
                // label when no timer runs.
                if (integratedStove.stove_left_head_residue_time <= 0) {
                    left_head_tim_fire.setText("定时关火");
                } else {
                    left_head_tim_fire.setText(TimeUtils.secToHourMinH1(integratedStove.stove_left_head_residue_time));
                }
                // On 9ZiS5 devices a left gear of 0 shows "开" instead of a level; the right head
                // has no such case.
                if (DeviceUtils.is9ZiS5(integratedStove.getGuid().getGuid()) && integratedStove.stove_gear == 0) {
                    tv_left_head_state.setText("左灶\n开");
                } else {
                    // isShowWorkingText picks the raw power state or the gear as the value
                    // StoveLevelUtils turns into the level text for this head.
                    tv_left_head_state.setText("左灶\n" + StoveLevelUtils.getStoveLevel(isShowWorkingText(integratedStove) ? integratedStove.stove_powerState : integratedStove.stove_gear, mParamsLeft));
                }
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                left_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
            }
        }
    }

    /**
     * 描述：设置右灶头展示状态.
     * stove_powerState2（右灶火状态）小于4为关火，5、6为菜谱运行中
     */
    private void setRightHeadStatus(AbsIntegratedStove integratedStove) {
        // Same layout as the left head, driven by stove_powerState2, stove_gear2 and the right
        // head's timer.
        if (!"yes".equals(mParamsRight.support)) {
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_right_head_state.setText("右灶\n暂不支持");
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            right_head_tim_fire.setVisibility(View.GONE);
        } else {
            right_head_tim_fire.setVisibility(View.VISIBLE);
            if (integratedStove.stove_powerState2 < 4) {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                tv_right_head_state.setText("右灶\n已关火");
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                right_head_tim_fire.setText("定时关火");
                right_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
            } else {
                img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
                if (integratedStove.stove_right_head_residue_time <= 0) {
                    right_head_tim_fire.setText("定时关火");
                } else {
                    right_head_tim_fire.setText(TimeUtils.secToHourMinH1(integratedStove.stove_right_head_residue_time));
                }
                tv_right_head_state.setText("右灶\n" + StoveLevelUtils.getStoveLevel(isShowWorkingText(integratedStove) ? integratedStove.stove_powerState2 : integratedStove.stove_gear2, mParamsRight));
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                right_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
            }
        }
    }

    /**
     * 无曲线集成灶或9BC51按火状态显示档位
     */
    private boolean isShowWorkingText(AbsIntegratedStove stove) {
        // The no-curve check uses the stove's ID while the 9BC51 check uses the activity's mGuid.
        return DeviceUtils.isNoCurveIntegratedStove(stove.getID()) || DeviceUtils.is9BC51(mGuid);
    }

    /**
     * Resolves a color resource for the current context.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * Resolves a drawable resource; despite its name it returns the drawable, not an ID.
     */
    private Drawable getResId(int resourceId) {
        return ContextCompat.getDrawable(getContext(), resourceId);
    }


    /**
     * Layout holding both head images, state labels and timer buttons looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_timing_fire;
    }
}
