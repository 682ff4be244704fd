/*
 * Shows a pot's cooking modes in a grid, lets the user pick a duration on hour and minute wheels,
 * and sends the chosen mode and time to the pot through the stove it sits on. dealData fills the
 * mode grid from the function configuration and finds the parent device, which is a fan (with a
 * separate or integrated stove) or an integrated stove. setModeParam rebuilds both wheels from the
 * selected mode's JSON parameters. The hour wheel's listener reshapes the shared minutes list. On
 * confirm, a stove-head dialog runs before the interaction is sent. A pot status event then opens
 * the running-mode screen.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.events.PotStatusChangedEvent;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvPotModeAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvTipsStringAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.bean.PotParamBean;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotHelper;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotStoveDialogHelper;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IntelPotCookModelActivity extends DeviceBaseFuntionActivity {

    private ImageView img_right;

    private RecyclerView rvMode;
    private RvPotModeAdapter rvModeAdapter;

    private RecyclerView rvHours;
    private RvPickerStringAdapter rvHoursAdapter;
    private TextView tv_to;
    private RecyclerView rvMinus;
    private RvPickerStringAdapter rvMinusAdapter;
    /**
     * Wheel item strings for the selected mode; minus is changed in place by the hour wheel, which
     * drops or reinserts its "0" entry.
     */
    List<String> hours;
    List<String> minus;

    private TextView tv_reminder;
    private Button btn_complete;

    /**
     * Null when the selected mode has no parameters or they failed to parse; the complete button
     * then does nothing.
     */
    PotParamBean paramBean;

    private PickerLayoutManager manager, managerMinus;
    /**
     * Three-value ranges copied from the mode parameters, used only to build the wheel lists.
     */
    List<Integer> hour;
    List<Integer> minute;

    private TextView tv_tips_title;
    private RecyclerView rl_tips;

    private Pot pot;
    private IDevice iDevice;
    /**
     * Set in dealData from the parent device, replaced by matching status events, and handed to
     * the stove-head dialogs when cooking starts.
     */
    private Stove stove;
    private AbsIntegratedStove mIntegratedStove;

    /**
     * Fires for every pot; only the pot shown here is replaced. Model state 7 or 9 moves the user
     * to PotModeWorkActivity and closes this screen.
     */
    @Subscribe
    public void onEvent(PotStatusChangedEvent event) {
        if (pot != null && Objects.equal(pot.getID(), event.pojo.getID())) {
            pot = event.pojo;
            if (pot.Pot_ModelState == 7 || pot.Pot_ModelState == 9) {
                // Skips the launch if the work screen is already on top, so repeated status events
                // do not stack copies of it.
                if (ActivityManager.getInstance().getTopActivity() instanceof PotModeWorkActivity) return;

                Intent intent = new Intent(this, PotModeWorkActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reuses the inherited bundle so the work screen receives the same function
                // configuration.
                bundle.putSerializable("function", deviceConfigurationFunction);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Keeps the cached stove current so the stove-head dialog sees its latest state; events for
     * other stoves are ignored.
     */
    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        if (stove != null && Objects.equal(stove.getID(), event.pojo.getID())) {
            stove = event.pojo;
        }
    }

    @Subscribe
    public void onEvent(IntegStoveStatusChangedEvent event) {
        if (mIntegratedStove != null && Objects.equal(mIntegratedStove.getID(), event.pojo.getID())) {
            mIntegratedStove = event.pojo;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intel_pot_cook_model;
    }

    @Override
    protected void initView() {
        rvMode = findViewById(R.id.rv_mode);
        // Modes are laid out four per row.
        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvModeAdapter = new RvPotModeAdapter();
        rvMode.setAdapter(rvModeAdapter);
        rvModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Marks the tapped mode as selected, then rebuilds the wheels and tips from that
                // mode's parameters.
                rvModeAdapter.setSelectPosition(position);
                DeviceConfigurationFunctions data = rvModeAdapter.getItem(position);
                setModeParam(data);
            }
        });

        rvHours = findViewById(R.id.rv_hours);
        tv_to = findViewById(R.id.tv_to);
        rvMinus = findViewById(R.id.rv_minus);
        rvHoursAdapter = new RvPickerStringAdapter(this, "h");
        rvMinusAdapter = new RvPickerStringAdapter(this, "min");

        //小时
        manager = new PickerLayoutManager.Builder(this)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHoursAdapter.setIndex(position);

                        // At hour position 0 the minutes list loses its "0", so no zero-minute
                        // choice remains. At position 2 the minutes list becomes only "0". Any
                        // other position puts "0" back at the front. Removing or inserting "0"
                        // shifts the items, so the minute index now points at a different value.
                        if (position == 0) {
                            minus.remove("0");
                            rvMinusAdapter.setData(minus);
                        } else if (position == 2) {
                            // Swaps in the one-item zero list instead of the shared minus list, so
                            // minus keeps its entries for when another hour is picked.
                            rvMinusAdapter.setData(zero);
                            rvMinusAdapter.setIndex(0);
                        } else {
                            if (!minus.contains("0")) {
                                minus.add(0, "0");
                            }
                            rvMinusAdapter.setData(minus);
                        }
                    }
                })
                .build();
        rvHours.setLayoutManager(manager);
        rvHours.setAdapter(rvHoursAdapter);

        //分
        managerMinus = new PickerLayoutManager.Builder(this)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvMinusAdapter.setIndex(position);
                    }
                })
                .build();
        rvMinus.setLayoutManager(managerMinus);
        rvMinus.setAdapter(rvMinusAdapter);

        tv_reminder = findViewById(R.id.tv_reminder);
        btn_complete = findViewById(R.id.btn_complete);
        setOnClickListener(btn_complete);

        // Filled once here; the hour listener shows this list at position 2.
        zero.add("0");

        img_right = findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        // The top-right icon opens a cooking-mode page under the server's H5 base URL in the web
        // view screen.
        img_right.setOnClickListener(view -> {
                    String potCookingDialStr = Plat.serverOpt.getH5Url() + "/distRokiAct/index.html#/cookingMode";
                    Intent intent = new Intent(getActivity(), ActivityWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", potCookingDialStr);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
        );

        tv_tips_title = findViewById(R.id.tv_tips_title);
        rl_tips = findViewById(R.id.rl_tips);
    }

    /**
     * Holds only "0" after initView runs.
     */
    List<String> zero = new ArrayList<>();

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);

        // A null anywhere in this configuration chain throws, and the catch shows an error toast
        // instead.
        try {
            List<DeviceConfigurationFunctions> modules =
                    deviceConfigurationFunction
                            .subView
                            .subViewModelMap
                            .subViewModelMapSubView
                            .deviceConfigurationFunctions;
            if (modules == null || modules.size() == 0) {
                toast("功能参数未配置");
                // Returning here also skips the device lookup below, so pot stays null.
                return;
            }

            rvModeAdapter.addData(modules);
            // Shows the adapter's preset selection at once, before any tap.
            DeviceConfigurationFunctions parenFun = rvModeAdapter.getItem(rvModeAdapter.selectPosition);
            setModeParam(parenFun);
        } catch (Exception e) {
            toast("功能参数配置错误");
        }

        // 获取锅
        pot = (Pot) Plat.deviceService.lookupChild(mGuid);
        // 获取灶连接状态 判断是否连接灶
        iDevice = Plat.deviceService.lookupChild(pot.getParent().getID());

        // A fan parent supplies either its integrated stove or its plain child stove; the
        // instanceof test leaves stove null when there is no child stove.
        if (iDevice instanceof AbsFan) {
            AbsFan fan = (AbsFan) iDevice;
            if (fan.hasSubDeviceRZZK()) {
                mIntegratedStove = fan.getSubDeviceRZZK();
            } else {
                Stove stove = (Stove) fan.getChildStove();
                if (stove instanceof Stove)
                    this.stove = stove;
            }
        } else if (iDevice instanceof AbsIntegratedStove) {
            // Runs after the first setModeParam call, so an integrated stove parent starts with
            // the hour wheel hidden even for hour-and-minute modes.
            rvHours.setVisibility(View.GONE); // 集成灶
            mIntegratedStove = (AbsIntegratedStove) iDevice;
        }
    }

    /**
     * Without functionParams, paramBean stays null and the wheels keep their previous lists.
     */
    private void setModeParam(DeviceConfigurationFunctions parenFun) {
        tv_reminder.setText(parenFun.msg);
        // The mode's message is written but kept hidden.
        tv_reminder.setVisibility(View.GONE);

        paramBean = null;
        String str = parenFun.functionParams;
        if (str != null) {
            try {
                paramBean = null;
                paramBean = JsonUtils.json2Pojo(str, PotParamBean.class);

                if (paramBean == null) return;

                // Two data sources mean hours then minutes; a single source means minutes only.
                if (paramBean.dataSource.size() > 1) {
                    rvHours.setVisibility(View.VISIBLE);
                    tv_to.setVisibility(View.VISIBLE);
                    hour = paramBean.dataSource.get(0).array.value;
                    // The helper is called with the second, first, then third range value, in that
                    // order.
                    hours = IntelPotHelper.generateModelWheelData(hour.get(1), hour.get(0), hour.get(2));

                    minute = paramBean.dataSource.get(1).array.value;
                    minus = IntelPotHelper.generateModelWheelData(minute.get(1), minute.get(0), minute.get(2));

                    int hourDefaultValue = paramBean.dataSource.get(0).defaultValue;
                    int minuteDefaultValue = paramBean.dataSource.get(1).defaultValue;

                    // Each default value serves as both the wheel's scroll position and its
                    // selected index, so it is an index into the generated list, not a time value.
                    manager.scrollToPosition(hourDefaultValue);
                    rvHoursAdapter.setIndex(hourDefaultValue);
                    rvHoursAdapter.setData(hours);
                    rvMinusAdapter.setIndex(minuteDefaultValue);
                    // Matches the hour listener: with hour index 0 the minutes list is shown
                    // without "0".
                    if (rvHoursAdapter.getIndex() == 0) {
                        minus.remove("0");
                    }
                    rvMinusAdapter.setData(minus);
                    managerMinus.scrollToPosition(minuteDefaultValue);
                } else {
                    rvHours.setVisibility(View.GONE);
                    tv_to.setVisibility(View.GONE);
                    // Index 0 on the hidden hour wheel makes onClick count 0 hours.
                    rvHoursAdapter.setIndex(0);

                    minute = paramBean.dataSource.get(0).array.value;
                    minus = IntelPotHelper.generateModelWheelData(minute.get(1), minute.get(0), minute.get(2));

                    int minuteDefaultValue = paramBean.dataSource.get(0).defaultValue;

                    managerMinus.scrollToPosition(minuteDefaultValue);
                    rvMinusAdapter.setIndex(minuteDefaultValue);
                    rvMinusAdapter.setData(minus);
                }

                // A new tips adapter is created on each mode change and fed the mode's tip texts.
                tv_tips_title.setText(paramBean.tipsTitle);
                rl_tips.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                RvTipsStringAdapter tipsAdapter = new RvTipsStringAdapter();
                rl_tips.setAdapter(tipsAdapter);
                tipsAdapter.setNewInstance(paramBean.tipsTexts);

            } catch (Exception e) {
                e.printStackTrace();
                toast("功能参数配置错误");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Duration is in seconds: for example hour item "1" and minute item "30" give (1 × 60 +
        // 30) × 60 = 5400.
        if (view == btn_complete) {
            // 功能参数未配置
            if (paramBean == null) return;

            int hoursIndex = rvHoursAdapter.getIndex();
            // Hour index 0 is read as 0 hours without looking at the item. A minutes-only mode
            // resets the hidden hour wheel's index to 0.
            String curHour = hoursIndex == 0 ? "0" : rvHoursAdapter.getItem(hoursIndex);
            int minusIndex = rvMinusAdapter.getIndex();
            String curMinus = rvMinusAdapter.getItem(minusIndex);
            int curtime = (Integer.parseInt(curHour) * 60 + Integer.parseInt(curMinus)) * 60;

            // Stops before any stove check when the pot's battery is low.
            if (IntelPotHelper.isLowBattery(pot, getActivity())) return;

            // 获取灶连接状态 判断是否连接灶
            iDevice = Plat.deviceService.lookupChild(pot.getParent().getID());

            // The parent is looked up again at click time. A fan with no stove shows a toast. A
            // parent that is neither a fan nor an integrated stove makes the click do nothing.
            if (iDevice instanceof AbsFan) {
                AbsFan fan = (AbsFan) iDevice;
                if (!fan.hasSubDeviceStove()) {
                    ToastUtils.show(R.string.device_stove_not);
                    return;
                }

                if (fan.hasSubDeviceRZZK()) {
                    waitIntegrateStoveOpen(paramBean.model, curtime);
                } else {
                    waitStoveOpen(paramBean.model, curtime);
                }
            } else if (iDevice instanceof AbsIntegratedStove) {
                waitIntegrateStoveOpen(paramBean.model, curtime);
            }
        }
    }

    /**
     * After the user picks a stove head and it is lit, the callback sends the mode with that head.
     */
    private void waitStoveOpen(int characterized, int curtime) {
        IntelPotStoveDialogHelper.showStoveHeadAndWaitFire(getActivity(), stove, stoveHead ->
                setPotCookMode(stoveHead, characterized, curtime));
    }

    private void waitIntegrateStoveOpen(int characterized, int curtime) {
        IntelPotStoveDialogHelper.showIntegratedStoveHeadAndWaitFire(getActivity(), mIntegratedStove, stoveHead ->
                setPotCookMode(stoveHead, characterized, curtime));
    }

    /**
     * Sends one interaction with key 7, length 5, and values head, model and 1. The time is in
     * seconds.
     */
    private void setPotCookMode(int stoveHead, int characterized, int curtime) {
        Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = 7;
        interaction.length = 5;
        interaction.value = new int[]{stoveHead, characterized, 1};
        interaction.time = curtime;

        List<Pot.Interaction> interactions = new ArrayList<>();
        interactions.add(interaction);

        // Success needs no action here, because the screen change comes from the pot status event.
        // A failure shows the error message.
        pot.setInteraction(interactions, new VoidCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

}
