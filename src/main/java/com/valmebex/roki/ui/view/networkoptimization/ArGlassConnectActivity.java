/*
 * Lets the user pick a home and a Wi-Fi network, enter its password, and then opens
 * ArGlassCodeActivity with those values as intent extras. initView wires every click, asks for
 * fine location with request code 9, and registers a default-network callback. Both that callback
 * and a granted permission lead to getCurWifiName, which fills in the current SSID and any
 * password saved under it. The Wi-Fi and home pickers are bottom dialogs built from ChoiceBean
 * lists and an AiGroupedAdapter, and their click handlers write into the same fields that
 * dealNextClick reads. After each successful Next, the password is saved in PreferenceUtils under
 * its SSID, so later visits prefill it.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.HomeFamilyBean;
import com.elsaria.ui.UIService;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.api.WifiUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc   : ar灵珑智脑连接省略wifi列表选择班
 */
public class ArGlassConnectActivity extends AppActivity {

    private TextView tvChoiceFamily;
    private TextView tvFamilyName;
    private TextView tvWifiName;
    private EditText edtPwd;
    /**
     * Tracks the eye toggle for the password field. True means the next tap sets the
     * hidden-password input type and false means the visible one; onClickPwd flips it after each
     * tap that finds text.
     */
    private boolean checked = true;
    private ImageView imgPwd;
    private TextView tvAiName;
    private TextView tvChoiceWifi;
    /**
     * Kept so that onDestroy can unregister the same callback that initView registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private WifiManager wifiManager;
    /**
     * Each dialog field is non-null only while its dialog exists, because the dismiss listener
     * resets it. This is what lets the show methods ignore repeated taps.
     */
    private BaseDialog wifiListDialog;
    private BaseDialog familyListDialog;
    /**
     * Starts as the current home from FamilyHelp in initView and is replaced when a home is
     * picked. dealNextClick refuses to continue while it is blank after trimming.
     */
    private String familyId = "";

    public static final int support_type_1 = 1; //只支持 2.4G
    public static final int support_type_2 = 2; //只支持5G
    public static final int support_type_3 = 3; //支持2.4 和 5G
    /**
     * Chooses how getWapperWiFiList groups the bands. It starts at support_type_3, which puts 2.4G
     * and 5G networks under one heading.
     */
    private int supportType = support_type_3;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        imgPwd = findViewById(R.id.imgPwd);
        imgPwd.setOnClickListener(this::onClickPwd);
        findViewById(R.id.img_back).setOnClickListener(v ->{
            UIService.getInstance().popBack();
        });

        tvChoiceFamily = findViewById(R.id.tv_choice_family);
        tvFamilyName = findViewById(R.id.tv_family_name);
        tvWifiName = findViewById(R.id.tv_wifiName);
        edtPwd = findViewById(R.id.edtPwd);
        tvAiName = findViewById(R.id.tv_ai_name);
        tvChoiceWifi = findViewById(R.id.tv_choice_wifi);

        edtPwd.setTypeface(Typeface.DEFAULT);
        edtPwd.setOnClickListener(v->{
            edtPwd.setCursorVisible(true);
        });
        tvChoiceFamily.setOnClickListener(v->{
            showFamilyChoice();
        });
        tvFamilyName.setOnClickListener(v->{
            showFamilyChoice();
        });
        familyId = FamilyHelp.getFamilyId();

        tvWifiName.setOnClickListener(v ->{
            showWiFiListDialog();
        });
        tvChoiceWifi.setOnClickListener(v ->{
            showWiFiListDialog();
        });

        findViewById(R.id.btn_next).setOnClickListener(v ->{
            dealNextClick();
        });

        // Request code 9 is matched in onRequestPermissionsResult, which reads the current SSID
        // once the grant arrives. getWapperWiFiList also returns early without this permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionsUtils.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, 9);
        }
        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // onAvailable runs on a system callback thread, so the SSID refresh is posted to the UI
        // thread and skipped once the activity is finishing. Because this is a default-network
        // callback, it fires again when the default network changes, for example after the user
        // joins another Wi-Fi.
        NetworkCallback netCallback = networkCallback = new NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                runOnUiThread(()->{
                    if (isFinishing() || isDestroyed())
                        return;
                    getCurWifiName();
                });
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);

            }
        };
        manager.registerDefaultNetworkCallback(netCallback);
    }

    /**
     * Without location services the SSID is not read; the user is told to enable them and nothing
     * changes. The view updates are posted to the UI thread with the same finishing check, since
     * the activity may close in between.
     */
    private void getCurWifiName() {
        if (isFinishing() || isDestroyed())
            return;
        if (!WifiUtils.isLocServiceEnable(this)) {
            ToastUtils.show("请开启手机的位置服务");
            return;
        }
        final String ssid = WifiUtils.getSSIDByNetworkId(Plat.app);
        runOnUiThread(() ->{
            if (isFinishing() || isDestroyed())
                return;
            if (tvWifiName == null || null == edtPwd) {
                return;
            }
            // An empty SSID, or one containing the text "unknown ssid", clears the field, so
            // dealNextClick will then ask the user to pick a network.
            if (!TextUtils.isEmpty(ssid) && !ssid.contains("unknown ssid")) {
                tvWifiName.setText(ssid);
            }else{
                tvWifiName.setText("");
            }

            // The saved password is looked up under the raw ssid even when the field was cleared.
            // With nothing saved, the field is emptied and focused for typing; otherwise the
            // cursor goes to the end.
            String wif = PreferenceUtils.getString(ssid, null);
            edtPwd.setText(wif);
            if(Strings.isNullOrEmpty(wif)){
                edtPwd.requestFocus();
            }else{
                edtPwd.setSelection(edtPwd.getText().length());
            }
        });
    }

    public void dealNextClick() {
        dealNextClick(false);
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and stops: first the home, then
     * the network name, then a password that isn't blank after trimming. spaceConfirmed is true
     * only on the call made from the dialog's confirm button.
     */
    private void dealNextClick(boolean spaceConfirmed) {

        if (TextUtils.isEmpty(familyId.trim())) {
            ToastUtils.show("未匹配到家庭圈信息,请稍后再试");
            return;
        }

        if(TextUtils.isEmpty(tvWifiName.getText().toString().trim())){
            ToastUtils.show("您还未选择Wi-Fi，请先选择Wi-Fi。");
            return;
        }

        if(edtPwd.getText().toString().trim().isEmpty()){
            ToastUtils.show("请输入WiFi密码");
            return;
        }

        // A space anywhere in the password stops here until the user presses confirm in the
        // dialog, which continues with the same password.
        if (!spaceConfirmed && edtPwd.getText().toString().contains(" ")) {
            IRokiDialog iRokiDialog = RokiDialogFactory.createDialogByType(getActivity(), 1034);
            iRokiDialog.setCanceledOnTouchOutside(false);
            iRokiDialog.setContentText("您的密码存在空格，确认密码是否正确");
            iRokiDialog.show();
            iRokiDialog.setCancelBtn("修改密码", v2 -> {
                iRokiDialog.dismiss();
            });
            iRokiDialog.setOkBtn("确认", v2 -> {
                iRokiDialog.dismiss();
                dealNextClick(true);
            });
            return;
        }

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("from_page", "ArGlassConnectActivity");
            RokiTrace.INSTANCE.track("action", "glasses_pair_start", "info",
                    null, "ArGlassConnectActivity", params);
        } catch (Throwable e) {
            // 打点不得影响主链路
        }

        // Every extra is trimmed text taken from the views. For example, a password "ab cd " is
        // sent as "ab cd".
        Intent intent = new Intent(this, ArGlassCodeActivity.class);
        intent.putExtra("familyId", familyId);
        // The home name is read from tvFamilyName, which is the view updated on selection.
        intent.putExtra("family_name", tvFamilyName.getText().toString().trim());
        intent.putExtra("Ssid", tvWifiName.getText().toString().trim());
        intent.putExtra("Pwd", edtPwd.getText().toString().trim());
        intent.putExtra("default_name", tvAiName.getText().toString().trim());

        startActivity(intent);
        // Saving happens after startActivity and stores the trimmed password under the trimmed
        // SSID. getCurWifiName and the Wi-Fi picker later read it back to prefill the field.
        PreferenceUtils.setString(tvWifiName.getText().toString().trim(), edtPwd.getText().toString().trim());
    }

    /**
     * Nothing happens on an empty field, and checked keeps its value. The closed-eye icon goes
     * with the hidden input type and the other icon with the visible one.
     */
    public void onClickPwd(View view) {
        switch (view.getId()) {
            case R.id.imgPwd:
                if (TextUtils.isEmpty(edtPwd.getText())) {
                    return;
                }
                // 切换密码显示/隐藏，并将光标移到末尾
                if (checked) {
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPwd.setSelection(edtPwd.getText().toString() == null ? 0 : edtPwd.getText().toString().length());
                    imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.img_yan_close));
                } else {
                    edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    edtPwd.setSelection(edtPwd.getText().toString() == null ? 0 : edtPwd.getText().toString().length());
                    imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.yanjing));
                }
                checked = !checked;
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_device_ar_connect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Pairs with the registration in initView. Without it, the system would keep the callback,
        // and through it this activity, after the screen is gone.
        manager.unregisterNetworkCallback(networkCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getCurWifiName runs once for each granted entry in grantResults.
        if (9 == requestCode) {
            for (int grantResult : grantResults) {
                if (PackageManager.PERMISSION_GRANTED == grantResult) {
                    getCurWifiName();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        MyHelpKt.sendHomeDeviceBroadcast(ArGlassConnectActivity.this);
        UIService.getInstance().returnHome();
    }

    /**
     * Only one picker can be open at a time; a second tap while it shows returns because
     * familyListDialog is still set. The list is rebuilt from FamilyHelp on every open.
     */
    private void showFamilyChoice() {
        if (familyListDialog != null) {
            return;
        }
        familyListDialog = new BaseDialog(this);
        familyListDialog.setContentView(R.layout.dialog_family_list);
        familyListDialog.setCanceledOnTouchOutside(true);
        familyListDialog.setGravity(Gravity.BOTTOM);
        familyListDialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        familyListDialog.addOnDismissListener(dialog -> {
            familyListDialog = null;
        });

        RecyclerView rvList = familyListDialog.findViewById(R.id.rv_family_list);
        List<ChoiceBean> temp = null;

        temp = getFamilyList();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(getFamilyGroupedAdapter(temp));
        familyListDialog.show();
    }

    /**
     * Built the same way as the home picker. The list comes from the last scan results WifiManager
     * holds, and this code starts no new scan.
     */
    private void showWiFiListDialog() {
        if (wifiListDialog != null) {
            return;
        }
        wifiListDialog = new BaseDialog(this);
        wifiListDialog.setContentView(R.layout.dialog_wifi_list);
        wifiListDialog.setCanceledOnTouchOutside(true);
        wifiListDialog.setGravity(Gravity.BOTTOM);
        wifiListDialog.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        wifiListDialog.addOnDismissListener(dialog -> {
            wifiListDialog = null;
        });

        RecyclerView rvList = wifiListDialog.findViewById(R.id.rv_wifi_list);
        List<ChoiceBean> temp = null;

        temp = getWapperWiFiList();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(getGroupedAdapter(temp));
        wifiListDialog.show();
    }

    private AiGroupedAdapter getGroupedAdapter(List<ChoiceBean> list) {
        AiGroupedAdapter adapter = new AiGroupedAdapter(list);
        // A title containing "unknown ssid" clears the network field instead of showing it. The
        // saved password for the title is loaded the same way getCurWifiName does it, and the
        // dialog closes only after the field is filled.
        adapter.setItemClickListener(bean -> {
            final String name = bean.getDisplayTitle();
            if (name.contains("unknown ssid")) {
                tvWifiName.setText("");
            } else {
                tvWifiName.setText(name);
            }
            runOnUiThread(() -> {
                String wif = PreferenceUtils.getString(name, null);
                edtPwd.setText(wif);
                if(Strings.isNullOrEmpty(wif)){
                    edtPwd.requestFocus();
                }else{
                    edtPwd.setSelection(edtPwd.getText().length());
                }
                if (null != wifiListDialog && wifiListDialog.isShowing()) {
                    wifiListDialog.dismiss();
                }
            });
        });
        return adapter;
    }

    private AiGroupedAdapter getFamilyGroupedAdapter(List<ChoiceBean> list) {
        AiGroupedAdapter adapter = new AiGroupedAdapter(list);
        adapter.setItemClickListener(bean -> {
            runOnUiThread(() -> {
                // The visible name and familyId change together, because dealNextClick sends
                // familyId and reads the name back from tvFamilyName.
                tvFamilyName.setText(bean.title);
                familyId = bean.id;
                if (null != familyListDialog && familyListDialog.isShowing()) {
                    familyListDialog.dismiss();
                }
            });
        });
        return adapter;
    }


    /**
     * Each home becomes an entry with 4 as its first argument, carrying its name as the title and
     * its id, which the family adapter copies into familyId.
     */
    private List<ChoiceBean> getFamilyList() {
        List<ChoiceBean> list = new ArrayList<>();
        List<HomeFamilyBean> familyList = FamilyHelp.getFamilyList();
        familyList.forEach(homeFamilyBean -> {
            list.add(new ChoiceBean(4, homeFamilyBean.getFamilyName(), homeFamilyBean.getFamilyId()));
        });
        return list;
    }


    /**
     * Without fine location nothing is built and null is returned. Scan entries with blank SSIDs
     * are skipped, and each band keeps only the first entry per SSID, so a network seen through
     * several access points shows once. Saved passwords set hasPwd: 2.4G entries need a non-blank
     * saved value, while 5G entries need any saved value.
     */
    private List<ChoiceBean> getWapperWiFiList() {
        List<ChoiceBean> list = new ArrayList<>();
        List<ChoiceBean> list5G = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID == null || scanResult.SSID.trim().isEmpty()) {
                continue;
            }
            ChoiceBean objects = new ChoiceBean(scanResult);

            if (objects.is5G()) {
                int index = getIndex(list5G, scanResult.SSID);
                if (index == -1) {
                    list5G.add(objects);
                }
            } else {
                int index = getIndex(list, scanResult.SSID);
                if (index == -1) {
                    list.add(objects);
                }
            }
        }
        list.forEach(objects -> {
            String pwd = PreferenceUtils.getString(objects.getDisplayTitle(), null);
            objects.hasPwd = pwd != null && !pwd.trim().isEmpty();
        });
        list5G.forEach(objects -> {
            objects.hasPwd = PreferenceUtils.getString(objects.getDisplayTitle(), null) != null;
        });

        // For types 1 and 2 the list holds, in order: a heading (third argument 0), the usable
        // band, a separator row (third argument 1), a second heading, and the other band with
        // canUse set to false.
        List<ChoiceBean> temp = new ArrayList<>();
        if (supportType == support_type_1) {
            temp.add(new ChoiceBean(null, "可添加设备的WiFi（2.4G）", 0));
            temp.addAll(list);
            temp.add(new ChoiceBean(null, null, 1));
            temp.add(new ChoiceBean(null, "不可用于添加设备的WiFi（5G）", 0));

            list5G.forEach(item -> {
                item.canUse = false;
            });
            temp.addAll(list5G);
        } else if (supportType == support_type_2) {
            temp.add(new ChoiceBean(null, "可添加设备的WiFi（5G）", 0));
            temp.addAll(list5G);
            temp.add(new ChoiceBean(null, null, 1));

            temp.add(new ChoiceBean(null, "不可添加设备的WiFi（2.4G）", 0));

            list.forEach(item -> {
                item.canUse = false;
            });
            temp.addAll(list);
        } else {
            // For support_type_3, each 5G entry is appended to the 2.4G list unless a network of
            // the same name is already there. For example, scans of Home (2.4G), Home (5G) and Lab
            // (5G) give Home then Lab, with Home keeping its 2.4G entry.
            list5G.forEach(item -> {
                int index = getIndex(list, item.getDisplayTitle());
                if (index == -1) {
                    list.add(item);
                }
            });

            temp.add(new ChoiceBean(null, "可添加设备的WiFi（2.4Ghz/5Ghz）", 0));
            temp.addAll(list);

        }

        return temp;
    }

    /**
     * Linear search by exact, case-sensitive title match. It returns the first matching index, or
     * -1, which callers treat as absent.
     */
    private int getIndex(List<ChoiceBean> list, String ssid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDisplayTitle().equals(ssid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSupport5G() {
        return true;
    }

}
