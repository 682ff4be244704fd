/*
 * Shows the running-mode screen for a smart pot and lets the user pause or resume stirring, switch
 * stir speed, or end cooking. dealData builds the list of mode parameters from the device
 * configuration, takes the pot from mDevice and draws it once. After that, each
 * PotStatusChangedEvent for the same pot ID replaces mPot and calls setData again. Button actions
 * send Pot.Interaction commands through mPot.setInteraction and mostly wait for the next status
 * event to update the views. When remaining time or model state reaches zero, a one-time
 * completion dialog appears, and dismissing it calls ActivityManager to finish activities.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.PotStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.view.MyCircleProgress;
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvWorkTipsStringAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.bean.PotParamBean;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.PotDialogHelper;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The mode name, tips list and progress ring are all driven by the latest Pot snapshot kept in
 * mPot.
 */
public class PotModeWorkActivity extends DeviceBaseFuntionActivity {

    private TextView tv_mode;
    private TextView tv_mode_time, tv_mode_temp;
    private MyCircleProgress cpgBar;
    private TextView tvMessageTop;
    private FrameLayout tvMessageCentre;
    private TextView tvMessageBotton;
    private TextView tv_elect_mode, tv_stove_leve;

    private Button btnLeft;
    private Button btnRight;

    private LinearLayout ll_stir_fry, ll_slow_fry;
    private RecyclerView rl_tips;
    private ImageView img_fast, img_slow;
    private TextView tv_fast, tv_slow;
    private RvWorkTipsStringAdapter tipsAdapter;
    /**
     * Starts null and is set in dealData only when mDevice is a Pot. Until then both event
     * handlers return early.
     */
    private Pot mPot;
    /**
     * One entry per configured function. setData matches an entry against Pot_LocalMode through
     * its model field.
     */
    private List<PotParamBean> params = new ArrayList<>();
    WorkTimeView workTimeView;
    /**
     * Set only once a params entry matches the pot's local mode, so the tips list is built once
     * and later updates only call potNotify.
     */
    private boolean isSetAdapterData = false;
    /**
     * Never reset, so the completion dialog can appear at most once per activity instance.
     */
    private boolean isWorkComplete = false;

    @Subscribe
    public void onEvent(PotStatusChangedEvent event) {
        // Events from other devices are ignored by comparing IDs. Objects.equal also treats two
        // null IDs as equal.
        if (mPot == null || !Objects.equal(mPot.getID(), event.pojo.getID()))
            return ;
        // The event's pojo replaces mPot, so later button commands use the newest head and mode
        // values.
        mPot = event.pojo;
        setData(mPot);
        LogUtils.i("PotStatusChangedEvent", "Pot_PositiveSpeed:" + mPot.Pot_PositiveSpeed + "     Pot_NegativeSpeed:" +mPot.Pot_NegativeSpeed
                + "   Pot_ModeRemainingTime:" + mPot.Pot_ModeRemainingTime + "   Pot_ModelState:" +mPot.Pot_ModelState);
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (mPot == null || !Objects.equal(mPot.getID(), event.device.getID()))
            return ;

        // Leaving the screen on disconnect keeps commands from being sent to an offline pot.
        // Reconnect events with isConnected true are ignored.
        if (!event.isConnected) {
            finish();
        }
    }

    @Override
    protected void initView() {
        tv_mode = findViewById(R.id.tv_mode);
        tv_mode_time = findViewById(R.id.tv_mode_time);
        tv_mode_temp = findViewById(R.id.tv_mode_temp);
        cpgBar = findViewById(R.id.cpg_bar);
        tvMessageTop = findViewById(R.id.tv_message_top);
        tvMessageCentre = findViewById(R.id.tv_message_centre);
        tvMessageBotton = findViewById(R.id.tv_message_botton);
        tv_elect_mode = findViewById(R.id.tv_elect_mode);
        tv_stove_leve = findViewById(R.id.tv_stove_leve);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);

        ll_stir_fry = findViewById(R.id.ll_stir_fry);
        ll_slow_fry = findViewById(R.id.ll_slow_fry);
        rl_tips = findViewById(R.id.rl_tips);
        img_fast = findViewById(R.id.img_fast);
        tv_fast = findViewById(R.id.tv_fast);

        img_slow = findViewById(R.id.img_slow);
        tv_slow = findViewById(R.id.tv_slow);
        // This adapter is not attached to rl_tips. setData replaces it and attaches the new one
        // once a mode matches.
        tipsAdapter = new RvWorkTipsStringAdapter(mPot);
        setOnClickListener(btnLeft, btnRight, ll_stir_fry, ll_slow_fry);
        // This instance is the one workComplete checks through its dialog field.
        potDialogHelper = new PotDialogHelper(this);
        LogUtils.i("PotModeWorkActivity","initView");
    }

    @Override
    protected void dealData() {
        // Each function's functionParams JSON becomes a PotParamBean. modelName is then filled
        // from functionName, which the JSON is not expected to carry.
        for (DeviceConfigurationFunctions deviceConfigurationFunctions : deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions) {
            PotParamBean potParamBean = JsonUtils.json2Pojo(deviceConfigurationFunctions.functionParams, PotParamBean.class);
            potParamBean.modelName = deviceConfigurationFunctions.functionName;
            params.add(potParamBean);
        }

        if (null != mDevice && mDevice instanceof Pot) {
            mPot = (Pot) mDevice;
            // setData writes to workTimeView on every path, so it must exist before the first
            // setData call below.
            workTimeView = new WorkTimeView(this);
            // Placeholder progress of 50 out of 100. setData then replaces it with the real set
            // and remaining seconds, or with 0 on completion.
            cpgBar.setMax(100);
            cpgBar.setCurrent(50);
            setData(mPot);

        }

        // Falls back to the display type when the name is blank, then limits the title to 15
        // characters.
        setTitle(StringExtKt.getMaxLengthString(StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName() ,15));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btnLeft) {//左边
            setElectState();
        } else if (view == btnRight) {//右边
            finishWork();
        }  else if (view == ll_stir_fry) {
            // Mode 1 is the fast stir option and mode 2 the slow one. potStirFry turns a tap on
            // the already active option into 0.
            potStirFry(1);
        } else if (view == ll_slow_fry) {
            potStirFry(2);
        }
    }

    private void setData(Pot mPot) {
        // Either condition counts as finished. The early return leaves the mode, speed and
        // temperature views as they were last drawn.
        if (mPot.Pot_ModeRemainingTime == 0 || mPot.Pot_ModelState == 0) {
            workComplete();
            workTimeView.setTvMinu(0);
            cpgBar.setCurrent(0);
            tvMessageBotton.setText("完成");
            return;
        }
        // If no params entry matches Pot_LocalMode, the flag stays false and this loop runs again
        // on every update.
        if(!isSetAdapterData) {
            for (PotParamBean param : params) {
                if (mPot.Pot_LocalMode == param.model) {
                    tv_mode.setText(param.modelName);
                    rl_tips.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    tipsAdapter = new RvWorkTipsStringAdapter(mPot);
                    rl_tips.setAdapter(tipsAdapter);
                    tipsAdapter.setNewInstance(param.tipsWorkTexts);
                    isSetAdapterData=true;
                    break;
                }
            }
        }
        // Runs on every update so the tips adapter can react to the new pot state.
        tipsAdapter.potNotify(mPot);

        // Only the speed pairs 0/0, 1/1 and 4/4 are handled. Any other combination leaves the
        // icons and colours from the previous update.
        if (mPot.Pot_PositiveSpeed == 0 && mPot.Pot_NegativeSpeed == 0) {//停止模式
            tv_elect_mode.setText("停");
            tv_elect_mode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_ten_second_fry_grey), null, null, null);
            img_fast.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_continue_fry));
            tv_fast.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_device_category));

            img_slow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_ten_second_fry));
            tv_slow.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_device_category));
        } else if (mPot.Pot_PositiveSpeed == 1 && mPot.Pot_NegativeSpeed == 1) {//快速模式
            tv_elect_mode.setText("快");
            tv_elect_mode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_continue_fry_grey), null, null, null);
            img_fast.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_continue_fry_blue));
            tv_fast.setTextColor(ContextCompat.getColor(getContext(), R.color.common_dialog_btn_normal_bg_blue));

            img_slow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_ten_second_fry));
            tv_slow.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_device_category));
        } else if (mPot.Pot_PositiveSpeed == 4 && mPot.Pot_NegativeSpeed == 4) {//慢速模式
            tv_elect_mode.setText("慢");
            tv_elect_mode.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.mipmap.icon_ten_second_fry_grey), null, null, null);
            img_fast.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_continue_fry));
            tv_fast.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_device_category));

            img_slow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_ten_second_fry_blue));
            tv_slow.setTextColor(ContextCompat.getColor(getContext(), R.color.common_dialog_btn_normal_bg_blue));
        }

        tv_stove_leve.setText(getStoveLeve());
        // Shows the total set duration. For example, 754 seconds becomes "12:34".
        tv_mode_time.setText(convertSeconds(mPot.Pot_setModeSecond));
        tv_mode_temp.setText(mPot.tempUp + "℃");
        tvMessageTop.setText("剩余时间");

        // Model state 9 shows the paused wording on both the message and the left button. Every
        // other running state shows the working wording.
        if (mPot.Pot_ModelState == 9){
            tvMessageBotton.setText("翻炒暂停中");
            btnLeft.setText("继续翻炒");
        }else {
            tvMessageBotton.setText("工作中");
            btnLeft.setText("暂停翻炒");
        }

        // The ring is scaled to the set duration. For example, with 600 set and 150 remaining, the
        // ring is one quarter full.
        cpgBar.setMax(mPot.Pot_setModeSecond);
        cpgBar.setCurrent(mPot.Pot_ModeRemainingTime);
        cpgBar.setColor(ContextCompat.getColor(getContext(), R.color.common_dialog_btn_normal_bg_blue));
        workTimeView.setTvTemp(convertSeconds( mPot.Pot_ModeRemainingTime));


        // Clears the container and adds workTimeView again on every update, so it holds exactly
        // one child.
        tvMessageCentre.removeAllViews();
        tvMessageCentre.addView(workTimeView);
    }

    PotDialogHelper potDialogHelper;

    /**
     * Asks for confirmation first. On confirm it sends key 7 with state 0 for the bound head and
     * local mode, closes the screen on success, and shows the error message as a toast on failure.
     */
    private void finishWork() {
        // Uses a new helper separate from the potDialogHelper field, so this dialog is not what
        // workComplete checks.
        PotDialogHelper potDialogHelper = new PotDialogHelper(this);
        BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean("确定结束烹饪吗？",
                null, "再想想",
                "确定");
        potDialogHelper.bottomMessageDialog(bottomMessageDialogBean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                final Pot.Interaction interaction = new Pot.Interaction();
                interaction.key = (short) 7;
                interaction.length = (short) 5;
                interaction.value = new int[]{mPot.Pot_BindHead,
                        mPot.Pot_LocalMode, 0};
                interaction.time = 0;
                List<Pot.Interaction> interactions = new ArrayList<>();
                interactions.add(interaction);
                mPot.setInteraction(interactions, new VoidCallback() {
                    @Override
                    public void onSuccess() {
                       finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.show(throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancal() {

            }
        });
    }

    /**
     * Toggles stirring. If model state is 7 it sends state 2, otherwise 3. Nothing is redrawn on
     * success, because the next PotStatusChangedEvent updates the button text.
     */
    private void setElectState() {
        final Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = (short) 7;
        interaction.length = (short) 5;
        int electState = mPot.Pot_ModelState == 7 ? 2 : 3;
        interaction.value = new int[]{mPot.Pot_BindHead,
                mPot.Pot_LocalMode, electState};
        interaction.time = 0;
        List<Pot.Interaction> interactions = new ArrayList<>();
        interactions.add(interaction);
        mPot.setInteraction(interactions, new VoidCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        });
    }

    /**
     * Negative input throws. Hours appear only when at least one full hour exists: 3725 gives
     * "1:02:05" and 125 gives "02:05".
     */
    public static String convertSeconds(int totalSeconds) {
        if (totalSeconds < 0) {
            throw new IllegalArgumentException("秒数不能为负数");
        }

        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (hours > 0) { // 如果有小时数，则显示小时:分钟:秒钟的格式
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else { // 否则只显示分钟和秒钟的格式
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    private void workComplete() {
        // Each guard returns silently. No new dialog opens while the helper's dialog is showing,
        // while the activity is finishing or destroyed, or after the dialog has already been shown
        // once.
        if (potDialogHelper.dialog.isShowing()) return;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (isWorkComplete) return;
        isWorkComplete = true;
        BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean(null,
                "烹饪结束！", null, "知道了");
        // The listener does nothing. Leaving the screen is handled by the dismiss listener added
        // below.
        potDialogHelper.bottomMessageDialog(bottomMessageDialogBean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
            }
        });

        //加入finishall 保证页面返回主页面
        potDialogHelper.dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog baseDialog) {
                // Passes IntelPotFunctionActivity and MainActivity to ActivityManager when the
                // completion dialog is dismissed, whichever button closed it.
                ActivityManager.getInstance().finishAllActivities(IntelPotFunctionActivity.class, MainActivity.class);
            }
        });
    }

    /**
     * 获取灶具档位
     */
    private String getStoveLeve() {
        // Looks up the pot's parent device and reads the burner level for the head the pot is
        // bound to. It returns an empty string when nothing matches.
        IDevice iDevice = Plat.deviceService.lookupChild(mPot.getParent().getID());
        if (iDevice instanceof AbsFan) {
            AbsFan absFan = (AbsFan) iDevice;
            // When the fan has the integrated-stove sub device, gear2 serves head 1 and gear
            // serves head 0, the same as the direct integrated-stove branch below.
            if (absFan.hasSubDeviceRZZK()) {
                AbsIntegratedStove absIntegratedStove = absFan.getSubDeviceRZZK();
                if (mPot.Pot_BindHead == 1) {//右锅头
                    return absIntegratedStove.stove_gear2 + "档火";
                } else if (mPot.Pot_BindHead == 0) {//0左锅头
                    return absIntegratedStove.stove_gear + "档火";
                }
            } else {
                Stove stove = (Stove) absFan.getChildStove();
                // A null child stove fails this instanceof check and ends at the empty string.
                if (stove instanceof Stove) {
                    if (mPot.Pot_BindHead == 1) {//右锅头
                        return stove.rightHead.level + "档火";
                    } else if (mPot.Pot_BindHead == 0) {//0左锅头
                        return stove.leftHead.level + "档火";
                    }
                }
            }
        } else if (iDevice instanceof AbsIntegratedStove) {
            AbsIntegratedStove absIntegratedStove = (AbsIntegratedStove) iDevice;
            if (mPot.Pot_BindHead == 1) {//右锅头
                return absIntegratedStove.stove_gear2 + "档火";
            } else if (mPot.Pot_BindHead == 0) {//0左锅头
                return absIntegratedStove.stove_gear + "档火";
            }
        }
        // Reached for parents that are neither a fan nor an integrated stove, for bind-head values
        // other than 0 and 1, or when no stove is found.
        return "";
    }

    /**
     * Sends key 6 with a single value to set the stir speed. The value is the requested mode, or 0
     * when that mode is already active. For example, with Pot_PositiveSpeed 1, tapping fast sends
     * 0 and tapping slow sends 2.
     */
    private void potStirFry(final int mode) {
        // When Pot_LisState is 1, a toast is shown and no command is sent.
        if (mPot.Pot_LisState == 1) {
            toast(R.string.pot_lisState);
            return;
        }
        final Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = (short) 0x06;
        interaction.length = 1;
        if (mPot.Pot_PositiveSpeed == 1 && mode == 1) {
            interaction.value = new int[]{0};
        } else if (mPot.Pot_PositiveSpeed == 4 && mode == 2) {
            interaction.value = new int[]{0};
        } else
            interaction.value = new int[]{mode};
        List<Pot.Interaction> interactions = new ArrayList<>();
        interactions.add(interaction);

        mPot.setInteraction(interactions, new VoidCallback() {
            @Override
            public void onSuccess() {
                // Stores the value that was actually sent, 0, 1 or 2, then redraws from mPot right
                // away instead of waiting for a status event.
                mPot.potESPMode = Short.parseShort(interaction.value[0] + "");
                setData(mPot);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // setData and initView expect this layout to contain every view ID looked up in initView.
        return R.layout.activity_pot_mode_work;
    }
}
