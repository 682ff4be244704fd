/*
 * Checks the main screen's two cloud-driven popups against canned answers from the local cloud.
 * For the force-upgrade popup, the test waits for the popup, confirms the show report, then taps
 * the image and checks the store link it opens. For the promotion popup, the test logs a user in
 * before building the screen, then taps the picture and checks the web page it starts and the
 * click report.
 */
package com.valmebex.roki.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.dialog.ForceUpgradeDialog;
import com.valmebex.roki.ui.dialog.PromotionPicDialog;
import com.valmebex.roki.ui.form.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's force-upgrade popup from the cloud's check, and its jump to the update; the promotion popup. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MainPopupsTest {

    /**
     * An inline PNG data URI used as every popup image, so the dialogs have an image without
     * fetching one from a server.
     */
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Before
    public void utils() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // Drops the requests the local cloud recorded earlier, so each test starts with none left
        // over from the test before.
        LocalCloud.calls.clear();
    }

    @Test
    public void forceUpgradeShowsPopupThatOpensTheUpdate() throws Exception {
        // The check turns the forced upgrade on and gives the popup image and the update link that
        // the image tap must open.
        LocalCloud.answers.put("/appclient/rest/dms/api/app/force-upgrade/check", "{\"rc\":0,\"data\":{\"forceUpgrade\":true,"
                + "\"strategyId\":7,\"popupImageUrl\":\"" + PNG + "\",\"ver\":{\"url\":\"market://details?id=com.valmebex.roki\"}}}");
        // Gives the popup's report an answer, so the show event sent when the dialog appears gets
        // a reply.
        LocalCloud.answers.put("/appclient/rest/dms/api/app/force-upgrade/report", "{\"rc\":0}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The check's answer arrives after setup, so the test runs the loopers until the newest
        // dialog is the force-upgrade one.
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForceUpgradeDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits for the report request and checks that its body names the show event.
        assertTrue(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/app/force-upgrade/report")).contains("POPUP_SHOW"));

        dialog.findViewById(R.id.iv_force_upgrade).performClick();
        // The link is started from the activity, so it is read from the activity's shadow.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertNotNull(market);
        assertEquals("market://details?id=com.valmebex.roki", market.getDataString());
        // The tap starts the update but leaves the forced popup on screen.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void promoPopupOpensItsPage() throws Exception {
        // shown to a logged-in user after the force-upgrade check
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\"}}");
        // Turns the forced upgrade off, so the promotion popup is not preceded by an upgrade
        // popup.
        LocalCloud.answers.put("/appclient/rest/dms/api/app/force-upgrade/check", "{\"rc\":0,\"data\":{\"forceUpgrade\":false}}");
        // A saved session token for user 42 makes the account service treat the user as logged in
        // when it loads the profile.
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"expiresIn\":604800,\"userId\":42}",
                SessionTokenData.class));
        Plat.accountService.ensureUser(null);
        // Waits until the profile answer for user 42 has been loaded as the current user, before
        // the main screen is built.
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
        // The popup list has a single entry whose tap should open the jump URL.
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/popup/v1/list", "{\"rc\":0,\"data\":[{\"popupId\":5,"
                + "\"imageUrl\":\"" + PNG + "\",\"imageWidth\":3,\"imageHeight\":4,\"jumpUrl\":\"http://127.0.0.1/promo\"}]}");
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/popup/v1/event/report", "{\"rc\":0,\"data\":true}");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromotionPicDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_prompt_pic).performClick();
        // This page is started through the application context, not the activity, so it is read
        // from the application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page reads its address from the "url" key of the "bundle" extra.
        assertEquals("http://127.0.0.1/promo", page.getBundleExtra("bundle").getString("url"));
        assertTrue(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ai/api/cookery/popup/v1/event/report")).contains("CLICK"));
    }
}
