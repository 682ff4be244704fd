package com.valmebex.roki.ui.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.page.WelcomePage;
import com.valmebex.roki.utils.StartupGuard;
import com.valmebex.roki.utils.WelcomeH5Helper;
import com.valmebex.roki.utils.launchad.LaunchAdScheduler;

/**
 * Launch screen. On first use it asks for privacy consent and then runs the first-use guide;
 * otherwise it shows the splash (with the launch ad, if one is cached) and opens MainActivity.
 * StartupGuard forces MainActivity if neither happens in time.
 */
public class WelcomeActivity extends AppCompatActivity {

    private boolean agreed;
    private boolean leaving;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launcher tap while the app already runs brings the running task forward instead.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }
        LaunchAdScheduler.install(this);
        if (PreferenceUtils.getBool("IsFirstUse1", true)) {
            askConsent();
            return;
        }
        StartupGuard.armFlow("welcome");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WelcomePage())
                    .commit();
        }
    }

    private void askConsent() {
        DialogType_UserUtils consent = new DialogType_UserUtils(this);
        consent.dialog.setCancelable(false);
        consent.dialog.addOnDismissListener(dialog -> {
            if (!agreed) {
                finish();
            }
        });
        consent.showUserAgreement(new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                agreed = true;
                MobApp.getInstance().policyGrantAfterInit();
                StartupGuard.armFlow("welcomeGuide");
                WelcomeH5Helper.startWelcomeGuide(WelcomeActivity.this);
            }
        });
    }

    /** Leaves the splash for the main screen, passing on the extras this screen was opened with. */
    public void goMain() {
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        StartupGuard.settle("welcome → main");
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
