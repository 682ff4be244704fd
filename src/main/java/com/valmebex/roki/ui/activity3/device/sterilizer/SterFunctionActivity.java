/*
 * Shows the function list for a Steri826 sterilizer and starts, stops or locks it from there.
 * After the base class delivers the device configuration to onLoadData, functions are indexed by
 * code, the server's top-four codes are fetched, and the matching main functions followed by every
 * other function are added to the adapter. A tap either opens mode selection or shows a bottom
 * time picker built from the function's JSON params, whose choice is sent with startWork.
 * Event-bus handlers replace the shared steri826 field with pushed state, keep the child-lock
 * overlay and connection state current, handle alarms, and open the work screen when the device is
 * running. The inherited bundle is reused and mutated for every screen launched from here.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.SterFinishEvent;
import com.valmebex.common.events.SteriAlarmEvent;
import com.valmebex.common.events.SteriStatusChangedEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.FunctionsTop4;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.callback.CancelLockVoidCallback;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.callback.GetTop4DataCallback;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.ParamBean;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterParamPickerAdapter;
import com.valmebex.roki.ui.manage.ThreadPoolManager;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.ui.view.SlideLock2View;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's click listener and as the target of the unlock callback, so taps and
 * unlock results both come back to this activity.
 */
public class SterFunctionActivity extends DeviceBaseActivity implements RvSterFuntionAdapter.FuntionOnClickListener, CancelLockVoidCallback.CancelLockCallback {

    private static final String TAG = "SterFunctionActivity";
    /**
     * Stays null unless mDevice is a Steri826; the event handlers check for null before using it,
     * and events replace it with newer state.
     */
    private Steri826 steri826 = null;
    /**
     * The dialog is built once in funcSelectDialog and then reused, so hideDialog only needs to
     * dismiss this one instance.
     */
    private BaseDialog dialog;
    private RvSterFuntionAdapter adapter;

    private IRokiDialog closeDialog = null;
    private RvSterParamPickerAdapter rvSterParamPickerAdapter;

    private RelativeLayout rlLock;

    /**
     * Both maps are keyed by functionCode, so a repeated code keeps the last entry put.
     * getModeParam reads the main-function map, and the mode-select launch reads the
     * other-function map.
     */
    public HashMap<String, DeviceConfigurationFunctions> paramMapMore = new HashMap<>();
    public HashMap<String, DeviceConfigurationFunctions> paramMapOther = new HashMap<>();
    /**
     * The first hidden function; its functionParams are passed on as "ster_all_model" to the work
     * and mode-select screens.
     */
    private DeviceConfigurationFunctions allModelFunction;

    @Override
    protected void initView() {
        rlLock = findViewById(R.id.rl_lock);

        RecyclerView rvFunction = findViewById(R.id.rv_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFunction.addItemDecoration(new VerticalItemDecoration(18, getContext()));
        adapter = new RvSterFuntionAdapter();
        rvFunction.setAdapter(adapter);

        // Adding this view makes rlLock's child count non-zero before any lock state arrives;
        // setLock checks that count together with visibility.
        SlideLock2View slideLock2View = new SlideLock2View(this);
        rlLock.addView(slideLock2View);
    }

    @Override
    protected void initData() {
        super.initData();
        if (mDevice instanceof Steri826) {
            steri826 = (Steri826) mDevice;
        }
    }

    @Override
    public void onLoadData(Reponses.DeviceResponse response) {
        // On a null response nothing is indexed and no click listener is attached.
        if (response == null) {
            toast("设备参数为空");
            return;
        }
        // The argument is the inverse of the connection flag, so true is passed when the device is
        // offline.
        setConnectedState(!steri826.isConnected());
        String viewBackgroundImg = response.viewBackgroundImg;
        setScollBgImg(adapter,viewBackgroundImg);

        // Every main function is indexed here, including those that the top-four filter later
        // leaves out of the list.
        List<DeviceConfigurationFunctions> listMore = SortUtils.funSort(response.modelMap.mainFunc.deviceConfigurationFunctions,0);
        for (int i = 0; i < listMore.size(); i++) {
            paramMapMore.put(listMore.get(i).functionCode, listMore.get(i));
        }
        List<DeviceConfigurationFunctions> listOther = response.modelMap.otherFunc.deviceConfigurationFunctions;
        for (DeviceConfigurationFunctions function : listOther) {
            // Entries that are null or have no code are skipped, so they can never be looked up by
            // code.
            if (function == null || function.functionCode == null) continue;
            paramMapOther.put(function.functionCode, function);
        }

        // The adapter is filled asynchronously, only after the top-four response arrives.
        getTop4Data(listMore, listOther);

        List<DeviceConfigurationFunctions> hideFunc = response.modelMap.hideFunc.deviceConfigurationFunctions;
        // Only the first hidden function is used; an empty or null list leaves allModelFunction
        // unset.
        if (hideFunc != null && hideFunc.size()>0){
            allModelFunction = hideFunc.get(0);
            saveAllModelFunction();
        }

        // The listener is attached after both maps are filled, so the code lookups in onClick can
        // find their entries.
        adapter.addFuntionOnClickListener(this);
        loadSuccess = true;
    }

    /**
     * The function is posted on the event bus on every load, but the preference is written only
     * when nothing is stored yet, on a pool thread. This means the first stored value is kept.
     */
    private void saveAllModelFunction() {
        if (allModelFunction == null) return;
        EventUtils.postEvent(allModelFunction);
        if (TextUtils.isEmpty(PreferenceUtils.getString("ster_all_model",""))){
            ThreadPoolManager.getInstance().execute(() -> {
                PreferenceUtils.setString("ster_all_model",allModelFunction.functionParams);
            });
        }
    }

    private void addData(ArrayList<DeviceConfigurationFunctions> listMore, List<DeviceConfigurationFunctions> listOther) {
        // The call comes from a response callback, so a finishing or destroyed activity skips
        // updating the list.
        if (isDestroyed() || isFinishing()) return;
        if (adapter!=null) {
            // The resulting list order is the top-four main functions first, then all other
            // functions.
            adapter.addData(listMore);
            adapter.addData(listOther);
        }
    }

    private void getTop4Data(final List<DeviceConfigurationFunctions> listMore, final List<DeviceConfigurationFunctions> listOther) {
        // The observer is bound to this activity's lifecycle, so it runs on the main thread while
        // the screen is active and is dropped on destroy.
        MutableLiveData<com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response> liveData = new MutableLiveData<>();
        liveData.observe(this, baseResponse -> {
            List<FunctionsTop4> functionCodeList = baseResponse.mFunctionCode;
            ArrayList<DeviceConfigurationFunctions> listTop4 = new ArrayList<>();
            // The outer loop keeps the server's order. For example, if the server returns [B, A]
            // and listMore holds A, B and C, then listTop4 is [B, A] and C is not shown. Codes
            // missing from listMore are dropped.
            for (FunctionsTop4 top4 : functionCodeList) {
                for (DeviceConfigurationFunctions function : listMore) {
                    if (top4.functionCode.equals(function.functionCode)) {
                        listTop4.add(function);
                    }
                }
            }
            addData(listTop4,listOther);
        });
        // The callback is given the LiveData, which is how the response reaches the observer
        // above.
        RokiRestHelper.getRecipeTop4(Plat.accountService.getCurrentUserId(), mGuid, mDc, mDt, new GetTop4DataCallback(liveData));
    }


    @Override
    public void onFail() {
        toast("设备参数请求失败");
        finish();
    }

    @Subscribe
    public void onEvent(SterFinishEvent event) {
        // These three checks drop finish events that come from other devices: a different device
        // type, guid object or guid string.
        if (!Objects.equal(steri826.getDt(), event.pojo.getDt())) return;
        if (!Objects.equal(steri826.getGuid(), event.pojo.getGuid())) return;
        if (!steri826.getGuid().getGuid().equals(event.pojo.getGuid().getGuid())) return;
        switch (event.eventId) {
            // Only eventId 13 with eventParam 1 is acted on; every other id and param is ignored.
            case 13:
                if (event.eventParam == 1) {//长时间未消毒提醒
                    remindDialog();
                }
                break;
        }
    }

    private void remindDialog() {
        IRokiDialog confirmDialog = RokiDialogFactory.createDialogByType(this, 10);
        confirmDialog.setTitleText("消毒提示");
        confirmDialog.setContentText("你的餐具长时间未消毒，请及时消毒");
        confirmDialog.show();
        // The button starts sterilization only when isChildLock is 0; otherwise it just shows a
        // toast asking the user to release the lock.
        confirmDialog.setOkBtn("开启消毒", (v) -> {
            if (null != confirmDialog && confirmDialog.isShow())
                confirmDialog.dismiss();
            if (steri826.isChildLock == 0){
                // Tracking is wrapped in a catch of Throwable so that any failure there cannot
                // stop the start command below.
                try {
                    HashMap<java.lang.String, java.lang.String> hashMap = new HashMap<>();
                    if(steri826.getID() != null){
                        hashMap.put("device_guid", java.lang.String.valueOf(steri826.getID()));
                    }
                    if(steri826.getDt() != null){
                        hashMap.put("device_type", steri826.getDt());
                    }
                    hashMap.put("mode", "2");
                    RokiTrace.INSTANCE.track("action", "device_clean_start", "info", "开始清洁/消毒", "SterFunctionActivity", hashMap);
                } catch (Throwable e) {
                }
                // Sends mode 2, the same mode value recorded in the tracking map, with 90 as the
                // second startWork argument.
                send((short) 2, (short) 90);
            }else{
                ToastUtils.show("请先解除童锁,再开启消毒");
            }
        });
        confirmDialog.setCancelBtn("关闭提示", (v) -> {
            if (null != confirmDialog && confirmDialog.isShow())
                confirmDialog.dismiss();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // 0xFF is the default for a missing extra. As a short it is 255 and compares equal to the
        // int literal, so an intent without "alarm" does nothing.
        short alarm = intent.getShortExtra("alarm", (short) 0xFF);
        if (alarm != 0xFF) {
            AlarmDataUtils.r826AralmDispose(this, alarm, true);
        }
    }

    @Subscribe
    public void onEvent(SteriAlarmEvent event) {
        if (null == steri826) return;
        if (Objects.equal(steri826.getID(), event.absSterilizer.getID())) {
            // steri826 is replaced only when the event device is a Steri826; otherwise the
            // matching alarm is ignored.
            if (event.absSterilizer instanceof Steri826) {
                // 告警.
                this.steri826 = (Steri826) event.absSterilizer;
                AlarmDataUtils.r826AralmDispose(this, event.alarm);
            }
        }
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (null == steri826) return;
        if (Objects.equal(steri826.getID(), event.device.getID())) {
            setConnectedState(!event.isConnected);
            if (!event.isConnected) {
                toast("已离线");
                // The device is offline here, so setLock takes its offline branch and removes the
                // lock overlay.
                setLock();
            }
        }
    }

    @Subscribe
    public void onEvent(SteriStatusChangedEvent event) {
        if (null == steri826) return;
        if (Objects.equal(steri826.getID(), event.pojo.getID())) {
            steri826 = (Steri826) event.pojo;
            if (steri826 == null) return;
            setConnectedState(!steri826.isConnected());
            setLock();
            // Status 6 or any alarm other than 0xFF skips navigation. For example, status 2 with
            // work_left_time_l 30 opens the work screen, as does status 0 with steriSmartSwitch 1.
            if (steri826.status != 6 && steri826.AlarmStautus == 0xFF) {
                // 非告警
                if (steri826.status != 0 && steri826.status != 1) {
                    if (steri826.work_left_time_l != 0 || steri826.steriReminderTime != 0) {
                        startWorkActivity();
                    }
                } else {
                    if (steri826.steriSmartSwitch == 1) {
                        startWorkActivity();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null == steri826) return;
        // Alarm dialogs for states 5 and 6 stay open when the screen stops; all other states close
        // them.
        if ((steri826.AlarmStautus != 5
                && steri826.AlarmStautus != 6)) {
            AlarmDataUtils.closeDialog();
        }
    }

    private void startWorkActivity() {
        // Status events that arrive while another screen is on top do not launch the work screen
        // again.
        if (!Objects.equal(ActivityManager.getInstance().getTopActivity(), this)) return;
        Intent intent = new Intent();
        intent.setClass(this, SterWorkActivity.class);
        // A new bundle gets the guid only when it is created; an existing bundle is reused and
        // keeps any keys added earlier, such as "function".
        if (null == bundle) {
            bundle = new Bundle();
            bundle.putString("guid", steri826.getGuid().getGuid());
        }
        if (allModelFunction!=null && !TextUtils.isEmpty(allModelFunction.functionParams)){
            bundle.putString("ster_all_model",allModelFunction.functionParams);
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onSwitch() {
        super.onSwitch();
        // Nothing is sent while offline or before a Steri826 is known.
        if (null == steri826 || !steri826.isConnected()) return;
        setStatus();
        String scanMachineType = steri826.getDt();
        if (scanMachineType != null && !"".equals(scanMachineType)) {
            ToolUtils.logEvent(scanMachineType, "关机", "roki_设备");
        }
    }

    @Override
    protected void toMore() {
        super.toMore();
        Intent intent = new Intent(this, SterMoreActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void setStatus() {
        // IoT SSE devices end card work whenever it runs or status is non-zero. Other devices get
        // a power-off command unless status is already 0, in which case only a toast is shown.
        if (steri826.isIotSseDevice()) {
            if (steri826.isCardWorking() || steri826.status != 0) {
                steri826.endCardWorking(new DefaultVoidCallback("指令下发失败"));
            }
        } else {
            if (steri826.status == 0) {
                ToastUtils.show("已关机");
            } else {
                sendOffCom();
            }
        }
    }


    private void sendOffCom() {
        steri826.setSteriPower((short) 0, new DefaultVoidCallback("指令下发失败"));
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the base teardown runs.
        hideDialog();
        super.onDestroy();
    }

    @Override
    public void hideDialog() {
        super.hideDialog();
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();

        if (null != closeDialog && closeDialog.isShow())
            closeDialog.dismiss();

    }

    /**
     * 设备离线或童锁关闭时移除童锁层，童锁开启时叠加显示滑动解锁
     */
    private void setLock() {
        if (!steri826.isConnected()) {
            unLock();
            return;
        }
        if (null != steri826 && steri826.isChildLock == 1) {
            //童锁开
            if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount()>0) return;
            rlLock.setVisibility(View.VISIBLE);
            // Open dialogs are closed so the lock overlay is the only thing the user can act on.
            hideDialog();
            View lockView = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
            SlideLock2View slideLock2View = lockView.findViewById(R.id.slide_rail);
            // Sliding sends an unlock value of 0; on success onCancelLockSuccess removes the
            // overlay.
            slideLock2View.setCallback(() -> steri826.setSteriLock((short) 0, new CancelLockVoidCallback(SterFunctionActivity.this)));
            rlLock.addView(lockView);

        } else {//童锁关
            unLock();
        }
    }

    private void unLock() {
        rlLock.removeAllViews();
        rlLock.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sterilizer_function;
    }


    @Override
    public void onClick(DeviceConfigurationFunctions function) {
        if (steri826 == null) return;
        String code = function.functionCode;
        switch (code) {
            // Both codes open mode selection, but only when the device is connected and no
            // remote-authorization dialog is needed.
            case "func_zyms":
            case "xdg_zyms":
                if (!steri826.isConnected()) {
                    ToastUtils.show("已离线");
                    return;
                }
                if (steri826.needsRemoteAuthDialog()) {
                    steri826.showUserAuthDialog();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, SterModeSelectActivity.class);
                if (null == bundle) {
                    bundle = new Bundle();
                    bundle.putString("guid", steri826.getGuid().getGuid());
                }
                if (allModelFunction!=null && !TextUtils.isEmpty(allModelFunction.functionParams)){
                    bundle.putString("ster_all_model",allModelFunction.functionParams);
                }
                // This lookup is null when the code exists only among the main functions.
                bundle.putSerializable("function", paramMapOther.get(code));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            default:
                // When judgeSter returns true, nothing is sent.
                if (steri826.judgeSter()) return;
                if (steri826.needsRemoteAuthDialog()) {
                    steri826.showUserAuthDialog();
                    return;
                }
                // While an alarm is pending, the alarm handling is shown instead of sending the
                // function.
                if (steri826.AlarmStautus != 0xFF) {
                    AlarmDataUtils.r826AralmDispose(this, steri826.AlarmStautus);
                } else {
                    send(code);
                }
                break;
        }
    }

    /**
     * The dialog and picker adapter are built on the first call only. Each call rebinds the
     * adapter with the new assist_func, resets the index and scroll to 0, and replaces the click
     * listener so that it sends with this call's actBean.
     */
    public void funcSelectDialog(final ParamBean actBean) {
        if(dialog == null){
            dialog = new BaseDialog(this);
            dialog.setContentView(R.layout.dialog_device_ventilation);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setGravity(Gravity.BOTTOM);
            dialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());

            TextView tvTitle = dialog.findViewById(R.id.tv_1);
            if (tvTitle != null)
                tvTitle.setText("时间");
            rvSterParamPickerAdapter = new RvSterParamPickerAdapter(this);
            // Shows up to three rows at a time; each settled position becomes the adapter index
            // that is read on completion.
            PickerLayoutManager layoutManager = new PickerLayoutManager.Builder(this).setMaxItem(3).setScale(0.5f)
                    .setOnPickerListener((picker, position) -> rvSterParamPickerAdapter.setIndex(position))
                    .build();
            RecyclerView recyclerView = dialog.findViewById(R.id.rv_device_func);
            if (recyclerView != null)
                recyclerView.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_device_func);
        // If either view is missing, the dialog is not shown at all.
        if (recyclerView == null || rvSterParamPickerAdapter == null) return;
        recyclerView.setAdapter(rvSterParamPickerAdapter);
        rvSterParamPickerAdapter.setData(actBean.assist_func);
        rvSterParamPickerAdapter.setIndex(0);
        if (null != recyclerView.getLayoutManager())
            recyclerView.getLayoutManager().scrollToPosition(0);
        dialog.setOnClickListener(v -> {
            int vId = v.getId();
            if (vId == R.id.btn_cancel) {
                dialog.dismiss();
            } else if (vId == R.id.btn_complete) {
                dialog.dismiss();
                Short value;
                try {
                    // Short.decode accepts decimal, 0x hex and leading-zero octal, so "90" and
                    // "0x5A" both give 90. Text that is not a number, or a value outside the short
                    // range, throws and ends in the error toast.
                    value = Short.decode(rvSterParamPickerAdapter.getItem(rvSterParamPickerAdapter.getIndex()).value);
                    send((short) actBean.model, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("功能参数配置错误");
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
        dialog.show();
    }

    /**
     * Looks only at main functions and returns null when the code is absent, when params are null,
     * or when JSON parsing throws.
     */
    private ParamBean getModeParam(String codeKey) {
        try {
            if (!paramMapMore.containsKey(codeKey)) return null;
            DeviceConfigurationFunctions function = paramMapMore.get(codeKey);
            String params = function.functionParams;
            ParamBean actBean = null;
            if (params != null) {
                actBean = JsonUtils.json2Pojo(params, ParamBean.class);
                actBean.funCode = function.functionCode;
            }
            return actBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }


    /**
     * The picker opens only when assist_func has at least one entry; otherwise a
     * configuration-error toast is shown.
     */
    private void send(String codeKey) {
        ParamBean actBean = getModeParam(codeKey);
        if (actBean != null && !isEmpty(actBean.assist_func)) {
            funcSelectDialog(actBean);
        } else {
            toast("功能参数配置错误");
        }
    }

    private void send(short mode, short temp) {
        //发送启动指令
        steri826.startWork(mode, temp, new DefaultVoidCallback("指令下发失败"));
    }

    @Override
    public void onCancelLockSuccess() {
        // The unlock result can arrive after the screen closes, so the overlay is only touched
        // while the screen is alive.
        if (isDestroyed() || isFinishing()) return;
        unLock();
    }
}
