/*
 * Lets the user rename a device just bound over Wi-Fi. The screen shows the family it joined,
 * fills the name field with a default name from the server, and submits the edited name. initView
 * creates deviceApi, which initData then uses. Both DeviceApi calls answer through this activity's
 * OnRequestListener callbacks, told apart by their what code. A successful rename updates the
 * cached device and posts DeviceWifiConnectEvent and DeviceNameChangeEvent.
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

public class WifiChangeDevNameActivity extends AppActivity  implements OnRequestListener {

    ImageView img_back ;
    ImageView img_faq;
    TextView tv_tips;
    EditText et_device_name;
    Button btn_commit;
    User user;
    IDevice iDevice;
    String mGuid;
    private DeviceApi deviceApi;

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);

        img_faq = findViewById(R.id.img_faq);
        // Opens the FAQ page in ActivityWebViewActivity, passing the URL inside a nested Bundle
        // stored under the extra "bundle", then reports a frequently_asked_questions statistics
        // event tagged with the phone model.
        img_faq.setOnClickListener(view -> {
            String url = Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/deviceBindQues";
            Intent intent = new Intent(this, ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            HashMap<String, Object> dataParam = new HashMap<>();
            dataParam.put("phoneModel", DeviceUtils.getModel());
            dataParam.put("eventSource", "绑定成功页");
            HashMap<String, Object> params = new HashMap<>();
            params.put("eventId", "frequently_asked_questions");
            params.put("pathType", "0");
            params.put("params", dataParam);
            RokiRestHelper.getDataStatistics(params);
        });

        tv_tips = findViewById(R.id.tv_tips);
        et_device_name = findViewById(R.id.et_device_name);
        btn_commit = findViewById(R.id.btn_commit);

        // Results come back through this activity's onSuccess and onFailure; initData calls it, so
        // it must exist before initData runs.
        deviceApi = new DeviceApi(this);

        setOnClickListener(img_back, btn_commit);
    }

    @Override
    protected void initData() {
        String familyName = FamilyHelp.getFamilyName();

        String tips ="已为您绑定在 "+familyName+" ，为了让您更好地使用产品，请在这里修改设备名称。";
       SpannableString spannableString =new SpannableString(tips);

        // The span runs from index 6 to 7 plus the name length, exclusive, and the text before the
        // name is seven characters long. For a family named "Home" that is indices 6 to 10: the
        // space before the name and its four letters.
        spannableString.setSpan(new ForegroundColorSpan(  // 字体颜色
                        ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9)),
                6, familyName.length() + 6 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tips.setText(spannableString);

        user = Plat.accountService.getCurrentUser();

        mGuid = getIntent().getStringExtra("guid");

        iDevice = Plat.deviceService.lookupChild(mGuid);

        // The answer replaces the name field only when non-empty; a failure here is silent, since
        // onFailure only handles setDeviceNameCode.
        deviceApi.getDefaultName(FamilyHelp.getFamilyId(), mGuid);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_commit) {
           // Sends the field's text as typed, with no trimming or emptiness check.
           deviceApi.setDeciceName(user.id, mGuid, et_device_name.getText().toString(), FamilyHelp.getFamilyId());
        } else if (v == img_back) {
            EventUtils.postEvent(new DeviceWifiConnectEvent());
        }
    }

    @Override
    public void onSaveCache(int what, int arg1, Object result) {

    }

    @Override
    public void onFailure(int what, int arg1, String message, Object result) {
        if (what == DeviceApi.setDeviceNameCode) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onSuccess(int what, int arg1, Object result) {
        if (what == DeviceApi.getDefaultNameCode) {
            DeviceDefultNameBean deviceDefultNameBean = (DeviceDefultNameBean) result;
            if (!TextUtils.isEmpty(deviceDefultNameBean.data)) {
                et_device_name.setText(deviceDefultNameBean.data);
            }
        } else if (what == DeviceApi.setDeviceNameCode) {
            // A fresh lookup shadows the field; DeviceNameChangeEvent is still posted when it
            // returns null, and then carries null.
            IDevice iDevice=  Plat.deviceService.lookupChild(mGuid);
            if (iDevice!=null){
                iDevice.setName(et_device_name.getText().toString());
            }
            EventUtils.postEvent(new DeviceWifiConnectEvent());
            EventUtils.postEvent(new DeviceNameChangeEvent(iDevice));

        }
    }

    /**
     * Left empty, so the system back key neither finishes the activity nor posts an event; the
     * back icon posts DeviceWifiConnectEvent instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_change_dev_name;
    }
}
