/*
 * Works like ArGlassCodeActivity but as a page: it reads family id, SSID and password from its
 * arguments, fetches the family's pairing id, and draws a Wi-Fi QR code with the same text and
 * escaping. A five-minute countdown then exposes the tips panel, whose tap refetches and redraws.
 * The next button posts device events instead of navigating.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsaria.plat.events.RefreshDeviceEvent;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.DeviceWifiConnectEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.QrUtils;

public class ArGlassCodePage extends BasePage {
    private ImageView img_QRcode;
    private LinearLayout ll_tips;
    private String familyId;
    private String familyName;
    private String defName;
    private CountDownTimer mCountDownTimer;
    private String wifiName;
    private String wifiPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            familyId = bundle.getString("familyId");
            familyName = bundle.getString("family_name");
            wifiName = bundle.getString("Ssid");
            wifiPwd = bundle.getString("Pwd");
            defName = bundle.getString("default_name");
        }

        // The layout is shared with ArGlassCodeActivity, so the same view ids are looked up here.
        View view = inflater.inflate(R.layout.view_ar_glass_code,container,false);

        img_QRcode = view.findViewById(R.id.img_QRcode);
        ll_tips = view.findViewById(R.id.ll_tips);
        ll_tips.setOnClickListener(v -> getWifiFrequency());
        view.findViewById(R.id.img_back).setOnClickListener(v -> UIService.getInstance().popBack());
        // Instead of navigating, the next button posts a Wi-Fi-connect event and a device-refresh
        // event through EventUtils; whatever subscribes to them decides what happens next.
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            EventUtils.postEvent(new DeviceWifiConnectEvent());
            EventUtils.postEvent(new RefreshDeviceEvent());
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.add_device);
        getWifiFrequency();
        return view;
    }

    private void getWifiFrequency() {
        RokiRestHelper.getFamilyGenerate(familyId, new com.elsaria.Callback<Reponses.FamilyGenerateResponse>() {
            @Override
            public void onSuccess(Reponses.FamilyGenerateResponse response) {
                // Only rc 0 redraws; other codes and failures keep what is already shown.
                if (response.rc == 0) {
                    showCode(response.familyGenerateData);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * format: WIFI:T:WPA;S:&lt;ssid&gt;;P:&lt;pwd&gt;;;\npairing_id:&lt;id&gt;;
     */
    private void showCode(Reponses.FamilyGenerateData data) {
        // Reuses the activity's escaper so both screens produce identical QR text for the same
        // SSID, password and pairing id.
        String wifiInfo = "WIFI:T:WPA;S:" + ArGlassCodeActivity.escapeWifiField(wifiName) + ";P:" + ArGlassCodeActivity.escapeWifiField(wifiPwd) + ";;\npairing_id:" + data.pairingId + ";";
        img_QRcode.setImageBitmap(QrUtils.buildBitmapBgWhite(wifiInfo));

        // Cancel before restarting so repeated taps on the tips panel never leave two countdowns
        // running.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        ll_tips.setVisibility(View.GONE);
        // 5 × 60 × 1000 = 300000 ms, so the tips reappear five minutes after each successful draw.
        mCountDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ll_tips.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels at view teardown so a pending onFinish no longer touches ll_tips.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
