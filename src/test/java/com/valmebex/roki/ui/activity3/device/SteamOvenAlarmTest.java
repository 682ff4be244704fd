/*
 * Opens the steam-oven home page for a device loaded into the messaging broker and waits until the
 * page has applied its stubbed configuration. It then pushes an alarm frame to that device and
 * expects a dialog whose description is the messageBody from the stubbed alarm-message answer. The
 * frame carries only numbers, so the checked text can only come from that cloud answer.
 */
package com.valmebex.roki.ui.activity3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamOvenHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An alarm the steam oven reports while its page is open shows there at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class SteamOvenAlarmTest {

    /**
     * Runs once for the class, and the cloud stub stays up for the test below.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void alarmFrameShowsOnTheOpenOvenPage() throws Exception {
        // The broker is started first, before the device is loaded and before any frame is sent to
        // it.
        new MessagingTest().broker();
        MessagingTest.load("O7,RZQL,CQ926");
        // One main function under a sub-view plus one background function; the mode list checked
        // below is filled from this answer.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":"
                + "[{\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"1\",\"functionName\":\"鲜嫩蒸\"}]}}}}]},"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"bg\",\"functionParams\":\"{}\"}]},\"otherFunc\":{\"deviceConfigurationFunctions\":[]},\"hideFunc\":{}}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-alarm/message",
                "{\"rc\":0,\"data\":{\"messageTitle\":\"缺水\",\"messageBody\":\"请加满水箱\",\"alarmLevel\":1,\"alarmCode\":\"E5\"}}");
        // The page gets guid O7 under its bundle extra, the same guid the alarm frame is sent to.
        SteamOvenHomeActivity page = Robolectric.buildActivity(SteamOvenHomeActivity.class,
                DeviceJobsTest.page(SteamOvenHomeActivity.class, "bundle", "O7")).setup().get();
        LocalCloud.await("/appclient/rest/dms/api/device-configuration/get");
        RecyclerView modes = page.findViewById(R.id.rl_fun);
        assertTrue(LocalCloud.idleUntil(() -> modes.getAdapter() != null)); // the page has its configuration

        // Sent only after the configuration has arrived, so the alarm meets a fully set-up page.
        MessagingTest.devices.send("O7", MessagingTest.bytes(197, 0, 5)); // alarm frame: category 0, fault 5
        // Polls for a dialog that holds the alarm description view, not just any dialog, because
        // the cast and text read below need that view.
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_desc) != null));
        assertEquals("请加满水箱", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_desc)).getText().toString());
    }
}
