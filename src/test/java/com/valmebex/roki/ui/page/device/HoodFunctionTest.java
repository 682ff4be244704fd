/*
 * Checks that the hood page's function rows, built from the cloud's device configuration, open the
 * hood's own pages. Each test answers the configuration request with the function list under test.
 * DeviceNewItemView.layout then starts the hood page from a plain activity, and started builds
 * that page from the recorded intent. Rows are tapped by calling the adapter's item listener
 * directly, and started builds the page each row opens. Results are checked on those pages' views,
 * or on the frame the hood receives.
 */
package com.valmebex.roki.ui.page.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.fan.FanAutoTempSetActivity;
import com.valmebex.roki.ui.activity3.device.fan.FanOilActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hood page's function rows open the hood's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class HoodFunctionTest {

    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /**
     * Starts the cloud and a fresh device broker before each test.
     */
    @Before
    public void broker() throws Exception {
        LocalCloud.start();
        new MessagingTest().broker();
    }

    /** The page from started last, built from its intent. */
    static Activity started(Activity from) throws Exception {
        // Takes the intent most recently started from the given activity. If nothing was started
        // it is null, and reading its component throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Lets the new page's posted work run before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The hood's page with function (its JSON) as its one function row, and the page that row opens when tapped. */
    private static Activity onlyFunctionOpened(String function) throws Exception {
        // Wraps the single function in the configuration answer as the hood's only other-function
        // entry.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"otherFunc\":{\"deviceConfigurationFunctions\":["
                + function + "]}}}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Lays out the hood's item on the plain activity, which starts the hood page that started
        // then builds.
        DeviceNewItemView.layout(MessagingTest.load("F6,RYYJ,R8230").get(0), home);
        Activity hood = started(home);
        RecyclerView rows = hood.findViewById(R.id.ry_other_func);
        // Rows come from the configuration answer, so the test waits until exactly one is listed.
        assertTrue(LocalCloud.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Invokes the adapter's item listener for position 0 directly, so no row needs to be laid
        // out to take a click.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 0);
        return started(hood);
    }

    /** A web row opens the function's web page; the smart-settings row opens its page, whose switch reaches the hood. */
    @Test
    public void functionRowsOpenTheHoodsPages() throws Exception {
        // The first function is a web row whose address uses the server from the elsaria.server
        // property. The second is a smart-settings row with a single automatic power on/off
        // sub-function.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"otherFunc\":{\"deviceConfigurationFunctions\":["
                + "{\"functionCode\":\"instructions\",\"functionName\":\"使用说明\",\"subViewName\":\"" + System.getProperty("elsaria.server") + "/fan.html\"},"
                + "{\"functionCode\":\"autoPowerWithTemp\",\"functionName\":\"智能设定\",\"subView\":{\"subViewModelMap\":{\"subView\":"
                + "{\"deviceConfigurationFunctions\":[{\"functionCode\":\"autoPowerOpenClose\",\"functionParams\":\"{}\"}]}}}}]}}}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceNewItemView.layout(MessagingTest.load("F6,RYYJ,R8230").get(0), home);
        Activity hood = started(home);
        RecyclerView rows = hood.findViewById(R.id.ry_other_func);
        assertTrue(LocalCloud.idleUntil(() -> rows.getAdapter().getItemCount() == 2));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();

        // Row 0 opens the web page, titled with the function's name.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 0);
        Activity web = started(hood);
        assertTrue(web instanceof FanOilActivity);
        assertEquals("使用说明", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        adapter.getOnItemClickListener().onItemClick(adapter, rows, 1);
        Activity smart = started(hood);
        assertTrue(smart instanceof FanAutoTempSetActivity);
        // The switch shown for autoPowerOpenClose sends its setting straight to the hood.
        smart.findViewById(R.id.sb_smart_on_off).performClick();
        // one triple: automatic power on/off (key 19) = 1
        assertArrayEquals(MessagingTest.bytes(192, 1, 19, 1, 1), MessagingTest.frame(192));
    }

    /** A function's web page that takes over a second to load shows the loading overlay, and the loaded page takes its place. */
    @Test
    public void slowFunctionPageShowsOnceLoaded() throws Exception {
        // A single web function, opened as the only row.
        Activity web = onlyFunctionOpened("{\"functionCode\":\"instructions\",\"functionName\":\"使用说明\",\"subViewName\":\""
                + System.getProperty("elsaria.server") + "/fan.html\"}");
        WebView page = web.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The web view does not run its client's callbacks here, so the page start is reported by
        // hand.
        client.onPageStarted(page, page.getUrl(), null);
        // Advances the main looper by one second, so the overlay that the slow load brings shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View empty = web.findViewById(R.id.ll_empty);
        assertTrue(empty.isShown());
        // Reporting the page finished hides the overlay and leaves the web view shown.
        client.onPageFinished(page, page.getUrl());
        assertFalse(empty.isShown());
        assertTrue(page.isShown());
    }

    /** A list with the temperature linkage alone shows its section, and none of the automatic on/off one. */
    @Test
    public void smartSettingsShowOnlyTheirListedSections() throws Exception {
        // Lists only the temperature linkage sub-function, named 超温联动.
        Activity smart = onlyFunctionOpened("{\"functionCode\":\"autoPowerWithTemp\",\"functionName\":\"智能设定\",\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":"
                + "[{\"functionCode\":\"autoPowerWithTempMaxTemp\",\"functionName\":\"超温联动\",\"functionParams\":\"{}\"}]}}}}");
        TextView linkage = smart.findViewById(R.id.tv_linkage_name);
        assertEquals("超温联动", linkage.getText().toString());
        assertTrue(linkage.isShown() && smart.findViewById(R.id.sb_linkage).isShown());
        // These views belong to the automatic on/off section. isShown is false when a view or any
        // ancestor is not visible.
        for (int id : new int[]{R.id.tv_smart_temp, R.id.tv_smart_temp_desc, R.id.sb_smart_on_off, R.id.tv_smart_on_off, R.id.tv_smart_on_off_desc}) {
            assertFalse(smart.findViewById(id).isShown());
        }
    }
}
