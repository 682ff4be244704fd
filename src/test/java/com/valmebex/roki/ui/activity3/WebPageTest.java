/*
 * Exercises the app's H5 page host under Robolectric against a local fake cloud. Each test starts
 * the page through the home screen's launcher or a captured intent, then imitates the page's
 * script by invoking the registered JavaScript bridge's send method and reading the JavaScript the
 * app evaluates back. Flows that leave the page, such as the QR scanner, the AI camera, the
 * air-swipe guide and tab jumps, are driven by building the started activity from its intent and
 * feeding results back by hand. The class finishes with two plain checks: an OAuth redirect
 * wrapper and camera scene defaults.
 */
package com.valmebex.roki.ui.activity3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.camera.config.AlbumConfig;
import com.valmebex.roki.camera.config.CameraConfig;
import com.valmebex.roki.camera.config.CameraScene;
import com.valmebex.roki.camera.config.CameraSettings;
import com.valmebex.roki.camera.config.LightConfig;
import com.valmebex.roki.camera.config.PhotoConfig;
import com.valmebex.roki.camera.config.SceneDefaults;
import com.valmebex.roki.camera.config.UiConfig;
import com.valmebex.roki.camera.config.VideoConfig;
import com.valmebex.roki.camera.preview.AiCameraPreviewActivity;
import com.valmebex.roki.mediapipe.HandLandmarkerModel;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.UserActivity;
import com.valmebex.roki.ui.page.HomePage;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.AuthWebHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** An H5 page in ActivityWebViewActivity (extra bundle{url,title}), its JSBridge, a QR scan and the AI camera from it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class WebPageTest {

    /**
     * The fake key store must exist before the local cloud and any session code run; both stay up
     * for every test in the class.
     */
    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /**
     * Stops the local cloud started above once every test in the class has run.
     */
    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    /**
     * Runs before each test so network checks see an online connection: the active network is
     * given a capability set that includes INTERNET.
     */
    @Before
    public void utils() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    /** What the page's script does: a bridge call by name with data and a callback id. */
    public static void pageCalls(BridgeWebView web, String name, String data) throws Exception {
        // The bridge object is found by the name the page script uses and driven by reflection,
        // the way injected script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // Lets the reflective call through even if the interface's runtime class is not public.
        send.setAccessible(true);
        // The callback id is always cb_1; tests that check the answer look for that id in the
        // evaluated JavaScript.
        send.invoke(bridge, name, data, "cb_1");
        // Bridge handlers post their work to the main looper, so it is drained here before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the page the way the app does: the home screen calls the launcher with the title 活动,
     * and the intent it would have started is replayed into a built page activity.
     */
    private static ActivityWebViewActivity open(String url) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityWebViewLauncher.start(main, url, "活动");
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityWebViewActivity page = Robolectric.buildActivity(ActivityWebViewActivity.class, next).setup().get();
        // Drains work posted while the page was being set up, such as its first load.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void pageLoadsItsUrlAndAnswersTheBridge() throws Exception {
        String url = Plat.serverOpt.getH5Url() + "/activity/index.html";
        ActivityWebViewActivity page = open(url);

        BridgeWebView web = page.findViewById(R.id.ev_act_webview);
        ShadowWebView shadow = shadowOf(web);
        // The loaded URL must be the given one followed by a query string that the page appends;
        // the failure message shows the actual URL.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(url + "?"));
        assertEquals("活动", ((TextView) page.findViewById(R.id.tv_cook_name)).getText().toString());

        // The answer is a JSON string embedded in JavaScript, so its quotes arrive escaped, which
        // is why the check looks for a backslash-quote pair around status.
        pageCalls(web, "isSupportH5MethodAtApp", "{\"funName\":\"login\"}");
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("\\\"status\\\":true"));
        pageCalls(web, "login", "{}");
        assertEquals(UserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page opened for a recipe (cookbookName, cookbookId) gets it in getDeviceInfo as a JSON object. */
    @Test
    public void deviceInfoCarriesTheRecipeAsAnObject() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityWebViewLauncher.start(main, Plat.serverOpt.getH5Url() + "/activity/index.html", "活动");
        // The recipe extras are added to the launcher's intent after the fact, as a caller opening
        // the page for a recipe would.
        Intent next = shadowOf(main).getNextStartedActivity().putExtra("cookbookName", "Fish").putExtra("cookbookId", 5L);
        BridgeWebView web = Robolectric.buildActivity(ActivityWebViewActivity.class, next).setup().get().findViewById(R.id.ev_act_webview);
        pageCalls(web, "getDeviceInfo", "");
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // recipeInfo followed by an opening brace shows the recipe is sent as a nested object, not
        // as a quoted string.
        assertTrue(answer, answer.contains("recipeInfo\\\":{\\\"") && answer.contains("Fish"));
    }

    @Test
    public void scannedFamilyInviteJoinsTheFamily() throws Exception {
        // The user lookup answers id 42, and the join call succeeds; both are needed before the
        // scan can produce a join request.
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\"}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/member/join/action", "{\"rc\":0}");
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"expiresIn\":604800,\"userId\":42}",
                SessionTokenData.class));
        // Loading the user is asynchronous, so the test idles until a current user exists before
        // opening the page.
        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
        // Camera permission is granted up front so the scan flow opens its scanner without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityWebViewActivity page = open(Plat.serverOpt.getH5Url() + "/family/index.html");

        pageCalls(page.findViewById(R.id.ev_act_webview), "toAppScanPage", "{}");
        // This intent is kept: it is both the scanner's launch intent and the request that the
        // result is later delivered against.
        Intent scanIntent = shadowOf(page).getNextStartedActivity();
        // A phone on silent: no beep is loaded (Robolectric cannot close its file descriptor on Java 17).
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanQrActivity scan = Robolectric.buildActivity(ScanQrActivity.class, scanIntent).setup().get();
        String code = "https://roki.example/invite?RKIVTk9x";
        // No camera runs under Robolectric, so the scanner view is found in the window and handed
        // a result directly, as the scan kit would.
        findRemoteView(scan.getWindow().getDecorView()).onResult(new HmsScan[] {new HmsScan(code, code)});
        assertTrue(scan.isFinishing());

        // The page gets the scanner's result as if the system returned it; it must then send a
        // join request with key k9x and the user id 42 loaded above.
        shadowOf(page).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        String join = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/family/member/join/action"));
        assertTrue(join, join.contains("\"inviteKey\":\"k9x\"") && join.contains("\"userId\":\"42\""));
    }

    /** The Device tab's + → 扫一扫 scans from the home screen, which hands the code on as the web page does: a link the cloud allows opens. */
    @Test
    public void scanFromDeviceTabOpensTheLink() throws Exception {
        // Both answers are required: the user lookup completes sign-in, and the whitelist check
        // returning true allows the scanned host.
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\"}}");
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/debug/whitelist/check", "{\"rc\":0,\"data\":true}");
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"expiresIn\":604800,\"userId\":42}",
                SessionTokenData.class));
        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(HomePage.TAB_DEVICE).select();
        // A one-element array lets the polling lambda store the view it finds.
        View[] add = new View[1];
        // The device tab's content appears only after asynchronous work, so the add button is
        // polled for instead of looked up once.
        assertTrue(LocalCloud.idleUntil(() -> (add[0] = main.findViewById(R.id.ic_device_add)) != null));
        add[0].performClick();
        // The + menu opens in its own window; the last view registered with the window manager is
        // the newest one, the menu.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        windows.get(windows.size() - 1).findViewById(R.id.tvScan).performClick();

        // The home screen must start the scan with request code 100, which its result handling
        // depends on.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        shadowOf(main).getNextStartedActivity(); // the scan screen itself
        // Same silent-ringer setup as in the family invite scan, for the same reason.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ScanQrActivity scan = Robolectric.buildActivity(ScanQrActivity.class, started.intent).setup().get();
        String code = "https://shop.example/item/9";
        findRemoteView(scan.getWindow().getDecorView()).onResult(new HmsScan[] {new HmsScan(code, code)});
        // The result goes back to the home screen with the same intent it started, as the system
        // would return it.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // Opening the link waits on the whitelist reply, so the test polls until a start is
        // recorded.
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(code, page.getBundleExtra("bundle").getString("url"));
    }

    /** The page's openNativeCamera opens the AI camera (no camera under Robolectric) with its scene's words and controls; closing it answers the page. */
    @Test
    public void pageOpensAiCameraAndHearsItClosed() throws Exception {
        // The AI camera needs camera permission before it opens its preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityWebViewActivity page = open(Plat.serverOpt.getH5Url() + "/activity/index.html");
        BridgeWebView web = page.findViewById(R.id.ev_act_webview);
        // scene ingredient picks the title and hint checked below; the camera itself never opens
        // under Robolectric.
        pageCalls(web, "openNativeCamera", "{\"scene\":\"ingredient\",\"source\":\"H5\"}");
        AiCameraPreviewActivity camera = Robolectric.buildActivity(AiCameraPreviewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("AI识食材", ((TextView) camera.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请将食材放在框内", ((TextView) camera.findViewById(R.id.tv_hint)).getText().toString());
        // All four controls must be shown for this scene.
        for (int id : new int[] {R.id.btn_close, R.id.btn_torch, R.id.btn_album, R.id.btn_shutter}) {
            assertEquals(View.VISIBLE, camera.findViewById(id).getVisibility());
        }
        camera.findViewById(R.id.btn_close).performClick();
        // Closing posts its answer to the page through the main looper, so it is drained before
        // the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The answer must go to the pending call's callback cb_1 and carry user_cancel.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("user_cancel"));
    }

    /** The page's openGesture lays the air-swipe guide over it (hand model fetched ahead; no hands in view), closeGesture takes it off, a second openGesture brings it back. */
    @Test
    public void airSwipeGuideFollowsOpenAndCloseGesture() throws Exception {
        // The guide needs camera permission before it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-byte file at the model's path makes the hand model count as already fetched, so no
        // download is attempted.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hand_landmarker.task").toPath(), new byte[] {1});
        System.setProperty("robolectric.createActivityContexts", "true"); // activities get displays, as on a device
        ActivityWebViewActivity page = open(Plat.serverOpt.getH5Url() + "/cook/steps.html");
        // Cleared right after the page is built so later tests get Robolectric's usual contexts.
        System.clearProperty("robolectric.createActivityContexts");
        BridgeWebView web = page.findViewById(R.id.ev_act_webview);
        // The direction texts are set first, before the guide opens.
        pageCalls(web, "setGestureDirectionText", "{\"swipeLeftText\":\"下一步\",\"swipeRightText\":\"上一步\"}");
        // The model's loader waits here, as a slow model load would: without it the loader thread
        // may finish first and hide the guide (no native hand model under Robolectric).
        Field lock = HandLandmarkerModel.class.getDeclaredField("lock");
        // The static lock field is private, so it is opened for reading; get(null) reads the
        // shared lock object.
        lock.setAccessible(true);
        // Holding this lock keeps the loader thread waiting for the whole block; every open and
        // close below runs while the guide cannot be hidden by a finished load.
        synchronized (lock.get(null)) {
            pageCalls(web, "openGesture", "{\"action\":\"landscape\"}");
            // isShown is true only when the group and all its ancestors are visible and attached,
            // so it checks the overlay as the user would see it.
            assertTrue(page.findViewById(R.id.fl_line_group).isShown());
            pageCalls(web, "closeGesture", "{}");
            assertFalse(page.findViewById(R.id.fl_line_group).isShown());
            pageCalls(web, "openGesture", "{\"action\":\"landscape\"}");
            assertTrue(page.findViewById(R.id.fl_line_group).isShown());
            // The guide is closed before the lock is released, so the loader that then resumes has
            // no guide left to affect.
            pageCalls(web, "closeGesture", "{}");
        }
    }

    /** The page's reportPageBack call (back from the report page) shows its more button again. */
    @Test
    public void reportPageBackShowsTheMoreButton() throws Exception {
        ActivityWebViewActivity page = open(Plat.serverOpt.getH5Url() + "/activity/index.html");
        BridgeWebView web = page.findViewById(R.id.ev_act_webview);
        // The page first jumps away, so the back call has a jump to return from.
        pageCalls(web, "jumpToOtherPage", "{}");
        pageCalls(web, "reportPageBack", "{}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnDelete).getVisibility());
    }

    /** The page's back arrow closes it; its views stay bound until the page is destroyed. */
    @Test
    public void pageClosesFromItsBackArrow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityWebViewLauncher.start(main, Plat.serverOpt.getH5Url() + "/activity/index.html", "活动");
        ActivityController<ActivityWebViewActivity> page =
                Robolectric.buildActivity(ActivityWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        page.get().findViewById(R.id.imgreturn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debouncing is enabled again
        // The click only starts finishing; the activity is not yet destroyed.
        assertTrue(page.get().isFinishing());
        // Drives the rest of the lifecycle by hand; isDestroyed is true only after destroy has
        // run.
        page.pause().stop().destroy();
        assertTrue(page.get().isDestroyed());
    }

    /** The page's 美食 jump brings the one home screen to its recipes tab (delivered as the manifest's launch mode has the system do). */
    @Test
    public void recipesJumpShowsTheRecipesTabOfTheOneHome() throws Exception {
        // The controller is kept so a new intent can be delivered to this same home instance
        // later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityWebViewLauncher.start(home.get(), Plat.serverOpt.getH5Url() + "/activity/index.html", "活动");
        ActivityWebViewActivity page = Robolectric.buildActivity(ActivityWebViewActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pageCalls(page.findViewById(R.id.ev_act_webview), "toAppTabRecipesPage", "{}");
        Intent jump = shadowOf(page).getNextStartedActivity();
        // The launch mode is read from the manifest, so the test follows what the system would do
        // instead of assuming it.
        int mode = page.getPackageManager().getActivityInfo(jump.getComponent(), 0).launchMode;
        // With singleTask or singleInstance the jump reaches the existing home through newIntent;
        // otherwise a second home is built, and the assertSame below fails.
        MainActivity shown = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                ? home.newIntent(jump).get() : Robolectric.buildActivity(MainActivity.class, jump).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.get(), shown);
        // The one home screen must end on the recipes tab.
        assertEquals(HomePage.TAB_RECIPE, ((TabLayout) shown.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    /**
     * Depth-first search of a view tree: it returns the first RemoteView found, or null when none
     * is in the tree.
     */
    private static RemoteView findRemoteView(View v) {
        if (v instanceof RemoteView) {
            return (RemoteView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RemoteView r = findRemoteView(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A scanned link marked type=scan opens, with its page key, only once the cloud allows its host, as other scanned links do. */
    @Test
    public void scanTypeLinkOpensOnlyWhenItsHostIsAllowed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears starts recorded while the home screen set up, so the null check below sees only
        // what the scan causes.
        shadowOf(main).clearNextStartedActivities();
        String code = "https://shop.example/item/9?type=scan";
        // With the whitelist check answering false, the scanned link must only show the 无效链接 toast
        // and start nothing.
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/debug/whitelist/check", "{\"rc\":0,\"data\":false}");
        ActivityWebViewActivity.onScanResult(main, new Intent().putExtra("result", code));
        assertTrue(LocalCloud.idleUntil(() -> "无效链接".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once the same check answers true, the same code opens the page; its bundle must carry
        // the full URL and its query, type=scan, as H5Key.
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/debug/whitelist/check", "{\"rc\":0,\"data\":true}");
        ActivityWebViewActivity.onScanResult(main, new Intent().putExtra("result", code));
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        android.os.Bundle page = shadowOf(main).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(code, page.getString("url"));
        assertEquals("type=scan", page.getString("H5Key"));
    }

    /** The OAuth redirect wrapper leaves the client it wraps the request-based URL check and the page events. */
    @Test
    public void oauthRedirectWrapperLeavesItsClientTheOtherCalls() {
        // The list records calls in order, so the final assertion also checks their sequence.
        List<String> seen = new ArrayList<>();
        // The wrapped client's handlers add to the list; the code callback would add a code entry
        // if it were called.
        WebViewClient client = AuthWebHelper.wrapOAuthRedirect(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // add always returns true here, so the assertion on the wrapper's result also
                // proves the wrapper passes its client's answer through.
                return seen.add("load " + request.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                seen.add("finished " + url);
            }
        }, code -> seen.add("code " + code));
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        // A plain main-frame GET to an ordinary URL with no redirect, standing for a request the
        // OAuth wrapper should hand straight to its client.
        WebResourceRequest next = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/next"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The list ends with exactly one load entry and one finished entry, so no code entry was
        // ever added.
        assertTrue(client.shouldOverrideUrlLoading(web, next));
        client.onPageFinished(web, "http://127.0.0.1/next");
        assertEquals(Arrays.asList("load http://127.0.0.1/next", "finished http://127.0.0.1/next"), seen);
    }

    /** A typed camera override that sets only a title keeps the face scene's camera, guide and light. */
    @Test
    public void typedCameraOverrideKeepsSceneDefaults() {
        // Only the title is set; every other part of the override is a default-constructed config.
        CameraConfig override = new CameraConfig(new UiConfig("测肤", null, false, null), new CameraSettings(),
                new LightConfig(), new PhotoConfig(), new AlbumConfig(), new VideoConfig());
        // The face scene is resolved with the override and compared with its plain defaults.
        CameraConfig face = SceneDefaults.INSTANCE.resolve("face", override).getConfig();
        CameraConfig defaults = SceneDefaults.INSTANCE.defaults(CameraScene.FACE);
        assertEquals("测肤", face.getUi().getTitle());
        // The guide overlay still shows even though the override's UI config was built with a
        // false third argument.
        assertTrue(face.getUi().getShowGuideOverlay());
        // Camera and light settings must equal the face defaults, unchanged by the override.
        assertEquals(defaults.getCamera(), face.getCamera());
        assertEquals(defaults.getLight(), face.getLight());
    }
}
