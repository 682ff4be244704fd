/*
 * Robolectric tests that drive the app's start from the launcher intent. WelcomeActivity shows a
 * consent dialog, and its OK either leads through the first-use guide page into MainActivity or,
 * once IsFirstUse1 is false, goes straight to MainActivity. Robolectric only records the intents
 * an activity starts, so each test builds the next activity by hand from the intent the previous
 * one recorded. The class-wide key store and the per-test online setup run before any activity is
 * built. Other tests lay the home screen out at phone size, follow consent into the TLS log file,
 * and swap in a shadow that puts up the debug float.
 */
package com.valmebex.roki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.utils.api.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.jetpack.ui.homedevice.DeviceFragment;
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceListAdapter;
import com.valmebex.roki.service.KeepScreenOnTest;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.device.DeviceJobsTest;
import com.valmebex.roki.ui.alarm.DeviceAlarmTestActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.valmebex.roki.ui.helper3.DebugEnvFloatHelper;
import com.valmebex.roki.ui.helper3.DebugToolsActivity;
import com.valmebex.roki.ui.page.HomePage;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The start as a user sees it: launcher → WelcomeActivity (first-use guide) → MainActivity (the AI page preloading) with its five tabs, the AI tab first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void deviceKeyStore() {
        // Runs once before every test of the class, ahead of any activity that could reach for the
        // key store.
        FakeAndroidKeyStore.install();
    }

    /** Robolectric reports no usable network unless told; blankj's Utils are set up by a manifest provider it does not install. */
    @Before
    public void online() {
        // Called before every test, because each Robolectric test gets a fresh Application that
        // the helpers must be bound to again.
        Utils.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Capabilities are attached to whatever network the shadow manager reports as active, so a
        // check through getNetworkCapabilities(getActiveNetwork()) sees INTERNET.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void firstStartAsksConsentRunsGuideThenAsksAiTab() throws Exception {
        // Canned answer for the front-package lookup: the roki-agent project's page URL, which the
        // AI tab is expected to load at the end of this test.
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":[{\"projectKey\":\"roki-agent\","
                + "\"ossUrl\":\"https://oss.example/roki-agent/1.0/index.html\"}]}");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create through resume, so the consent dialog is already showing when the
        // next line looks for it.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Tapping OK is what moves Welcome on; the next activity is started later on another path,
        // hence the polling below.
        consent.findViewById(R.id.common_dialog_ok_btn).performClick();

        Intent next = null;
        // Polls up to 100 times, 50 ms apart (about 5 s in all): a real sleep for background work,
        // then a drain of the main looper so posted callbacks run, stopping as soon as a started
        // activity is recorded.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ActivityWebViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityWebViewActivity guide = Robolectric.buildActivity(ActivityWebViewActivity.class, next).setup().get();
        BridgeWebView guidePage = guide.findViewById(R.id.ev_act_webview);
        // The guide page is loaded from a local file URL, so its HTML is read back from disk to
        // check that it carries both the question and the handler name.
        String html = new String(Files.readAllBytes(Paths.get(URI.create(shadowOf(guidePage).getLastLoadedUrl()))), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("今天吃什么？") && html.contains("firstGuideClickQuestion"));

        // Simulates the page calling the bridge handler with the question; the flag's default is
        // true, so reading false afterwards proves the guide wrote it.
        KeepScreenOnTest.pageCalls(guidePage, "firstGuideClickQuestion", "{\"query\":\"今天吃什么？\"}");
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceUtils.getBool("IsFirstUse1", true));

        // Only create() at first, so the view added during creation can be captured before the
        // later lifecycle steps build the tabs.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).create();
        ViewGroup content = main.get().findViewById(android.R.id.content);
        View preloaded = content.getChildAt(content.getChildCount() - 1); // the AI page, loading before its tab is built
        BridgeWebView aiPage = KeepScreenOnTest.aiTab(main.start().postCreate(null).resume().visible().get());
        // assertSame proves that the AI tab reuses the preloaded view rather than building a
        // second web view.
        assertSame(preloaded, aiPage);
        // The URL only arrives after the front-package fetch, so the test waits for it instead of
        // reading it at once.
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(aiPage).getLastLoadedUrl() != null));
        // startsWith leaves room for a query or fragment appended to the served URL.
        assertTrue(shadowOf(aiPage).getLastLoadedUrl().startsWith("https://oss.example/roki-agent/1.0/index.html"));
        // pageReady from the page is what triggers the push of the guide's question; the last
        // evaluated script shows that push.
        KeepScreenOnTest.pageCalls(aiPage, "pageReady", "{}");
        String pushed = shadowOf(aiPage).getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.contains("pushH5FromApp") && pushed.contains("今天吃什么？"));
    }

    @Test
    public void laterStartGoesFromSplashToMainWithFiveTabs() {
        // Marks first use as done, so Welcome takes the splash path straight to MainActivity.
        PreferenceUtils.setBool("IsFirstUse1", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Advances the main looper's clock by 10 s, so any delayed splash transition fires without
        // a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Lets posted work finish, so the tab layout holds all of its tabs before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
    }

    /** A view with a size inside the phone's window (1080x2200), where a user sees and taps it. */
    private static void shownInWindow(View v) {
        // The position is taken relative to the window and is checked together with the size
        // against the 1080x2200 bounds, so a view that is clipped or pushed off screen fails with
        // its size and position in the message.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(v + " " + v.getWidth() + "x" + v.getHeight() + "@" + at[0] + "," + at[1], v.isShown() && v.getWidth() > 0
                && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= 1080 && at[1] + v.getHeight() <= 2200);
    }

    /** The home screen laid out on a phone: its tab bar and, for a signed-in family with an oven, the Device tab's card are seen and can be tapped. */
    @Test
    @Config(qualifiers = "w360dp-h733dp-xxhdpi")
    public void homeOnAPhoneShowsTheTabBarAndTheDeviceCard() throws Exception {
        PreferenceUtils.setBool("IsFirstUse1", false);
        // Signs in first, so the family and device requests below are answered for a logged-in
        // user.
        DeviceJobsTest.login();
        // One default family F1, whose detail answer holds one oven; the card list must end up
        // with exactly one item.
        LocalCloud.answers.put("/appclient/rest/dms/api/family/list", "{\"rc\":0,\"data\":[{\"familyId\":\"F1\",\"familyName\":\"家\",\"isDefault\":true,\"role\":1}]}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"CQ926p1\",\"dc\":\"RZQL\",\"dt\":\"CQ926\",\"name\":\"蒸烤一体机\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(HomePage.TAB_DEVICE).select();
        // The qualifiers give 360dp x 733dp at xxhdpi (3x), which is 1080 x 2199 px, so each poll
        // measures and lays out the whole window in a 1080x2200 box to give the views real sizes.
        View decor = main.getWindow().getDecorView();
        RecyclerView[] cards = new RecyclerView[1];
        assertTrue(LocalCloud.idleUntil(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2200);
            // The Device tab is a child fragment of one of the activity's fragments, so the search
            // looks one level down and takes the first DeviceFragment that has a view.
            Fragment tab = main.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                    .filter(f -> f instanceof DeviceFragment && f.getView() != null).findFirst().orElse(null);
            // The one-element array lets the lambda hand the list it found out to the checks that
            // follow the wait.
            cards[0] = tab == null ? null : tab.requireView().findViewById(R.id.recyclerView);
            // Done only once the list has children and its adapter holds the one device.
            return cards[0] != null && cards[0].getChildCount() > 0 && cards[0].getAdapter() instanceof HomeDeviceListAdapter
                    && ((HomeDeviceListAdapter) cards[0].getAdapter()).getData().size() == 1;
        }));
        shownInWindow(main.findViewById(R.id.tabBarContainer));
        // The device card comes after the adapter's header rows, so its position equals the header
        // count (with 0 headers it is position 0).
        shownInWindow(cards[0].findViewHolderForAdapterPosition(((HomeDeviceListAdapter) cards[0].getAdapter()).getHeaderLayoutCount()).itemView);
    }

    /** Consent starts the TLS log: its STS credentials come from the cloud, and the app's events are kept under the topic they name. */
    @Test
    @Config(instrumentedPackages = LocalCloud.SANDBOX + ".tls") // TlsLogClient starts once per class loader: a sandbox of its own
    public void consentStartsTlsLogUnderTheCloudsTopic() throws Exception {
        // expiredAt is in epoch seconds: currentTimeMillis / 1000 + 3600 puts it one hour from
        // now.
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/tls/sts/v1/credentials", "{\"rc\":0,\"data\":{\"accessKeyId\":\"ak1\","
                + "\"accessKeySecret\":\"sk1\",\"securityToken\":\"st1\",\"expiredAt\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"endpoint\":\"https://tls.example\",\"region\":\"cn\",\"topicId\":\"topic-1\"}}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The consent OK is what starts the log client in this flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();

        // await returns the recorded credentials request, whose decrypted body must name the
        // Android app type.
        Map<String, String> sts = LocalCloud.await("/appclient/rest/ai/api/cookery/tls/sts/v1/credentials");
        assertTrue(LocalCloud.plainBody(sts), LocalCloud.plainBody(sts).contains("\"appType\":\"ANDROID\""));
        // The file may not exist yet; read() turns that case into an empty string, so the poll
        // just stays false.
        File logs = new File(welcome.getNoBackupFilesDir(), "tls-producer/main/logs.jsonl");
        assertTrue(LocalCloud.idleUntil(() -> read(logs).contains("\"event_name\":\"app_start\"")));
        String kept = read(logs);
        // The kept lines must carry the topic from the cloud, but never the secret or the security
        // token.
        assertTrue(kept, kept.contains("\"__topic_id__\":\"topic-1\"") && !kept.contains("st1") && !kept.contains("sk1"));
    }

    /**
     * A missing file or a failed read both give an empty string, so a polling condition stays
     * false instead of throwing.
     */
    private static String read(File f) {
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** A debug build as the app tells one: a versionName of four parts (this build's has three). */
    @Implements(DebugEnvFloatHelper.class)
    public static class DebugBuild {
        /**
         * Replaces the helper's check in any test that lists this shadow, so the app takes its
         * debug-build path.
         */
        @Implementation
        public static boolean hasVersionSuffix() {
            return true;
        }
    }

    /**
     * Returns the direct child of the list whose title view reads exactly the given title; if none
     * does, it fails with that title, so a renamed row shows up by name.
     */
    private static View titled(ViewGroup list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(titleId);
            if (t != null && title.equals(((TextView) t).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    /** A debug build lays its float on every page (test environment first); the float's "UI功能" opens the debug tools, whose alarm row opens the alarm test page. */
    @Test
    @Config(shadows = DebugBuild.class)
    public void debugBuildFloatOpensTheDebugTools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("测试环境", ((TextView) main.findViewById(R.id.tv_debug_toggle)).getText().toString());
        // Opens the float's menu, whose rows are then searched by their titles.
        main.findViewById(R.id.btn_debug_toggle).performClick();
        titled(main.findViewById(R.id.ll_debug_menu), R.id.tv_debug_action_title, "UI功能").performClick();
        Intent tools = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugToolsActivity.class.getName(), tools.getComponent().getClassName());

        DebugToolsActivity page = Robolectric.buildActivity(DebugToolsActivity.class, tools).setup().get();
        titled(page.findViewById(R.id.ll_debug_tools), R.id.tv_debug_row_title, "报警测试").performClick();
        assertEquals(DeviceAlarmTestActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
