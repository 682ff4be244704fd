/*
 * Shows the function list for a combined stove and sterilizer device, and turns taps on it into
 * device commands or screen launches. onLoadData builds the header section from the background
 * functions and stores the hidden mode parameters, which sets loadSuccess. It then requests the
 * user's top 4 functions, and that callback appends the main section and two "more" sections
 * before refreshing the adapter from device state. Status events replace the device object and
 * refresh the list only once loadSuccess is set. Clicks branch on functionCode to time pickers,
 * confirmation dialogs, or the mode select and work activities.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.MainFunc;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.StoveSterilizeAlarmEvent;
import com.valmebex.common.events.StoveSterilizeStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.FunctionsTop4;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter.RvStoveStrtilizerFuncAdapter;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean.StoveFixedTimeParamBean;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean.StoveSterModeParamBean;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other.FunVerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other.StoveSterDialogHelper;
import com.valmebex.roki.ui.manage.ThreadPoolManager;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.view.SlideLock2View;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter only types the cast of mDevice, so the same screen serves any
 * AbsStoveSterilizerOne subclass.
 */
public class StoveSterilizerOneFunctionActivity<StoveSterilizerOne extends AbsStoveSterilizerOne>
        extends DeviceBaseActivity implements RvStoveStrtilizerFuncAdapter.FuntionOnClickListener {

    /**
     * Set in onLoadData when mDevice is an AbsStoveSterilizerOne, and replaced by each matching
     * status event. While it is null, every event handler returns early.
     */
    private StoveSterilizerOne stoveSterilizerOne;
    private RecyclerView rvFunction;
    private RelativeLayout rlLock;
    private RvStoveStrtilizerFuncAdapter adapter;
    private String functionCode;
    private MainFunc mainFunc;
    /**
     * Parameter text of the first hidden function. Clicks pass it to StoveSterWorkActivity under
     * "stove_ster_all_model", and it stays null when the hidden list is empty.
     */
    private String allModelParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_sterilizer_one_function;
    }

    @Override
    protected void initView() {
        rvFunction = findViewById(R.id.rv_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvFunction.addItemDecoration(new FunVerticalItemDecoration(18, getContext(), 2));
        adapter = new RvStoveStrtilizerFuncAdapter();
        rvFunction.setAdapter(adapter);
        adapter.addFuntionOnClickListener(this);
        rlLock = findViewById(R.id.rl_lock);
        SlideLock2View slideLock2View = new SlideLock2View(this);
        rlLock.addView(slideLock2View);
    }


    @Override
    public void onLoadData(Reponses.DeviceResponse data) {
        if (data == null) {
            toast("设备参数为空");
        } else {
            // setConnectedState is passed the negated connection flag here and in both event
            // handlers.
            if (mDevice instanceof AbsStoveSterilizerOne) {
                stoveSterilizerOne = (StoveSterilizerOne) mDevice;
                setConnectedState(!stoveSterilizerOne.isConnected());
            }
            setScollBgImg(adapter, data.viewBackgroundImg);

            mainFunc = data.modelMap.mainFunc;
            List<DeviceConfigurationFunctions> mainFuncList = mainFunc.deviceConfigurationFunctions;
            //设置【更多】界面
            List<DeviceConfigurationFunctions> more = data.modelMap.otherFunc.deviceConfigurationFunctions;
            // Written into the activity's shared bundle, which toMore and the work activity
            // launches pass on.
            bundle.putBoolean("isSupportMultiStep", checkIsSupportMultiStep(more));
            //设置【顶部】状态
            BackgroundFunc backgroundFunc = data.modelMap.backgroundFunc;
            List<DeviceConfigurationFunctions> roundList = backgroundFunc.deviceConfigurationFunctions;
            // At least two background entries are needed, because the first is dropped and the new
            // first entry then takes the section's modelCode. With zero or one entry the screen
            // only shows an error toast and adds no sections.
            if (roundList != null && roundList.size() > 1) {
                //去除顶部状态模块的第一项
                roundList.remove(0);
                //设置一下code
                roundList.get(0).modelCode = backgroundFunc.modelCode;

                // The first entry of each sorted group is stamped with a marker modelCode,
                // "otherFun1" or "otherFun2", since the adapter takes a section's type from its
                // first entry.
                List<DeviceConfigurationFunctions> otherFun1 = SortUtils.funSort(more, 0);
                otherFun1.get(0).modelCode = "otherFun1";

                List<DeviceConfigurationFunctions> otherFun2 = SortUtils.funSort(more, 1);
                otherFun2.get(0).modelCode = "otherFun2";

                //头部区
                adapter.addData(roundList);
                //隐藏区
                savaMode(data.modelMap.hideFunc.deviceConfigurationFunctions);

                // The header, the more entries and loadSuccess are set before the top 4 request,
                // so the main list appears only after that request returns.
                getTop4Data(mainFuncList, otherFun1, otherFun2);
            } else {
                toast("设备参数异常");
            }
        }
    }

    @Subscribe
    public void onEvent(StoveSterilizeStatusChangeEvent event) {
        // Events for other devices are dropped, and so is every event that arrives before
        // onLoadData has assigned the device.
        if (stoveSterilizerOne == null || !Objects.equal(stoveSterilizerOne.getID(), event.pojo.getID()))
            return;
        // The object is replaced even before loading ends, so later clicks read current state,
        // while the list refresh waits for loadSuccess.
        stoveSterilizerOne = (StoveSterilizerOne) event.pojo;

        if (!loadSuccess) return;
        setConnectedState(!stoveSterilizerOne.isConnected());
        adapter.notify(stoveSterilizerOne);
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (stoveSterilizerOne == null || !Objects.equal(stoveSterilizerOne.getID(), event.device.getID()))
            return;
        setConnectedState(!event.isConnected);
        if (!event.isConnected) toast("设备已离线");
    }

    @Subscribe
    public void onEvent(StoveSterilizeAlarmEvent event) {
        AlarmDataUtils.stoveSterlAlarmStatus(this, event.stoveSterilizerOne,
                event.faulCode, event.category);
    }

    @Override
    public void onClick(DeviceConfigurationFunctions functions) {
        // The check reads the last received device object, not a fresh query.
        if (!stoveSterilizerOne.isConnected()) {
            toast("设备已离线");
            return;
        }

        // This local bundle, holding guid and the tapped function, reaches only the "zyms" mode
        // select launch. The work activity launches use the activity's shared bundle instead,
        // which also carries the all-model parameters and the multi-step flag.
        Bundle bundle = new Bundle();
        bundle.putString("guid", stoveSterilizerOne.getGuid().getGuid());
        bundle.putSerializable("function", functions);
        Intent intent = new Intent();
        functionCode = functions.functionCode;
        switch (functionCode) {
            case "cookbookFnc1":
            case "cookbookFnc3":
            case "cookbookFnc4":
            case "cookbookFnc5":
                // The quick-time dialog opens only while the sterilizer is idle and not in smart
                // work status 1. In any other state the tap opens the work activity.
                if (stoveSterilizerOne.sterWorkState == 0 && stoveSterilizerOne.sterilSmartWorkStatus != 1) {
                    StoveSterModeParamBean paramBean = null;
                    try {
                        // If parsing fails, paramBean stays null and is still handed to the dialog
                        // helper.
                        paramBean = JsonUtils.json2Pojo(functions.functionParams, StoveSterModeParamBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StoveSterModeParamBean finalParamBean = paramBean;
                    new StoveSterDialogHelper(this).setModelTime(paramBean, new DialogUtils.OnSelectListener() {
                        @Override
                        public void onSelectTime(int time) {
                            // The picker returns minutes and the command takes seconds: 30 becomes
                            // 1800.
                            send(finalParamBean.param.model.value.shortValue(), (short) (time * 60));
                        }
                    });
                } else {
                    intent.setClass(this, StoveSterWorkActivity.class);
                    this.bundle.putString("guid", stoveSterilizerOne.getGuid().getGuid());
                    this.bundle.putString("stove_ster_all_model", allModelParams);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bundle", this.bundle);
                    startActivity(intent);
                }

                break;
            case "zyms":
                if (stoveSterilizerOne.sterWorkState == 0) {
                    intent.setClass(this, StoveSterModeSelectActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    intent.setClass(this, StoveSterWorkActivity.class);
                    this.bundle.putString("guid", stoveSterilizerOne.getGuid().getGuid());
                    this.bundle.putString("stove_ster_all_model", allModelParams);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bundle", this.bundle);
                    startActivity(intent);
                }

                break;
            case "rightRobic_turnOffTheFire":
                // The timed shutdown is offered only when the right burner's power state is 4. Its
                // parameters come from the first function of the tapped item's sub-view.
                if (stoveSterilizerOne.stove_powerState2 == 4) {
                    setStoveFixedTime(functions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0).functionParams);
                } else {
                    toast("右灶未开火");
                }
                break;
        }
    }

    private void setStoveFixedTime(String param) {
        // When a right-burner timer is already running, the only option is to delete it, and
        // confirming sends mode 1 with zeros. The method returns without showing the time picker.
        if (stoveSterilizerOne.stove_right_head_fixed_time_switch == 1 && stoveSterilizerOne.stove_right_head_residue_time > 0) {
            new DialogUtils(StoveSterilizerOneFunctionActivity.this).bottomMessageDialog(new BottomMessageDialogBean("确定删除定时吗", null, "取消", "删除定时"), new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    stoveSterilizerOne.setStoveRightTimedShutdown((short) 1, (short) 0, (short) 0, new DefaultVoidCallback("指令下发失败"));
                }
            });
            return;
        }
        StoveFixedTimeParamBean bean = null;
        try {
            bean = JsonUtils.json2Pojo(param, StoveFixedTimeParamBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure or a missing param block ends the method silently.
        if (bean == null || bean.param == null) return;

        List<Integer> hour = bean.param.off.hour;
        // Index 1 of the range is the upper bound and index 0 the lower. A range of [0, 5] yields
        // the wheel entries "0" through "5".
        List<String> hourList = generateModelWheelData(hour.get(1), hour.get(0));

        List<Integer> min = bean.param.off.min;
        List<String> minList = generateModelWheelData(min.get(1), min.get(0));

        int defaultHour = bean.param.defaultTime.hour;
        // The default minute is passed one lower than configured, while the default hour is passed
        // unchanged.
        int defaultMin = bean.param.defaultTime.min - 1;

        new StoveSterDialogHelper(StoveSterilizerOneFunctionActivity.this).hourMinuSelect(hourList, minList, defaultHour, defaultMin, bean.title,
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onSelectTime(int time) {
                        // A pick of 0 sends nothing. Any other pick is converted to seconds and
                        // sent with mode 2: 90 minutes becomes 5400.
                        if (time == 0) return;
                        stoveSterilizerOne.setStoveRightTimedShutdown((short) 2, (short) (time * 60), (short) 1, new DefaultVoidCallback("指令下发失败"));
                    }
                });
    }

    private void send(short modelCode, Short time) {
        // A nonzero fault code shows the alarm with category 34 instead of sending the mode
        // command.
        if (stoveSterilizerOne.sterilFaultCode != 0) {
            AlarmDataUtils.stoveSterlAlarmStatus(this, stoveSterilizerOne, stoveSterilizerOne.sterilFaultCode,
                    (short) 34);
            return;
        }
        // Only the mode code and time vary between calls; the other arguments are fixed for every
        // quick-time start.
        stoveSterilizerOne.setStoveSterModel((short) 4,
                (short) 1, (short) 1, modelCode, time, 0,
                new DefaultVoidCallback("指令下发失败"));
    }

    @Override
    public void onFail() {

    }

    /**
     * The overlay is cleared when the device is offline or unlocked. When lock status is 1, the
     * slide view is inflated only if no visible child is already present, so repeated calls do not
     * stack views.
     */
    public void setLock() {
        if (!stoveSterilizerOne.isConnected()) {
            rlLock.removeAllViews();
            rlLock.setVisibility(View.GONE);
            return;
        }

        if (stoveSterilizerOne.sterilLockStatus == 1) {
            if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0)
                return;
            rlLock.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
            SlideLock2View slideRail = view.findViewById(R.id.slide_rail);
            slideRail.setCallback(new SlideLock2View.Callback() {
                @Override
                public void onUnlock() {
                    // The overlay is removed only when the unlock command succeeds. On failure it
                    // stays and the user can slide again.
                    stoveSterilizerOne.openChildLock(new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            rlLock.removeAllViews();
                            rlLock.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            });
            rlLock.addView(view);
        } else {
            rlLock.removeAllViews();
            rlLock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSwitch() {
        super.onSwitch();
        // Calls made before the device is loaded, while it is offline, or while the sterilizer is
        // powered off end with at most a toast and no dialog.
        if (stoveSterilizerOne == null) return;
        if (!stoveSterilizerOne.isConnected()) {
            toast(R.string.networkwrong);
            return;
        }

        if (stoveSterilizerOne.sterPowerState == 0) {
            toast("设备已关机");
            return;
        }

        new MessageDialog.Builder(getActivity())
                .setTitle("确定关闭一体机？")
                .setMessage("灶具无法远程关火,\n请移至厨房自行关闭。")
                .setConfirm("结束工作").setCancel("取消")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Only the sterilizer is shut down here. The dialog text tells the user
                        // that the stove cannot be turned off remotely.
                        stoveSterilizerOne.shutSterilizer(new DefaultVoidCallback("指令下发失败"));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    @Override
    protected void toMore() {
        super.toMore();
        // The intent carries the shared bundle, including the multi-step flag set in onLoadData.
        Intent intent = new Intent(this, StoveSterMoreActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * loadSuccess becomes true on both paths, so status events start refreshing the list even when
     * no hidden functions exist.
     */
    private void savaMode(List<DeviceConfigurationFunctions> hideFunc1) {
        if (hideFunc1 == null || hideFunc1.isEmpty()) {
            loadSuccess = true;
            return;
        }
        allModelParams = hideFunc1.get(0).functionParams;
        String stove_ster_all_model = PreferenceUtils.getString("stove_ster_all_model", "");
        // The preference is written only when it is empty, on a pool thread, so once a value is
        // stored later loads never overwrite it.
        if (TextUtils.isEmpty(stove_ster_all_model)) {
            ThreadPoolManager.getInstance().execute(() -> {
                PreferenceUtils.setString("stove_ster_all_model", allModelParams);
            });
        }
        loadSuccess = true;
    }

    //获取top4数据
    private void getTop4Data(List<DeviceConfigurationFunctions> allData, List<DeviceConfigurationFunctions> fun1,
                             List<DeviceConfigurationFunctions> fun2) {
        // The request uses the current user id together with the device's guid, mDc and mDt.
        RokiRestHelper.getRecipeTop4(Plat.accountService.getCurrentUserId(), mGuid, mDc, mDt
                , new Callback<com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response>() {
                    @Override
                    public void onSuccess(com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response rsp) {
                        List<FunctionsTop4> top4List = rsp.mFunctionCode;
                        List<DeviceConfigurationFunctions> fTop = new ArrayList<>();
                        // The outer loop follows the top 4 order, so sections keep the cloud
                        // ranking. A code repeated in the response adds its function more than
                        // once.
                        for (FunctionsTop4 top4Bean : top4List) {
                            for (DeviceConfigurationFunctions functions : allData) {
                                if (top4Bean.functionCode.equals(functions.functionCode)) {
                                    fTop.add(functions);
                                }
                            }
                        }
                        //头部FnctionView
                        String modelCode = mainFunc.modelCode;
                        // With no top 4 code matching a main function, the main functions are
                        // shown instead. The adapter reads a section's type from its first entry,
                        // so an empty section is left out.
                        if (fTop.isEmpty()) fTop.addAll(allData);
                        if (!fTop.isEmpty()) {
                            // The first entry takes the main function's modelCode, which marks
                            // this section's type for the adapter.
                            fTop.get(0).modelCode = modelCode;
                            adapter.addData(fTop);
                        }

                        // The two "more" sections always follow the top section, so list order is
                        // header, top, otherFun1, otherFun2.
                        adapter.addData(fun1);
                        adapter.addData(fun2);
                        // A single refresh from the current device state follows once all sections
                        // have been added.
                        adapter.notify(stoveSterilizerOne);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The list is filled as on success with no top 4 from the cloud.
                        toast(R.string.networkwrong);
                        // An empty response passed to onSuccess gives the fallback path, and the
                        // full main list is shown.
                        com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response none = new com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response();
                        none.mFunctionCode = new ArrayList<>();
                        onSuccess(none);
                    }
                });
    }

    /**
     * The list runs inclusively from the second argument up to the first. For example, (5, 0)
     * gives "0" through "5", and it is empty when the start exceeds the end.
     */
    private List<String> generateModelWheelData(int hour, int defaultHour) {
        List<String> modelWheelData = Lists.newArrayList();
        for (int i = defaultHour; i <= hour; i++) {
            modelWheelData.add(String.valueOf(i));
        }
        return modelWheelData;
    }
}
