/*
 * Drives two kit pages and checks the frames they publish over the device channel and how they
 * react to frames that arrive from the kit. Before each test a KM320 kit with guid hk1 is loaded
 * into the device service, and the channel is connected with a sink that appends every outgoing
 * payload to sent. lastRequest decodes the newest payload. Incoming frames are injected with
 * onMessageArrived, and the main looper is idled before the page's reaction is checked.
 */
package com.valmebex.roki.jetpack.ui.family.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.Plat;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean;
import com.valmebex.roki.jetpack.ui.family.voice.info.FamilyVoiceDeviceRecordActivity;
import com.valmebex.roki.jetpack.ui.family.voice.info.FamilyVoiceDeviceRecordSuccessActivity;
import com.valmebex.roki.model.helper.HelperHidkitData;
import com.valmebex.roki.ui.activity3.device.hidkit.km320.HidkitLightSetActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Voiceprint capture on the kitchen kit and HidKit commands, over the device channel. */
@RunWith(RobolectricTestRunner.class)
public class FamilyVoiceTest {
    /**
     * A copy-on-write list, so payloads appended by the channel's callback can be read safely from
     * the test thread on whatever thread that callback runs.
     */
    final List<byte[]> sent = new CopyOnWriteArrayList<>();
    AbsHidKit kit;

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Before
    public void kit() {
        // blankj's Utils keeps the first Application of the JVM; Robolectric makes a new one per test.
        Utils.init(RuntimeEnvironment.getApplication());
        // dc and dt are set before loadDevices builds the device from this info, and lookupChild
        // then returns that instance by its guid.
        DeviceInfo info = new DeviceInfo("hk1", "b", "u1");
        info.dc = "RCBH";
        info.dt = "KM320";
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        kit = Plat.deviceService.lookupChild("hk1");
        // The sink ignores the topic, so every payload published after this point lands in sent.
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /** The 192 request sent last, as its JSON options. */
    JSONObject lastRequest() throws Exception {
        // Throws IndexOutOfBoundsException if nothing has been sent yet, which fails the test.
        byte[] f = sent.get(sent.size() - 1);
        // The mask turns the signed first byte into 0..255, because 192 stored in a byte reads as
        // -64.
        assertEquals(192, f[0] & 0xFF);
        // Every byte after the first is taken as the UTF-8 text of the JSON options.
        return new JSONObject(new String(Arrays.copyOfRange(f, 1, f.length), StandardCharsets.UTF_8));
    }

    /** The record page asks the selected kit to record the member; a "done" report opens the success page. */
    @Test
    public void recordStartsOnKitAndResultOpensSuccess() throws Exception {
        // The record page uses the currently selected kit, so the kit is selected before the page
        // is built.
        HelperHidkitData.INSTANCE.setCurrentSelectHidkit(kit);
        PreferenceUtils.setBool("showTips", true);
        FamilyPersonBean member = new FamilyPersonBean(0, 0, "f1", "", null, "", "", "Ann", "", "", "", "m7");
        Intent in = new Intent().putExtra("familyPersonBean", member);
        // setup() runs the page through create, start and resume, and the record request must
        // already have been sent by then without any click.
        FamilyVoiceDeviceRecordActivity page = Robolectric.buildActivity(FamilyVoiceDeviceRecordActivity.class, in).setup().get();
        JSONObject req = lastRequest();
        assertEquals(1, req.getInt("voiceRecord"));
        assertEquals("m7", req.getString("voiceUserId"));

        // The frame is handed in as if it came from hk1. The page's reaction is only visible after
        // the main looper is idled.
        Plat.dcMqtt.onMessageArrived("hk1", new byte[]{(byte) 0x85, 1, 11, 1, 0});
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyVoiceDeviceRecordSuccessActivity.class.getName(), next.getComponent().getClassName());

        // Going back sends a second request with voiceRecord 0 and finishes the page.
        page.findViewById(R.id.img_back).performClick();
        assertEquals(0, lastRequest().getInt("voiceRecord"));
        assertTrue(page.isFinishing());
    }

    /** A light level chosen on the kit's light page goes out as a 192 request; the kit's reply is shown. */
    @Test
    public void lightLevelSentAndReplyShown() throws Exception {
        Intent in = new Intent().putExtra("guid", "hk1");
        HidkitLightSetActivity page = Robolectric.buildActivity(HidkitLightSetActivity.class, in).setup().get();
        // The second level button maps to lightValue 2.
        page.findViewById(R.id.btn2).performClick();
        assertEquals(2, lastRequest().getInt("lightValue"));

        // The kit's reply frame. The toast shows only once the looper has run the posted work.
        Plat.dcMqtt.onMessageArrived("hk1", new byte[]{(byte) 193, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
