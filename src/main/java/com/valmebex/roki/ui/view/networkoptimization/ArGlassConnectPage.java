/*
 * Collects a family, a Wi-Fi network and its password, then opens the "AiGlassCode" page with them
 * in a Bundle. onCreateView wires the views, asks for fine location permission and registers a
 * default-network callback. That callback's onAvailable fills in the current SSID and any password
 * cached for it, and onDestroyView unregisters it. Bottom dialogs let the user pick a family or a
 * scanned network, which updates familyId or the SSID and password fields. When the user moves on,
 * the trimmed password is cached in PreferenceUtils under the trimmed SSID, and the later lookups
 * read it from there.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.ContextIniter;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.HomeFamilyBean;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.api.WifiUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.List;

public class ArGlassConnectPage extends BasePage {

    //('1','对应2.4G'),('2','对应5.0G'),('3','2.4G5.0G均可');
    public static final int support_type_1 = 1;
    public static final int support_type_2 = 2;
    public static final int support_type_3 = 3;

    //是否明文显示密码
    private boolean checked = true;
    private ImageView imgPwd;
    private TextView tvFamilyName;
    private TextView tvWifiName;
    private EditText edtPwd;
    private TextView tv_ai_name;
    private TextView tv_choice_wifi;
    private TextView tv_choice_family;

    private WifiManager wifiManager;
    /**
     * Blank until onCreateView loads the default family, and replaced when a family is picked in
     * the dialog; dealNextClick refuses to continue while it is blank after trimming.
     */
    private String familyId = "";
    /**
     * Non-null only while its dialog exists; the dismiss listener sets it back to null, which is
     * what lets showFamilyChoice open the dialog again.
     */
    private BaseDialog familyListDialog;
    /**
     * Same rule as familyListDialog, for showWiFiListDialog.
     */
    private BaseDialog wifiListDialog;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the same instance must reach
     * both calls.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * 是否支持通道
     */
    private int supportType = support_type_3;


    /**
     * Views are looked up before the network callback is registered because its onAvailable writes
     * to tvWifiName and edtPwd.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(R.layout.view_device_ar_connect, container, false);
        ButterKnife.bind(this, contentView);
        imgPwd = contentView.findViewById(R.id.imgPwd);
        imgPwd.setOnClickListener(this::onClickPwd);
        contentView.findViewById(R.id.img_back).setOnClickListener(v -> {
            UIService.getInstance().popBack();
        });
        tv_choice_family = contentView.findViewById(R.id.tv_choice_family);
        tvFamilyName = contentView.findViewById(R.id.tv_family_name);
        tvWifiName = contentView.findViewById(R.id.tv_wifiName);
        edtPwd = contentView.findViewById(R.id.edtPwd);
        tv_ai_name = contentView.findViewById(R.id.tv_ai_name);
        tv_choice_wifi = contentView.findViewById(R.id.tv_choice_wifi);
        edtPwd.setTypeface(Typeface.DEFAULT);

        edtPwd.setOnClickListener(v -> edtPwd.setCursorVisible(true));
        tv_choice_family.setOnClickListener(v -> showFamilyChoice());
        tvFamilyName.setOnClickListener(v -> showFamilyChoice());
        familyId = FamilyHelp.getFamilyId();

        tvWifiName.setOnClickListener(v -> showWiFiListDialog());
        tv_choice_wifi.setOnClickListener(v -> showWiFiListDialog());
        contentView.findViewById(R.id.btn_next).setOnClickListener(v -> dealNextClick());
        // Passes request code 9, the code onRequestPermissionsResult matches to read the SSID
        // again once access is granted.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //请求位置信息权限
            PermissionsUtils.checkPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION, 9);
        }
        wifiManager = (WifiManager) requireActivity().getSystemService(Context.WIFI_SERVICE);

        // Taken from the application-wide context, the same one onDestroyView uses to unregister.
        ConnectivityManager manager = (ConnectivityManager) ContextIniter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback runs off the main thread, so the SSID refresh is posted to the UI thread
        // and skipped once the page is no longer added.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(final Network network) {
                super.onAvailable(network);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (ArGlassConnectPage.this.isAdded()) {
                        getCurWifiName();
                    }
                });
            }

            // Losing the network leaves the shown SSID and password as they were.
            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }
        };
        // Registering a default-network callback reports the current default network through
        // onAvailable, which is how the SSID is first filled in when the page opens on a connected
        // network.
        manager.registerDefaultNetworkCallback(networkCallback);
        return contentView;
    }

    /**
     * Shows a toast and stops when location services are off, because the SSID cannot be read
     * without them. Otherwise it writes the current SSID, or an empty string when the SSID is
     * empty or the "<unknown ssid>" placeholder, and loads the password cached under the SSID as
     * read.
     */
    private void getCurWifiName() {
        if (!isAdded()) {
            return;
        }
        if (!WifiUtils.isLocServiceEnable(requireActivity())) {
            ToastUtils.show("请开启手机的位置服务");
            return;
        }
        String curSsid = WifiUtils.getSSIDByNetworkId(Plat.app);
        requireActivity().runOnUiThread(() -> {
            // Re-checked on the UI thread because the page may have been detached between the post
            // and the run.
            if (!isAdded() || tvWifiName == null || edtPwd == null) {
                return;
            }
            if (!TextUtils.isEmpty(curSsid) && !curSsid.contains("unknown ssid")) {
                tvWifiName.setText(curSsid);
            } else {
                tvWifiName.setText("");
            }
            String cachePwd = PreferenceUtils.getString(curSsid, null);
            edtPwd.setText(cachePwd);
            // With no cached password the field takes focus for typing; otherwise the cursor moves
            // to the end of the restored text.
            if (Strings.isNullOrEmpty(cachePwd)) {
                edtPwd.requestFocus();
            } else {
                edtPwd.setSelection(edtPwd.getText().length());
            }
        });
    }

    /**
     * Entry point for the Next button; spaces in the password have not been confirmed yet.
     */
    public void dealNextClick() {
        dealNextClick(false);
    }

    /**
     * Checks run in the order family, Wi-Fi, password, and the first failure shows its toast and
     * returns. The password check trims, so "   " counts as empty, while "ab c" passes and reaches
     * the space confirmation below.
     */
    private void dealNextClick(boolean spaceConfirmed) {
        if (TextUtils.isEmpty(familyId.trim())) {
            ToastUtils.show("未匹配到家庭圈信息,请稍后再试");
            return;
        }
        if (TextUtils.isEmpty(tvWifiName.getText().toString().trim())) {
            ToastUtils.show("您还未选择Wi-Fi，请先选择Wi-Fi。");
            return;
        }
        if (edtPwd.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入WiFi密码");
            return;
        }
        // Any space, even leading or trailing, stops here until the user presses confirm in the
        // dialog, which continues with the same password.
        if (!spaceConfirmed && edtPwd.getText().toString().contains(" ")) {
            IRokiDialog dialog = RokiDialogFactory.createDialogByType(getActivity(), 1034);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentText("您的密码存在空格，确认密码是否正确");
            dialog.show();
            dialog.setCancelBtn("修改密码", v -> dialog.dismiss());
            dialog.setOkBtn("确认", v -> {
                dialog.dismiss();
                dealNextClick(true);
            });
            return;
        }
        // Keys must match what the "AiGlassCode" page reads. Every value is trimmed, so a password
        // " abc " confirmed in the space dialog is sent as "abc".
        Bundle bundle = new Bundle();
        bundle.putString("familyId", familyId);
        bundle.putString("family_name", tvFamilyName.getText().toString().trim());
        bundle.putString("Ssid", tvWifiName.getText().toString().trim());
        bundle.putString("Pwd", edtPwd.getText().toString().trim());
        bundle.putString("default_name", tv_ai_name.getText().toString().trim());
        UIService.getInstance().postPage("AiGlassCode", bundle);
        // Cached after the page is posted and keyed by the trimmed SSID, so getCurWifiName and the
        // Wi-Fi list can restore it later.
        PreferenceUtils.setString(tvWifiName.getText().toString().trim(), edtPwd.getText().toString().trim());

    }

    /**
     * Does nothing while the field is empty, so the eye icon and input type only change once text
     * exists.
     */
    public void onClickPwd(View view) {
        if (view.getId() == R.id.imgPwd) {
            if (TextUtils.isEmpty(edtPwd.getText())) return;
            // checked starts true, so the first tap masks the text; each tap flips it.
            if (checked) {
                // 显示为密码： 输入框的Input类型=129= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                edtPwd.setSelection(edtPwd.getText().toString() != null ? edtPwd.getText().toString().length() : 0);
                imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.img_yan_close));
            } else {
                // 显示为明文： 输入框的Input类型=144= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtPwd.setSelection(edtPwd.getText().toString() != null ? edtPwd.getText().toString().length() : 0);
                imgPwd.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.yanjing));
            }
            checked = !checked;
        }
    }

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectivityManager manager = (ConnectivityManager) ContextIniter.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Only request code 9 is handled. getCurWifiName runs once per granted entry, so the single
     * location permission gives one refresh.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (9 == requestCode) {
            for (int res : grantResults) {
                if (res == PackageManager.PERMISSION_GRANTED) {
                    getCurWifiName();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * On a FamilyRemoveEvent the page sends the home-device broadcast and returns to the home
     * page.
     */
    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        MyHelpKt.sendHomeDeviceBroadcast(activity);
        UIService.getInstance().returnHome();
    }

    /**
     * 显示家庭列表对话框
     */
    private void showFamilyChoice() {
        // A second tap while the dialog exists is ignored.
        if (familyListDialog != null) {
            return;
        }
        familyListDialog = new BaseDialog(cx);
        familyListDialog.setContentView(R.layout.dialog_family_list);
        familyListDialog.setCanceledOnTouchOutside(true);
        familyListDialog.setGravity(Gravity.BOTTOM);
        // Docked to the bottom at full display width.
        familyListDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        familyListDialog.addOnDismissListener(dialog -> {
            familyListDialog = null;
        });
        RecyclerView rvFamilyList = familyListDialog.findViewById(R.id.rv_family_list);
        // The family list is rebuilt each time the dialog opens.
        List<ChoiceBean> beans = getFamilyList();
        rvFamilyList.setLayoutManager(new LinearLayoutManager(ContextIniter.context));
        rvFamilyList.setAdapter(getFamilyGroupedAdapter(beans));
        familyListDialog.show();

    }

    /**
     * 显示wifi列表对话框
     */
    private void showWiFiListDialog() {
        if (wifiListDialog != null) {
            return;
        }
        wifiListDialog = new BaseDialog(cx);
        wifiListDialog.setContentView(R.layout.dialog_wifi_list);
        wifiListDialog.setCanceledOnTouchOutside(true);
        wifiListDialog.setGravity(Gravity.BOTTOM);
        wifiListDialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        wifiListDialog.addOnDismissListener(dialog -> {
            wifiListDialog = null;
        });
        RecyclerView rvWifiList = wifiListDialog.findViewById(R.id.rv_wifi_list);
        // Rebuilt from the latest scan results on each open; it is null when location permission
        // is missing.
        List<ChoiceBean> beans = getWapperWiFiList();
        rvWifiList.setLayoutManager(new LinearLayoutManager(ContextIniter.context));
        rvWifiList.setAdapter(getGroupedAdapter(beans));
        wifiListDialog.show();
    }

    /**
     * wifi适配器
     */
    private AiGroupedAdapter getGroupedAdapter(List<ChoiceBean> beans) {
        // A tapped network sets the SSID text, or a blank for an "unknown ssid" entry. It also
        // loads the password cached under the tapped title and closes the dialog.
        AiGroupedAdapter adapter = new AiGroupedAdapter(beans);
        adapter.setItemClickListener(bean -> {
            String wifiSsid = bean.getDisplayTitle();
            if (wifiSsid.contains("unknown ssid")) {
                tvWifiName.setText("");
            } else {
                tvWifiName.setText(wifiSsid);
            }
            requireActivity().runOnUiThread(() -> {
                String cachePwd = PreferenceUtils.getString(wifiSsid, null);
                edtPwd.setText(cachePwd);
                if (Strings.isNullOrEmpty(cachePwd)) {
                    edtPwd.requestFocus();
                } else {
                    edtPwd.setSelection(edtPwd.getText().length());
                }
                if (wifiListDialog != null && wifiListDialog.isShowing()) {
                    wifiListDialog.dismiss();
                }

            });
        });
        return adapter;
    }

    /**
     * 家庭圈adapter
     */
    private AiGroupedAdapter getFamilyGroupedAdapter(List<ChoiceBean> beans) {
        AiGroupedAdapter adapter = new AiGroupedAdapter(beans);
        // On a tap the family name and familyId come from the bean's title and id, which
        // getFamilyList fills from HomeFamilyBean.
        adapter.setItemClickListener(bean -> {
            requireActivity().runOnUiThread(() -> {
                tvFamilyName.setText(bean.title);
                familyId = bean.id;
                if (familyListDialog != null && familyListDialog.isShowing()) {
                    familyListDialog.dismiss();
                }
            });
        });
        return adapter;
    }


    /**
     * 获取家庭圈列表
     */
    private List<ChoiceBean> getFamilyList() {
        // Each family becomes a ChoiceBean of group type 4, with its name as the title and its
        // family id as the id.
        List<ChoiceBean> wrapperFamily = new ArrayList<>();
        List<HomeFamilyBean> familyBeans = FamilyHelp.getFamilyList();
        familyBeans.forEach(familyBean -> {
            ChoiceBean bean = new ChoiceBean(4, familyBean.getFamilyName(), familyBean.getFamilyId());
            wrapperFamily.add(bean);
        });
        return wrapperFamily;
    }

    /**
     * 获取可添加设备的 wifi 列表和不可用的列表
     */
    private List<ChoiceBean> getWapperWiFiList() {
        // Sorts the scan results into 2.4 GHz and 5 GHz lists, then lays them out in groups
        // according to supportType.
        List<ChoiceBean> beans24 = new ArrayList<>();
        List<ChoiceBean> beans5Gs = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(ContextIniter.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            // Hidden or blank SSIDs are skipped.
            if (result.SSID == null || result.SSID.trim().isEmpty()) {
                continue;
            }
            ChoiceBean bean = new ChoiceBean(result);
            // Within each band only the first result per SSID is kept, so three access points
            // named "Home" on 2.4 GHz give one entry.
            if (bean.is5G()) {
                if (getIndex(beans5Gs, result.SSID) == -1) {
                    beans5Gs.add(bean);
                }
            } else {
                if (getIndex(beans24, result.SSID) == -1) {
                    beans24.add(bean);
                }
            }
        }
        // A 2.4 GHz entry counts as having a password only when its cached value is non-blank.
        beans24.forEach(bean1 -> {
            String cachePwd = PreferenceUtils.getString(bean1.getDisplayTitle(), null);
            bean1.hasPwd = cachePwd != null && !cachePwd.trim().isEmpty();
        });

        // A 5 GHz entry counts any cached value, even an empty one.
        beans5Gs.forEach(bean1 -> {
            String cachePwd = PreferenceUtils.getString(bean1.getDisplayTitle(), null);
            bean1.hasPwd = cachePwd != null;
        });


        List<ChoiceBean> wapperList = new ArrayList<>();
        // supportType is only assigned at its declaration, so the combined support_type_3 branch
        // is the one taken.
        if (supportType == support_type_1) {
            // The usable band comes first, then a divider, then the other band with canUse set to
            // false.
            wapperList.add(new ChoiceBean(null, "可添加设备的WiFi（2.4G）", ChoiceBean.groupTitle));
            wapperList.addAll(beans24);
            wapperList.add(new ChoiceBean(null, null, ChoiceBean.groupDividing));
            wapperList.add(new ChoiceBean(null, "不可用于添加设备的WiFi（5G）", ChoiceBean.groupTitle));
            beans5Gs.forEach(bean5G -> bean5G.canUse = false);
            wapperList.addAll(beans5Gs);
        } else if (supportType == support_type_2) {
            wapperList.add(new ChoiceBean(null, "可添加设备的WiFi（5G）", ChoiceBean.groupTitle));
            wapperList.addAll(beans5Gs);
            wapperList.add(new ChoiceBean(null, null, ChoiceBean.groupDividing));
            wapperList.add(new ChoiceBean(null, "不可添加设备的WiFi（2.4G）", ChoiceBean.groupTitle));
            beans24.forEach(bean5G -> bean5G.canUse = false);
            wapperList.addAll(beans24);
        } else {
            // A 5 GHz entry joins the 2.4 GHz list unless that SSID is already there. "Home" on
            // both bands stays as its 2.4 GHz entry, while "Lab" seen only on 5 GHz is appended
            // after the 2.4 GHz entries.
            beans5Gs.forEach(beans5G -> {
                if (getIndex(beans24, beans5G.getDisplayTitle()) == -1) {
                    beans24.add(beans5G);
                }
            });
            wapperList.add(new ChoiceBean(null, "可添加设备的WiFi（2.4Ghz/5Ghz）", ChoiceBean.groupTitle));
            wapperList.addAll(beans24);
        }

        return wapperList;
    }

    /**
     * Linear search by display title that returns the first matching index or -1. It is called
     * once per added entry, so building the list is quadratic in the number of networks.
     */
    private int getIndex(List<ChoiceBean> beans, String name) {
        for (int j = 0; j < beans.size(); j++) {
            if (beans.get(j).getDisplayTitle().equals(name)) {
                return j;
            }
        }
        return -1;
    }

    private boolean isSupport5G() {
        return true;
    }
}
