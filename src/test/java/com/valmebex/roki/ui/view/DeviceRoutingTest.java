/*
 * Checks where a device card, an H5 jump request and a back-to-control request send the user.
 * Devices come from MessagingTest.load, whose comma-separated strings start with the device id
 * that later appears as guid. The application here is MessagingTest's App. Families with a native
 * page open it with the guid in the bundle extra. Types without one ask the cloud for the latest
 * panel version, then either open the unzipped local panel in IotWebActivity or show an
 * unsupported toast when the cloud lists none.
 */
package com.valmebex.roki.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.jetpack.download.IotH5DownloadMange;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.device.heater.HeaterFunctionActivity;
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveFunctionActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterFunctionActivity;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamOvenHomeActivity;
import com.valmebex.roki.ui.manage.H5DeviceJumpHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A device opens its page through DeviceNewItemView.layout (cards, H5 jumpToDevicePage). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class DeviceRoutingTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // The fake keystore is installed and the local cloud started once for the class.
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void clearCloud() throws Exception {
        LocalCloud.start();
    }

    @Test
    public void h5JumpOpensTheNativePageOfEachFamily() {
        // Four devices, one of each family, in the same order as the pages array below.
        List<IDevice> devices = MessagingTest.load("I1,RJCZ,JZ1", "O1,RZQL,CQ926", "H1,RRSQ,JSQ60", "T1,RXDG,RTD826");
        Class<?>[] pages = {IntegratedStoveFunctionActivity.class, SteamOvenHomeActivity.class,
                HeaterFunctionActivity.class, SterFunctionActivity.class};
        Activity h5 = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < pages.length; i++) {
            // A one-element array lets the callback lambda store the reply the helper sends back
            // to the H5 page.
            final String[] reply = new String[1];
            // The request JSON names the device by guid only.
            H5DeviceJumpHelper.handleJumpToDevicePage(h5, "{\"guid\":\"" + devices.get(i).getID() + "\"}", r -> reply[0] = r);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(h5).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            assertEquals(devices.get(i).getID(), next.getBundleExtra("bundle").getString("guid"));
            // Each successful jump replies with success true.
            assertEquals("{\"success\":true}", reply[0]);
        }
    }

    /** A device whose type string is missing still opens the native page of its kind. */
    @Test
    public void deviceWithoutTypeOpensItsNativePage() {
        IDevice device = MessagingTest.load("H2,RRSQ,JSQ60").get(0);
        // Clears the sub-device type string. The card is still expected to route to the heater
        // page, with guid H2.
        device.getSubDeviceInfo().dt = null;
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceNewItemView.layout(device, card);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(HeaterFunctionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H2", next.getBundleExtra("bundle").getString("guid"));
    }

    /** Going back to a device's page while only another device's panel is open opens that device's own page. */
    @Test
    public void backToControlOpensTheDevicesOwnPage() {
        List<IDevice> devices = MessagingTest.load("O4,RZQL,CQ926", "H4,RRSQ,JSQ60");
        // Opens a panel for O4 only, leaving no page for H4 open.
        Robolectric.buildActivity(IotWebActivity.class,
                new Intent().putExtra("deviceId", "O4").putExtra("url", "about:blank")).setup();
        Activity recipe = Robolectric.buildActivity(Activity.class).setup().get();

        // Asked with H4 while O4's panel is open, the app starts H4's native heater page from
        // recipe rather than returning to O4's panel.
        IotWebActivity.navigateBackToDeviceControl(recipe, devices.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(recipe).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HeaterFunctionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H4", next.getBundleExtra("bundle").getString("guid"));
    }

    @Test
    public void typeWithoutNativePageOpensItsCloudPanel() throws Exception {
        IDevice device = MessagingTest.load("X1,RXXX,ZZ9").get(0);
        // Prepares the unzipped panel for model ZZ9, version 3, in the download manager's target
        // directory: an index, three asset files, and a .unzip_ok marker naming version 3.
        File dir = IotH5DownloadMange.INSTANCE.getTargetDir("ZZ9", "3");
        new File(dir, "dist").mkdirs();
        for (String f : new String[] {"dist/index.html", "dist/a.js", "dist/b.css", "dist/c.png"}) {
            Files.write(new File(dir, f).toPath(), "x".getBytes());
        }
        Files.write(new File(dir, ".unzip_ok").toPath(), "ok|3".getBytes());
        // The cloud reports version 3 for ZZ9, the same version already on disk. The opened URL is
        // the local index file, as asserted below.
        LocalCloud.answers.put("/appclient/rest/dms/api/app/iot/version/latest",
                "{\"rc\":0,\"data\":[{\"productId\":\"ZZ9\",\"version\":\"3\",\"link\":\"http://127.0.0.1:1/p.zip\"}]}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceNewItemView.layout(device, card);
        // The version request body names the model ZZ9, which comes from the device string.
        Map<String, String> ask = LocalCloud.await("/appclient/rest/dms/api/app/iot/version/latest");
        assertTrue(LocalCloud.plainBody(ask).contains("ZZ9"));
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(card).peekNextStartedActivity() != null));
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(IotWebActivity.class.getName(), next.getComponent().getClassName());
        // The URL is the local file URL of the prepared dist/index.html, and the device id goes
        // along as deviceId.
        assertEquals("file://" + new File(dir, "dist/index.html").getAbsolutePath(), next.getStringExtra("url"));
        assertEquals("X1", next.getStringExtra("deviceId"));
    }

    @Test
    public void typeTheCloudDoesNotKnowIsToldUnsupported() throws Exception {
        IDevice device = MessagingTest.load("X2,RXXX,ZZ8").get(0);
        // An empty version list means the cloud has no panel for ZZ8.
        LocalCloud.answers.put("/appclient/rest/dms/api/app/iot/version/latest", "{\"rc\":0,\"data\":[]}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceNewItemView.layout(device, card);
        assertNotNull(LocalCloud.await("/appclient/rest/dms/api/app/iot/version/latest"));
        assertTrue(LocalCloud.idleUntil(() -> "暂不支持该设备".equals(ShadowToast.getTextOfLatestToast())));
        // No page is started, and only the toast is shown.
        assertEquals(null, shadowOf(card).getNextStartedActivity());
    }

    /** The sterilizer page serves the 826 alone; an 829's card asks for its cloud panel instead. */
    @Test
    public void sterilizer829CardAsksForItsPanel() throws Exception {
        // An RTD829 sterilizer, with an empty answer from the cloud.
        IDevice device = MessagingTest.load("T3,RXDG,RTD829").get(0);
        LocalCloud.answers.put("/appclient/rest/dms/api/app/iot/version/latest", "{\"rc\":0,\"data\":[]}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();

        DeviceNewItemView.layout(device, card);
        // No native sterilizer page starts for the 829. The card's version request names RTD829
        // instead.
        assertEquals(null, shadowOf(card).getNextStartedActivity());
        assertTrue(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/app/iot/version/latest")).contains("RTD829"));
    }
}
