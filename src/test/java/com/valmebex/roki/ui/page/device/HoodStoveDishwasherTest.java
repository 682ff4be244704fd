package com.valmebex.roki.ui.page.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.google.gson.Gson;
import com.valmebex.common.io.device.DeviceFramesTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishCloudModeSelectActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.adapter.RvSterParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.stove.StoveTimingFireActivity;
import com.valmebex.roki.ui.page.DeviceFanPage;
import com.valmebex.roki.ui.page.device.stove.Device9B37Page;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hood page, the stove page and the dishwasher's cloud modes, over the device channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX + ".devices")
public class HoodStoveDishwasherTest {
    /** The dishwasher's lower-layer wash assist option, as in its cloud mode's functionParams. */
    static final String UNDER_WASH = "{\\\"functionName\\\":\\\"under_wash\\\",\\\"title\\\":\\\"下层洗\\\",\\\"temp\\\":\\\"60\\\"}";
    final List<byte[]> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void keyStore() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void devices() {
        DeviceInfo fan = new DeviceInfo("R8229f1", "b", "u1");
        fan.dc = "RYYJ";
        fan.dt = "R8229";
        SubDeviceInfo stove = new SubDeviceInfo("9B37s1", "b");
        stove.dc = "RRQZ";
        stove.dt = "9B37";
        fan.subDevices.add(stove);
        DeviceInfo dish = new DeviceInfo("WQ755d1", "b", "u1");
        dish.dc = "RXWJ";
        dish.dt = "WQ755";
        Plat.deviceService.loadDevices(Arrays.asList(fan, dish));
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /** The 192 request sent last, its triples named by the family's table. */
    JSONObject lastRequest(FrameKeys keys) throws Exception {
        return DeviceFramesTest.request(sent.get(sent.size() - 1), keys);
    }

    static <T extends IDevice> T online(String guid) {
        T device = Plat.deviceService.lookupChild(guid);
        device.setConnected(true);
        return device;
    }

    static FragmentActivity host(Fragment page, String guid) {
        Bundle args = new Bundle();
        args.putString("guid", guid);
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    /** A removed hood's page (its guid finds no device) opens without a panel, and its switch does nothing. */
    @Test
    public void fanPageOfRemovedHoodOpens() {
        FragmentActivity a = host(new DeviceFanPage(), "R8229gone");
        a.findViewById(R.id.switchView).performClick();
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.divMain)).getChildCount());
    }

    /** The hood page's switch powers the 8229 on; a gear of its panel sets that level. */
    @Test
    public void fanSwitchAndGearSent() throws Exception {
        online("R8229f1");
        FragmentActivity a = host(new DeviceFanPage(), "R8229f1");
        a.findViewById(R.id.switchView).performClick();
        assertEquals(1, lastRequest(FrameKeys.FAN).getInt("powerState"));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.divMain).findViewById(R.id.gear3).performClick();
        assertEquals(3, lastRequest(FrameKeys.FAN).getInt("level"));
    }

    /** The 9B37 page lists the stove's functions from the cloud; "timed off" opens its page, which sets a burner's timer and cancels it. */
    @Test
    public void stoveTimedOffOpensTimingPage() throws Exception {
        online("9B37s1");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"otherFunc\":"
                + "{\"deviceConfigurationFunctions\":[{\"functionCode\":\"timedOff\",\"functionName\":\"定时关火\",\"subView\":"
                + "{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"timedLeftHead\",\"functionParams\":"
                + "\"{\\\"param\\\":{\\\"off\\\":{\\\"hour\\\":[0,3],\\\"min\\\":[0,59]},\\\"defaultTime\\\":{\\\"hour\\\":0,\\\"min\\\":30}}}\"}]}}}}]}}}");
        FragmentActivity a = host(new Device9B37Page(), "9B37s1");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        LocalCloud.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoveTimingFireActivity.class.getName(), next.getComponent().getClassName());
        Bundle b = next.getBundleExtra("bundle");
        assertEquals("9B37s1", b.getString("guid"));
        assertEquals(1, ((List<?>) b.getSerializable("List")).size());

        // with the left burner lit, its timer at the default 30 minutes reaches the stove in seconds
        Stove stove = online("9B37s1");
        stove.leftHead.level = 3;
        Activity timing = Robolectric.buildActivity(StoveTimingFireActivity.class, next).setup().get();
        timing.findViewById(R.id.left_head_tim_fire).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        // 192, category 32, 2 args: key 10 timer on, key 11 1800 s (2 bytes, little-endian)
        assertEquals("[-64, 32, 2, 10, 1, 1, 11, 2, 8, 7]", Arrays.toString(sent.get(sent.size() - 1)));

        // once the stove reports the timer running, the same button asks to cancel it: timer off, 0 s
        stove.leftHead.time = 1800;
        timing.findViewById(R.id.left_head_tim_fire).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("[-64, 32, 2, 10, 1, 0, 11, 2, 0, 0]", Arrays.toString(sent.get(sent.size() - 1)));
    }

    /** The dishwasher, on line and powered, with its cloud-mode page open on one mode (model 7) and the given assist options. */
    static DishCloudModeSelectActivity cloudModePage(String assists) {
        AbsDishWasher dish = online("WQ755d1");
        dish.powerStatus = 1;
        String mode = "{\"functionCode\":\"cloudWash\",\"functionName\":\"云端洗\",\"functionParams\":\"{\\\"model\\\":7,"
                + "\\\"assist_func\\\":[" + assists + "]}\"}";
        DeviceConfigurationFunctions f = new Gson().fromJson("{\"functionCode\":\"cloudMode\",\"functionName\":\"云端模式\","
                + "\"functionParams\":\"{}\",\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":["
                + mode + "]}}}}", DeviceConfigurationFunctions.class);
        Bundle b = new Bundle();
        b.putString("guid", "WQ755d1");
        b.putSerializable("function", f);
        DishCloudModeSelectActivity page = Robolectric.buildActivity(DishCloudModeSelectActivity.class,
                new Intent().putExtra("bundle", b)).setup().get();
        dish.onStatusChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A cloud mode chosen and confirmed starts the dishwasher in that mode with its assist option. */
    @Test
    public void dishCloudModeStartsWork() throws Exception {
        DishCloudModeSelectActivity page = cloudModePage(UNDER_WASH);
        page.findViewById(R.id.btn_complete).performClick();
        JSONObject req = lastRequest(FrameKeys.DISH_WASHER);
        assertEquals(7, req.getInt("workMode"));
        assertEquals(1, req.getInt("lowerLayerWashSwitch"));
        assertEquals(0, req.getInt("reservationSwitch"));
    }

    /** A second start with another assist option no longer carries the first one's switch. */
    @Test
    public void dishCloudModeSecondStartDropsTheEarlierAssist() throws Exception {
        DishCloudModeSelectActivity page = cloudModePage(UNDER_WASH + ",{\\\"functionName\\\":\\\"assist_jqhg\\\","
                + "\\\"title\\\":\\\"烘干\\\",\\\"temp\\\":\\\"60\\\"}");
        page.findViewById(R.id.btn_complete).performClick();
        assertEquals(1, lastRequest(FrameKeys.DISH_WASHER).getInt("lowerLayerWashSwitch"));

        RecyclerView params = page.findViewById(R.id.rv_mode_param);
        ((RvSterParamPickerAdapter) params.getAdapter()).setIndex(1); // 烘干, as the picker sets it
        page.findViewById(R.id.btn_complete).performClick();
        JSONObject req = lastRequest(FrameKeys.DISH_WASHER);
        assertEquals(1, req.getInt("dryingSwitch"));
        assertEquals(0, req.getInt("lowerLayerWashSwitch"));
    }
}
