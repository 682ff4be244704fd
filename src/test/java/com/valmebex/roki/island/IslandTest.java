/*
 * Robolectric tests of the cooking island's entry points, with the cloud served by LocalCloud. One
 * test hands the stop action's saved intent straight to IslandClickReceiver and reads the
 * property-set and live-activity end requests this causes. The other sends the open-device pending
 * intent and creates the activity it starts. The key store and the cloud are started once for the
 * class, before either test.
 */
package com.valmebex.roki.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.MobApp;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cooking island's "stop" button stops the IoT oven and ends the live activity at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class IslandTest {

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void stopButtonStopsOvenAndEndsIsland() throws Exception {
        // A connected device with guid so2 is loaded into the platform first, so the device the
        // action names matches a loaded one.
        DeviceInfo info = new DeviceInfo("so2", "b", "u1");
        info.dc = "RZKY";
        info.dt = "CQ920";
        info.deviceSource = 1;
        info.isConnected = true;
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        // Both endpoints are answered before the tap, because the receiver's requests go out as
        // soon as it runs.
        LocalCloud.answers.put("/appclient/rest/iot/api/device/property/set", "{\"rc\":0}");
        LocalCloud.answers.put("/appclient/rest/message/api/live-activity/end", "{\"rc\":0,\"data\":true}");

        Application app = RuntimeEnvironment.getApplication();
        // The saved intent of the action's pending intent is delivered by calling onReceive
        // directly, as a tap on the island would deliver it.
        new IslandClickReceiver().onReceive(app, shadowOf(IslandDeepLinkRouter.createLiveActionPendingIntent(app, "so2", "stop", 3)).getSavedIntent());
        // Each await returns the recorded request, and plainBody gives its decrypted JSON so the
        // fields can be read.
        JSONObject set = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/iot/api/device/property/set")));
        assertEquals("so2", set.getString("deviceId"));
        assertTrue(set.getJSONObject("params").toString().contains("\"workCtrl\":0"));
        JSONObject end = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/message/api/live-activity/end")));
        assertEquals("so2", end.getString("deviceGuid"));
    }

    /** A tap on the island starts the entry activity itself, which on a cold start hands the device to Welcome. */
    @Test
    public void tapStartsEntryActivityDirectly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // send() fires the pending intent, and Robolectric records the started activity on the
        // application.
        IslandDeepLinkRouter.createOpenDevicePendingIntent(app, "so2", "working").send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IslandOpenActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is needed: the guid reaches MobApp during creation.
        Robolectric.buildActivity(IslandOpenActivity.class, started).create();
        assertEquals("so2", MobApp.pendingIslandDeviceGuid);
    }
}
