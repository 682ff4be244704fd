/*
 * Lets the user name a device after Bluetooth pairing and saves the name through DeviceApi.
 * initData reads the guid, device type and suggested name from the intent, loads the device image,
 * and requests the family's default name. Both network replies come back through the shared
 * onSuccess/onFailure, distinguished by request code. A successful rename updates the locally
 * cached device and posts events so other screens refresh.
 */
package com.valmebex.roki.ui.activity3;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceNameChangeEvent;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.DeviceWifiConnectEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.DeviceDefultNameBean;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.blue.PulseBLEManager;

public class BlueChangeDevNameActivity extends AppActivity implements OnRequestListener {

    private static final String TAG = "UserStateDiag";
    ImageView img_back;
    ImageView img_device;
    EditText et_device_name;
    Button btn_commit;
    String mGuid;
    private DeviceApi deviceApi;
    String defaultName;
    User user;
    String deviceDt;
    IDevice iDevice;
    private String sentName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_change_dev_name;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        img_device = findViewById(R.id.iv_device);
        et_device_name = findViewById(R.id.et_device_name);
        btn_commit = findViewById(R.id.btn_commit);
        deviceApi = new DeviceApi(this);
        setOnClickListener(img_back, btn_commit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dumpUserState("onResume");
        BlueContentLogUtil.getInstance().postLog(deviceDt, mGuid ,-1, -1, -1, 6004, "");
    }

    @Override
    protected void initData() {
        user = Plat.accountService.getCurrentUser();
        dumpUserState("initData.afterAssign");
        mGuid = getIntent().getStringExtra("guid");
        deviceDt = getIntent().getStringExtra("dt");
        // A guid longer than five characters is looked up by its first five characters, e.g.
        // "ABCDE123" gives "ABCDE"; a null or shorter guid falls back to the "dt" extra.
        if (!(mGuid == null || mGuid.length() <= 5)) {
            setNameAndImg(mGuid.substring(0, 5));
            // The connection time is stamped only when this guid is connected over Bluetooth and
            // the manager exists.
            if (DeviceUtils.isBlueConnect(mGuid) && PulseBLEManager.getInstance() != null){
                PulseBLEManager.getInstance().successTimeMil = System.currentTimeMillis();
            }
        }else {
            setNameAndImg(deviceDt);
        }
        defaultName = getIntent().getStringExtra("default_name");
        // A blank or missing default_name leaves the field empty; otherwise the name is both the
        // hint and the initial text.
        if (defaultName != null && defaultName.trim().length() != 0) {
            et_device_name.setHint(defaultName);
            et_device_name.setText(defaultName);
        }
        iDevice = Plat.deviceService.lookupChild(mGuid);
        // This reply arrives later, and a non-empty default name from the server then replaces
        // whatever the field holds, including the intent's default_name.
        deviceApi.getDefaultName(FamilyHelp.getFamilyId(), mGuid);
    }

    private void setNameAndImg(String sonDt){
        // Uses the server's Bluetooth search image when one is returned; an empty image, missing
        // data or a failed request all show the built-in logo.
        RokiRestHelper.isIotDevice(sonDt, new Callback<Reponses.IsIotDeviceBean>() {
            @Override
            public void onSuccess(Reponses.IsIotDeviceBean isIotDeviceBean) {
                if (isIotDeviceBean.data != null && !TextUtils.isEmpty(isIotDeviceBean.data.bluetoothSearchImage)){
                    Glide.with(img_device).load(isIotDeviceBean.data.bluetoothSearchImage).into(img_device);
                }else {
                    img_device.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.logo_roki_net));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                img_device.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.logo_roki_net));
            }
        });
    }

    /**
     * The system back key does nothing on this screen; img_back and a successful save are the
     * exits handled here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v == btn_commit) {
            // 设备名为空时改用默认名
            String name = et_device_name.getText().toString().trim();
            // An empty field falls back to defaultName, which may itself be null, hence the null
            // check below before the name is sent.
            if (name.trim().isEmpty()){
                name = defaultName;
            }
            if (name == null || name.trim().isEmpty()) {
                ToastUtils.show(R.string.device_name_message);
                return;
            }
            dumpUserState("onClick.commit.beforeUse");
            // The current user is read once in initData; without it there is no user id to send,
            // so the request is not made.
            if (user == null) {
                ToastUtils.show("用户信息未就绪，请稍后重试或重新登录");
                return;
            }
            // The exact name sent is kept so onSuccess stores that name, not whatever the field
            // holds when the reply arrives.
            sentName = name;
            deviceApi.setDeciceName(user.id, mGuid, name, FamilyHelp.getFamilyId());
        } else if (v == img_back) {
            EventUtils.postEvent(new DeviceWifiConnectEvent());
            // The same pair of events is posted here and after a successful rename, with the guid
            // attached to event 30.
            EventUtils.postEvent(new BaseEventBean(30, mGuid));
        }
    }

    private static String tokenPrefix(String token) {
        if (TextUtils.isEmpty(token)) {
            return "<empty>";
        }
        String value = token.trim();
        if (value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            value = value.substring(7).trim();
        }
        int maxLen = Math.min(12, value.length());
        return value.substring(0, maxLen);
    }

    private void dumpUserState(String phase) {

    }

    @Override
    public void onFailure(int requestCode, int error, String msg, Object extra) {
        if (requestCode == DeviceApi.setDeviceNameCode) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, Object result) {
        // result is cast by request code, so each code must map to its own response type.
        if (requestCode == DeviceApi.getDefaultNameCode) {
            DeviceDefultNameBean data = (DeviceDefultNameBean) result;
            if (!TextUtils.isEmpty(data.data)) {
                et_device_name.setText(data.data);
            }
        } else if (requestCode == DeviceApi.setDeviceNameCode) {
            IDevice iDevice = Plat.deviceService.lookupChild(mGuid);
            if (iDevice != null) {
                // The name stored locally is the one that was sent, including the defaultName
                // fallback.
                iDevice.setName(sentName);
            }
            EventUtils.postEvent(new DeviceWifiConnectEvent());
            // The name-change event is posted even if the lookup returned no device, in which case
            // it carries null.
            EventUtils.postEvent(new DeviceNameChangeEvent(iDevice));
            EventUtils.postEvent(new BaseEventBean(30, mGuid));
        }
    }

    @Override
    public void onSaveCache(int requestCode, int error, Object extra) {
    }
}
