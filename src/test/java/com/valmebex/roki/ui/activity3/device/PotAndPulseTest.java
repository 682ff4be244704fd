/*
 * Tests the smart pot, its firmware upgrades, curve cooking on a hood's stove, and adding and
 * using the pulse wearable. Before each test the device list is rebuilt: an integrated stove is1
 * with pot pt1 under it, plus a wearable pu1. Plat.dcMqtt is also reconnected with a sink that
 * appends each published payload to sent. Tests that need other devices load their own list on
 * top. Cloud replies are set per path in LocalCloud.answers, and results that arrive later are
 * waited for with LocalCloud.await or idleUntil. Several tests read PulseBLEManager's private
 * connector by reflection and call its BLE callback directly.
 */
package com.valmebex.roki.ui.activity3.device;

import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.device;
import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.modes;
import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import com.elsaria.plat.Plat;
import com.elsaria.plat.ServerOpt;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.Callback;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.ui.Helper;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.BlueChangeDevNameActivity;
import com.valmebex.roki.ui.activity3.device.pot.PotCookingCurveActivity;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.IntelPotCookModelActivity;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.IntelPotFunctionActivity;
import com.valmebex.roki.utils.BluePermissionHelper;
import com.valmebex.roki.ui.activity3.device.pulse.PulseBlueConnectActivity;
import com.valmebex.roki.utils.blue.BLEConnector;
import com.valmebex.roki.utils.blue.PulseBLEManager;
import com.valmebex.roki.ui.activity3.device.pulse.PulseFunctionActivity;
import com.valmebex.roki.ui.activity3.device.pulse.other.BleUpgradeHelper;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.location.LocationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import com.valmebex.roki.MobApp;
import org.robolectric.annotation.Config;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The smart pot, its Bluetooth firmware upgrade and the pulse-diagnosis device. */
@RunWith(RobolectricTestRunner.class)
public class PotAndPulseTest {
    /**
     * Payloads published through Plat.dcMqtt, oldest first; assertions read the last entry. JUnit
     * builds a new instance for each test, so each test starts with an empty list.
     */
    final List<byte[]> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /**
     * Runs before every test. Reloading the devices means values a test sets on them (electric
     * value, gear, power state) do not carry over, and dcMqtt is reconnected to this instance's
     * sent list.
     */
    @Before
    public void devices() {
        DeviceInfo stove = device("is1", "RJCZ", "JZ01");
        // pt1 is added under is1, so lookupChild finds both the pot and its stove by guid.
        stove.addSubDevice(device("pt1", "RZNG", "KP100"));
        Plat.deviceService.loadDevices(Arrays.asList(stove, device("pu1", "", "KA200")));
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /** A pot mode chosen for 30 min starts on the burner lit by hand, with its time in seconds. */
    @Test
    public void potModeStartsOnLitBurnerWithTime() {
        Pot pot = Plat.deviceService.lookupChild("pt1");
        pot.Pot_ElectricValue = 80;
        // The mode has one wheel from 1 to 60 in steps of 1, defaulting to 29. The payload's 1800
        // s shows that the default picks the 30th value, 30 min, which becomes 30 × 60 = 1800 s.
        IntelPotCookModelActivity page = Robolectric.buildActivity(IntelPotCookModelActivity.class, open("pt1", modes("m",
                "{\"model\":4,\"dataSource\":[{\"array\":{\"value\":[1,60,1]},\"defaultValue\":29}]}"))).setup().get();
        // Completing opens the burner dialog, and ll_choice_left picks the left burner.
        page.findViewById(R.id.btn_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_left).performClick();
        // The burner is lit after the choice by setting gear and power state on the stove object
        // and posting its status event. The start command is only checked after that event.
        AbsIntegratedStove stove = Plat.deviceService.lookupChild("is1");
        stove.stove_gear = 2;
        stove.stove_powerState = 4;
        EventUtils.postEvent(new IntegStoveStatusChangedEvent(stove));
        // 153, 1 entry: key 7, length 5: left burner, mode 4, start, 1800 s little-endian
        assertEquals("[-103, 1, 7, 5, 0, 4, 1, 8, 7]", Arrays.toString(sent.get(sent.size() - 1)));
    }

    /** After a mode with an hour wheel, a minutes-only mode sends its own 30 min, not the hidden hour too. */
    @Test
    public void minutesOnlyModeDropsHiddenHour() {
        Pot pot = Plat.deviceService.lookupChild("pt1");
        pot.Pot_ElectricValue = 80;
        // Mode "h" has two wheels, 0 to 3 and 0 to 59, defaulting to 1 and 0. Mode "m" from the
        // first test is appended to the same list, so "h" sits at position 0 and "m" at position
        // 1.
        DeviceConfigurationFunctions fn = modes("h",
                "{\"model\":3,\"dataSource\":[{\"array\":{\"value\":[0,3,1]},\"defaultValue\":1},{\"array\":{\"value\":[0,59,1]},\"defaultValue\":0}]}");
        fn.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.add(modes("m",
                "{\"model\":4,\"dataSource\":[{\"array\":{\"value\":[1,60,1]},\"defaultValue\":29}]}").subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0));
        IntelPotCookModelActivity page = Robolectric.buildActivity(IntelPotCookModelActivity.class, open("pt1", fn)).setup().get();
        RecyclerView modeList = page.findViewById(R.id.rv_mode);
        // The list is measured and laid out by hand so its view holders exist. Without this,
        // findViewHolderForAdapterPosition(1) would return null.
        modeList.measure(0, 0);
        modeList.layout(0, 0, 1000, 1000);
        // Switches from "h" to "m". Had the hidden hour wheel's default of 1 been kept, the
        // payload would carry 3600 + 1800 = 5400 s instead of 1800.
        modeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        AbsIntegratedStove stove = Plat.deviceService.lookupChild("is1");
        stove.stove_gear = 0; // unlit when the burner is chosen
        page.findViewById(R.id.btn_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_left).performClick();
        // The burner is lit only after the choice, so the start goes through the same lit-burner
        // event as in the first test.
        stove.stove_gear = 2;
        stove.stove_powerState = 4;
        EventUtils.postEvent(new IntegStoveStatusChangedEvent(stove));
        // mode 4 for 1800 s, as chosen on the minute wheel
        assertEquals("[-103, 1, 7, 5, 0, 4, 1, 8, 7]", Arrays.toString(sent.get(sent.size() - 1)));
    }

    /** The pot's "more" page offers no burner choice for a pot (KP100) that does not take one. */
    @Test
    public void potMorePageHidesBurnerChoiceForPlainPot() {
        // A null configuration opens the pot page with no mode list; only its more button is used.
        IntelPotFunctionActivity pot = Robolectric.buildActivity(IntelPotFunctionActivity.class, open("pt1", null)).setup().get();
        pot.findViewById(R.id.iv_more).performClick();
        // The more page is built from the intent that iv_more started.
        android.app.Activity more = Robolectric.buildActivity(com.valmebex.roki.ui.activity3.device.pot.PotMoreActivity.class,
                shadowOf(pot).getNextStartedActivity()).setup().get();
        // isShown is false when the view or any of its ancestors is not visible, so this holds
        // whichever level of the head section is hidden.
        org.junit.Assert.assertFalse(more.findViewById(R.id.ll_default_head).isShown());
    }

    /** The pot's page finds new firmware in the cloud and offers it; "upgrade now" downloads it and wakes the pot for its Bluetooth upgrade. */
    @Test
    public void potPageOffersFirmwareThenWakesThePot() throws Exception {
        // The upgrade answer points its filePath at this path under the server address in
        // ServerOpt.PROP_SERVER, so the download is served by LocalCloud as well.
        String fw = "/fw/kp100-v1.2.bin";
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/checkUpgrade", "{\"rc\":0,\"data\":{\"description\":\"火候更稳\","
                + "\"haveNewVersion\":true,\"latestVersionCode\":\"12\",\"latestVersionName\":\"V1.2\",\"filePath\":\""
                + System.getProperty(ServerOpt.PROP_SERVER) + fw + "\"}}");
        // Ten bytes served as the firmware file.
        LocalCloud.answers.put(fw, "0123456789");
        // One main function gives the pot page a configuration to load.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{"
                + "\"mainFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"tenSecondsFry\",\"functionName\":\"十秒快炒\"}]},\"otherFunc\":{\"deviceConfigurationFunctions\":[]}}}");
        // Bluetooth permissions, an enabled adapter and an enabled GPS provider are all set up
        // before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BluePermissionHelper.INSTANCE.getPermissions());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Laying out pt1's card starts the pot page, which is built from that intent.
        DeviceNewItemView.layout(Plat.deviceService.lookupChild("pt1"), home);
        Robolectric.buildActivity(IntelPotFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        // The upgrade check answers after the page is set up, so the test polls until a dialog is
        // showing.
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V1.2", ((TextView) offer.findViewById(R.id.sub_title)).getText().toString());
        assertEquals("火候更稳", ((TextView) offer.findViewById(R.id.work_prompt_2)).getText().toString());
        // "Upgrade now" is the right button inside step_5. Pressing it must close the offer and
        // show a progress dialog carrying the same version name.
        offer.findViewById(R.id.step_5).findViewById(R.id.btn_right).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && !offer.isShowing());
        assertEquals("V1.2", ((TextView) progress.findViewById(R.id.sub_title)).getText().toString());
        // The firmware must be fetched from the path the check returned before the wake command is
        // looked for.
        assertNotNull(LocalCloud.await(fw));
        // 153, 1 entry: key 8 (wake for the upgrade), length 2, values 0 0
        assertTrue(LocalCloud.idleUntil(() -> !sent.isEmpty() && "[-103, 1, 8, 2, 0, 0]".equals(Arrays.toString(sent.get(sent.size() - 1)))));
    }

    /** Curve cooking on a hood's stove, the pot bound to a burner before: the curve is saved for the burner picked. */
    @Test
    public void curveIsSavedForThePickedBurner() throws Exception {
        // This test loads its own list: hood f1 with stove s1 and pot pt2 under it.
        DeviceInfo fan = device("f1", "RYYJ", "R8229");
        fan.addSubDevice(device("s1", "RRQZ", "9B37"));
        DeviceInfo pot = device("pt2", "RZNG", "KP100");
        pot.deviceSource = 1; // an IoT pot: its commands go through the cloud
        fan.addSubDevice(pot);
        Plat.deviceService.loadDevices(Arrays.asList(fan));
        com.elsaria.utils.api.PreferenceUtils.setString("pt2", "pt2"); // what the earlier binding stored
        // The IoT command path answers rc 0, so commands for pt2 sent through the cloud succeed.
        LocalCloud.answers.put("/appclient/rest/iot/api/device/function/set", "{\"rc\":0}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{"
                + "\"deviceConfigurationFunctions\":[{\"functionCode\":\"curveCooking\",\"functionName\":\"曲线烹饪\"}]},\"otherFunc\":{\"deviceConfigurationFunctions\":[]}}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceNewItemView.layout(Plat.deviceService.lookupChild("pt2"), home);
        IntelPotFunctionActivity page = Robolectric.buildActivity(IntelPotFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.view.ViewGroup rows = page.findViewById(R.id.rv_function);
        // The configuration loads after setup, so the test polls until the first row's
        // main-function list has its curve-cooking entry.
        assertTrue(LocalCloud.idleUntil(() -> rows.getChildCount() > 0
                && ((android.view.ViewGroup) rows.getChildAt(0).findViewById(R.id.rv_main_func)).getChildCount() > 0));
        ((android.view.ViewGroup) rows.getChildAt(0).findViewById(R.id.rv_main_func)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_left).performClick();
        // The save request is parsed as JSON; the left burner picked above must be saved as
        // stoveHeadId 0.
        JSONObject save = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/cook/api/curve/save")));
        assertEquals(0, save.getInt("stoveHeadId"));
    }

    /** A stove that refuses to end the curve's cooking shows its refusal, not that cooking ended. */
    @Test
    public void refusedCurveEndShowsTheRefusal() throws Exception {
        // Here the stove is the IoT device, so ending the curve goes through the cloud's
        // function/set path.
        DeviceInfo fan = device("f1", "RYYJ", "R8229");
        DeviceInfo s = device("s1", "RRQZ", "9B37");
        s.deviceSource = 1; // an IoT stove: its commands go through the cloud
        fan.addSubDevice(s);
        fan.addSubDevice(device("pt2", "RZNG", "KP100"));
        Plat.deviceService.loadDevices(Arrays.asList(fan));
        ((Stove) Plat.deviceService.lookupChild("s1")).leftHead.status = 2;
        // The cloud refuses the command with rc 1 and a message, and that message is the text the
        // toast must show.
        LocalCloud.answers.put("/appclient/rest/iot/api/device/function/set", "{\"rc\":1,\"msg\":\"设备忙\"}");
        // The curve page takes the pot guid, the stove guid and the curve id in a Bundle under the
        // "bundle" extra.
        Bundle b = new Bundle();
        b.putString("guid", "pt2");
        b.putString("stove", "s1");
        b.putLong("curveId", 5);
        // The controller is kept, not just the activity, so the page can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<PotCookingCurveActivity> curve =
                Robolectric.buildActivity(PotCookingCurveActivity.class, new Intent().putExtra("bundle", b)).setup();
        // btn_complete opens the end dialog, and btn_finish in it sends the end command.
        curve.get().findViewById(R.id.btn_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finish).performClick();
        assertNotNull(LocalCloud.await("/appclient/rest/iot/api/device/function/set"));
        // String.valueOf turns a missing toast into "null", so polling before any toast appears
        // does not throw.
        assertTrue(LocalCloud.idleUntil(() -> "设备忙".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        curve.destroy(); // stops the page's sampling timer
    }

    /** When the cloud refuses to bind the connected wearable, the adding page closes. */
    @Test
    public void refusedBindingClosesTheAddingPage() throws Exception {
        // The cloud refuses the BLE binding with rc 1.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/bind/ble", "{\"rc\":1,\"msg\":\"已被绑定\"}");
        Intent in = new Intent().putExtra("dt", "KA200").putExtra("default_name", "脉诊仪");
        PulseBlueConnectActivity page = Robolectric.buildActivity(PulseBlueConnectActivity.class, in).setup().get();
        // The manager's private connector and that connector's private callback are read by
        // reflection. onConnectSuccess is then called with a remote device and serial, as a real
        // connection would report it.
        Field f = PulseBLEManager.class.getDeclaredField("bleConnector");
        f.setAccessible(true);
        Field cb = BLEConnector.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ((BLEConnector.BLECallback) cb.get(f.get(PulseBLEManager.getInstance())))
                .onConnectSuccess(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), "KA200A1B2");
        // The bind request must reach the cloud before the page's closing is checked.
        assertNotNull(LocalCloud.await("/appclient/rest/dms/api/device/bind/ble"));
        // The page closes only after the refusal comes back, hence the polling.
        assertTrue(LocalCloud.idleUntil(page::isFinishing));
    }

    /** When the pulse wearable being added connects over BLE it is bound to the family, then named. */
    @Test
    public void connectedWearableIsBoundThenNamed() throws Exception {
        // The cloud accepts the binding with rc 0.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/bind/ble", "{\"rc\":0}");
        Intent in = new Intent().putExtra("dt", "KA200").putExtra("default_name", "脉诊仪");
        PulseBlueConnectActivity page = Robolectric.buildActivity(PulseBlueConnectActivity.class, in).setup().get();
        // nothing found or connected yet
        org.junit.Assert.assertFalse(page.findViewById(R.id.ll_blue_connect).isShown());
        org.junit.Assert.assertFalse(page.findViewById(R.id.ll_link_done).isShown());
        // the radio's report, as the BLE connector hands it to the manager
        Field f = PulseBLEManager.class.getDeclaredField("bleConnector");
        f.setAccessible(true);
        Field cb = BLEConnector.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ((BLEConnector.BLECallback) cb.get(f.get(PulseBLEManager.getInstance())))
                .onConnectSuccess(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), "KA200A1B2");
        // The bind body must carry the serial from the connect report and the device type from the
        // "dt" extra.
        JSONObject bind = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/bind/ble")));
        assertEquals("KA200A1B2", bind.getString("serialNo"));
        assertEquals("KA200", bind.getString("deviceType"));
        // link-done shows once the bind is in. The naming page starts later, so it is polled for.
        assertTrue(page.findViewById(R.id.ll_link_done).isShown());
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BlueChangeDevNameActivity.class.getName(), next.getComponent().getClassName());
        // The naming page receives the connected serial as its guid.
        assertEquals("KA200A1B2", next.getStringExtra("guid"));
    }

    /** A wearable that fails to connect while being added is kept in the TLS log with its reason (its trace passes no extras). */
    @Test
    @Config(instrumentedPackages = LocalCloud.SANDBOX + ".tlspulse") // TlsLogClient starts once per class loader: a sandbox of its own
    public void failedWearableConnectIsKeptInTlsLog() throws Exception {
        // The credentials expire one hour after now (current seconds + 3600), so they are still
        // valid when the log is uploaded.
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/tls/sts/v1/credentials", "{\"rc\":0,\"data\":{\"accessKeyId\":\"ak1\",\"accessKeySecret\":\"sk1\","
                + "\"securityToken\":\"st1\",\"expiredAt\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"endpoint\":\"https://tls.example\",\"region\":\"cn\",\"topicId\":\"t1\"}}");
        MobApp.getInstance().policyGrantAfterInit();
        Intent in = new Intent().putExtra("dt", "KA200").putExtra("default_name", "脉诊仪");
        PulseBlueConnectActivity page = Robolectric.buildActivity(PulseBlueConnectActivity.class, in).setup().get();
        Field f = PulseBLEManager.class.getDeclaredField("bleConnector");
        f.setAccessible(true);
        Field cb = BLEConnector.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ((BLEConnector.BLECallback) cb.get(f.get(PulseBLEManager.getInstance()))).onConnectFailed("gatt_133");
        // The log lives under the page's no-backup files directory. It is re-read until a
        // connect_failed entry appears.
        Path logs = new File(page.getNoBackupFilesDir(), "tls-producer/main/logs.jsonl").toPath();
        assertTrue(LocalCloud.idleUntil(() -> read(logs).contains("\"rc\":\"connect_failed\"")));
    }

    /**
     * Returns the file's text as UTF-8, or "" when the file does not exist yet or cannot be read,
     * so the polling lambda never throws while the log is still being written.
     */
    private static String read(Path f) {
        try {
            return Files.isRegularFile(f) ? new String(Files.readAllBytes(f), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The wearable's card opens its page, which shows the checks the cloud counted and the day's greeting. */
    @Test
    public void pulseCardOpensPageWithCountAndGreeting() throws Exception {
        // A total of 3 must appear as "已检测3次", and the greeting must come from the second answer.
        LocalCloud.answers.put("/appclient/rest/dms/api/health/pulse-record/count", "{\"rc\":0,\"data\":{\"total\":3,\"list\":[]}}");
        LocalCloud.answers.put("/appclient/rest/ai/api/cookery/llm/post/mouthpiece", "{\"rc\":0,\"data\":{\"speech\":\"早上好\"}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceNewItemView.layout(Plat.deviceService.lookupChild("pu1"), home);
        PulseFunctionActivity page = Robolectric.buildActivity(PulseFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView count = page.findViewById(R.id.tv_inspect_num_prompt), greeting = page.findViewById(R.id.tv_greetings);
        // Both texts are filled after cloud replies, so the test polls until neither is empty.
        assertTrue(LocalCloud.idleUntil(() -> count.getText().length() > 0 && greeting.getText().length() > 0));
        assertEquals("已检测3次", count.getText().toString());
        // This prompt comes from neither cloud answer, so it can be read without waiting.
        assertEquals("请将手指放在检测区域", ((TextView) page.findViewById(R.id.tv_inspect_prompt)).getText().toString());
        assertEquals("早上好", greeting.getText().toString());
    }

    /** The wearable drops for its firmware upgrade and storage is granted only when then asked: the upgrade goes on to connect to it. */
    @Test
    public void pulseUpgradeConnectsOnceStorageIsGranted() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/device-upgrade/zmy", "{\"rc\":0,\"data\":{\"latestVersionCode\":\"2\",\"latestVersionName\":\"V2\"}}");
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        PulseBLEManager.init(RuntimeEnvironment.getApplication()); // as the device list does for a wearable
        // The connector is marked as linked to pu1, and the device reports V1, older than the V2
        // the cloud offers.
        Field f = PulseBLEManager.class.getDeclaredField("bleConnector");
        f.setAccessible(true);
        BLEConnector ble = (BLEConnector) f.get(PulseBLEManager.getInstance());
        ble.connected = true; // pu1 linked, firmware V1
        ble.targetGuid = "pu1";
        PulseBLEManager.getInstance().setDeviceVersion("KA200_FW_V1");
        Activity more = Robolectric.buildActivity(Activity.class).setup().get();
        new BleUpgradeHelper(more, Plat.deviceService.lookupChild("pu1")).checkVersion();
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Pressing update starts the upgrade while the wearable is still linked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Field cb = BLEConnector.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ((BLEConnector.BLECallback) cb.get(ble)).onDisconnected("pu1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Storage is granted only now, after the upgrade has already asked. The permission request
        // blankj started is replayed on UtilsTransActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissionHelper.getStoragePermissions());
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, StoragePermissionHelper.getStoragePermissions(), new int[2]);
        // Runs what the grant posted, which goes on to the connect attempt and its failure prompt.
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in OTA engine refuses every connection: a connect tried ends in the failure prompt
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("升级失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
    }

    /** A "light the burner" prompt closed by the user does not go on when that burner is lit later. */
    @Test
    public void closedFirePromptIgnoresABurnerLitLater() {
        // Loads a hood with one stove, so the prompt has a left burner to watch.
        DeviceInfo fan = device("f1", "RYYJ", "R8229");
        fan.addSubDevice(device("s1", "RRQZ", "9B37"));
        Plat.deviceService.loadDevices(Arrays.asList(fan));
        Stove stove = Plat.deviceService.lookupChild("s1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> lit = new ArrayList<>();
        // Opens the prompt for head 0. onSuccess records any head reported as lit.
        Helper.newStoveSelectTipsDialog(home, stove, 0, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer head) {
                lit.add(head);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        // Cancelling closes the prompt as the user would, and the idle runs the handlers that
        // cancelling posted.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The left burner is lit and its event posted only after the prompt has closed, so lit
        // must stay empty.
        stove.leftHead.status = 2;
        stove.leftHead.level = 5;
        EventUtils.postEvent(new StoveStatusChangedEvent(stove));
        assertTrue(lit.isEmpty());
    }
}
