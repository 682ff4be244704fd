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

import com.blankj.utilcode.util.Utils;
import com.elsaria.utils.api.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.service.KeepScreenOnTest;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The start as a user sees it: launcher → WelcomeActivity (first-use guide) → MainActivity (the AI page preloading) with its five tabs, the AI tab first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void deviceKeyStore() {
        FakeAndroidKeyStore.install();
    }

    /** Robolectric reports no usable network unless told; blankj's Utils are set up by a manifest provider it does not install. */
    @Before
    public void online() {
        Utils.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void firstStartAsksConsentRunsGuideThenAsksAiTab() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":[{\"projectKey\":\"roki-agent\","
                + "\"ossUrl\":\"https://oss.example/roki-agent/1.0/index.html\"}]}");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.common_dialog_ok_btn).performClick();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ActivityWebViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityWebViewActivity guide = Robolectric.buildActivity(ActivityWebViewActivity.class, next).setup().get();
        BridgeWebView guidePage = guide.findViewById(R.id.ev_act_webview);
        String html = new String(Files.readAllBytes(Paths.get(URI.create(shadowOf(guidePage).getLastLoadedUrl()))), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("今天吃什么？") && html.contains("firstGuideClickQuestion"));

        KeepScreenOnTest.pageCalls(guidePage, "firstGuideClickQuestion", "{\"query\":\"今天吃什么？\"}");
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceUtils.getBool("IsFirstUse1", true));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).create();
        ViewGroup content = main.get().findViewById(android.R.id.content);
        View preloaded = content.getChildAt(content.getChildCount() - 1); // the AI page, loading before its tab is built
        BridgeWebView aiPage = KeepScreenOnTest.aiTab(main.start().postCreate(null).resume().visible().get());
        assertSame(preloaded, aiPage);
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(aiPage).getLastLoadedUrl() != null));
        assertTrue(shadowOf(aiPage).getLastLoadedUrl().startsWith("https://oss.example/roki-agent/1.0/index.html"));
        KeepScreenOnTest.pageCalls(aiPage, "pageReady", "{}");
        String pushed = shadowOf(aiPage).getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.contains("pushH5FromApp") && pushed.contains("今天吃什么？"));
    }

    @Test
    public void laterStartGoesFromSplashToMainWithFiveTabs() {
        PreferenceUtils.setBool("IsFirstUse1", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
    }
}
