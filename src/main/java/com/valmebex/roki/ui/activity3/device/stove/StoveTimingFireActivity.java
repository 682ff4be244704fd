/*
 * Shows the left and right burners of one stove and lets the user start or cancel a timed shutdown
 * for each. dealData reads a title and a serialized list of configuration functions from the
 * intent bundle, looks up the stove by the inherited mGuid and renders both burners; each later
 * StoveStatusChangedEvent for the same stove replaces the snapshot and renders again. A burner
 * button opens either an hour/minute picker, built from the JSON params of configuration entry 0
 * (left) or 1 (right), or a cancel dialog when that burner already has a timer. The stove snapshot
 * and the configuration list are shared by every method, so dealData has to run before clicks and
 * events are handled.
 */
package com.valmebex.roki.ui.activity3.device.stove;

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
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.ContextIniter;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.TimeUtils;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveBackgroundFunParams;
import com.valmebex.roki.model.bean.StoveDeviceRemindSoup;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.StoveDialogUtils;
import com.valmebex.roki.ui.activity3.device.stove.bean.StoveHeadParamBean;
import com.valmebex.roki.utils.DeviceJsonToBeanUtils;
import com.valmebex.roki.utils.StoveLevelUtils;
import com.valmebex.roki.utils.ToolUtils;

import java.util.List;

public class StoveTimingFireActivity extends DeviceBaseFuntionActivity {
    /**
     * Latest stove snapshot; set in dealData, replaced by onEvent, and read by every click handler
     * and render method.
     */
    Stove stove;
    ImageView img_left_head;
    ImageView img_right_head;
    TextView tv_left_head_state;
    TextView tv_right_head_state;

    Button left_head_tim_fire;
    Button right_head_tim_fire;

    /**
     * Positional configuration list: entries 0 and 1 hold the left and right timer ranges, entries
     * 2 and 3 hold the level/temperature display params, and the render code also searches it by
     * functionCode.
     */
    List<DeviceConfigurationFunctions> mDeviceConfigurationFunctions;
    StoveDialogUtils mStoveDialogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_timing_fire;
    }

    @Override
    protected void initView() {
        img_left_head = (ImageView) findViewById(R.id.img_left_head);
        img_right_head = (ImageView) findViewById(R.id.img_right_head);
        tv_left_head_state = (TextView) findViewById(R.id.tv_left_head_state);
        tv_right_head_state = (TextView) findViewById(R.id.tv_right_head_state);
        left_head_tim_fire = (Button) findViewById(R.id.left_head_tim_fire);
        right_head_tim_fire = (Button) findViewById(R.id.right_head_tim_fire);

        // Routes taps on both buttons to onClick through the base class.
        setOnClickListener(R.id.left_head_tim_fire, R.id.right_head_tim_fire);

        // Reused only for the cancel-confirm dialogs; timeReminding builds its own helper for each
        // picker.
        mStoveDialogUtils = new StoveDialogUtils(this);
    }

    @Override
    protected void dealData() {
        // With no bundle the method returns before stove is looked up, so stove stays null and
        // nothing is rendered.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        stove = (Stove) Plat.deviceService.lookupChild(mGuid);
        String title = bundle == null ? null : bundle.getString("text");
        setTitle(title);

        // The list's order decides which entry each burner uses, so it must arrive in the index
        // layout the rest of the class expects.
        mDeviceConfigurationFunctions = bundle == null ? null : (List<DeviceConfigurationFunctions>) bundle.getSerializable("List");
        setStoveStatus(stove);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_head_tim_fire://左灶台定时关火
                // A timer can only be set or cancelled on a lit burner; level 0 or below counts as
                // off.
                if (stove.leftHead.level <= 0) {
                    toast("左灶未开火");
                    return;
                }
                // A burner running a mode (model code above 0) ignores the tap with no message,
                // matching the "occupied" state drawn by setLeftHeadStatus.
                if (stove.leftModelCode > 0) {
                    return;
                }

                // time is the remaining shutdown time in seconds; 0 means no timer, so the picker
                // opens, while any positive value leads to the cancel confirmation instead.
                if (stove.leftHead.time <= 0) {
                    timeReminding(mDeviceConfigurationFunctions.get(0), 0);
                }else {
                    mStoveDialogUtils.stoveCancelDialog(ContextIniter.cx.getString(R.string.device_stove_off_desc),new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends a zero-length shutdown for head 0, which
                            // setTimingCancel uses to clear the timer.
                            setTimingCancel((short) 0);
                        }
                    });
                }
                break;
            case R.id.right_head_tim_fire://右灶台定时关火
                // Same guards as the left burner, applied to the right head and rightModelCode,
                // with head 1 and configuration entry 1.
                if (stove.rightHead.level <= 0) {
                    toast("右灶未开火");
                    return;
                }
                if (stove.rightModelCode > 0) {
                    return;
                }
                if (stove.rightHead.time <= 0) {
                    timeReminding(mDeviceConfigurationFunctions.get(1), 1);
                }else {
                    mStoveDialogUtils.stoveCancelDialog(ContextIniter.cx.getString(R.string.device_stove_off_desc),new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setTimingCancel((short) 1);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消定时关闭
     *
     * @param hearId
     */
    private void setTimingCancel(short hearId) {
        // Cancelling requires a live connection; otherwise a toast is shown and nothing is sent.
        if (!checkConnection())
            return;
        // A time of 0 clears the shutdown; success needs no UI work because the next status event
        // redraws the button.
        stove.setStoveShutdown(hearId, (short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * Returns false and shows a long toast when the stove reports itself disconnected.
     */
    boolean checkConnection() {
        if (!stove.isConnected()) {
            ToastUtils.showLong(R.string.device_connected);
            return false;
        }
        return true;
    }





    /**
     * Parses the burner's functionParams as StoveDeviceRemindSoup, builds an hour wheel and a
     * minute wheel from its off ranges, preselects defaultTime, and sends the chosen minutes to
     * the matching side.
     */
    private void timeReminding(DeviceConfigurationFunctions deviceConfigurationFunctions, int hearId) {
        String functionParams = deviceConfigurationFunctions.functionParams;
        try {
            StoveDeviceRemindSoup deviceReminding = JsonUtils.json2Pojo(functionParams, StoveDeviceRemindSoup.class);
            if (deviceReminding == null) {
                return;
            }
            // off.hour and off.min are two-element lists read as [min, max]; for example hour [0,
            // 2] yields the wheel "0","1","2".
            List<Integer> off_current = deviceReminding.param.off.hour;
            List<Integer> off_current3 = deviceReminding.param.off.min;
            List<String> modelWheel_model = generateModelWheelData(off_current.get(1), off_current.get(0));
            List<String> modelWheel_time = generateModelWheelData(off_current3.get(1), off_current3.get(0));
            int mModeCurrent = deviceReminding.param.defaultTime.hour;
            int mTimeCurrent = deviceReminding.param.defaultTime.min;
            // When the default hour is 0 the initial minute position is lowered by one; a default
            // of 0 h 10 min passes 9.
            if (mModeCurrent == 0) {
                mTimeCurrent -= 1;
            }
            new StoveDialogUtils(this).hourMinuSelect(modelWheel_model, modelWheel_time, mModeCurrent,
                    mTimeCurrent, "定时关火", new DialogUtils.OnSelectListener() {

                        @Override
                        public void onSelectTime(int time) {
                            // The picker's result is total minutes; 0 is refused with a toast and
                            // no command is sent.
                            if (time == 0) {
                                ToastUtils.showLong("不可设置定时0分钟");
                                return;
                            }
                            // hearId 0 routes to the left burner and any other value to the right.
                            if (hearId == 0) {
                                setTimeShutDownLeft((short) time);
                            } else {
                                setTimeShutDownRight((short) time);
                            }
                        }
                    });
        } catch (Exception e) {
            toast("平台配置参数错误");
            e.printStackTrace();
        }

    }

    /**
     * Builds the inclusive string range low..high; low 1 and high 3 gives "1","2","3", and low
     * above high gives an empty list.
     */
    private List<String> generateModelWheelData(int high, int low) {
        List<String> modelWheel = Lists.newArrayList();
        for (int i = low; i <= high; i++) {
            modelWheel.add(String.valueOf(i));
        }
        return modelWheel;
    }

    /**
     * ever is in minutes; multiplying by 60 sends seconds, so 30 becomes 1800, and the short cast
     * keeps values up to 546 minutes in range.
     */
    void setTimeShutDownLeft(short ever) {
        if (stove != null) {
            // Logs the side and the minute count, tagged with the device type.
            ToolUtils.logEvent(stove.getDt(),"定时关火:左:" + ever, "roki_设备");
        }
        // Uses the head's own ihId, whereas cancelling passes a literal 0 or 1.
        stove.setStoveShutdown(stove.leftHead.ihId, (short) (ever * 60), new VoidCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * Mirror of setTimeShutDownLeft for the right head's ihId.
     */
    void setTimeShutDownRight(short ever) {
        if(stove!=null){
            ToolUtils.logEvent(stove.getDt(),"定时关火:右:" + ever, "roki_设备");
        }
        stove.setStoveShutdown(stove.rightHead.ihId, (short) (ever * 60), new VoidCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        // Drops events until a stove is loaded and events for any other device ID.
        if (stove == null || !Objects.equal(stove.getID(), event.pojo.getID()))
            return;
        // Waits for the base class's loadSuccess flag so views are not drawn before loading
        // finishes.
        if (!loadSuccess) {
            return;
        }
        // Adopts the event's stove as the new snapshot before redrawing, so later clicks check
        // fresh levels and timers.
        stove = event.pojo;
        setStoveStatus(stove);
    }

    /**
     * 设置界面状态
     *
     * @param stove
     */
    private void setStoveStatus(Stove stove) {
        //设置左灶状态
        if (stove.leftHead.level <= 0) {
            // An unlit left burner is drawn grey with the idle icon and a plain "set timer" label,
            // whatever its device type.
            img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_left_head_state.setText("左灶\n已关火");
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            left_head_tim_fire.setText("定时关火");
            left_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
        } else if (stove.leftHead.level > 0) {
            // The else-if test always holds here, so every lit burner goes to the detailed
            // renderer.
            setLeftHeadStatus(stove);
        }

        //设置右灶状态
        if (stove.rightHead.level <= 0) {
            // Same idle rendering for an unlit right burner.
            img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
            tv_right_head_state.setText("右灶\n已关火");
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
            right_head_tim_fire.setText("定时关火");
            right_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
        } else if (stove.rightHead.level > 0) {
            setRightHeadStatus(stove);
        }
    }


    /**
     * Draws a lit left burner in one of three ways chosen by device type: stoves that pass
     * isStoveShowRightTitle, types whose type string does not contain "9B328", and the rest.
     */
    private void setLeftHeadStatus(Stove stove) {
        //设置左灶界面
        img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
        if (DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
            //设置火力大小
            DeviceConfigurationFunctions deviceConfigurationFunctions = mDeviceConfigurationFunctions.get(2);
            StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(deviceConfigurationFunctions.functionParams, StoveBackgroundFunParams.class);
            String stovePotTemp = "";
            String leftPotTemp = StoveLevelUtils.getStovePotTemp(stove.leftTemp, bean);
            // A pot-temperature result containing "empty" is shown as "开"; an empty result falls
            // back to the level name from the same params.
            if (leftPotTemp.contains("empty")) {
                leftPotTemp = "开";
            }
            if (leftPotTemp.isEmpty()) {
                stovePotTemp = StoveLevelUtils.getStoveLevel(stove.leftHead.level, bean);
            }else {
                stovePotTemp = leftPotTemp;
            }
            tv_left_head_state.setText("左灶\n" + stovePotTemp);
            tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
            // A positive remaining time is shown formatted; 0 shows the plain label.
            if (stove.leftHead.time == 0) {
                left_head_tim_fire.setText("定时关火");
            } else if (stove.leftHead.time > 0) {
                left_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.leftHead.time));
            }
            left_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));

        } else {
            if (!stove.getDt().contains("9B328")) {

                StoveHeadParamBean configurationDataBean = null;
                Gson gson = new Gson();
                String rightHeadGrear = "";
                // Looks up the left display params by functionCode instead of by position; if none
                // matches, the string stays empty.
                for (DeviceConfigurationFunctions deviceConfigurationFunctions : mDeviceConfigurationFunctions) {
                    if (deviceConfigurationFunctions.functionCode.equals("timedLeftHeadGrear")) {
                        rightHeadGrear = deviceConfigurationFunctions.functionParams;
                        break;
                    }
                }
                // The same JSON is parsed twice, once for the showTemp flag and once for level
                // names; Gson returns null for an empty string, so a missing entry ends the method
                // after only the work icon is set.
                configurationDataBean = gson.fromJson(rightHeadGrear, StoveHeadParamBean.class);
                StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(rightHeadGrear, StoveBackgroundFunParams.class);
                if (stove == null || configurationDataBean == null)
                    return;

                //模式过滤判断
                if (stove.leftModelCode > 0 || stove.leftHead.status == 5) {
                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state.setText("左灶\n已占用");
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                    left_head_tim_fire.setText("定时关火");
                    left_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
                    return;
                }
                if (stove.leftHead.time == 0) {
                    left_head_tim_fire.setText("定时关火");
                } else if (stove.leftHead.time > 0) {
                    left_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.leftHead.time));
                }

                // Defaults to "开"; showTemp value "1" shows the whole-degree temperature, for
                // example 180.6 becomes "180℃", otherwise the level name is used when param _$5 is
                // present.
                String headValue = "开";
                if (configurationDataBean.showTemp != null && configurationDataBean.showTemp.value.equals("1")) {
                    headValue = (int) stove.leftTemp + "℃";
                } else {
                    //灶具模式判断
                    if (bean != null && bean.getParam().get_$5() != null) {
                        headValue = StoveLevelUtils.getStoveLevel(stove.leftHead.level, bean);
                    }
                }
                tv_left_head_state.setText("左灶\n" + headValue);
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                left_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
            } else {
                //炒锅灶
                //模式过滤判断
                if (stove.leftModelCode > 0 || stove.leftHead.status == 5) {
                    img_left_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_left_head_state.setText("左灶\n已占用");
                    tv_left_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                    left_head_tim_fire.setText("定时关火");
                    left_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
                    return;
                }

                DeviceConfigurationFunctions deviceConfigurationFunctions = mDeviceConfigurationFunctions.get(2);
                StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(deviceConfigurationFunctions.functionParams, StoveBackgroundFunParams.class);
                String stovePotTemp = StoveLevelUtils.getStoveLevel(stove.leftHead.level, bean);
                tv_left_head_state.setText("左灶" + "\n" + stovePotTemp);
                tv_left_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                if (stove.leftHead.time == 0) {
                    left_head_tim_fire.setText("定时关火");
                } else if (stove.leftHead.time > 0) {
                    left_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.leftHead.time));
                }
                left_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
            }

        }
    }

    /**
     * Mirror of setLeftHeadStatus for the right burner, using entry 3 and functionCode
     * "timedRightHeadGrear".
     */
    private void setRightHeadStatus(Stove stove) {
        //设置右灶界面
        img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_work));
        if (DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
            //设置火力大小
            DeviceConfigurationFunctions deviceConfigurationFunctions = mDeviceConfigurationFunctions.get(3);
            StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(deviceConfigurationFunctions.functionParams, StoveBackgroundFunParams.class);
            String stovePotTemp = "";
            // The pot-temperature and level logic matches the left side; only the variable name
            // still says left.
            String leftPotTemp = StoveLevelUtils.getStovePotTemp(stove.rightTemp, bean);
            if (leftPotTemp.contains("empty")) {
                leftPotTemp = "开";
            }
            if (leftPotTemp.isEmpty()) {
                stovePotTemp = StoveLevelUtils.getStoveLevel(stove.rightHead.level, bean);
            } else {
                stovePotTemp = leftPotTemp;
            }

            if (stove.rightHead.time == 0) {
                right_head_tim_fire.setText("定时关火");
            } else if (stove.rightHead.time > 0) {
                right_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.rightHead.time));
            }
            tv_right_head_state.setText("右灶\n" + stovePotTemp);
            tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
            right_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
        } else {
            if (!stove.getDt().contains("9B328")) {
                //普通灶
                StoveHeadParamBean configurationDataBean = null;
                Gson gson = new Gson();
                String rightHeadGrear = "";
                for (DeviceConfigurationFunctions deviceConfigurationFunctions : mDeviceConfigurationFunctions) {
                    if (deviceConfigurationFunctions.functionCode.equals("timedRightHeadGrear")) {
                        rightHeadGrear = deviceConfigurationFunctions.functionParams;
                        break;
                    }
                }
                // As on the left, a missing "timedRightHeadGrear" entry gives an empty string, a
                // null bean and an early return.
                configurationDataBean = gson.fromJson(rightHeadGrear, StoveHeadParamBean.class);
                StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(rightHeadGrear, StoveBackgroundFunParams.class);
                if (stove == null || configurationDataBean == null)
                    return;

                //模式过滤判断
                if (stove.rightModelCode > 0 || stove.rightHead.status == 5) {
                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state.setText("右灶\n已占用");
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                    right_head_tim_fire.setText("定时关火");
                    right_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
                    return;
                }
                if (stove.rightHead.time == 0) {
                    right_head_tim_fire.setText("定时关火");
                } else if (stove.rightHead.time > 0) {
                    right_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.rightHead.time));
                }
                // Unlike the left side, the default label here is empty, so a burner without
                // showTemp and without _$5 shows "右灶" and a blank line.
                String headValue = "";
                if (configurationDataBean.showTemp != null && configurationDataBean.showTemp.value.equals("1")) {
                    headValue = (int) stove.rightTemp + "℃";
                } else {
                    //灶具模式判断
                    if (bean != null && bean.getParam().get_$5() != null) {
                        headValue = StoveLevelUtils.getStoveLevel(stove.rightHead.level, bean);
                    }
                }
                tv_right_head_state.setText("右灶\n" + headValue);
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                right_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));

            } else {
                //炒锅灶
                //模式过滤判断
                if (stove.rightModelCode > 0 || stove.rightHead.status == 5) {
                    img_right_head.setImageDrawable(getResId(R.mipmap.img_stove_head_common));
                    tv_right_head_state.setText("右灶\n已占用");
                    tv_right_head_state.setTextColor(getColorSkin(R.color.text_color_gray));
                    right_head_tim_fire.setText("定时关火");
                    right_head_tim_fire.setTextColor(getColorSkin(R.color.text_color_gray));
                    return;
                }

                DeviceConfigurationFunctions deviceConfigurationFunctions = mDeviceConfigurationFunctions.get(3);
                StoveBackgroundFunParams bean = DeviceJsonToBeanUtils.JsonToObject(deviceConfigurationFunctions.functionParams, StoveBackgroundFunParams.class);
                String stovePotTemp = StoveLevelUtils.getStoveLevel(stove.rightHead.level, bean);
                if (stove.rightHead.time == 0) {
                    right_head_tim_fire.setText("定时关火");
                } else if (stove.rightHead.time > 0) {
                    right_head_tim_fire.setText(TimeUtils.secToHourMinH1(stove.rightHead.time));
                }
                tv_right_head_state.setText("右灶" + "\n" + stovePotTemp);
                tv_right_head_state.setTextColor(getColorSkin(R.color.text_select_color));
                right_head_tim_fire.setTextColor(getColorSkin(R.color.text_select_color));
            }

        }
    }

    /**
     * Resolves a color resource against the current context.
     */
    private int getColorSkin(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Resolves a drawable resource against the current context; the name says id but it returns
     * the drawable.
     */
    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }
}
