/*
 * Drives the app's device messaging end to end under Robolectric, with the app booted as App and
 * the devices played on the local broker. The key store and local cloud start once per class, and
 * one shared Devices instance records the frames the app sends and injects the frames devices
 * send. Each test first calls load, which waits until the app listens to every device. It then
 * either compares frame(id) with expected bytes after a command, or sends a status frame and idles
 * until the model changes. The last test drives the watchdog sender on its own, with no broker.
 */
package com.valmebex.common.io.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.io.exceptions.SyncTimeoutException;
import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.msgs.IMsgCallback;
import com.elsaria.io.senders.AbsSenderWithWatchdog;
import com.elsaria.io.senders.IMsgSyncDecider;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalBroker;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.ui.activity3.device.DeviceJobsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device frames out through RokiMsgMarshaller and Plat.dcMqtt to the broker, replies paired, status into
 * the models; the devices are played on the test broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class MessagingTest {

    /** The app as on a phone, where utilcode's provider sets up Utils before the app's onCreate. */
    public static class App extends MobApp {
        @Override
        public void onCreate() {
            // Placed ahead of super.onCreate so Utils is already set up by the time MobApp's own
            // startup runs.
            Utils.init(this);
            super.onCreate();
        }
    }

    /** The devices, played on the broker. */
    public static LocalBroker.Devices devices;

    /**
     * Runs once per class: the provider must be registered before anything asks for
     * AndroidKeyStore, and the cloud must be up before the app calls it. install only adds the
     * provider once, so other test classes repeating this are harmless.
     */
    @BeforeClass
    public static void deviceKeyStore() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void broker() throws Exception {
        // Created once and kept in a static, so later tests and other classes that call broker()
        // share the same played devices.
        if (devices == null) devices = new LocalBroker.Devices("+");
        // Cleared before each test so frame(id) returns only frames the current test caused.
        devices.frames.clear();
    }

    /**
     * Loads the family's devices as the app does (AppService → DeviceService), until the app listens to each on the
     * broker; each is "guid,dc,dt[,deviceSource]".
     */
    public static List<IDevice> load(String... devices) {
        List<DeviceInfo> infos = new ArrayList<>();
        for (String d : devices) {
            // Fields are guid, dc, dt and an optional deviceSource; an entry with fewer than three
            // comma-separated fields throws ArrayIndexOutOfBoundsException.
            String[] f = d.split(",");
            // The guid is passed as both of the first two constructor arguments.
            DeviceInfo info = new DeviceInfo(f[0], f[0], "42");
            info.dc = f[1];
            info.dt = f[2];
            // For example "S1,RRQZ,9B39" gives deviceSource 0 and "S1,RRQZ,9B39,3" gives 3; a
            // non-numeric fourth field throws NumberFormatException.
            info.deviceSource = f.length > 3 ? Integer.parseInt(f[3]) : 0;
            infos.add(info);
        }
        Plat.deviceService.loadDevices(infos);
        List<IDevice> models = new ArrayList<>();
        for (DeviceInfo info : infos) {
            // Returns only once the broker has a listener for each guid, so commands and status
            // frames sent afterwards reach the app; a null result fails with the guid as message.
            assertNotNull(info.guid, LocalBroker.awaitListener(info.guid));
            // Models come back in argument order, which is why callers use get(0) for the first
            // device.
            models.add(Plat.deviceService.queryById(info.guid));
        }
        return models;
    }

    /** The last frame of command id the devices got. */
    public static byte[] frame(int id) {
        return devices.frame(id);
    }

    public static byte[] bytes(int... b) {
        byte[] out = new byte[b.length];
        // Narrows each int to a byte, so frames can be written as unsigned values: 191 becomes -65
        // and 0xfe becomes -2.
        for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
        return out;
    }

    @Test
    public void stoveStatusFrameReachesItsModel() throws Exception {
        Stove stove = (Stove) load("S1,RRQZ,9B39").get(0);
        // 191, one category (stove 32) with 3 triples: left power on, left level 3, right level 2
        devices.send("S1", bytes(191, 1, 32, 3, 1, 1, 1, 5, 1, 3, 133, 1, 2));
        // Waits on the right head because its triple comes last in the frame; the left-head checks
        // that follow read the same frame.
        assertTrue(LocalCloud.idleUntil(() -> stove.rightHead.level == 2));
        assertEquals(1, stove.leftHead.status);
        assertEquals(3, stove.leftHead.level);
        assertTrue(stove.isConnected());

        // the broker drops the link: paho reconnects, the app listens to the stove again
        LocalBroker.dropListener("S1");
        devices.send("S1", bytes(191, 1, 32, 1, 133, 1, 4));
        assertTrue(LocalCloud.idleUntil(() -> stove.rightHead.level == 4));
    }

    @Test
    public void queryReplyIsPairedWithItsRequest() throws Exception {
        Pot pot = (Pot) load("P1,RZNG,KP100").get(0);
        final Object[] got = new Object[1];
        pot.getFanPotLink(new Callback<Object>() {
            @Override
            public void onSuccess(Object value) {
                got[0] = value;
            }

            @Override
            public void onFailure(Throwable t) {
                got[0] = t;
            }
        });
        // Checked before any idling, so getFanPotLink must publish its request frame
        // synchronously.
        assertArrayEquals(bytes(190, 0), frame(190));
        devices.send("P1", bytes(191, 1, 1, 1, 1));
        assertTrue(LocalCloud.idleUntil(() -> got[0] != null));
        // Compares with a boxed Short, so a reply decoded as any other type, or a Throwable from
        // onFailure, fails here.
        assertEquals((short) 1, got[0]);
    }

    @Test
    public void unansweredCommandFailsWithSyncTimeout() {
        Stove stove = (Stove) load("S2,RRQZ,9B39").get(0);
        final Throwable[] failure = new Throwable[1];
        stove.setStoveStatus(false, (short) 1, (short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable t) {
                failure[0] = t;
            }
        });
        // right burner (key 2 + 128) off, category 32
        assertArrayEquals(bytes(192, 32, 1, 130, 1, 0), frame(192));
        // Advances the main looper's clock by 6 s with no reply sent, so the pending command
        // reaches its sync timeout and onFailure receives the exception.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(failure[0] instanceof SyncTimeoutException);
    }

    /** Turning a heater's zero-cold water off: power, mode 0, terminal type and the user's id, four groups as counted. */
    @Test
    public void heaterZeroColdOffSendsItsCountedGroupsAndUserId() throws Exception {
        // Login comes first so the heater frame can carry the logged-in user's id.
        DeviceJobsTest.login(); // user 42
        AbsHeater heater = (AbsHeater) load("H1,RRSQ,JSQ60").get(0);
        // Null callbacks; the test only checks the frame that was sent.
        heater.startHeaterZeroColdMode((short) 0, null, null);
        // count 4: power (2) 1, zero-cold mode (10) 0, terminal type (0xfe) 1, user id (0xff) 42 as 8 bytes little-endian
        assertArrayEquals(bytes(192, 4, 2, 1, 1, 10, 1, 0, 0xfe, 1, 1, 0xff, 8, 42, 0, 0, 0, 0, 0, 0, 0), frame(192));
    }

    @Test
    public void watchdogSenderTimesOutStaleRequests() throws InterruptedException {
        final List<Msg> wire = new ArrayList<>();
        // Records each message in wire instead of transmitting it, so the test can count what went
        // out.
        AbsSenderWithWatchdog<Msg> sender = new AbsSenderWithWatchdog<Msg>() {
            @Override
            protected void send(Msg msg) {
                wire.add(msg);
            }
        };
        sender.setMsgSyncDecider(new IMsgSyncDecider() {
            @Override
            public long getSyncTimeout() {
                // A short timeout keeps the wait for request "b" within the polling loop below.
                return 100;
            }

            @Override
            public int getPairsKey(IMsg msg) {
                // Borrows the app's pairing rule, which lets the 191 reply below match the 190
                // request.
                return new RokiMsgSyncDecider().getPairsKey(msg);
            }
        });
        final Object[] failure = new Object[1];
        IMsgCallback<Msg> cb = new IMsgCallback<Msg>() {
            @Override
            public void onSuccess(Msg msg) {
                // Success stores the reply's id in the same slot that failure uses, so the
                // assertion can tell the two apart.
                failure[0] = msg.getID();
            }

            @Override
            public void onFailure(Throwable t) {
                failure[0] = t;
            }
        };
        sender.asyncSend("a", new Msg(190, "X"), cb);
        assertTrue(sender.match("a", new Msg(191, "X")));
        // The callback is delivered on the main looper, so it runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(191, failure[0]);
        failure[0] = null;
        sender.asyncSend("b", new Msg(192, "X"), cb);
        // Sleeps real time between idles, giving the watchdog up to 40 × 50 ms = 2 s to fail
        // request "b".
        for (int i = 0; i < 40 && failure[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Disposed before the assertions, so the watchdog stops even when one of them fails.
        sender.dispose();
        // Both requests were sent; the 191 reply was only matched, never sent, so it does not
        // appear in wire.
        assertEquals(2, wire.size());
        // The message shows what the slot actually held if it is not a timeout.
        assertTrue(String.valueOf(failure[0]), failure[0] instanceof SyncTimeoutException);
    }
}
