/*
 * Shows a hidkit device's function list and keeps its Wi-Fi, Bluetooth and language display in
 * step with device status events. It also runs the firmware upgrade prompt and the progress
 * dialogs. onLoadData builds the adapter's groups from the server response and sets loadSuccess so
 * that status events are applied. It then either downloads a version JSON file (for KC306, and for
 * KM310 after the 18.0.5 check) or hands off to DeviceUpgradeManage. During an upgrade, a Timer
 * posts ticks to mHandler every 600 ms and the device sends upgrade events on the event bus; both
 * paths go through switchStatus, which owns the progress counter and the shared progress, failure
 * and completion dialogs.
 */
package com.valmebex.roki.ui.activity3.device.hidkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.ModelMap;
import com.elsaria.services.RestfulService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.FileUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.events.HidKitStatusChangedEvent;
import com.valmebex.common.events.TheUpgradeHidKitEvent;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.model.bean.HidKitUpdateBean;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.hidkit.adapter.RvHidKitFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.hidkit.adapter.RvHidKitFuntionAdapterKt;
import com.valmebex.roki.ui.activity3.device.hidkit.km320.PersonalizedSetActivity;
import com.valmebex.roki.ui.dialog.ChoiceValueDialog;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.HidKitRecipeHelper;
import com.valmebex.roki.utils.HidkitVersionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HidKit type parameter narrows mDevice once onLoadData casts it; each applied status event
 * replaces that instance with the event's pojo.
 */
public final class HidKitFunctionActivity<HidKit extends AbsHidKit> extends DeviceBaseActivity implements RvHidKitFuntionAdapter.FuntionOnClickListener {
    /**
     * Both download URLs are built once, when the class loads, from the base URL in
     * Plat.serverOpt; downJsonVersion picks one by the device guid and saves it under the matching
     * file name.
     */
    public static final String KC306_downloadUrl = Plat.serverOpt.getKm310downloadUrl() + "/KC306.json";
    public static String KM310_downloadUrl = Plat.serverOpt.getKm310downloadUrl() + "/KM310.json";

    private RvHidKitFuntionAdapter adapter;
    /**
     * Set in onLoadData only when mDevice is an AbsHidKit; most handlers below use it without a
     * null check, so they assume a hidkit device was loaded.
     */
    private HidKit hidKit;
    private RecyclerView rvFunction;
    private ImageView ivWifi;
    private TextView tvWifiName;
    /**
     * Bluetooth state from the previous status event; it stays null until the first event, which
     * only records a baseline and does not refresh the list.
     */
    private String lastBluetoothConnectState;
    private String bluetoothConnectState;
    private View rlWifi;
    private final String KC306_fileName = "KC306.json";
    private final String KM310_fileName = "KM310.json";
    /**
     * dialog offers the update and downDialog shows progress; dialogFailed and dialogCompletion
     * are created on first use and then reused for as long as this activity lives.
     */
    private IRokiDialog dialog;
    private IRokiDialog downDialog;
    private IRokiDialog dialogFailed;
    private IRokiDialog dialogCompletion;

    /**
     * Version string built from the downloaded JSON; it is written to the device object when the
     * user confirms the completion dialog.
     */
    private String newVersion;
    private int the_upgrade_val;

    /**
     * stopUpdateTask nulls the timer and the task together so that startUpdateTask can build fresh
     * ones, because a cancelled Timer or an already scheduled TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Last localism code shown in the list; the starting value -1 makes the first
     * updateLocalismView call run.
     */
    private int preLocalism = -1;

    /**
     * Applies a status change only when it is for this activity's device and only after onLoadData
     * has built the list, because the label refresh searches the adapter's groups.
     */
    @Subscribe()
    public void onEvent(HidKitStatusChangedEvent event) {
        if (hidKit == null) return;
        if (!Objects.equal(hidKit.getID(), event.pojo.getID())) return;
        if (!loadSuccess) return;
        // The event's pojo replaces the stored device, so later reads see its current rssi, ssid
        // and localism code.
        hidKit = (HidKit) event.pojo;
        // setConnectedState shows the disconnected text for true, so the connected flag is negated
        // here.
        setConnectedState(!hidKit.isConnected());
        updateLocalismView(hidKit.localismCode);
        bluetoothConnectState = RvHidKitFuntionAdapterKt.getBluetoothConnectState(hidKit);
        // The whole list is redrawn only when the Bluetooth state differs between two consecutive
        // events.
        if (lastBluetoothConnectState != null && !lastBluetoothConnectState.equals(bluetoothConnectState)) {
            adapter.notifyDataSetChanged();
        }
        lastBluetoothConnectState = bluetoothConnectState;
    }


    /**
     * A true argument shows the disconnected label and icon_wifi_1. False shows the device SSID
     * and a signal icon picked from rssi in bands of 25: rssi 60 falls in the 50 to 74 band and
     * shows icon_wifi_4, and any value below 25 shows icon_wifi_2.
     */
    @Override
    protected void setConnectedState(boolean isConnected) {
        if (isConnected) {
            tvWifiName.setText(R.string.oven_dis_con);
            ivWifi.setImageDrawable(getSkinDraw(R.mipmap.icon_wifi_1));
        } else {
            short rssi = hidKit.rssi;
            // If the SSID holds a malformed escape, the previous label stays in place and the
            // error is only printed.
            try {
                tvWifiName.setText(decodeUtf8Str(hidKit.ssid));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (rssi >= 75) {
                ivWifi.setImageDrawable(getSkinDraw(R.mipmap.icon_wifi_5));
            } else if (rssi >= 50) {
                ivWifi.setImageDrawable(getSkinDraw(R.mipmap.icon_wifi_4));
            } else if (rssi >= 25) {
                ivWifi.setImageDrawable(getSkinDraw(R.mipmap.icon_wifi_3));
            } else {
                ivWifi.setImageDrawable(getSkinDraw(R.mipmap.icon_wifi_2));
            }
        }
    }

    /**
     * Sets up a vertical list with a VerticalItemDecoration of 16 and looks up the Wi-Fi views;
     * the adapter holds nothing until onLoadData adds groups.
     */
    @Override
    protected void initView() {
        hideCloseSw();
        rvFunction = findViewById(R.id.rv_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvFunction.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        adapter = new RvHidKitFuntionAdapter();
        rvFunction.setAdapter(adapter);

        ivWifi = findViewById(R.id.iv_wifi);
        tvWifiName = findViewById(R.id.tv_wifi_name);
        rlWifi = findViewById(R.id.rl_wifi);
    }

    /**
     * Replaces each literal \x with a percent sign and URL-decodes the result as UTF-8, so
     * "ab\x20cd" becomes "ab%20cd" and then "ab cd". URLDecoder also turns '+' into a space and
     * throws IllegalArgumentException on an incomplete escape.
     */
    public static String decodeUtf8Str(String str) throws UnsupportedEncodingException {
        return URLDecoder.decode(str.replaceAll("\\\\x", "%"), "utf-8");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidkit_function;
    }


    /**
     * Adds groups in display order: the voice entries from mainFunc first, then other-function
     * group 1, then group 2 unless group 1 already holds all of group 2's items. Each group's
     * first element gets a modelCode label, and both other-function groups must be non-empty
     * because get(0) is called on them.
     */
    @Override
    public void onLoadData(Reponses.DeviceResponse response) {
        if (response == null) {
            toast("设备参数为空");
            return;
        }
        // hidKit must be set before initLocalismBean runs below, because that method reads its
        // localismCode for the language label.
        if (mDevice instanceof AbsHidKit) {
            hidKit = (HidKit) mDevice;
            adapter.setHidKit(hidKit);
            setConnectedState(!hidKit.isConnected());
        }

        String url = response.viewBackgroundImg;
        setScollBgImg(adapter, url);

        List<DeviceConfigurationFunctions> mainFun = response.modelMap.mainFunc.deviceConfigurationFunctions;
        List<DeviceConfigurationFunctions> otherFun = response.modelMap.otherFunc.deviceConfigurationFunctions;

        List<DeviceConfigurationFunctions> wifiList = SortUtils.funSort(otherFun, 1);
        // Can insert the hidden languageSet function at the front of wifiList before that group is
        // added.
        initLocalismBean(wifiList, response.modelMap);

        List<DeviceConfigurationFunctions> bluetoothList = SortUtils.funSort(otherFun, 2);

        RvHidKitFuntionAdapterKt.getListByFunctionCode(mainFun, "wifi");
        List<DeviceConfigurationFunctions> bluetooth = RvHidKitFuntionAdapterKt.getListByFunctionCode(mainFun, "voice");

        if (bluetooth != null) {
            bluetooth.get(0).modelCode = "mainFunc_voice";
            adapter.addData(bluetooth);
        }

        // When group 1 already holds every group-2 item, only group 1 is added, so no function
        // shows twice.
        if (wifiList.containsAll(bluetoothList)) {
            wifiList.get(0).modelCode = "otherFun1";
            adapter.addData(wifiList);
        } else {
            wifiList.get(0).modelCode = "otherFun1";
            adapter.addData(wifiList);
            bluetoothList.get(0).modelCode = "otherFun2";
            adapter.addData(bluetoothList);
        }

        adapter.addFuntionOnClickListener(this);
        // Status events are applied to the views from here on. KC306 devices always check the
        // downloaded version file. KM310 devices check it only when
        // HidkitVersionUtils.isHaveUpdate reports 18.0.5 as newer than their version. Every other
        // case goes through DeviceUpgradeManage.
        loadSuccess = true;
        //检查自动升级
        if (hidKit.getDt().equals("KC306") || (hidKit.getDt().equals("KM310") && HidkitVersionUtils.isHaveUpdate("18.0.5", hidKit.getVersion()) )) {
            downJsonVersion();
        } else {
            checkVersion();
        }
    }

    /**
     * A failed parameter request closes the activity, because the list cannot be built without it.
     */
    @Override
    public void onFail() {
        toast("设备参数请求失败");
        finish();
    }

    /**
     * Routes a tapped function by its functionCode; the bundle carries the device guid and the
     * function itself to the activity that opens, and an unknown code only shows a toast.
     */
    @Override
    public void onClick(DeviceConfigurationFunctions func) {
        String functionCode = func.functionCode;
        Bundle bundle = new Bundle();
        bundle.putString("guid", hidKit.getGuid().getGuid());
        bundle.putSerializable("function", func);
        Intent intent = new Intent();

        switch (functionCode) {
            case "onlyAtHome"://仅在家回复
                intent.setClass(this, HidKitSmartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "personalizedSet":
                PersonalizedSetActivity.Companion.start(this, hidKit.getID());
                break;
            case "knowledge":
            case "encyclopedias":
            case "storyVideo":
            case "lifeAssistant":
                intent.setClass(this, HidKitOtherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case "languageSet":
                showLanguageChoice(func);
                break;
            default:
                toast("暂未实现此功能");
        }
    }

    /**
     * Passes the base class's bundle field on to the more-settings screen.
     */
    @Override
    protected void toMore() {
        super.toMore();
        Intent intent = new Intent(this, HidkitMoreActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private Drawable getSkinDraw(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 通过设备升级管理检查版本，并回写设备版本号
     */
    private void checkVersion() {
        DeviceUpgradeManage.newInstance().deviceUpgradeCheck(true, this, mDevice, s -> {
            mDevice.setVersion(s);
        });
    }

    /**
     * 下载服务器上的版本Json文件，与设备版本对比，有新版本则提示升级，Json文件读取后删除
     */
    private void downJsonVersion() {
        // Only hidkit devices are checked. The guid selects the KC306 or KM310 file, and any other
        // guid leaves url and fileName empty.
        if (mDevice instanceof AbsHidKit) {
            AbsHidKit hidKit = (AbsHidKit) mDevice;
            String url = "";
            String fileName = "";
            if (mGuid.contains("KC306")) {
                url = KC306_downloadUrl;
                fileName = KC306_fileName;
            } else if (mGuid.contains("KM310")) {
                url = KM310_downloadUrl;
                fileName = KM310_fileName;
            }
            RestfulService.getInstance().downFile(url, fileName, new Callback<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    // A null uri ends the check without showing any prompt.
                    if (uri == null) return;
                    String line = AlarmDataUtils.getFileFromSD(uri.getPath());
                    try {
                        HidKitUpdateBean bean = JsonUtils.json2Pojo(line, HidKitUpdateBean.class);
                        // The version joins value, minor and patch with dots and skips parts that
                        // are null, so value 18, minor 0 and patch 6 give 18.0.6.
                        String newVersion = bean.getVersion().getValue();
                        if (bean.getVersion().getMinor() != null) {
                            newVersion += "." + bean.getVersion().getMinor();
                        }
                        if (bean.getVersion().getPatch() != null) {
                            newVersion += "." + bean.getVersion().getPatch();
                        }
                        HidKitFunctionActivity.this.newVersion = newVersion;
                        String desc = bean.getDesc().getValue();
                        // The file is deleted only after it parses; a parse error jumps to the
                        // catch block and the delete never runs.
                        FileUtils.deleteFile(uri.getPath());
                        String version = hidKit.getVersion();
                        // isShow and time record the last dismissal of the prompt; the preference
                        // keys do not include any device id.
                        boolean isShow = PreferenceUtils.getBool("isShow", false);
                        long time = PreferenceUtils.getLong("time", 0);
                        long duration = System.currentTimeMillis() - time;
                        long hour = duration / (1000 * 60 * 60);
                        // A disconnected device gets a toast and no prompt.
                        if (!mDevice.isConnected()) {
                            ToastUtils.show(R.string.oven_dis_con);
                            return;
                        }
                        if (HidkitVersionUtils.isHaveUpdate(newVersion, version)) {
                            dialog = RokiDialogFactory.createDialogByType(HidKitFunctionActivity.this, 26);
                            dialog.setContentText(desc);
                            dialog.setTitleText("V" + newVersion);
                            dialog.setTitleText(R.string.dialog_discover_new_version);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelBtn(R.string.dialog_ignore_text, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                            // The local newVersion is reassigned above, so the inner class cannot
                            // capture it; it captures this final copy instead.
                            String newVersionNum = newVersion;
                            dialog.setOkBtn(R.string.dialog_update_text, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    downDialog = RokiDialogFactory.createDialogByType(HidKitFunctionActivity.this, 27);
                                    downDialog.setTitleText(R.string.dialog_update_loading);
                                    downDialog.setContentText("V" + newVersionNum);
                                    downDialog.setCanceledOnTouchOutside(false);
                                    downDialog.show();
                                    // The upgrade is requested with one combined status write. The
                                    // progress timer starts only after the device accepts it. On
                                    // failure the failure dialog replaces the loading dialog.
                                    hidKit.setHidKitStatusCombined((short) 1, (short) 2, (short) 1, (short) 1, new VoidCallback() {
                                        @Override
                                        public void onSuccess() {
                                            startUpdateTask();
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    });
                                }
                            });
                            // Before any dismissal the prompt always shows. After one, it shows
                            // again only once seven days (604,800,000 ms) have passed since the
                            // last dismissal.
                            if (isShow) {
                                if (duration >= (1000 * 60 * 60 * 24 * 7)) {
                                    dialog.show();
                                }
                            } else {
                                dialog.show();
                            }
                            // Each dismissal stamps the current time and sets isShow, which starts
                            // the seven-day wait.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PreferenceUtils.setLong("time", System.currentTimeMillis());
                                    PreferenceUtils.setBool("isShow", true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * Closes the prompt if it is still open, then sends a tick to mHandler at once and every 600
     * ms after that; each tick advances the counted progress in switchStatus(3). The timer thread
     * only posts messages, so dialog updates run on the handler's thread.
     */
    private void startUpdateTask() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        if (timer == null)
            timer = new Timer();

        if (timerTask == null)
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(100);
                }
            };
        timer.schedule(timerTask, 0, 600);
    }

    /**
     * Does nothing when no timer is running; it runs before every restart and when the activity is
     * destroyed.
     */
    private void stopUpdateTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Stops the ticks and drops queued messages so that no dialog is touched after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        stopUpdateTask();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Tick counter for upgrade progress: it is shown capped at 99, set to 100 by status 4, and
     * reset to 0 only by the retry button.
     */
    int progress = 0;

    /**
     * Handles upgrade reports from the device. The reported percentage is shown first, then the
     * status code goes to switchStatus, the same path the timer ticks take.
     */
    @Subscribe()
    public void onEvent(TheUpgradeHidKitEvent event) {
        the_upgrade_val = event.the_upgrade_val;
        if (downDialog != null && downDialog.isShow()) {
            downDialog.setProgress(event.the_upgrade_val_pro);
        }
        switchStatus(event.the_upgrade_val);
    }

    /**
     * Status 0 finishes, 1 and 2 fail, 3 is a progress tick, 4 marks full progress, and other
     * values do nothing. Codes 0, 1 and 2 close the progress dialog before showing their own
     * dialog, which is reused once created.
     */
    private void switchStatus(Integer status) {
        switch (status) {
            case 0:
                // Stopping the ticks here ends the timeout countdown.
                stopUpdateTask();
                if (downDialog != null && downDialog.isShow()) {
                    downDialog.dismiss();
                }
                if (dialogCompletion == null) {
                    dialogCompletion = RokiDialogFactory.createDialogByType(this, 29);
                }
                if (dialogCompletion != null && !dialogCompletion.isShow()) {
                    dialogCompletion.setContentText(R.string.dialog_update_completion);
                    dialogCompletion.setCanceledOnTouchOutside(false);
                    dialogCompletion.setOkBtn(R.string.dialog_affirm_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming posts event 5 and records the new version on the device
                            // object.
                            EventUtils.postEvent(new BaseEventBean(5, ""));
                            hidKit.setVersion(newVersion);
                            dialogCompletion.dismiss();
                        }
                    });
                    dialogCompletion.show();
                }
                break;
            // The timer keeps running in this case; only the close and retry buttons stop it.
            case 1:
            case 2:
                if (downDialog != null && downDialog.isShow()) {
                    downDialog.dismiss();
                }
                if (dialogFailed == null) {
                    dialogFailed = RokiDialogFactory.createDialogByType(this, 28);
                }
                if (dialogFailed != null && !dialogFailed.isShow()) {
                    dialogFailed.setCanceledOnTouchOutside(false);
                    dialogFailed.setTitleText(R.string.dialog_update_failed);
                    dialogFailed.setContentText(R.string.dialog_update_content_failed);
                    dialogFailed.setCancelBtn(R.string.dialog_close_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopUpdateTask();
                            dialogFailed.dismiss();
                        }
                    });
                    // Retry restarts the ticks and runs the version download again, which shows
                    // the prompt only under the same seven-day rule; progress starts again at 0.
                    dialogFailed.setOkBtn(R.string.dialog_try_again_text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFailed.dismiss();
                            stopUpdateTask();
                            startUpdateTask();
                            downJsonVersion();
                            progress = 0;
                        }
                    });
                    dialogFailed.show();
                }
                break;
            // Each tick shows the counter capped at 99 until status 4 or 0 arrives. After 300
            // ticks, about 180 seconds at 600 ms each, message 0 to mHandler turns the wait into a
            // failure. Ticks change nothing while the progress dialog is closed.
            case 3:
                if (downDialog != null && downDialog.isShow()) {
                    if (progress >= 100) {
                        downDialog.setProgress(99);
                    } else {
                        downDialog.setProgress(progress);
                    }

                    if (progress >= 300) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        progress += 1;
                    }
                }
                break;
            // Status 4 moves the counter to 100; later ticks then show 99, and the timeout comes
            // 200 ticks later.
            case 4:
                if (downDialog != null && downDialog.isShow()) {
                    progress = 100;
                    downDialog.setProgress(100);
                }
            default:
                break;
        }
    }

    /**
     * 100：刷新升级进度；0：进度超时，按升级失败处理
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    switchStatus(3);
                    break;
                }
                case 0: {
                    switchStatus(2);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 切换语言
     */
    private DeviceConfigurationFunctions getLocalismFun(ModelMap modelMap) {
        // Returns the first languageSet entry among the hidden functions, or null when the map,
        // the hidden group or its list is missing.
        if (modelMap != null && modelMap.hideFunc != null && modelMap.hideFunc.deviceConfigurationFunctions != null) {
            for (DeviceConfigurationFunctions hideFunc : modelMap.hideFunc.deviceConfigurationFunctions) {
                if ("languageSet".equals(hideFunc.functionCode)) {
                    return hideFunc;
                }
            }
        }
        return null;
    }

    /**
     * 列表中没有语言设置时，从隐藏功能中取出并插到首位，同时按设备的localismCode设置显示文案
     */
    public void initLocalismBean(List<DeviceConfigurationFunctions> wifiList, ModelMap modelMap) {
        // Nothing is added to an empty group or to a group that already has languageSet, so the
        // entry never appears twice.
        if (wifiList == null || wifiList.size() == 0) {
            return;
        }
        for (DeviceConfigurationFunctions function : wifiList) {
            if ("languageSet".equals(function.functionCode)) {
                return;
            }
        }

        DeviceConfigurationFunctions localismFun = getLocalismFun(modelMap);
        if (localismFun != null) {
            // The hidden entry is inserted by reference, so setting localism here also changes the
            // same object inside modelMap.
            wifiList.add(0, localismFun);
            if (hidKit != null) {
                try {
                    localismFun.localism = getLanguage(localismFun, hidKit.localismCode);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    /**
     * Version gate: on a KM310 whose version contains a dot, a major part below 17 stops here, so
     * 16.3.2 gives 16 and a toast. A version without a dot skips the check.
     */
    private void showLanguageChoice(DeviceConfigurationFunctions func) {
        try {
            String version = hidKit.getVersion();
            if (version.contains(".")) {
                String[] versionInfos = version.split("\\.");
                //KM310 17.0.0 版本以上可以设置
                if (hidKit.getDt().contains("KM310")) {
                    if (Integer.parseInt(versionInfos[0]) < 17) {
                        toast("请更新KM310至最新版本");
                        return;
                    }
                }
            }
            List<String> languageList = getLanguageValues(func);
            final Map<String, Integer> localismMap = getLanguageCode(func);//对应的localismCode
            // The preselected language is the one whose key equals the device's localismCode; if
            // none matches, the first language in the list is used.
            String shownLocalism = null;
            if (mDevice != null && mDevice instanceof AbsHidKit) {
                AbsHidKit hidKit = (AbsHidKit) mDevice;
                for (String local : localismMap.keySet()) {
                    if (localismMap.get(local) == hidKit.localismCode) {
                        shownLocalism = local;//当前设备对应的value
                    }
                }
            }

            if (shownLocalism == null) {
                shownLocalism = languageList.get(0);
            }

            ChoiceValueDialog dialog = new ChoiceValueDialog(HidKitFunctionActivity.this, languageList, shownLocalism);
            // When a language is picked, its key becomes a status parameter array that is written
            // to the device; the list label changes only after the device accepts the write.
            dialog.setListener(shownValue -> {
                if (mDevice instanceof AbsHidKit) {
                    AbsHidKit hidKit = (AbsHidKit) mDevice;
                    try {
                        hidKit.setHidKitStatusCombined(HidKitRecipeHelper.getParamLocalismArray(localismMap.get(shownValue)), new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                updateLocalismView(localismMap.get(shownValue));
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                toast(R.string.language_set_fail_prompt);
                            }
                        });
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            dialog.show();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取语言列表,服务器返回的语言值作为展示值
     */
    private List<String> getLanguageValues(DeviceConfigurationFunctions func) throws JSONException {
        // All three language helpers read the same data: the languageKind array in the JSON
        // functionParams of the first sub function. For params
        // {"languageKind":[{"language":"A","key":"1"},{"language":"B","key":"2"}]} this returns
        // [A, B] in array order; with no sub functions it returns an empty list.
        List<String> languageValues = new ArrayList<>();
        List<DeviceConfigurationFunctions> subFuncs = func.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        if (subFuncs != null && subFuncs.size() != 0) {
            DeviceConfigurationFunctions languageFun = subFuncs.get(0);
            JSONObject paramObj = new JSONObject(languageFun.functionParams);
            JSONArray languageJsonArray =  paramObj.getJSONArray("languageKind");

            for (int j = 0; j < languageJsonArray.length(); j++) {
                JSONObject languageJson = languageJsonArray.getJSONObject(j);
                languageValues.add(languageJson.optString("language"));
            }
        }
        return languageValues;
    }


    /**
     * 获取对应的Localism code
     */
    private Map<String, Integer> getLanguageCode(DeviceConfigurationFunctions func) throws JSONException {
        // The same example params give {A=1, B=2}. Keys are strings parsed to int, so a
        // non-numeric key throws NumberFormatException, which is not a JSONException. A repeated
        // language name keeps its later key.
        Map<String, Integer> languageMap = new HashMap<>();
        List<DeviceConfigurationFunctions> subFuncs = func.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        if (subFuncs != null && subFuncs.size() != 0) {
            DeviceConfigurationFunctions languageFun = subFuncs.get(0);
            JSONObject paramObj = new JSONObject(languageFun.functionParams);
            JSONArray languageJsonArray =  paramObj.getJSONArray("languageKind");

            for (int j = 0; j < languageJsonArray.length(); j++) {
                JSONObject languageJson = languageJsonArray.getJSONObject(j);
                languageMap.put(languageJson.optString("language"), Integer.parseInt(languageJson.optString("key")));
            }
        }
        return languageMap;
    }

    /**
     * Returns the language whose key equals localismCode, so 2 gives B with the example params
     * above. An unmatched code gives a fixed default name, and a missing sub function list gives
     * an empty string.
     */
    private String getLanguage(DeviceConfigurationFunctions func, int localismCode) throws JSONException {
        List<DeviceConfigurationFunctions> subFuncs = func.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        if (subFuncs != null && subFuncs.size() != 0) {
            DeviceConfigurationFunctions languageFun = subFuncs.get(0);
            JSONObject paramObj = new JSONObject(languageFun.functionParams);
            JSONArray languageJsonArray =  paramObj.getJSONArray("languageKind");

            for (int j = 0; j < languageJsonArray.length(); j++) {
                JSONObject languageJson = languageJsonArray.getJSONObject(j);
                if (localismCode == Integer.parseInt(languageJson.optString("key"))) {
                    return languageJson.optString("language");
                }
            }
            return "普通话";
        }
        return "";
    }

    /**
     * Refreshes the languageSet label after a language change. It returns early when there is no
     * device or no adapter, or when the code equals the last one shown.
     */
    private void updateLocalismView(int localism) {
        if (hidKit == null) {
            return;
        }

        if (preLocalism == localism) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // Header and footer views are excluded, so i runs over data items only, and each item is a
        // group of functions.
        int headerLayoutCount = adapter.getHeaderLayoutCount();
        int footerLayoutCount = adapter.getFooterLayoutCount();

        outer:
        for (int i = 0; i < adapter.getItemCount() - headerLayoutCount - footerLayoutCount; i++) {
            List<DeviceConfigurationFunctions> funcList = adapter.getItem(i);
            if (funcList == null) continue;

            for (DeviceConfigurationFunctions function : funcList) {
                if ("languageSet".equals(function.functionCode)) {
                    try {
                        function.localism = getLanguage(function, localism);
                        adapter.notifyDataSetChanged();
                        // Only the first languageSet entry found is updated; the labelled break
                        // leaves both loops.
                        break outer;
                    } catch (JSONException e) {
                        // A parse error leaves that entry's label unchanged, and the search goes
                        // on.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Recorded even when no languageSet entry was found, so the same code does not start
        // another search.
        preLocalism = localism;

    }

}
