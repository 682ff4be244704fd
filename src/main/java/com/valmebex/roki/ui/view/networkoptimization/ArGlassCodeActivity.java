/*
 * Shows a QR code that carries Wi-Fi credentials plus a pairing id fetched from the cloud for one
 * family. The SSID, password and family id come from the launching intent. getWifiFrequency
 * requests the pairing data, and showCode encodes it. A five-minute timer then reveals a tips
 * panel whose tap repeats the request to produce a fresh code.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.Callback;
import com.elsaria.ui.UIService;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.utils.QrUtils;

public class ArGlassCodeActivity extends AppActivity {
    private String familyId;
    private ImageView img_QRcode;
    private LinearLayout ll_tips;
    private CountDownTimer mCountDownTimer;
    private String wifiName;
    private String wifiPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.view_ar_glass_code;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            familyId = intent.getStringExtra("familyId");
            wifiName = intent.getStringExtra("Ssid");
            wifiPwd = intent.getStringExtra("Pwd");
        }

        img_QRcode = findViewById(R.id.img_QRcode);
        ll_tips = findViewById(R.id.ll_tips);
        // The tips panel only becomes visible after the timer ends; tapping it refetches the
        // pairing id and redraws the code.
        ll_tips.setOnClickListener(v -> getWifiFrequency());
        findViewById(R.id.img_back).setOnClickListener(v -> UIService.getInstance().popBack());
        // Closes every activity above IotWebActivity while keeping that one open.
        findViewById(R.id.btn_next).setOnClickListener(v -> ActivityUtils.finishToActivity(IotWebActivity.class,false));

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pules_login);
        getWifiFrequency();
    }

    @Override
    protected void initData() {
    }

    /**
     * Backslash-escapes the characters that delimit fields in the Wi-Fi QR text. Backslash goes
     * first so escapes added for later characters are not doubled: a;b becomes a\;b, whereas
     * escaping backslashes last would turn it into a\\;b. It is package-private so ArGlassCodePage
     * can share it.
     */
    static String escapeWifiField(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace(":", "\\:");
    }

    private void getWifiFrequency() {
        RokiRestHelper.getFamilyGenerate(familyId, new Callback<Reponses.FamilyGenerateResponse>() {
            @Override
            public void onSuccess(Reponses.FamilyGenerateResponse response) {
                // A non-zero rc or a failed request leaves the current image and timer untouched.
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
        String wifiInfo = "WIFI:T:WPA;S:" + escapeWifiField(wifiName) + ";P:" + escapeWifiField(wifiPwd) + ";;\npairing_id:" + data.pairingId + ";";
        img_QRcode.setImageBitmap(QrUtils.buildBitmapBgWhite(wifiInfo));

        // Cancelling the old timer first keeps only one countdown alive, so an earlier timer
        // cannot show the tips over a newly drawn code.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        ll_tips.setVisibility(View.GONE);
        // 1000 × 60 × 5 = 300000 ms, five minutes, ticking each second with no per-tick work; only
        // the finish matters.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish does not touch views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
