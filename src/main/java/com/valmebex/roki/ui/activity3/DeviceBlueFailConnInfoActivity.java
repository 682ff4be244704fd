/*
 * Shown after a device is bound: tells the user which family it was bound to and lets them rename
 * the device. initData highlights the family name in the tip, then asks DeviceApi for the family's
 * default device name. The FAQ image opens a help web page and reports a statistics event.
 * onSuccess handles both the default-name reply and the rename reply; on rename, it updates the
 * cached device and posts refresh events.
 */
package com.valmebex.roki.ui.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceNameChangeEvent;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.DeviceWifiConnectEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.DeviceDefultNameBean;

import java.util.HashMap;

public class DeviceBlueFailConnInfoActivity extends AppActivity implements OnRequestListener {

    ImageView img_back;
    ImageView img_faq;
    TextView tv_tips;
    EditText et_device_name;
    Button btn_commit;
    String mGuid;
    IDevice iDevice;
    User user;
    private DeviceApi deviceApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_blue_conn_fail_info;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        img_faq = findViewById(R.id.img_faq);
        // The help page url is built from the platform's H5 base, and the Bundle is placed under
        // "bundle" for ActivityWebViewActivity.
        img_faq.setOnClickListener(v->{
            String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/deviceBindQues";
            Intent intent = new Intent(this, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            // The statistics body nests the phone model and event source under "params", next to
            // the event id and pathType "0".
            HashMap<String, Object> params = new HashMap<>();
            params.put("phoneModel", DeviceUtils.getModel());//收集手机机型
            params.put("eventSource", "绑定成功页");
            HashMap<String, Object> body = new HashMap<>();
            body.put("eventId", "frequently_asked_questions");
            body.put("pathType", "0");
            body.put("params", params);
            RokiRestHelper.getDataStatistics(body);
        });
        tv_tips = findViewById(R.id.tv_tips);
        et_device_name = findViewById(R.id.et_device_name);
        btn_commit = findViewById(R.id.btn_commit);
        deviceApi = new DeviceApi(this);
        setOnClickListener(img_back, btn_commit);
    }

    @Override
    protected void initData() {

        String familyName = FamilyHelp.getFamilyName();
        String tipText = "已为您绑定在 " + familyName +" ，为了让您更好地使用产品，请在这里修改设备名称。";
        SpannableString string = new SpannableString(tipText);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9));
        // Index 6 is the space after the six-character prefix, and the end is exclusive, so the
        // span covers the space and the name. For "Home", it covers 6 to 11.
        string.setSpan(span, 6, familyName.length()+6+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(string);
        user = Plat.accountService.getCurrentUser();
        mGuid = getIntent().getStringExtra("guid");
        iDevice = Plat.deviceService.lookupChild(mGuid);
        // The default-name reply fills the edit field in onSuccess; until then the field keeps its
        // layout content.
        deviceApi.getDefaultName(FamilyHelp.getFamilyId(),mGuid);

    }

    /**
     * The back key is ignored; the screen is left only through the events posted below.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if(v == btn_commit){
            // Sends the field text as is, without trimming or an empty check, unlike the other
            // rename screen.
            deviceApi.setDeciceName(user.id, mGuid, et_device_name.getText().toString(), FamilyHelp.getFamilyId());
        }else if(v == img_back){
            EventUtils.postEvent(new DeviceWifiConnectEvent());
        }
    }

    @Override
    public void onFailure(int requestCode, int error, String msg, Object extra) {
        if(requestCode == DeviceApi.setDeviceNameCode) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, Object result) {
        if(requestCode == DeviceApi.getDefaultNameCode){
            DeviceDefultNameBean data = (DeviceDefultNameBean) result;
            if(!TextUtils.isEmpty(data.data)){
                et_device_name.setText(data.data);
            }
        }else if(requestCode == DeviceApi.setDeviceNameCode) {
            IDevice iDevice = Plat.deviceService.lookupChild(mGuid);
            if (iDevice != null) {
                // The local name is read from the field when the reply arrives, so edits made
                // while the request was pending are what get stored.
                iDevice.setName(et_device_name.getText().toString());
            }
            EventUtils.postEvent(new DeviceWifiConnectEvent());
            // Posted even when no device was found, in which case the event carries null.
            EventUtils.postEvent(new DeviceNameChangeEvent(iDevice));
        }
    }

    @Override
    public void onSaveCache(int requestCode, int error, Object extra) {
    }
}
