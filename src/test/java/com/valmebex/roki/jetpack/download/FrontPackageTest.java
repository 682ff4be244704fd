/*
 * Robolectric tests of FrontPackageResourceHelper against LocalCloud, in the LocalCloud sandbox,
 * with the cloud started before all tests and stopped after them. One test fetches package URLs
 * for two projects and checks both the request and which URLs resolve. The other walks through
 * consent and then opens the Recipes tab, which has to fetch its own URL when the warm-up brought
 * none.
 */
package com.valmebex.roki.jetpack.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.google.android.material.tabs.TabLayout;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.valmebex.roki.ui.page.HomePage;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The H5 front-package URLs come from the cloud; a URL outside its project is not taken; a page without one fetches it first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class FrontPackageTest {

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Test
    public void servedPackageUrlsAreUsedPerProject() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // roki-agent's answer points into the food-diary path, so resolveOnlineUrl must reject it
        // and give an empty string, while food-diary keeps its own URL.
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":["
                + "{\"projectKey\":\"food-diary\",\"version\":\"2.0\",\"ossUrl\":\"https://oss.example/food-diary/2.0/index.html\"},"
                + "{\"projectKey\":\"roki-agent\",\"ossUrl\":\"https://oss.example/food-diary/1.0/index.html\"}]}");
        // The callback sets a one-element array that the wait polls, since a lambda can't assign a
        // local variable.
        boolean[] done = new boolean[1];
        FrontPackageResourceHelper.fetchAsync(Arrays.asList("food-diary", "roki-agent"), () -> done[0] = true);

        assertTrue(LocalCloud.idleUntil(() -> done[0]));
        String asked = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ai/api/front-package/resource"));
        // The request names both project keys, in the order they were passed.
        assertTrue(asked, asked.contains("\"projectKeys\":[\"food-diary\",\"roki-agent\"]"));
        assertEquals("https://oss.example/food-diary/2.0/index.html", FrontPackageResourceHelper.resolveOnlineUrl("food-diary"));
        assertEquals("", FrontPackageResourceHelper.resolveOnlineUrl("roki-agent"));
    }

    /** A first start with no food-channel address: the Recipes tab fetches it, then loads its page. */
    @Test
    public void firstStartRecipesTabFetchesItsPage() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // INTERNET on the active network, so connectivity checks see the device online.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // the warm-up at consent brings no address (as when the tab is built before it answers); the next ask does
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":[]}\n{\"rc\":0,\"data\":[{\"projectKey\":\"food-channel\","
                + "\"ossUrl\":\"https://oss.example/food-channel/1.0/index.html#/home\"}]}");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        // Waiting for this request ensures the warm-up fetch happened before MainActivity is
        // built.
        assertNotNull(LocalCloud.await("/appclient/rest/ai/api/front-package/resource"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(HomePage.TAB_RECIPE).select();
        View[] web = new View[1];
        // The web view may be created late, so each poll looks it up again and stores it for the
        // checks that follow.
        assertTrue(LocalCloud.idleUntil(() -> (web[0] = main.findViewById(R.id.cookWebContainer).findViewById(R.id.webView)) != null
                && shadowOf((WebView) web[0]).getLastLoadedUrl() != null));
        String loaded = shadowOf((WebView) web[0]).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://oss.example/food-channel/1.0/index.html"));
    }
}
