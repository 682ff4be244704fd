/*
 * Failure screen started for a result by BlueAndEasyConnectActivity. Back and try-again both
 * finish with RESULT_OK, which makes the caller rerun its setup, while the service button opens
 * the phone dialer.
 */
package com.valmebex.roki.ui.activity3.device.wifiwork;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;

public class WifiConnectFailActivity extends AppActivity {
    ImageView iv_back;
    TextView tv_title;
    TextView tryAgain;
    TextView serviceOnline;
    /**
     * Placed into a tel: URI for the dialer.
     */
    private final String KEY_AFTER_SALES_TEXT = "95000000";

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tryAgain = findViewById(R.id.try_again);
        serviceOnline = findViewById(R.id.service_online);
        setOnClickListener(iv_back, tryAgain, serviceOnline);
    }

    @Override
    protected void initData() {
        tv_title.setText(R.string.wifi_comm_fail);
    }

    /**
     * Views are matched by identity against the fields set in initView.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            // Same result as try-again, so leaving by back also restarts the caller's flow.
            setResult(RESULT_OK);
            finish();
        } else if (v == tryAgain) {
            setResult(RESULT_OK);
            finish();
        } else if (v == serviceOnline) {
            Uri uri = Uri.parse(String.format("tel:%s", KEY_AFTER_SALES_TEXT));
            // ACTION_DIAL only fills in the dialer and does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_connect_fail;
    }
}
