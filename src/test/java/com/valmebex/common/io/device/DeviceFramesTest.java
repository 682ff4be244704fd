package com.valmebex.common.io.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.google.gson.Gson;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishDisturbActivity;
import com.valmebex.roki.ui.activity3.device.pot.PotCookingCurveActivity;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.PotModeWorkActivity;
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.AbsSteamInteratedModeActivity;
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.SteamIntegratedSteamOvenWorkActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenWorkActivity;
import com.valmebex.roki.ui.activity3.device.stove.StoveSetBurnActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.ChildLockActivity;
import com.valmebex.roki.ui.page.device.fan.DeviceFanRevisionPage;
import com.valmebex.widget.view.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each family's commands reach the broker as its frame, and the device's
 * status frames (built here from the family's FrameKeys, as the device does) show on its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFramesTest {
    final List<byte[]> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void broker() {
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /** Loads the devices as the app does, each "guid,dc,dt"; a device after "+" is the sub device of the one before. */
    static void load(String... devices) {
        List<DeviceInfo> infos = new ArrayList<>();
        for (String d : devices) {
            String[] f = d.replace("+", "").split(",");
            DeviceInfo info = new DeviceInfo(f[0], f[0], "42");
            info.name = f[0];
            info.dc = f[1];
            info.dt = f[2];
            if (d.startsWith("+")) {
                infos.get(infos.size() - 1).addSubDevice(info);
            } else {
                infos.add(info);
            }
        }
        Plat.deviceService.loadDevices(infos);
    }

    /** Bytes and byte blocks in a row. */
    public static byte[] frame(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof byte[]) {
                out.write((byte[]) p, 0, ((byte[]) p).length);
            } else {
                out.write((Integer) p);
            }
        }
        return out.toByteArray();
    }

    /** The argument count and the triples of the named values, keys and lengths from the family's table. */
    public static byte[] triples(FrameKeys keys, Object... nameValue) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(nameValue.length / 2);
        for (int i = 0; i < nameValue.length; i += 2) {
            String name = (String) nameValue[i];
            int value = (Integer) nameValue[i + 1];
            out.write(keys.key(name));
            out.write(keys.length(name));
            for (int b = 0; b < keys.length(name); b++) {
                out.write(value >> (8 * b));
            }
        }
        return out.toByteArray();
    }

    /** A 192 request [192, count, triples] read back as the device does, by the family's table. */
    public static JSONObject request(byte[] f, FrameKeys keys) throws Exception {
        assertEquals(192, f[0] & 0xFF);
        JSONObject named = new JSONObject();
        for (int i = 2, n = 0; n < (f[1] & 0xFF); n++) {
            int key = f[i] & 0xFF, len = f[i + 1] & 0xFF, value = 0;
            for (int b = 0; b < len; b++) value |= (f[i + 2 + b] & 0xFF) << (8 * b);
            named.put(keys.name(key), value);
            i += 2 + len;
        }
        return named;
    }

    void report(String guid, byte[] frame) {
        Plat.dcMqtt.onMessageArrived(guid, frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    byte[] last() {
        return sent.get(sent.size() - 1);
    }

    static Intent open(String guid, String functions) {
        Bundle b = new Bundle();
        b.putString("guid", guid);
        if (functions != null) {
            b.putSerializable("function", new Gson().fromJson("{\"functionName\":\"f\",\"subView\":{\"subViewModelMap\":{\"subView\":"
                    + "{\"deviceConfigurationFunctions\":" + functions + "}}}}", DeviceConfigurationFunctions.class));
        }
        return new Intent().putExtra("bundle", b);
    }

    /** The hood's power goes as its triple (not JSON text); the hood's status shows on its page. */
    @Test
    public void hoodPowerIsATripleAndItsStatusShows() {
        load("F1,RYYJ,R8230");
        AbsFan fan = Plat.deviceService.lookupChild("F1");
        fan.setConnected(true);
        DeviceFanRevisionPage<AbsFan> page = new DeviceFanRevisionPage<>();
        Bundle args = new Bundle();
        args.putString("guid", "F1");
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        host.findViewById(R.id.iv_device_switch).performClick();
        assertArrayEquals(frame(192, triples(FrameKeys.FAN, "powerState", 1)), last());
        report("F1", frame(191, triples(FrameKeys.FAN, "powerState", 1, "level", 2, "lightStatus", 1)));
        assertTrue(host.findViewById(R.id.iv_device_switch).isSelected());
        assertEquals(View.GONE, host.findViewById(R.id.iv_lock_bg).getVisibility());
        assertEquals(2, fan.level);
        assertTrue(fan.light);
    }

    /** The purifier's status report reaches the fields its child-lock page reads. */
    @Test
    public void purifierStatusShowsOnItsPage() {
        load("W1,RJSQ,J321");
        report("W1", frame(0xBF, triples(FrameKeys.WATER_PURIFIER, "lockStatus", 1)));
        Activity page = Robolectric.buildActivity(ChildLockActivity.class, open("W1", "[{\"functionCode\":\"lock\",\"functionParams\":"
                + "\"{\\\"0\\\":{\\\"title\\\":\\\"童锁关\\\",\\\"desc\\\":\\\"a\\\"},\\\"1\\\":{\\\"title\\\":\\\"童锁开\\\",\\\"desc\\\":\\\"b\\\"}}\"}]"))
                .setup().get();
        assertEquals("童锁开", ((TextView) page.findViewById(R.id.tv_lock)).getText().toString());
    }

    /** A running program's status shows on the steam oven's work page. */
    @Test
    public void steamOvenStatusShowsOnItsWorkPage() {
        load("O1,RZQL,CQ926");
        Activity page = Robolectric.buildActivity(SteamOvenWorkActivity.class, open("O1", null)).setup().get();
        report("O1", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 4, "curStageNum", 1, "stageOneSetMode", 1,
                "stageOneSetTopTemp", 100, "stageOneSetTime", 30, "remainingTime", 600)));
        assertEquals("剩余时间", ((TextView) page.findViewById(R.id.tv_message_top)).getText().toString());
        assertEquals("10", ((TextView) page.findViewById(R.id.tv_min)).getText().toString());
    }

    /** The dishwasher's do-not-disturb period reported by the device shows on its page. */
    @Test
    public void dishwasherStatusShowsOnItsPage() {
        load("D1,RXWJ,WQP8");
        Activity page = Robolectric.buildActivity(DishDisturbActivity.class, open("D1", null)).setup().get();
        report("D1", frame(191, triples(FrameKeys.DISH_WASHER, "doNotDisturbSwitch", 1, "startTimeHour", 23,
                "startTimeMinute", 30, "endTimeHour", 6, "endTimeMinute", 0)));
        assertEquals("23:30", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("6:00", ((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());
    }

    /** The pot's status shows on its mode's work page, and its next report changes it. */
    @Test
    public void potStatusShowsOnItsWorkPage() {
        load("Z4,RJCZ,JZ1", "+P1,RZNG,KP100");
        report("P1", frame(191, triples(FrameKeys.POT, "modeState", 1, "localModeCookMode", 4, "localModeCookRemainingTime", 600,
                "currentStepTotalTime", 900, "temperature", 120, "frontRotationalSpeed", 1, "reverseRotationalSpeed", 1)));
        Activity page = Robolectric.buildActivity(PotModeWorkActivity.class, open("P1",
                "[{\"functionName\":\"爆炒\",\"functionParams\":\"{\\\"model\\\":4,\\\"tipsWorkTexts\\\":[\\\"t\\\"]}\"}]")).setup().get();
        TextView speed = page.findViewById(R.id.tv_elect_mode);
        assertEquals("快", speed.getText().toString());
        assertEquals("120.0℃", ((TextView) page.findViewById(R.id.tv_mode_temp)).getText().toString());
        report("P1", frame(191, triples(FrameKeys.POT, "frontRotationalSpeed", 4, "reverseRotationalSpeed", 4)));
        assertEquals("慢", speed.getText().toString());
    }

    /** Integrated-stove cavity commands go with their cavity, mode, temperature and time. */
    @Test
    public void integratedStoveCavityCommandsCarryTheirValues() {
        load("Z1,RJCZ,JZ1");
        Activity mode = Robolectric.buildActivity(AbsSteamInteratedModeActivity.class, open("Z1", "[{\"functionCode\":\"gz\","
                + "\"functionName\":\"干燥\",\"functionParams\":\"{\\\"param\\\":{\\\"model\\\":{\\\"value\\\":\\\"33\\\"},"
                + "\\\"defaultSetTime\\\":{\\\"value\\\":\\\"30\\\"},\\\"setTime\\\":{\\\"value\\\":[1,60]},"
                + "\\\"defaultSetTemp\\\":{\\\"value\\\":\\\"60\\\"},\\\"setTemp\\\":{\\\"value\\\":[40,80]}}}\"}]")).setup().get();
        mode.findViewById(R.id.btn_start).performClick();
        // cavity 38: power on, work on, 1 section: mode 33, 60 °C up, 0 down, 1800 s, no steam
        assertArrayEquals(frame(192, 38, 8, 2, 1, 1, 4, 1, 1, 100, 1, 1, 101, 1, 33, 102, 1, 60, 103, 1, 0, 104, 2, 8, 7, 106, 1, 0), last());

        Activity work = Robolectric.buildActivity(SteamIntegratedSteamOvenWorkActivity.class, open("Z1", null)).setup().get();
        work.findViewById(R.id.iv_switch).performClick();
        assertArrayEquals(frame(192, 38, triples(FrameKeys.STEAM_OVEN, "workCtrl", 0)), last());
    }

    /** A status report whose cavity block comes before the stove's: both parts land on the work page's device. */
    @Test
    public void integratedStoveStatusOfSeveralPartsIsReadPartByPart() {
        load("Z2,RJCZ,JZ1");
        Activity work = Robolectric.buildActivity(SteamIntegratedSteamOvenWorkActivity.class, open("Z2", null)).setup().get();
        report("Z2", frame(191, 3, 38, triples(FrameKeys.STEAM_OVEN, "workState", 4, "curStageNum", 1, "stageOneSetMode", 33,
                "stageOneSetTopTemp", 60, "stageOneSetTime", 30, "remainingTime", 600),
                31, triples(FrameKeys.FAN, "powerState", 1, "level", 2),
                32, 2, 1, 1, 4, 5, 1, 3)); // stove: left burner lit at level 3
        assertEquals("剩余时间", ((TextView) work.findViewById(R.id.tv_message_top)).getText().toString());
        assertEquals("10", ((TextView) work.findViewById(R.id.tv_min)).getText().toString());
        AbsIntegratedStove stove = Plat.deviceService.lookupChild("Z2");
        assertEquals(2, stove.fan_gear);
        assertEquals(3, stove.stove_gear);
        assertEquals(4, stove.stove_powerState);
    }

    /** The stove's status gives both burners' timer countdowns: the left one (key 12) as the right one (key 140). */
    @Test
    public void integratedStoveLeftBurnerTimerRemainingIsRead() {
        load("Z6,RJCZ,JZ1");
        report("Z6", frame(191, 1, 32, 2, 12, 2, 0x58, 0x02, 140, 2, 0x2C, 0x01)); // left 600 s, right 300 s to go
        AbsIntegratedStove stove = Plat.deviceService.lookupChild("Z6");
        assertEquals(600, stove.stove_left_head_residue_time);
        assertEquals(300, stove.stove_right_head_residue_time);
    }

    /** The burn-dry switch goes as its own key, not as "left burner on"; the stove's answer shows on the page. */
    @Test
    public void burnDrySwitchIsNotTheBurnerPower() {
        load("S1,RRQZ,9B39");
        Stove stove = Plat.deviceService.lookupChild("S1");
        stove.setConnected(true);
        Activity page = Robolectric.buildActivity(StoveSetBurnActivity.class, open("S1",
                "[{\"functionCode\":\"dryburnLeftHeadOff\",\"functionParams\":\"{}\"}]")).setup().get();
        // the answer to the page's query: left burner lit at level 3, burn-dry protection on
        report("S1", frame(191, 1, 32, 3, 1, 1, 4, 5, 1, 3, FrameKeys.STOVE.key("leftBurnCode"), 1, 1));
        RecyclerView list = page.findViewById(R.id.rv_function);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        SwitchButton sb = list.getChildAt(0).findViewById(R.id.sb_linkage);
        assertTrue(sb.isChecked());
        sb.performClick();
        assertArrayEquals(frame(192, 32, triples(FrameKeys.STOVE, "leftBurnCode", 2)), last());
    }

    /** A pot on an integrated stove opens its cooking curve (the page took the stove for a Stove). */
    @Test
    public void potCurveOpensOnAnIntegratedStove() throws Exception {
        load("Z3,RJCZ,JZ1", "+P3,RZNG,KP100");
        Bundle b = new Bundle();
        b.putString("guid", "P3");
        b.putString("stove", "Z3");
        b.putInt("HeadId", 0);
        b.putLong("curveId", 5);
        b.putString("pot", "P3");
        Activity page = Robolectric.buildActivity(PotCookingCurveActivity.class, new Intent().putExtra("bundle", b)).setup().get();
        assertNotNull(LocalCloud.await("/appclient/rest/cook/api/curve/query"));
        assertFalse(page.isFinishing());
    }

    /** A mark tapped on the pot's curve before its first sample is left out (it indexed the empty samples). */
    @Test
    public void curveMarkBeforeFirstSampleIsLeftOut() throws Exception {
        load("Z3,RJCZ,JZ1", "+P3,RZNG,KP100");
        Bundle b = new Bundle();
        b.putString("guid", "P3");
        b.putString("stove", "Z3");
        Activity page = Robolectric.buildActivity(PotCookingCurveActivity.class, new Intent().putExtra("bundle", b)).setup().get();
        page.findViewById(R.id.btn_sign_step).performClick();
        assertFalse(page.isFinishing());
    }
}
