/*
 * Robolectric tests, run under MessagingTest's App, for device pages, widget actions and device
 * commands. Most tests put canned JSON answers in LocalCloud.answers keyed by request path, then
 * drive a page or a device object. After that they await the matching request to check its body,
 * or read the frame MessagingTest captured. Answers and UI updates arrive asynchronously, so the
 * checks poll with LocalCloud.idleUntil or idle the main looper. login() and page() are shared
 * helpers: login() signs user 42 in before the tests that need a user, and page() builds the
 * intents for the pages. catalogue() and replayRecord() set up the add-device catalogue and the
 * cooking-record page that several tests reuse.
 */
package com.valmebex.roki.ui.activity3.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.utils.EventUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mxchip.easylink.EasyLink;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.common.iot.IotSseEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.DeviceMessagingJobTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalBroker;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.model.RetrofitManager;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.ScanQrActivity;
import com.valmebex.roki.ui.activity3.device.base.v5.DeviceCommonMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishWaterStatisticsActivity;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishWssherLinkActivity;
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveFunctionActivity;
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.SteamIntegratedSteamOvenWorkActivity;
import com.valmebex.roki.ui.activity3.device.stove.StoveMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.stove.StoveTimingFireActivity;
import com.valmebex.roki.ui.activity3.device.wifiwork.WifiConnectFailActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;
import com.valmebex.roki.ui.view.networkoptimization.DeviceAddPageV2;
import com.valmebex.roki.utils.help.OtherHelp;
import com.valmebex.roki.widget.CookerHoodWidgetDataManager;
import com.valmebex.roki.widget.CookerHoodWidgetProvider;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Device pages and commands: add device, settings, firmware upgrade, alarms, statistics, linkage, hood settings, widget,
 * stove timer, integrated stove, steam-integrated work page and steam-oven program.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class DeviceJobsTest {

    /**
     * Runs once for the class, before any broker is set up.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /**
     * Runs before each test: the local cloud is started again and MessagingTest's broker() is run,
     * so every test gets a broker for the devices it loads.
     */
    @Before
    public void broker() throws Exception {
        LocalCloud.start();
        new MessagingTest().broker();
    }

    /** Signs user 42 in the way a login leaves it: a session token, then the user from the cloud. */
    public static void login() throws InterruptedException {
        SessionTokenData session = new SessionTokenData();
        session.accessToken = "at-42";
        session.userId = 42;
        // 86400 s is one day, so the token does not expire during a test run.
        session.expiresIn = 86400;
        SessionTokenManager.save(session);
        // The user request is answered with user id 42, matching the session's userId.
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"name\":\"u42\"}}");
        // ensureUser fetches the user asynchronously, so the next line polls until getCurrentUser
        // returns it.
        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
    }

    /**
     * The Bundle carries the guid and a fixed familyId "F1" under the given key. The rename page
     * reads it under EDIT_BD, and the other pages here read it under "bundle".
     */
    static Intent page(Class<? extends Activity> type, String key, String guid) {
        Bundle bundle = new Bundle();
        bundle.putString("guid", guid);
        bundle.putString("familyId", "F1");
        return new Intent(Plat.app, type).putExtra(key, bundle);
    }

    @Test
    public void renameIsSavedInTheCloudAndOnTheDevice() throws Exception {
        login();
        // A load string is guid, dc and dt. Loads that add a fourth field of 1 are the ones whose
        // commands these tests read from the /iot/ endpoints.
        IDevice fan = MessagingTest.load("F1,RYYJ,R8230").get(0);
        LocalCloud.answers.put("/appclient/rest/dms/api/device/name/update", "{\"rc\":0}");
        ActivityController<EditDeviceNameV5Activity> c = Robolectric.buildActivity(EditDeviceNameV5Activity.class,
                page(EditDeviceNameV5Activity.class, EditDeviceNameV5Activity.EDIT_BD, "F1")).setup();
        ((EditText) c.get().findViewById(R.id.et_user_name)).setText("厨房烟机");
        // Tapping finish sends the new name to the cloud.
        c.get().findViewById(R.id.btn_finish).performClick();

        Map<String, String> call = LocalCloud.await("/appclient/rest/dms/api/device/name/update");
        String body = LocalCloud.plainBody(call);
        // The body has to carry the new name, the guid F1 and the user id 42 that login() set.
        assertTrue(body, body.contains("厨房烟机") && body.contains("F1") && body.contains("42"));
        // The page closes only after the cloud's answer, so this polls rather than asserting at
        // once.
        assertTrue(LocalCloud.idleUntil(() -> c.get().isFinishing()));
        // The loaded device object takes the new name as well, and the page returns RESULT_OK.
        assertEquals("厨房烟机", fan.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
    }

    @Test
    public void dishwasherLinkageIsReadThenSwitchedOn() throws Exception {
        login();
        MessagingTest.load("D1,RXWJ,WQP8");
        // The saved linkage starts disabled and names 蒸烤箱 as its target device.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/linkage/config", "{\"rc\":0,\"payload\":{\"deviceGuid\":\"D1\","
                + "\"targetGuid\":\"O1234567\",\"targetDeviceName\":\"蒸烤箱\",\"enabled\":false}}");
        Activity link = Robolectric.buildActivity(DishWssherLinkActivity.class, page(DishWssherLinkActivity.class, "bundle", "D1")).setup().get();
        // The page reads its linkage config as soon as it opens.
        assertNotNull(LocalCloud.await("/appclient/rest/dms/api/device/linkage/config"));
        TextView target = link.findViewById(R.id.tv_child_device);
        // The target name is shown once the answer has been handled on the main thread.
        assertTrue(LocalCloud.idleUntil(() -> "蒸烤箱".equals(target.getText().toString())));

        // Clearing the recorded calls means the await below can only match the request that the
        // switch sends.
        LocalCloud.calls.clear();
        link.findViewById(R.id.sb_linkage).performClick();
        Map<String, String> set = LocalCloud.await("/appclient/rest/dms/api/device/linkage/config");
        assertEquals("POST", set.get("method"));
        String body = LocalCloud.plainBody(set);
        // Switching on sends enabled true with linkType 5 for the dishwasher D1.
        assertTrue(body, body.contains("\"enabled\":true") && body.contains("\"linkType\":5") && body.contains("\"deviceGuid\":\"D1\""));
    }

    /** No linkage saved yet (the cloud answers without a payload): the page's switches send nothing and don't crash it. */
    @Test
    public void dishwasherLinkageWithNoSavedConfigIgnoresTaps() throws Exception {
        login();
        MessagingTest.load("D6,RXWJ,WQP8");
        // The answer has no payload, so the page has no saved linkage to work from.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/linkage/config", "{\"rc\":0}");
        Activity link = Robolectric.buildActivity(DishWssherLinkActivity.class, page(DishWssherLinkActivity.class, "bundle", "D6")).setup().get();
        assertNotNull(LocalCloud.await("/appclient/rest/dms/api/device/linkage/config"));
        // Waits until OkHttp has no calls running, so the config answer has been received before
        // the looper is idled.
        assertTrue(LocalCloud.idleUntil(() -> RetrofitManager.INSTANCE.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle(); // its answer handled

        // Both switches are tapped, and neither may POST to the linkage config.
        link.findViewById(R.id.sb_linkage).performClick();
        link.findViewById(R.id.sb_linkage_funtion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded calls are scanned by method and path, because no request to await is
        // expected.
        assertTrue(LocalCloud.calls.stream().noneMatch(c -> "POST".equals(c.get("method"))
                && "/appclient/rest/dms/api/device/linkage/config".equals(c.get("path"))));
    }

    @Test
    public void steamOvenProgramGoesAsSectionTriples() {
        AbsSteameOvenOneNew oven = (AbsSteameOvenOneNew) MessagingTest.load("O5,RZQL,CQ926").get(0);
        // The arguments give mode 1, 300 s, 100 as the upper value and 90 min booked. The rest are
        // zeros, false, -1 and null.
        oven.setSteameOvenOneRunMode((short) 1, 300, (short) 100, 90, (short) 0, 0, false, -1, null);
        // power on, work on, 1 section: mode 1, up 100, down 0, time 300 s (2 bytes, low first), steam 0; booked in 90 min
        assertArrayEquals(MessagingTest.bytes(192, 9, 2, 1, 1, 4, 1, 1, 100, 1, 1,
                101, 1, 1, 102, 1, 100, 103, 1, 0, 104, 2, 44, 1, 106, 1, 0, 21, 2, 90, 0), MessagingTest.frame(192));
    }

    @Test
    public void widgetTurnsTheIotHoodOn() throws Exception {
        login();
        // The fourth field 1 makes the hood's power command go to the IoT property endpoint.
        AbsFan fan = (AbsFan) MessagingTest.load("W1,RYYJ,R8230,1").get(0);
        LocalCloud.answers.put("/appclient/rest/iot/api/device/property/set", "{\"rc\":0}");
        // The widget's work needs WorkManager, which is initialized here only when no earlier test
        // has done it.
        if (!WorkManager.isInitialized()) { // as androidx.startup does on a phone
            WorkManager.initialize(Plat.app, new Configuration.Builder().build());
        }
        // Widget id 7 is bound to the hood W1, so the broadcast below knows which device to
        // switch.
        CookerHoodWidgetDataManager.INSTANCE.bindDevice(Plat.app, 7, "W1");
        // The provider is called directly with the set-power action for widget 7, asking to turn
        // the hood on.
        new CookerHoodWidgetProvider().onReceive(Plat.app, new Intent(CookerHoodWidgetProvider.ACTION_SET_POWER)
                .putExtra(CookerHoodWidgetProvider.EXTRA_WIDGET_ID, 7).putExtra(CookerHoodWidgetProvider.EXTRA_TURN_ON, true));

        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/iot/api/device/property/set"));
        // The request names W1 and sets powerState to 1.
        assertTrue(body, body.contains("\"deviceId\":\"W1\"") && body.contains("\"powerState\":1"));
        // The fan's status changes to 1 after the cloud has answered.
        assertTrue(LocalCloud.idleUntil(() -> fan.status == 1));
    }

    /** Deleting a stove under a hood from the stove's more page sends the hood the stove's guid. */
    @Test
    public void deletedStoveUnderAHoodGoesToTheHoodByItsGuid() throws Exception {
        DeviceInfo hood = new DeviceInfo("F6", "F6", "42"), stove = new DeviceInfo("S6", "S6", "42");
        hood.dc = "RYYJ";
        hood.dt = "R8230";
        stove.dc = "RRQZ";
        stove.dt = "9B39";
        // The stove is registered only as a sub-device of the hood, and only the hood is loaded.
        hood.addSubDevice(stove);
        Plat.deviceService.loadDevices(java.util.Collections.singletonList(hood));
        // Waits until LocalBroker has a listener for the hood's guid before the stove's page is
        // opened.
        assertNotNull(LocalBroker.awaitListener("F6"));
        Activity more = Robolectric.buildActivity(StoveMoreV5Activity.class, page(StoveMoreV5Activity.class, "bundle", "S6")).setup().get();
        more.findViewById(R.id.btn_sure).performClick(); // 删除设备
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick(); // 确认删除
        // The frame has one entry, key 23 with length 2, whose value is the stove's guid S6 as
        // ASCII bytes.
        assertArrayEquals(MessagingTest.bytes(192, 1, 23, 2, 'S', '6'), MessagingTest.frame(192));
    }

    @Test
    public void dishwasherWaterSavedIsSummedFromItsHistory() throws Exception {
        MessagingTest.load("D3,RXWJ,WQP8");
        // The page asks for the history's begin time before it asks for the water records.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/history/begin-time", "{\"rc\":0,\"payload\":{\"date\":1700000000000}}");
        StringBuilder week = new StringBuilder(); // a week's records, Monday first
        // Builds seven records. Day 1 saves 1200 and day 2 saves 300, while the rest save 0 and
        // each costs 10.
        for (int day = 1; day <= 7; day++) {
            week.append(day > 1 ? "," : "").append("{\"date\":\"2024-03-0").append(day).append("\",\"waterCost\":10,\"waterSave\":")
                    .append(day == 1 ? 1200 : day == 2 ? 300 : 0).append('}');
        }
        LocalCloud.answers.put("/appclient/rest/dms/api/device/history/water", "{\"rc\":0,\"payload\":{\"records\":[" + week + "]}}");
        Activity page = Robolectric.buildActivity(DishWaterStatisticsActivity.class, page(DishWaterStatisticsActivity.class, "bundle", "D3")).setup().get();

        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/history/water"));
        // The water request is made for the dishwasher D3.
        assertTrue(body, body.contains("\"deviceGuid\":\"D3\""));
        TextView total = page.findViewById(R.id.tv_decs_number);
        // 1200 + 300 = 1500 saved in total, which the page shows as 1.5 with the unit t.
        assertTrue(LocalCloud.idleUntil(() -> "1.5".equals(total.getText().toString())));
        assertEquals("t", ((TextView) page.findViewById(R.id.tv_decs_number_nuit)).getText().toString());
    }

    @Test
    public void deviceFaultReportedByTheDeviceIsShownOnItsPage() throws Exception {
        MessagingTest.load("D4,RXWJ,WQP8");
        // D4 reports a three-byte message on the channel before its page exists, and the looper is
        // idled so it is handled.
        Plat.dcMqtt.onMessageArrived("D4", MessagingTest.bytes(197, 0, 3));
        shadowOf(Looper.getMainLooper()).idle();
        // The cloud gives the alarm's title and body for that report, and the dialog shows the
        // body.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-alarm/message",
                "{\"rc\":0,\"data\":{\"messageTitle\":\"缺水\",\"messageBody\":\"请检查进水\",\"alarmLevel\":1,\"alarmCode\":\"E3\"}}");
        ActivityController<DishWssherLinkActivity> c = Robolectric.buildActivity(DishWssherLinkActivity.class,
                page(DishWssherLinkActivity.class, "bundle", "D4")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().resume(); // back on the page once its device is loaded

        // The page asks the cloud for the alarm text after it comes back to the front.
        assertNotNull(LocalCloud.await("/appclient/rest/dms/api/device-alarm/message"));
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_desc) != null));
        // The dialog's description shows messageBody from the answer.
        assertEquals("请检查进水", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alarm_desc)).getText().toString());
    }

    @Test
    public void firmwareUpdateIsOfferedThenStarted() throws Exception {
        IDevice dish = MessagingTest.load("D5,RXWJ,WQP8").get(0);
        // The device is set as connected before the check.
        dish.setConnected(true);
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/check",
                "{\"rc\":0,\"data\":{\"haveNewVersion\":true,\"latestVersionCode\":\"2.1\",\"description\":\"修复问题\"}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/to-latest-version", "{\"rc\":0}");
        DishWssherLinkActivity more = Robolectric.buildActivity(DishWssherLinkActivity.class, page(DishWssherLinkActivity.class, "bundle", "D5")).setup().get();

        // The upgrade check is started directly on the page with a callback that does nothing. The
        // offer dialog it shows is read from ShadowDialog.
        DeviceUpgradeManage.newInstance().deviceUpgradeCheck(false, more, dish, version -> { });
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog shows the answer's description, trimmed before it is compared.
        assertEquals("修复问题", ((TextView) offer.findViewById(R.id.tv_content_text)).getText().toString().trim());
        offer.findViewById(R.id.tv_ok_btn).performClick();
        // Confirming the offer asks the cloud to upgrade D5 to its latest version.
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device-upgrade/to-latest-version"));
        assertTrue(body, body.contains("\"deviceGuid\":\"D5\""));
    }

    @Test
    public void newFirmwareShownOnTheMorePageIsStarted() throws Exception {
        // The hood is loaded and set as connected in one step.
        MessagingTest.load("F9,RYYJ,R8230").get(0).setConnected(true);
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/check",
                "{\"rc\":0,\"data\":{\"haveNewVersion\":true,\"latestVersionCode\":\"3.0\",\"description\":\"修复问题\"}}");
        // The firmware task info is answered by a path ending in the guid, with state SUCCESS.
        LocalCloud.answers.put("/appclient/rest/iot/api/rpc/device/firmware/taskInfo/F9", "{\"rc\":0,\"data\":{\"state\":\"SUCCESS\"}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/to-latest-version", "{\"rc\":0}");
        Activity more = Robolectric.buildActivity(DeviceCommonMoreV5Activity.class, page(DeviceCommonMoreV5Activity.class, "bundle", "F9")).setup().get();
        TextView check = more.findViewById(R.id.iv_check_version);
        // The more page runs its own version check and shows 发现新版本 when the answer reports a new
        // version.
        assertTrue(LocalCloud.idleUntil(() -> "发现新版本".equals(check.getText().toString())));

        // the upgrade manager (one per process) drops an offer within 1 s (wall clock) of its last one
        Thread.sleep(1000);
        // Tapping the label offers the upgrade again, which is why the wait above is needed first.
        check.performClick();
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn) != null));
        // Confirming the dialog sends the upgrade request for F9.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_btn).performClick();
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device-upgrade/to-latest-version"));
        assertTrue(body, body.contains("\"deviceGuid\":\"F9\""));
    }

    @Test
    public void iotIntegratedStoveTimerGoesAsDeviceFunction() throws Exception {
        // A fourth field of 1 sends the timer to the IoT function endpoint.
        AbsIntegratedStove stove = (AbsIntegratedStove) MessagingTest.load("Z1,RJCZ,JZ1,1").get(0);
        LocalCloud.answers.put("/appclient/rest/iot/api/device/function/set", "{\"rc\":0}");
        // A one-element array lets the anonymous callback set a flag that the test can read.
        final boolean[] done = new boolean[1];
        // The arguments give 2, 600 s and 0 for the right head. The request carries
        // rightTimedShutdown 1 and rightSetTime 600 under RRQZ.
        stove.setStoveTimedShutdown((short) 2, (short) 600, (short) 0, AbsIntegratedStove.rightHead, new VoidCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            // Failures are ignored, so a failing call shows up as idleUntil returning false.
            @Override
            public void onFailure(Throwable t) {
            }
        });
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/iot/api/device/function/set"));
        assertTrue(body, body.contains("\"deviceId\":\"Z1\"") && body.contains("\"method\":\"setTimedShutdown\"")
                && body.contains("\"RRQZ\":{\"rightTimedShutdown\":1,\"rightSetTime\":600}"));
        // onSuccess runs only after the cloud has answered.
        assertTrue(LocalCloud.idleUntil(() -> done[0]));
    }

    /** The integrated stove page, opened from its card, lays its main functions out in the order the cloud's top 4 ranks them. */
    @Test
    public void integratedStoveMainRowFollowsTheCloudsTop4() throws Exception {
        // Each function's params end with the brace that closes that function, which is why the
        // pieces below are joined with a comma and no closing brace.
        String power = "\"functionParams\":\"{\\\"param\\\":{\\\"power\\\":{\\\"value\\\":1}}}\"}";
        // The configuration lists the main functions as fry, stew, mode, while the top-4 answer
        // ranks them mode, stew, fry. The page has to show the top-4 order.
        String main = "{\"functionCode\":\"fry\",\"functionName\":\"爆炒\"," + power + ",{\"functionCode\":\"stew\",\"functionName\":\"慢炖\","
                + power + ",{\"functionCode\":\"mode\",\"functionName\":\"模式\"," + power;
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"version\":\"1\",\"modelMap\":{"
                + "\"mainFunc\":{\"deviceConfigurationFunctions\":[" + main + "]},\"backgroundFunc\":{\"deviceConfigurationFunctions\":[]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[]},\"hideFunc\":{}}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device/function/top4",
                "{\"rc\":0,\"data\":[{\"functionCode\":\"mode\"},{\"functionCode\":\"stew\"},{\"functionCode\":\"fry\"}]}");
        IDevice stove = MessagingTest.load("Z5,RJCZ,JZ1").get(0);
        // A plain FragmentActivity stands in as the host the card starts the page from.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceNewItemView.layout(stove, home); // as its card does
        // The page is built from the intent the card started.
        Activity page = Robolectric.buildActivity(IntegratedStoveFunctionActivity.class, shadowOf(home).getNextStartedActivity()).create().get(); // its configuration is yet to come
        RecyclerView rows = page.findViewById(R.id.rv_function);
        // The adapter's header count gives the position of the first row after the headers.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        StringBuilder shown = new StringBuilder();
        // At most 400 rounds. Each round runs one main-looper task, or sleeps 25 ms when the
        // looper is idle, then lays the list out and reads the names in the first row's grid. The
        // loop stops as soon as they read 模式 慢炖 爆炒.
        for (int n = 0; n < 400 && !"模式 慢炖 爆炒 ".contentEquals(shown); n++) { // laid out after each task, as a phone's frames do
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(25); else shadowOf(Looper.getMainLooper()).runOneTask();
            DeviceMessagingJobTest.layout(rows);
            // The main-function row is the first one after the headers. It may not be laid out
            // yet, and then the round reads an empty grid.
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
            RecyclerView grid = row == null ? null : row.itemView.findViewById(R.id.rv_main_func);
            shown.setLength(0);
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                shown.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_mode_name)).getText()).append(' ');
            }
        }
        assertEquals("模式 慢炖 爆炒 ", shown.toString());
    }

    @Test
    public void addDeviceCatalogueComesFromTheCloud() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/device-type/network/list", "{\"rc\":0,\"data\":[{\"dc\":\"RYYJ\","
                + "\"name\":\"烟机\",\"deviceItemLists\":[{\"dt\":\"R8230\",\"displayType\":\"8230\"}]}]}");
        // The cached groups are cleared, so the page has to fetch the catalogue from the cloud.
        OtherHelp.INSTANCE.setDeviceGroupLists(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceAddPageV2 page = new DeviceAddPageV2();
        // commitNow attaches the page at once, which starts its catalogue request.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device-type/network/list"));
        // The catalogue request carries brand roki.
        assertTrue(body, body.contains("\"brand\":\"roki\""));
        assertTrue(LocalCloud.idleUntil(() -> OtherHelp.INSTANCE.getDeviceGroupLists() != null));
        // The first group's first model is R8230, taken from the answer.
        assertEquals("R8230", OtherHelp.INSTANCE.getDeviceGroupLists().get(0).getDeviceItemLists().get(0).dt);
        // the catalogue shows the group on the left and, on the right, its header and the model's cell
        page.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 × 1920 creates the views that the checks below read.
        page.getView().layout(0, 0, 1080, 1920);
        ViewGroup linkage = page.getView().findViewById(R.id.linkage_rv);
        // The linkage view's first child is the list of group titles and its second is the list of
        // headers and model cells.
        ViewGroup groups = (ViewGroup) linkage.getChildAt(0), cells = (ViewGroup) linkage.getChildAt(1);
        assertEquals("烟机", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group)).getText().toString());
        assertEquals("烟机", ((TextView) cells.getChildAt(0).findViewById(R.id.secondary_header)).getText().toString());
        // The model cell shows displayType 8230, not the dt.
        assertEquals("8230", ((TextView) cells.getChildAt(1).findViewById(R.id.tv_device_tag_name)).getText().toString());
    }

    /** The add-device page on a new MainActivity, once the cloud's catalogue, whose groups are given (JSON, comma-separated), has come. */
    private static DeviceAddPageV2 catalogue(String groups) throws Exception {
        // The groups are wrapped into the answer's data array.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-type/network/list", "{\"rc\":0,\"data\":[" + groups + "]}");
        OtherHelp.INSTANCE.setDeviceGroupLists(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceAddPageV2 add = new DeviceAddPageV2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, add).commitNow();
        // Returns once the groups are cached, before the page has been measured, so callers lay it
        // out themselves.
        assertTrue(LocalCloud.idleUntil(() -> OtherHelp.INSTANCE.getDeviceGroupLists() != null));
        return add;
    }

    /** Tapping the title of a short last group, whose header cannot reach the top of the list, keeps that title selected. */
    @Test
    public void catalogueKeepsTheTappedTitleOfAShortLastGroup() throws Exception {
        // Ten groups, G0 to G9. The first nine have six models each and the last has one, so the
        // last group's header cannot scroll up to the top of the list.
        StringBuilder groups = new StringBuilder();
        for (int g = 0; g < 10; g++) {
            groups.append("{\"dc\":\"G").append(g).append("\",\"name\":\"组").append(g).append("\",\"deviceItemLists\":[");
            for (int m = 0; m < (g < 9 ? 6 : 1); m++) groups.append(m == 0 ? "" : ",").append("{\"dt\":\"M").append(g).append(m).append("\",\"displayType\":\"M").append(g).append(m).append("\"}");
            groups.append(g < 9 ? "]}," : "]}");
        }
        DeviceAddPageV2 add = catalogue(groups.toString());
        MainActivity main = (MainActivity) add.requireActivity();
        View root = add.getView();
        RecyclerView titles = (RecyclerView) ((ViewGroup) root.findViewById(R.id.linkage_rv)).getChildAt(0);
        // Pass 0 lays the page out. Pass 1 taps the last title and lays it out again, and pass 2
        // asks the titles for a new layout first.
        for (int pass = 0; pass < 3; pass++) {
            if (pass == 1) titles.findViewHolderForAdapterPosition(9).itemView.performClick();
            if (pass == 2) titles.requestLayout(); // the titles changed during the last pass are drawn in the next one
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // Position 9 is the title of the short last group.
        TextView last = titles.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_group);
        assertEquals("组9", last.getText().toString());
        // The title keeps the selected color c_tab_check after the list has settled.
        assertEquals(main.getColor(R.color.c_tab_check), last.getCurrentTextColor());
    }

    /** A model of the AR-glasses group (dc RAGS) picked in the catalogue opens the glasses' pairing, not the Wi-Fi setup. */
    @Test
    public void arGlassesPickedInTheCatalogueOpenTheirPairing() throws Exception {
        // A catalogue with only the RAGS group and its single model G1.
        DeviceAddPageV2 add = catalogue("{\"dc\":\"RAGS\",\"name\":\"眼镜\",\"deviceItemLists\":[{\"dt\":\"G1\",\"displayType\":\"G1\"}]}");
        MainActivity main = (MainActivity) add.requireActivity();
        add.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        add.getView().layout(0, 0, 1080, 1920);
        ViewGroup cells = (ViewGroup) ((ViewGroup) add.getView().findViewById(R.id.linkage_rv)).getChildAt(1);
        // The cell list's child 0 is the group header, so the model is child 1.
        cells.getChildAt(1).findViewById(R.id.iv_goods_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pairing fragment is tagged AiGlassConnect, and no Wi-Fi setup fragment is added.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("AiGlassConnect"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DeviceWifiConnect"));
    }

    /** The scan page's 套系 tab closes it and turns the add-device page to its suites. */
    @Test
    public void scanPagesSuiteTabTurnsTheAddPageToSuites() throws Exception {
        login();
        // Camera permission is granted so the scan page can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceAddPageV2 add = new DeviceAddPageV2();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, add).commitNow();
        add.getView().findViewById(R.id.iv_scan).performClick();
        // The scan icon starts the scan page for a result, and its intent is reused to build the
        // page.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Every media source gets an empty MediaInfo, so the page's beep can play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // its beep
        ScanQrActivity page = Robolectric.buildActivity(ScanQrActivity.class, scan).setup().get();
        page.findViewById(R.id.tv_add_system).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 套系 tab closes the scan page.
        assertTrue(page.isFinishing());
        // The add page's 套系 tab takes the selected color.
        assertEquals(main.getColor(R.color.c_tab_check), ((TextView) add.getView().findViewById(R.id.tv_add_system)).getCurrentTextColor());
    }

    /** An EasyLink model picked in the catalogue: its credentials go out over UDP, the page waits and fails only at its timeout; a module answering is bound. */
    @Test
    public void addedDeviceIsProvisionedByEasyLink() throws Exception {
        // Port 0 picks a free port on loopback. This socket receives the credentials the app
        // sends.
        DatagramSocket module = new DatagramSocket(0, InetAddress.getLoopbackAddress()); // the module's side
        // EasyLink sends to the address in this property. The earlier value is kept so it can be
        // put back.
        String was = System.setProperty(EasyLink.PROP_ADDR, "127.0.0.1:" + module.getLocalPort());
        try {
            // receive throws after 5 s instead of hanging when nothing is sent.
            module.setSoTimeout(5000);
            // netAccess "3" marks this model, and tapping it leads to the Wi-Fi setup page.
            DeviceAddPageV2 add = catalogue("{\"dc\":\"RYYJ\",\"name\":\"烟机\",\"deviceItemLists\":[{\"dt\":\"R8230\",\"displayType\":\"8230\",\"netAccess\":\"3\"}]}");
            MainActivity main = (MainActivity) add.requireActivity();
            add.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            add.getView().layout(0, 0, 1080, 1920);
            ViewGroup cells = (ViewGroup) ((ViewGroup) add.getView().findViewById(R.id.linkage_rv)).getChildAt(1);
            cells.getChildAt(1).findViewById(R.id.iv_goods_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The Wi-Fi setup fragment is found by its tag DeviceWifiConnect.
            View wifi = main.getSupportFragmentManager().findFragmentByTag("DeviceWifiConnect").getView();
            ((TextView) wifi.findViewById(R.id.edt_wifiName)).setText("Home");
            ((EditText) wifi.findViewById(R.id.edtPwd)).setText("12345678");
            wifi.findViewById(R.id.btn_connect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A 512-byte buffer is reused for both attempts, and getLength gives the size that was
            // actually received.
            DatagramPacket sent = new DatagramPacket(new byte[512], 512);
            module.receive(sent);
            // The datagram is UTF-8 JSON holding ssid and pwd.
            JsonObject credentials = new Gson().fromJson(new String(sent.getData(), 0, sent.getLength(), StandardCharsets.UTF_8), JsonObject.class);
            assertEquals("Home", credentials.get("ssid").getAsString());
            assertEquals("12345678", credentials.get("pwd").getAsString());
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());

            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while (app.getNextStartedActivity() != null) ; // what the pages opened before
            // After 179 s of looper time the waiting dialog is still showing and nothing new has
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
            assertTrue(waiting.isShowing());
            assertNull(app.getNextStartedActivity());
            // Two more seconds, 181 s in all, close the dialog and open WifiConnectFailActivity.
            // So the timeout falls between 179 and 181 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(waiting.isShowing());
            assertEquals(WifiConnectFailActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

            // tried again, the module answers with its guid: the app binds it and says so
            login();
            LocalCloud.answers.put("/appclient/rest/dms/api/device/bind", "{\"rc\":0}");
            wifi.findViewById(R.id.btn_connect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The same packet is reused. After receive, its socket address is the app's sender,
            // which is where the reply goes.
            module.receive(sent);
            byte[] found = "{\"guid\":\"R8230a1b2c3\"}".getBytes(StandardCharsets.UTF_8);
            // The module answers with a guid, and the app then binds it through the cloud.
            module.send(new DatagramPacket(found, found.length, sent.getSocketAddress()));
            String bind = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/bind"));
            assertTrue(bind, bind.contains("R8230a1b2c3"));
            // String.valueOf handles a null toast text while polling.
            assertTrue(LocalCloud.idleUntil(() -> "添加设备成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        } finally {
            // Always closes the socket, and puts back the earlier address when there was one.
            module.close();
            if (was != null) System.setProperty(EasyLink.PROP_ADDR, was);
        }
    }

    @Test
    public void steamStoveWorkPageClosesWhenThePushSaysTheCavityIsFree() {
        // A fourth field of 1 makes the page's state come from the IoT push events posted below.
        MessagingTest.load("Z2,RJCZ,JZ9,1");
        ActivityController<SteamIntegratedSteamOvenWorkActivity> work = Robolectric.buildActivity(SteamIntegratedSteamOvenWorkActivity.class,
                page(SteamIntegratedSteamOvenWorkActivity.class, "bundle", "Z2")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // workState 2 keeps the page open. workState 0 closes it.
        for (int state : new int[] {2, 0}) {
            // The push event is posted through EventUtils for device Z2, with RZKY's workState.
            EventUtils.postEvent(new IotSseEvent("{\"deviceId\":\"Z2\",\"messageId\":\"m\",\"messageType\":\"PROPERTY\",\"timestamp\":1,"
                    + "\"data\":{\"RZKY\":{\"workState\":" + state + "}}}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(state == 0, work.get().isFinishing());
        }
    }

    /** The device's 烹饪记录 page with one record from the cloud (a 600 s 干燥 at 60), that record chosen and 一键烹饪 tapped. */
    private static Activity replayRecord(String guid, int id) throws Exception {
        // The cloud returns one record with modelCode 33, temperature 60 and time 600.
        LocalCloud.answers.put("/appclient/rest/cook/api/cooking-record/list", "{\"rc\":0,\"data\":[{\"id\":" + id + ",\"deviceGuid\":\"" + guid + "\","
                + "\"createDateTime\":\"1700000000000\",\"multiStepDtoList\":[{\"modelCode\":\"33\",\"modelName\":\"干燥\",\"temperature\":\"60\",\"time\":600}]}]}");
        Activity records = Robolectric.buildActivity(CookingRecordActivity.class, new Intent(Plat.app, CookingRecordActivity.class).putExtra("guid", guid)).setup().get();
        RecyclerView list = records.findViewById(R.id.recipe_list);
        // Waits until the one record is shown in the list.
        assertTrue(LocalCloud.idleUntil(() -> list.getChildCount() == 1));
        // Checks the record's box, so 一键烹饪 has a record to replay.
        list.getChildAt(0).findViewById(R.id.item_recipe_check_box_title).performClick();
        records.findViewById(R.id.btn_automatic).performClick();
        return records;
    }

    /** Integrated stove's more page → 烹饪记录: 一键烹饪 replays the chosen record, its 600 s as two bytes, low first. */
    @Test
    public void integratedStoveRecordReplaysItsTimeInTwoBytes() throws Exception {
        // Loaded without a fourth field, so the replay below goes out as a binary frame.
        AbsIntegratedStove stove = (AbsIntegratedStove) MessagingTest.load("Z7,RJCZ,JZ1").get(0);
        // The record id is 32.
        replayRecord("Z7", 32);
        // the cavity, 8 triples: power, work, 1 section, mode 33, up 60, down 60, time 600 s (0x258), steam 0
        assertArrayEquals(MessagingTest.bytes(192, stove.getActiveSteamOvenCategoryCode(), 8, 2, 1, 1, 4, 1, 1, 100, 1, 1,
                101, 1, 33, 102, 1, 60, 103, 1, 60, 104, 2, 0x58, 2, 106, 1, 0), MessagingTest.frame(192));
    }

    /** An IoT oven's 烹饪记录: 一键烹饪 starts the chosen record once, over IoT, and sends no binary multi-step frame as well. */
    @Test
    public void iotOvenRecordStartsOnlyOverIot() throws Exception {
        AbsSteameOvenOneNew oven = (AbsSteameOvenOneNew) MessagingTest.load("O5,RDKX,CQ9X,1").get(0);
        // The oven is set as connected so that the replay is sent.
        oven.setConnected(true);
        LocalCloud.answers.put("/appclient/rest/iot/api/device/function/set", "{\"rc\":0}");
        Activity records = replayRecord("O5", 33);
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/iot/api/device/function/set"));
        // The IoT call starts the work with stage one set to mode 33.
        assertTrue(body, body.contains("\"method\":\"startWork\"") && body.contains("\"stageOneSetMode\":33"));
        // The records page closes after the replay.
        assertTrue(LocalCloud.idleUntil(records::isFinishing));
        // Waits 300 ms before the captured frames are scanned, so a frame sent shortly after the
        // page closed would still be caught.
        Thread.sleep(300);
        // The byte is masked with 0xFF because 192 is stored in a signed byte as -64.
        for (byte[] f : MessagingTest.devices.frames) assertFalse((f[0] & 0xFF) == 192);
    }
}
