/*
 * Collects the Wi-Fi name and password a device should join and hands them to one of several
 * pairing flows: a Bluetooth page, a Bluetooth-plus-EasyLink activity, UDP/HID pages, an
 * IDeviceFinder search or a CookerNetLink search. When the view is created it registers a
 * default-network callback, and each network change asks the REST helper which bands the device
 * supports, stores the answer in supportType, then fills the current SSID and its saved password.
 * supportType and isSupport5G decide which scanned networks the list dialog offers as usable and
 * whether a non-2.4 GHz current network is filled in. The connect button validates the input,
 * proceedWithConnection picks a message code, and MyHandler turns that code into a connect method.
 * The two search flows end in addKettle, which binds the found device to the current family.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.ContextIniter;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.ICookerLink;
import com.elsaria.plat.io.device.IDeviceFinder;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.plat.services.NetWorkConfigHelp;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.StringUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.api.WifiUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.DeviceEasylinkCompletedEvent;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.device.wifiwork.BlueAndEasyConnectActivity;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.PermissionsUtils;
import com.valmebex.roki.utils.ToolUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiConnectPageV2 extends BasePage {

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.btn_connect)
    Button btn_connect;
    @BindView(R.id.imgPwd)
    ImageView imgPwd;
    @BindView(R.id.img_faq)
    public ImageView img_faq;
    /**
     * Password visibility toggle state; true means the next tap on imgPwd switches the field to
     * masked input, and each tap flips it.
     */
    private boolean checked = true;
    /**
     * Read from the "IsEncryp" argument and passed on unchanged to the Bluetooth pairing page in
     * blueConnect.
     */
    private boolean IsEncryp=false;
    public EditText edtPwd;
    public TextView edtWifiName;
    /**
     * Receives the message codes chosen by proceedWithConnection; it holds the page only weakly,
     * so queued messages do not keep a closed page alive.
     */
    public final MyHandler handler = new MyHandler(this);
    private Bundle arguments;
    /**
     * Static and public, so it is shared by every instance; reset to true on each connect tap.
     */
    public static boolean isContent = true;
    private IDeviceFinder mFinder;
    private IRokiDialog mDialogByType;
    private BleDevice bleRssiDevice;// 蓝牙设备对象

    String guid = null;
    //    蓝牙配网
    String WIFITYPE = null;
    /**
     * Access mode from the arguments; "1" forces the Bluetooth flow, "8" the
     * Bluetooth-plus-EasyLink flow, and "3" makes isEasyLinkConnect return true.
     */
    String netAccess = null;
    /**
     * Kept so onDestroyView can unregister the same callback instance registered in onCreateView.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    TextView tvChoiceWifi, tv_supported_network, tv_watch_wifi_set;

    /**
     * Values of supportType as used by getWapperWiFiList: 1 lists 2.4 GHz networks as usable, 2
     * lists 5 GHz networks as usable, and 3 merges both bands into one usable group.
     */
    public static final int support_type_1 = 1;
    public static final int support_type_2 = 2;
    public static final int support_type_3 = 3;

    /**
     * Main-thread handler used to move network-callback work onto the UI thread before it touches
     * views.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseDialog wifiListDialog;
    private WifiManager wifiManager;//wifi管理器

    @BindView(R.id.tv_input_tips)
    public TextView tv_input_tips;

    /**
     * Starts at 1 (2.4 GHz only) until getWifiFrequency gets a reply with rc 0; a failed or
     * non-zero reply leaves the previous value in place.
     */
    private int supportType = support_type_1;

    /**
     * Built lazily by openBlueSet and then reused, so repeated Bluetooth-off prompts show the same
     * dialog.
     */
    private BaseDialog blueSetDialog;

    /**
     * Static so the static MyHandler can read it for its statistics; every page instance shares
     * it, so the value from the most recently created page wins.
     */
    static String dt;
    private String defaultName="";
    /**
     * Created anew on each smartConnect call and holds the running search for that call.
     */
    private ICookerLink cookerLink;

    /**
     * Reads the launch arguments, binds the views, wires the click listeners, asks for fine
     * location if needed and registers the network callback that starts the band lookup and SSID
     * fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every argument is optional; when the bundle is null, guid, netAccess and WIFITYPE stay
        // null and the routing in proceedWithConnection falls back to message 1.
        arguments = getArguments();
        if (arguments != null) {
            guid = arguments.getString("guid");
            dt = arguments.getString("displayType");
//            蓝牙
            bleRssiDevice = arguments.getParcelable("BleRssiDevice");
//            蓝牙
            WIFITYPE = arguments.getString("WIFITYPE");
            netAccess = arguments.getString("netAccess");
            IsEncryp=arguments.getBoolean("IsEncryp",false);
            defaultName=arguments.getString("default_name","");
        }

        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // Only records a diagnostic when Wi-Fi is off; any exception from the trace call is
        // swallowed so it cannot block page creation.
        try {
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                HashMap<String, String> _map = new HashMap<>();
                _map.put("step", "wifi_connect");
                if (dt != null) { _map.put("device_type", dt); }
                RokiTrace.INSTANCE.track("diag", "wifi_off", "warn", "WiFi未开启", "WifiConnectPageV2", _map);
            }
        } catch (Throwable t) { }

        View v = inflater.inflate(R.layout.view_device_connect_wifi_v2, container, false);
        // ButterKnife binds the @BindView fields and @OnClick methods; the remaining views are
        // looked up by hand below.
        ButterKnife.bind(this, v);
        edtWifiName = (TextView) v.findViewById(R.id.edt_wifiName);
        edtPwd = (EditText) v.findViewById(R.id.edtPwd);
        tvChoiceWifi = (TextView) v.findViewById(R.id.tv_choice_wifi);
        // Sets the password field to the default typeface so that switching the input type later
        // keeps the same font.
        edtPwd.setTypeface(Typeface.DEFAULT);
        tv_supported_network = (TextView) v.findViewById(R.id.tv_supported_network);
        tv_watch_wifi_set = (TextView) v.findViewById(R.id.tv_watch_wifi_set);
        v.findViewById(R.id.tv_forget_pwd).setOnClickListener((view)->{
            String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/deviceBindQuesDetail?id=6";
            Intent intent = new Intent(this.activity, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", "忘记Wi-Fi密码");
            bundle.putBoolean("force_show_title", true);
            intent.putExtra("bundle", bundle);
            this.activity.startActivity(intent);
        }) ;

        // Request code 9 must match the check in onRequestPermissionsResult, which reloads the
        // SSID once the permission is granted.
        if(ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionsUtils.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, 9);
        }
        tv_watch_wifi_set.setOnClickListener((view)->{
            String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/deviceBindQuesDetail?id=4";
            Intent intent = new Intent(this.activity, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", tv_watch_wifi_set.getText().toString());
            bundle.putBoolean("force_show_title", true);
            intent.putExtra("bundle", bundle);
            this.activity.startActivity(intent);
        });
        edtWifiName.setOnClickListener(v1 -> {
            ToastUtils.show(R.string.show_wifi_name);
        });
        tvChoiceWifi.setOnClickListener(v12 -> {
            showWiFiListDialog();
        });
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextIniter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // registerDefaultNetworkCallback calls onAvailable right away when a default network
        // already exists, so this is also the first trigger that fills the page.
        connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // onAvailable arrives on a system thread; posting to mainHandler runs the trace
                // and the band lookup on the UI thread.
                mainHandler.post(()-> {
                    try {
                        HashMap<String, String> lp = new HashMap<>();
                        lp.put("page", "WifiConnectPageV2");
                        RokiTrace.INSTANCE.networkEnvChange("wifi_available", lp);
                    } catch (Throwable t) { }
                    getWifiFrequency();
                });
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // Runs the same lookup when the default network drops, so the prompt and SSID are
                // refreshed for whatever connection follows.
                try {
                    HashMap<String, String> lp = new HashMap<>();
                    lp.put("page", "WifiConnectPageV2");
                    RokiTrace.INSTANCE.networkEnvChange("wifi_lost", lp);
                } catch (Throwable t) { }
                getWifiFrequency();
            }
        });
        return v;
    }

    /**
     * Asks the REST helper which bands the device type in dt supports, sets the support prompt and
     * the visibility of the Wi-Fi settings help link, then always calls getCurWifiName on both
     * success and failure.
     */
    private void getWifiFrequency() {
        RokiRestHelper.getWifiFrequency(dt, new com.elsaria.Callback<Reponses.WifiFrequencyResponse>() {
            @Override
            public void onSuccess(Reponses.WifiFrequencyResponse response) {
                // Only an rc of 0 updates supportType; any other rc keeps the old value and the
                // prompt is left as it was.
                if (response.rc == 0) {
                    supportType = response.frequencyData.wifiFrequency;
                    switch (supportType) {
                        case support_type_1:
                            tv_supported_network.setText(R.string.device_network_support_prompt_1);
                            tv_watch_wifi_set.setVisibility(View.VISIBLE);
                            break;
                        case support_type_2:
                            tv_supported_network.setText(R.string.device_network_support_prompt_2);
                            tv_watch_wifi_set.setVisibility(View.VISIBLE);
                            break;
                        case support_type_3:
                            tv_supported_network.setText(R.string.device_network_support_prompt_3);
                            tv_watch_wifi_set.setVisibility(View.GONE);
                            break;
                        // An unknown value is still stored, and since isSupport5G is true for
                        // anything above 1, a reply of 4 shows prompt 3 and hides the help link; a
                        // reply of 0 falls back to what DeviceUtils.isSupport5G says about dt.
                        default:
                            tv_supported_network.setText(isSupport5G()?R.string.device_network_support_prompt_3:R.string.device_network_support_prompt_1);
                            tv_watch_wifi_set.setVisibility(isSupport5G()?View.GONE:View.VISIBLE);
                            break;
                    }
                }
                // Filling the SSID waits for the band answer because getCurWifiName depends on
                // isSupport5G.
                getCurWifiName();
            }

            @Override
            public void onFailure(Throwable t) {
                getCurWifiName();
                tv_supported_network.setText(isSupport5G()?R.string.device_network_support_prompt_3:R.string.device_network_support_prompt_1);
                tv_watch_wifi_set.setVisibility(isSupport5G()?View.GONE:View.VISIBLE);
            }
        });
    }

    /**
     * Puts the connected network's SSID into the name field and its saved password into the
     * password field, or stops early when the location service is off or the network is on the
     * wrong band.
     */
    private void getCurWifiName() {
        // The SSID cannot be read without location service, so the method stops here with a toast
        // and leaves the fields untouched.
        if (!WifiUtils.isLocServiceEnable(getContext())) {
            ToastUtils.show("请开启手机的位置服务");
            return;
        }
        // Only devices limited to 2.4 GHz check the band: a frequency of 2437 MHz passes, while
        // 5180 MHz fails, so the name field is not filled and only the prompt text is updated.
        if(!isSupport5G()){
            WifiInfo wifiConnectionInfo = wifiManager.getConnectionInfo();
            int frequency = wifiConnectionInfo.getFrequency();
            boolean is24GHz = frequency >= 2400 && frequency <= 2500;
            if(!is24GHz){
                tv_input_tips.setText(getPromptText());
                return;
            }
        }
        String ssid = WifiUtils.getSSIDByNetworkId(Plat.app);
        // A placeholder SSID containing "unknown ssid" is shown as an empty name, which the
        // connect button then rejects.
        if (ssid.contains("unknown ssid")) {
            edtWifiName.setText("");
        } else {
            edtWifiName.setText(ssid);
        }
        // Passwords are saved in preferences keyed by the SSID itself; a saved one is restored
        // with the cursor at its end, otherwise the empty field gets focus.
        requireActivity().runOnUiThread(()->{
            String pwd = PreferenceUtils.getString(ssid, null);
            edtPwd.setText(pwd);
            if(Strings.isNullOrEmpty(pwd)){
                edtPwd.requestFocus();
            }else{
                edtPwd.setSelection(edtPwd.getText().length());
            }
            tv_input_tips.setText(getPromptText());
        });
    }

    @OnClick(R.id.img_back)
    public void onMImgBackClicked() {
        UIService.getInstance().popBack();
    }

    /**
     * The cursor is hidden again whenever a connect flow starts, so a tap on the field turns it
     * back on.
     */
    @OnClick(R.id.edtPwd)
    public void onMEdtPwdClicked() {
        edtPwd.setCursorVisible(true);
    }

    /**
     * Opens the FAQ web page and reports a "frequently_asked_questions" statistics event tagged
     * with the phone model.
     */
    @OnClick(R.id.img_faq)
    public void onQuestionClicked() {
        String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/deviceBindQues";
        Intent intent = new Intent(activity, ActivityWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);

        Map<String,String> params = new HashMap<>();
        params.put("phoneModel", DeviceUtils.getModel());
        params.put("eventSource","选择Wifi页");
        Map<String,Object> personalRequest = new HashMap<>();
        personalRequest.put("eventId","frequently_asked_questions");
        personalRequest.put("pathType","0");
        personalRequest.put("params",params);
        RokiRestHelper.getDataStatistics(personalRequest);

    }

    /**
     * 设置wifi名称
     *
     * @param wifiConnectPage
     * @param msg
     */
    public void setWifiList(final WifiConnectPageV2 wifiConnectPage,
                            Message msg) {
        // Handles message 0; msg.obj must be a ScanResult, and the SSID is set on the UI thread
        // because the handler may run from any posting thread.
        final ScanResult result = (ScanResult) msg.obj;
        getActivity().runOnUiThread(() -> {
            wifiConnectPage.edtWifiName.setText(result.SSID);
        });
    }

    /**
     * 连接
     */
    @OnClick(R.id.btn_connect)
    public void onClickBtn_Connect() {

        // Validates the entered name and password, then runs proceedWithConnection directly or
        // after the user confirms a password that contains a space.
        arguments = getArguments();
        isContent = true;
        if (TextUtils.isEmpty(edtWifiName.getText())) {
            ToastUtils.show("您还未选择Wi-Fi，请先选择Wi-Fi。");
            return;
        }
        // Wi-Fi passwords shorter than 8 characters are rejected before any flow starts, so a
        // 7-character password never reaches a device.
        if(edtPwd.getText().toString().length()<8){
            ToastUtils.show("请输入至少8位WiFi密码");
            return;
        }
        // A password such as "abc 12345" passes the length check but opens a confirm dialog;
        // "修改密码" just closes it, and "确认" continues with the password unchanged.
        if(edtPwd.getText().toString().contains(" ")){
            IRokiDialog rokiDialog = RokiDialogFactory.createDialogByType(getActivity(), 1034);
            rokiDialog.setCanceledOnTouchOutside(false);
            rokiDialog.setContentText("您的密码存在空格，确认密码是否正确");
            rokiDialog.show();
            rokiDialog.setCancelBtn("修改密码",view -> {
                rokiDialog.dismiss();
            });
            rokiDialog.setOkBtn("确认",view -> {
                rokiDialog.dismiss();
                proceedWithConnection();
            });
            return;
        }
        proceedWithConnection();
    }

    /**
     * Picks the connect flow by sending a code to handler: 4 Bluetooth, 5 Bluetooth plus EasyLink,
     * 3 UDP pages, 2 CookerNetLink search, 1 IDeviceFinder search.
     */
    private void proceedWithConnection() {
        // Order matters: the Bluetooth check runs first, so a dt such as "KM310" goes to code 4
        // even though later branches might also match.
        if (isBleConnect()) {//蓝牙连接
            handler.sendEmptyMessage(4);
            edtPwd.setCursorVisible(false);
        } else if (netAccess != null && netAccess.equals("8")) {//蓝牙+easylink
            handler.sendEmptyMessage(5);
            edtPwd.setCursorVisible(false);
        } else if (dt != null && "C21-01R".equals(dt)){
            handler.sendEmptyMessage(3);
            edtPwd.setCursorVisible(false);
        }else if (dt != null && "C21-02R".equals(dt)){
            handler.sendEmptyMessage(3);
            edtPwd.setCursorVisible(false);
        }else if (dt != null && "C21-03R".equals(dt)){
            handler.sendEmptyMessage(3);
            edtPwd.setCursorVisible(false);
        }  else if ( dt != null && "KC306".equals(dt)){
            handler.sendEmptyMessage(3);
            edtPwd.setCursorVisible(false);
        } else if (guid != null) {
            if ("KC306".equals(guid)) {
                handler.sendEmptyMessage(3);
                edtPwd.setCursorVisible(false);
            } else {
                handler.sendEmptyMessage(2);
                edtPwd.setCursorVisible(false);
            }
        } else {
            handler.sendEmptyMessage(1);
            edtPwd.setCursorVisible(false);
        }
    }

    /**
     * 判断使用哪种连接方式，涉及到蓝牙的连接方式
     *
     * @return
     */
    private boolean isBleConnect() {
        // Decides whether pairing goes through the Bluetooth page: netAccess "1", a guid
        // containing "KM310", or WIFITYPE "HOME_WIFITYPE_BLUE" each force true before dt is
        // checked.
        if (netAccess != null && netAccess.equals("1")) {
            return true;
        } else if (guid != null && guid.contains("KM310")) {
            return true;
        } else if (WIFITYPE!=null && WIFITYPE.equals("HOME_WIFITYPE_BLUE")) {
            return true;
        } else {
            // A null dt returns false; otherwise dt is tested against a mix of exact matches,
            // substring matches (so any dt containing "766" qualifies) and DeviceUtils series
            // checks.
            return dt != null
                    && (com.valmebex.common.util.DeviceUtils.isDB622OrDB621(dt)
                            || dt.contains("Q9032")
                            || "KM310".equals(dt)
                            || "5010S".equals(dt)
                            || "CQ920".equals(dt)
                            || "CQ925".equals(dt)
                            || com.valmebex.common.util.DeviceUtils.is9172X(dt)
                            || com.valmebex.common.util.DeviceUtils.is9081D(dt)
                            || com.valmebex.common.util.DeviceUtils.is9068A(dt)
                            || "WB752".equals(dt)
                            || dt.contains("766")
                            || "5009S".equals(dt)
                            || "5919S".equals(dt)
                            || "63A3S".equals(dt)
                            || "9YC05".equals(dt)
                            || "9YC15".equals(dt)
                            || "9QC15".equals(dt)
                            || "9ZC15".equals(dt)
                            || dt.contains("7765U")
                            || com.valmebex.common.util.DeviceUtils.isDB620Series(dt)
                            || dt.contains("28A9S")
                            || dt.contains("CQ9635")
                            || dt.contains("81B3C")
                            || dt.contains("81B35")
                            || com.valmebex.common.util.DeviceUtils.is81Ci1(dt)
                            || com.valmebex.common.util.DeviceUtils.is81iH7(dt)
                            || com.valmebex.common.util.DeviceUtils.is91iH5(dt)
                            || com.valmebex.common.util.DeviceUtils.is91B3C(dt)
                            || com.valmebex.common.util.DeviceUtils.isDB613Series(dt)
                            || com.valmebex.common.util.DeviceUtils.isDB625(dt)
                            || com.valmebex.common.util.DeviceUtils.isDB616Series(dt)
                            || dt.contains("XG858")
                            || dt.contains("5925S")
                            || dt.contains("5008U")
                            || dt.contains("75C1S")
                            || dt.contains("29A9S")
                            || dt.contains("29X8S")
                            || dt.contains("8768S")
                            || dt.contains("29X8W")
                            || dt.contains("Q30i1")
                            || dt.contains("90B3X")
                            || dt.contains("WB760")
                            || dt.contains("81-i1")
                            || com.valmebex.common.util.DeviceUtils.isNewUIIntegratedStove(dt)
                            || dt.contains("WH901")
                            || dt.contains("HD1i1")
                            || dt.contains("H31i1")
                            || dt.contains("CiH1M"));

        }
    }

    /**
     * 是否使用easylink连接方式
     *
     * @return
     */
    private boolean isEasyLinkConnect() {
        // True only when netAccess is exactly "3"; a null netAccess returns false.
        if (netAccess != null && netAccess.equals("3")) {
            return true;
        } else {
            return false;
        }
    }

    //easylink 蓝牙连接方式
    private boolean isEasyLinkAndBleConnect() {
        // True only when netAccess is exactly "8", the same value proceedWithConnection routes to
        // code 5.
        if (netAccess != null && netAccess.equals("8")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns the codes from proceedWithConnection into the matching connect method on the page it
     * references.
     */
    static class MyHandler extends Handler {
        WeakReference<WifiConnectPageV2> WifiConnectPage;

        MyHandler(WifiConnectPageV2 WifiConnectPage) {
            this.WifiConnectPage = new WeakReference<>(WifiConnectPage);
        }

        @Override
        public void handleMessage(Message msg) {
            // Resolves the weak reference first, because every case below calls into the page.
            WifiConnectPageV2 WifiConnectPage = this.WifiConnectPage.get();
            // Every message, including code 0, first sends a "network" statistics event carrying
            // the phone model, the method NetWorkConfigHelp maps the code to, and the static dt.
            Map<String,String> params = new HashMap<>();
            params.put("phoneModel", DeviceUtils.getModel());
            params.put("networkType",String.valueOf(NetWorkConfigHelp.getInstance().getConfigNetMethod(msg.what)));
            params.put("deviceType",dt);
            Map<String,Object> personalRequest = new HashMap<>();
            personalRequest.put("eventId","network");
            personalRequest.put("pathType","0");
            personalRequest.put("eventType","network");
            personalRequest.put("params",params);
            RokiRestHelper.getDataStatistics(personalRequest);

            // Codes outside 0 to 5 only send the statistics event and start nothing.
            switch (msg.what) {
                case 0:
                    WifiConnectPage.setWifiList(WifiConnectPage, msg);
                    break;
                case 1:
                    WifiConnectPage.easylink();
                    break;
                case 2:
                    WifiConnectPage.smartConnect();
                    break;
                case 3:
                    WifiConnectPage.udpSmartConnect();
                    break;
                case 4:
                    WifiConnectPage.blueConnect();
                    break;
                case 5:
                    WifiConnectPage.blueAndEasyConnect();
                    break;
            }
        }
    }

    /**
     * Switches the password field between masked and visible input and swaps the eye icon; it does
     * nothing while the field is empty, so the state only flips once there is text.
     */
    @OnClick(R.id.imgPwd)
    public void onClickPwd(View view) {
        if (view.getId() == R.id.imgPwd) {
            if(TextUtils.isEmpty(edtPwd.getText())){
                return;
            }
            // Because checked starts as true, the first tap masks the password.
            if (checked) {
                // 设置为密文显示
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type resets the cursor, so it is moved back to the end of the
                // text.
                edtPwd.setSelection(edtPwd.getText().toString() != null ? edtPwd.getText().toString().length() : 0);
                imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.img_yan_close));
            } else {
                // 设置为明文显示
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtPwd.setSelection(edtPwd.getText().toString() != null ? edtPwd.getText().toString().length() : 0);
                imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.yanjing));
            }
            checked = !checked;
        }
    }

    /**
     * Unregisters the callback from onCreateView; otherwise network changes would keep calling
     * getWifiFrequency, which writes to this page's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextIniter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Searches for the device with the platform IDeviceFinder while a progress dialog is shown,
     * then binds the found device through addKettle.
     */
    private void easylink() {
        final String ssid = edtWifiName.getText().toString();
        final String psw = edtPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            String str = this.getString(R.string.roki_error_no_wifi);
            ToastUtils.show(str);
            return;
        }
        // "Ssid" remembers the last network chosen, and the SSID key stores its password for the
        // restore in getCurWifiName and the list dialog.
        PreferenceUtils.setString("Ssid", ssid);
        PreferenceUtils.setString(ssid, psw);
        mFinder = Plat.dcMqtt.getDeviceFinder();
        // Dialog type 6 with task data (1, 0, 1850L) is the progress dialog shown during the
        // search; outside touches cannot close it.
        mDialogByType = RokiDialogFactory.createDialogByType(cx, 6);
        mDialogByType.setInitTaskData(1, 0, 1850L);
        mDialogByType.setCanceledOnTouchOutside(false);
        // Any dismissal stops the finder, including the dismiss done by the success and failure
        // callbacks below.
        mDialogByType.setOnDismissListener(dialog -> {
            mFinder.stop();
        });
        mDialogByType.show();
        try {
            HashMap<String, String> _map = new HashMap<>();
            if (dt != null) { _map.put("device_type", dt); }
            RokiTrace.INSTANCE.wifiConfigStart("easylink", dt, guid, ssid, "WifiConnectPageV2", _map, psw);
            RokiTrace.INSTANCE.wifiConfigStep("easylink", "connecting", "easylink_connecting", null, dt, guid, null, "WifiConnectPageV2", Collections.emptyMap());
        } catch (Throwable t) { }
        // The search runs for at most 3 * 60 * 1000 = 180000 ms, three minutes.
        mFinder.start(ssid, psw, 3 * 60 * 1000, new com.elsaria.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo dcInfo) {
                // Success saves the password again and binds the device; the event log below only
                // runs when guid is non-empty and names a known child device.
                if (mDialogByType.isShow()) {
                    mDialogByType.dismiss();
                }
                PreferenceUtils.setString(ssid, psw);
                try {
                    RokiTrace.INSTANCE.wifiConfigResult("easylink", true, dt, dcInfo != null ? dcInfo.guid : guid, null, "WifiConnectPageV2", Collections.emptyMap());
                } catch (Throwable t) { }
                addKettle(dcInfo);
                if (guid == null) return;
                if (guid.equals("")) return;
                IDevice itemDevice = Plat.deviceService.lookupChild(guid);
                if (itemDevice == null) return;
                ToolUtils.logEvent(itemDevice.getDt(), "配网成功", "roki_设备");
            }

            @Override
            public void onFailure(Throwable t) {
                // The fail page is posted only while the dialog is still showing, so a search the
                // user already closed ends without opening it.
                if (mDialogByType.isShow()) {
                    mDialogByType.dismiss();
                    UIService.getInstance().postPage("WIFIConnectFailPage");
                }
                try {
                    RokiTrace.INSTANCE.wifiConfigResult("easylink", false, dt, guid, t != null ? t.getMessage() : null, "WifiConnectPageV2", Collections.emptyMap());
                } catch (Throwable th) { }
                if (guid == null) return;
                if (guid.isEmpty()) return;
                IDevice itemDevice = Plat.deviceService.lookupChild(guid);
                if (itemDevice == null) return;
                ToolUtils.logEvent(itemDevice.getDt(), "配网失败", "roki_设备");
            }
        });
    }

//    easylink+蓝牙连接方式
    private void blueAndEasyConnect() {
        // Needs Bluetooth on; if it is off, the settings prompt is shown and nothing else happens
        // until the user taps connect again.
        if (!BleManager.getInstance().isBlueEnable()) {
            openBlueSet();
            return;
        }
        final String ssid = edtWifiName.getText().toString();
        final String psw = edtPwd.getText().toString();
        PreferenceUtils.setString("Ssid", ssid);
        PreferenceUtils.setString(ssid, psw);
        // The SSID and password travel through preferences only; the activity gets just dt as
        // "deviceDt".
        Intent intent = new Intent(getActivity(), BlueAndEasyConnectActivity.class);
        intent.putExtra("deviceDt", dt);
        startActivity(intent);
    }

    /**
     * After the Bluetooth check and an empty-SSID check, posts the "DeviceBlueContent" page with
     * the network name, password, IsEncryp and default name.
     */
    private void blueConnect() {//蓝牙连接 将手机的WiFi信息传给它
        if (!BleManager.getInstance().isBlueEnable()) {
            openBlueSet();
            return;
        }
        final String ssid = edtWifiName.getText().toString();
        final String psw = edtPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            String str = this.getString(R.string.roki_error_no_wifi);
            ToastUtils.show(str);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.setString("Ssid", ssid);
                PreferenceUtils.setString(ssid, psw);
                Bundle bundle = new Bundle();
                bundle.putString("Ssid", ssid);
                bundle.putString("Pwd", psw);
                // The "guid" key carries the dt value, not the guid field.
                bundle.putString("guid", dt);
                bundle.putBoolean("IsEncryp", IsEncryp);
                bundle.putString("default_name",defaultName);
                // The saved BleDevice is passed only for the "HOME_WIFITYPE_BLUE" entry path, the
                // one that supplied it in the arguments.
                if (WIFITYPE!=null&&WIFITYPE.equals("HOME_WIFITYPE_BLUE")){
                    bundle.putParcelable("BleRssiDevice",bleRssiDevice);//将蓝牙信息传递给蓝牙配网页
                }
                UIService.getInstance().postPage("DeviceBlueContent", bundle);
            }
        });
    }

    /**
     * Shows a bottom sheet asking the user to turn Bluetooth on; "set" opens the system Bluetooth
     * settings and both buttons close the sheet.
     */
    private void openBlueSet() {
        // The dialog is built and shown on the first call only; later calls reuse it and only call
        // show when it is not already visible.
        if (blueSetDialog == null) {
            blueSetDialog = new BaseDialog(cx);
            blueSetDialog.setContentView(R.layout.dialog_open_bluetooth);
            blueSetDialog.setCanceledOnTouchOutside(true);
            blueSetDialog.setGravity(Gravity.BOTTOM);
            blueSetDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
            TextView tv_cancel = (TextView) blueSetDialog.findViewById(R.id.tv_cancel);
            TextView tv_set = (TextView) blueSetDialog.findViewById(R.id.tv_set);

            tv_cancel.setOnClickListener(view -> {
                blueSetDialog.dismiss();
            });

            tv_set.setOnClickListener(view -> {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(intent);
                blueSetDialog.dismiss();
            });
            blueSetDialog.show();
        } else {
            if (!blueSetDialog.isShowing()) {
                blueSetDialog.show();
            }
        }

    }

    /**
     * udp intelligent distribution network
     */

    private void udpSmartConnect() {
        // Saves the network and posts a UDP pairing page chosen by dt or guid; any other dt posts
        // no page.
        final String ssid = edtWifiName.getText().toString();
        final String psw = edtPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            String str = this.getString(R.string.roki_error_no_wifi);
            ToastUtils.show(str);
            return;
        }
        final String threadName = Thread.currentThread().getName();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.setString("Ssid", ssid);
                PreferenceUtils.setString(ssid, psw);
                Bundle bundle = new Bundle();
                bundle.putString("wifiName", threadName);
                bundle.putString("Ssid", ssid);
                // A blank password is sent as an empty string.
                bundle.putString("Pwd", StringUtils.isBlank(psw) ? "" : psw);
                bundle.putString("guid", dt);
                // "KC306" is matched on either dt or guid, because proceedWithConnection routes a
                // guid of "KC306" here as well.
                if ("KC306".equals(dt) || "KC306".equals(guid)) {
                    UIService.getInstance().postPage("DeviceUdpHidKitContent", bundle);
                } else if ("5010S".equals(dt)) {//5010S使用HID配网
                    UIService.getInstance().postPage("DeviceUdpHidKitContent", bundle);
                } else if ("C21-01R".equals(dt)) {
                    UIService.getInstance().postPage("DeviceUdpContent", bundle);
                }else if ("C21-02R".equals(dt)) {
                    UIService.getInstance().postPage("DeviceUdpContent", bundle);
                }else if ("C21-03R".equals(dt)) {
                    UIService.getInstance().postPage("DeviceUdpContent", bundle);
                }
            }
        });
    }


    /**
     * 智能配网
     */
    private void smartConnect() {
        // Searches for the device with a new CookerNetLink under the same progress dialog and
        // three-minute limit as easylink, then binds the result through addKettle.
        final String ssid = edtWifiName.getText().toString();
        final String psw = edtPwd.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            String str = this.getString(R.string.roki_error_no_wifi);
            ToastUtils.show(str);
            return;
        }

        PreferenceUtils.setString("Ssid", ssid);
        PreferenceUtils.setString(ssid, psw);

        // A fresh link replaces any earlier one; unlike easylink, closing the dialog does not stop
        // this search.
        cookerLink =  new CookerNetLink();
        mDialogByType = RokiDialogFactory.createDialogByType(cx, 6);
        mDialogByType.setInitTaskData(1, 0, 1850L);
        mDialogByType.setCanceledOnTouchOutside(false);
        mDialogByType.show();
        try {
            HashMap<String, String> _map = new HashMap<>();
            if (dt != null) { _map.put("device_type", dt); }
            if (guid != null) { _map.put("device_guid", guid); }
            RokiTrace.INSTANCE.wifiConfigStart("cooker", dt, guid, ssid, "WifiConnectPageV2", _map, psw);
        } catch (Throwable t) { }
        // Failure posts the fail page only while the dialog is still showing, the same rule as in
        // easylink.
        cookerLink.start(ssid, psw, 3 * 60 * 1000, new com.elsaria.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo dcInfo) {
                if (mDialogByType.isShow()) {
                    mDialogByType.dismiss();
                }
                PreferenceUtils.setString(ssid, psw);
                try {
                    RokiTrace.INSTANCE.wifiConfigResult("cooker", true, dt, dcInfo != null ? dcInfo.guid : guid, null, "WifiConnectPageV2", Collections.emptyMap());
                } catch (Throwable t) { }
                addKettle(dcInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                if (mDialogByType.isShow()) {
                    mDialogByType.dismiss();
                    UIService.getInstance().postPage("WIFIConnectFailPage");
                }
                try {
                    RokiTrace.INSTANCE.wifiConfigResult("cooker", false, dt, guid, t != null ? t.getMessage() : null, "WifiConnectPageV2", Collections.emptyMap());
                } catch (Throwable th) { }
            }
        });
    }

    /**
     * 绑定设备
     *
     * @param devInfo
     */
    void addKettle(final DeviceInfo devInfo) {
        // Sets the owner to the current user, fills an empty name from the device type registry,
        // then binds the device to the current family through addWithBind.
        try {
            devInfo.ownerId = Plat.accountService.getCurrentUserId();
            if (Strings.isNullOrEmpty(devInfo.name)) {
                DeviceType deviceType = DeviceTypeManager.getInstance().getDeviceType(devInfo.guid);
                if (deviceType != null) {
                    devInfo.name = deviceType.getName();
                }
            }
        } catch (Exception e) {
            // A failed lookup, including a null devInfo, is only printed, and the method goes on
            // to the bind call.
            e.printStackTrace();
        }
        // Records a bind-start trace with whatever guid and device type devInfo carries; trace
        // failures are swallowed.
        try {
            HashMap<String, String> _map = new HashMap<>();
            if (devInfo != null) {
                if (devInfo.guid != null) { _map.put("device_guid", devInfo.guid); }
                if (devInfo.dt != null) { _map.put("device_type", devInfo.dt); }
            }
            RokiTrace.INSTANCE.track("action", "device_bind_start", "info", "开始绑定设备", "WifiConnectPageV2", _map);
        } catch (Throwable t) { }
        // The true argument and FamilyHelp.getFamilyId are passed as they are; the callback either
        // posts the completed event or shows the error.
        Plat.deviceService.addWithBind(devInfo.guid, devInfo.name, true, FamilyHelp.getFamilyId(), new VoidCallback() {
            @Override
            public void onSuccess() {
                try {
                    HashMap<String, String> _map = new HashMap<>();
                    _map.put("success", "true");
                    if (devInfo != null) {
                        if (devInfo.guid != null) { _map.put("device_guid", devInfo.guid); }
                        if (devInfo.dt != null) { _map.put("device_type", devInfo.dt); }
                    }
                    RokiTrace.INSTANCE.track("action", "device_bind_result", "info", "绑定设备结果", "WifiConnectPageV2", _map);
                } catch (Throwable t) { }
                ToastUtils.show(R.string.add_device_failure);
                // Posts DeviceEasylinkCompletedEvent with the bound info before returning to the
                // home page.
                EventUtils.postEvent(new DeviceEasylinkCompletedEvent(devInfo));
                UIService.getInstance().returnHome();
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    HashMap<String, String> _map = new HashMap<>();
                    _map.put("success", "false");
                    if (devInfo != null) {
                        if (devInfo.guid != null) { _map.put("device_guid", devInfo.guid); }
                        if (devInfo.dt != null) { _map.put("device_type", devInfo.dt); }
                    }
                    if (t != null && t.getMessage() != null) {
                        // Error messages are cut to 256 characters for the trace, so a
                        // 300-character message keeps only its first 256.
                        String _err = t.getMessage().length() > 256 ? t.getMessage().substring(0, 256) : t.getMessage();
                        _map.put("err_msg", _err);
                    }
                    RokiTrace.INSTANCE.track("action", "device_bind_result", "error", "绑定设备结果", "WifiConnectPageV2", _map);
                } catch (Throwable th) { }
                // Shows the bind error; the page stays open so the user can try again.
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 9 is the request made in onCreateView for fine location.
        if(9 == requestCode) {
            // getCurWifiName runs once for each granted entry; with the single permission
            // requested, that is at most once.
            for (int i=0; i < grantResults.length;i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    getCurWifiName();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageActivated() {
        // Reports the page activation with dt and guid to BlueContentLogUtil.
        BlueContentLogUtil.getInstance().postLog(dt, guid, -1, -1, -1, 6002, "");
    }

    /**
     * event bus 家庭解散事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        // When the family is removed, home devices are refreshed by broadcast and the page returns
        // home, because a device cannot be bound to that family anymore.
        MyHelpKt.sendHomeDeviceBroadcast(activity);
        UIService.getInstance().returnHome();
    }

    /**
     * Builds and shows a bottom sheet listing scanned networks grouped by band; tapping an entry
     * fills the name and saved password.
     */
    private void showWiFiListDialog(){
        // Only one list dialog can exist; the dismiss listener clears the field so the next tap
        // builds a new one with a fresh scan.
        if(wifiListDialog!=null){
            return;
        }
        wifiListDialog=new BaseDialog(cx);
        wifiListDialog.setContentView(R.layout.dialog_wifi_list);
        wifiListDialog.setCanceledOnTouchOutside(true);
        wifiListDialog.setGravity(Gravity.BOTTOM);
        wifiListDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        wifiListDialog.addOnDismissListener(dialog -> {
            wifiListDialog=null;
        });
        RecyclerView rv_wifi_list=(RecyclerView) wifiListDialog.findViewById(R.id.rv_wifi_list);
        // The list is built once when the dialog opens and is not refreshed while it stays open.
        List<WIFIBean> mData=getWapperWiFiList();
        rv_wifi_list.setLayoutManager(new LinearLayoutManager(ContextIniter.context ));
        rv_wifi_list.setAdapter(getGroupedAdapter(mData));
        wifiListDialog.show();
    }

    private GroupedAdapter getGroupedAdapter(List<WIFIBean> mData){
        GroupedAdapter adapter=new GroupedAdapter(mData);
        adapter.setItemClickListener(data->{
            // Taps on 5 GHz entries do nothing for devices that only support 2.4 GHz; other taps
            // fill the fields just as getCurWifiName does and close the dialog.
            if(!isSupport5G()&&data.is5G()){
                return;
            }
            String name = data.getWifiName();
            if (name.contains("unknown ssid")) {
                edtWifiName.setText("");
            } else {
                edtWifiName.setText(name);
            }
            // The password, focus, dismiss and prompt run on the UI thread, in the same order as
            // in getCurWifiName.
            getActivity().runOnUiThread(()->{
                String pwd = PreferenceUtils.getString(name, null);
                edtPwd.setText(pwd);
                if(Strings.isNullOrEmpty(pwd)){
                    edtPwd.requestFocus();
                }else{
                    edtPwd.setSelection(edtPwd.getText().length());
                }
                if(wifiListDialog!=null&&wifiListDialog.isShowing()){
                    wifiListDialog.dismiss();
                }
                tv_input_tips.setText(getPromptText());
            });
        });
        return adapter;
    }

    /**
     * Returns the hint below the input: a pick-a-network message when the name is empty, a warning
     * when it holds a CJK ideograph, otherwise an empty string.
     */
    private String getPromptText() {
        String name=edtWifiName.getText().toString();
        if(name==null||name.isEmpty()){
            return "您还未选择Wi-Fi，请先选择Wi-Fi。";
        }else if(name.matches(".*[\\u4e00-\\u9fa5].*")){
            return "Wi-Fi名称为中文，可能导致配网失败。";
        }else{
            return "";
        }
    }

    /**
     * True when the server reported band type 2 or higher, or when DeviceUtils says dt supports 5
     * GHz; with supportType 1 only the dt check counts.
     */
    private boolean isSupport5G(){
        return supportType>support_type_1||com.valmebex.common.util.DeviceUtils.isSupport5G(dt);
    }

    /**
     * Turns the last scan into rows for GroupedAdapter: header rows are WIFIBean(null, title, 0),
     * the divider is WIFIBean(null, null, 1), and the rest are networks split by band.
     */
    private List<WIFIBean> getWapperWiFiList(){
        List<WIFIBean> oldData2=new ArrayList<>();
        List<WIFIBean> oldData5=new ArrayList<>();
        List<ScanResult> scanResults=wifiManager.getScanResults();
        for(ScanResult data:scanResults){
            // Hidden networks with a blank SSID are skipped.
            if(data.SSID==null||data.SSID.trim().isEmpty()){
                continue;
            }
            WIFIBean wifiBean=new WIFIBean(data);
            // Duplicates are removed within each band only, so one name broadcast on both bands
            // gives one 2.4 GHz row and one 5 GHz row.
            if(wifiBean.is5G()){
                if (getIndex(oldData5, data.SSID) == -1) {
                    oldData5.add(wifiBean);
                }
            }else{
                if(getIndex(oldData2,data.SSID)==-1){
                    oldData2.add(wifiBean);
                }
            }
        }
        // A 2.4 GHz row counts as having a password only when a non-blank one is saved under its
        // name.
        oldData2.forEach(data->{
            String pwd=PreferenceUtils.getString(data.getWifiName(),null);
            data.hasPwd=!(pwd==null||pwd.trim().isEmpty());
        });
        // A 5 GHz row counts as having a password whenever any value is saved under its name.
        oldData5.forEach(data->{
            String pwd=PreferenceUtils.getString(data.getWifiName(),null);
            data.hasPwd=pwd!=null;
        });
        // The order of the rows matters because the header and divider rows have to sit right
        // before the group they label.
        List<WIFIBean> mData=new ArrayList<>();
        // Type 1 lists 2.4 GHz networks first as usable, then a divider, then 5 GHz networks
        // marked canUse false.
        if(supportType==support_type_1){
            mData.add(new WIFIBean(null,"可添加设备的WiFi（2.4G）",0));
            mData.addAll(oldData2);
            mData.add(new WIFIBean(null,null,1));
            mData.add(new WIFIBean(null,"不可用于添加设备的WiFi（5G）",0));
            oldData5.forEach(data->{
                data.canUse=false;
            });
            mData.addAll(oldData5);
        }else if(supportType==support_type_2){
            mData.add(new WIFIBean(null,"可添加设备的WiFi（5G）",0));
            mData.addAll(oldData5);
            mData.add(new WIFIBean(null,null,1));
            mData.add(new WIFIBean(null,"不可添加设备的WiFi（2.4G）",0));
            oldData2.forEach(data->{
                data.canUse=false;
            });
            mData.addAll(oldData2);
        }else{
            // Any other type merges the bands: 5 GHz rows whose name is not already in the 2.4 GHz
            // list are appended, so scans "Home" (2.4), "Home" (5) and "Office" (5) give the rows
            // "Home" and "Office".
            oldData5.forEach(datafm->{
                if(getIndex(oldData2,datafm.getWifiName())==-1){
                    oldData2.add(datafm);
                }
            });
            mData.add(new WIFIBean(null,"可添加设备的WiFi（2.4Ghz/5Ghz）",0));
            mData.addAll(oldData2);
        }
        return mData;
    }

    /**
     * Linear search by getWifiName that returns the first match or -1; it is only called on the
     * band lists, which hold no header or divider rows.
     */
    private int getIndex(List<WIFIBean> data,String name){
        for(int i=0;i<data.size();i++){
            if(data.get(i).getWifiName().equals(name)){
                return i;
            }
        }
        return -1;
    }
}
