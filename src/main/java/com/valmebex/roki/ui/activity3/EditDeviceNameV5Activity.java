/*
 * Lets the user rename a device: initData reads the device guid, family id and an optional family
 * name from the EDIT_BD bundle and pre-fills the text field. The finish button sends the entered
 * name through DeviceApi while a progress dialog shows. The request callbacks below then close
 * that dialog and record a tracking event. On success they also update the local device, post a
 * DeviceNameChangeEvent and return the name to the caller.
 */
package com.valmebex.roki.ui.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceNameChangeEvent;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.EventUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.widget.view.ClearEditText;
import com.valmebex.roki.utils.StringUtil;

import java.util.HashMap;
import java.util.Objects;

public final class EditDeviceNameV5Activity extends AppActivity implements OnRequestListener {

    private ImageView ivBack;
    private ClearEditText etUserName;
    /**
     * Both come from the EDIT_BD bundle and are sent with the rename request; they stay null when
     * no bundle was passed.
     */
    private String mGuid, familyId;
    private IDevice iDevice;
    User user;
    private DeviceApi deviceApi;

    private Bundle bundle;
    /**
     * DEVICE_NAME is the result extra holding the saved name, and EDIT_BD is the intent key of the
     * input bundle.
     */
    public static String DEVICE_NAME = "device_name";
    public static String EDIT_BD = "edit_bd";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_name_v5;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.img_back);
        etUserName = (ClearEditText) findViewById(R.id.et_user_name);

        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a prompt and sends no request.
                if (StringUtil.isEmpty(etUserName.getText().toString())) {
                    ToastUtils.show(R.string.device_name_message_prompt);
                } else {
                    setUserInfo(etUserName.getText().toString());
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundleExtra = this.getIntent().getBundleExtra(EDIT_BD);
        if (bundleExtra != null) {
            mGuid = bundleExtra.getString("guid");
            // The device may not be found, so iDevice can stay null; each later use checks for
            // that first.
            iDevice = Plat.deviceService.lookupChild(mGuid);
            familyId = bundleExtra.getString("familyId");
            String familyDeviceName = bundleExtra.getString("familyDeviceName");
            // A passed family name takes priority, and the device's own name fills the field only
            // when this leaves it empty.
            if (familyDeviceName != null) {
                etUserName.setText(familyDeviceName);
            }
        }

        // Fall back to the device's own name when no family name was passed
        if (iDevice != null && TextUtils.isEmpty(etUserName.getText().toString())) {
            etUserName.setText(iDevice.getHomeDeviceName());
        }
        // setUserInfo uses user and deviceApi, so the finish button relies on initData having run
        // first.
        user = Plat.accountService.getCurrentUser();
        deviceApi = new DeviceApi(this);
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object result) {
        // Only the rename request is handled here, and other request codes are ignored.
        if (requestCode == DeviceApi.setDeviceNameCode) {
            ToastUtils.show("更改成功");
            ProgressDialogHelper.setRunning(this, false);
            // Reporting is wrapped so any failure while tracking cannot stop the rename from
            // completing.
            try {
                HashMap<String, String> props = new HashMap<>();
                props.put("success", "true");
                if (iDevice != null && iDevice.getID() != null) {
                    props.put("device_guid", iDevice.getID());
                }
                RokiTrace.INSTANCE.track("action", "device_param_save_result", "info", null, "EditDeviceNameV5", props);
            } catch (Throwable ignored) { }

            // The local name is set before the event is posted so listeners read the new name; the
            // event is posted even when iDevice is null.
            if (iDevice != null) {
                iDevice.setName(etUserName.getText().toString());
            }
            EventUtils.postEvent(new DeviceNameChangeEvent(iDevice));
            Intent intent = new Intent().putExtra(DEVICE_NAME, etUserName.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onSaveCache(int requestCode, int resultCode, Object result) {

    }

    @Override
    public void onFailure(int requestCode, int resultCode, String msg, Object result) {
        if (requestCode == DeviceApi.setDeviceNameCode) {
            ProgressDialogHelper.setRunning(this, false);
            try {
                HashMap<String, String> props = new HashMap<>();
                props.put("success", "false");
                if (iDevice != null && iDevice.getID() != null) {
                    props.put("device_guid", iDevice.getID());
                }
                if (msg != null) {
                    // Long messages are cut, so a 250-character message keeps only its first 200
                    // characters.
                    props.put("err_msg", msg.length() > 200 ? msg.substring(0, 200) : msg);
                }
                RokiTrace.INSTANCE.track("action", "device_param_save_result", "warn", null, "EditDeviceNameV5", props);
            } catch (Throwable ignored) { }

            // One fixed generic failure text is replaced by a retry prompt, and any other message
            // is shown as received.
            if (Objects.equals(msg, "请求失败")) {
                ToastUtils.show("更改失败，再试一次吧");
            } else {
                ToastUtils.show(msg);
            }
        }
    }

    private void setUserInfo(String userNickName) {
        // The dialog shown here is cleared in onSuccess or onFailure for this request code.
        ProgressDialogHelper.setRunning(this, true);
        deviceApi.setDeciceName(user.id, mGuid, userNickName, familyId);
    }
}
