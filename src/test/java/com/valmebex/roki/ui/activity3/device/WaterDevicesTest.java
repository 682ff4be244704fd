/*
 * Drives the purifier and heater device pages in Robolectric, with a fake MQTT link and a local
 * HTTP cloud. Before each test, the purifier wp1 and the heater wh1 are loaded into
 * Plat.deviceService, and every payload the app publishes over MQTT is appended to sent. MQTT
 * tests read the last frame in sent and feed replies back through onMessageArrived. Cloud tests
 * stage canned JSON in LocalCloud.answers before building a page, then poll with
 * LocalCloud.idleUntil or block on LocalCloud.await. The helpers device, modes and open come from
 * CleaningDevicesTest.
 */
package com.valmebex.roki.ui.activity3.device;

import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.device;
import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.modes;
import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.roki.DeviceMessagingJobTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.HeaterSetPressureActivity;
import com.valmebex.roki.ui.activity3.device.heater.ZeroColdSetOrderActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.ChildLockActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.WaterPurifierFunctionActivity;

import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** The water purifier (over MQTT) and the water heater (over the IoT cloud). */
@RunWith(RobolectricTestRunner.class)
public class WaterDevicesTest {
    /**
     * It is an instance field, so JUnit gives each test an empty list. The copy-on-write list lets
     * the MQTT callback append while the test reads, with no locking.
     */
    final List<byte[]> sent = new CopyOnWriteArrayList<>();

    /**
     * Runs once for the whole class, before any page or device is set up.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void devices() {
        DeviceInfo heater = device("wh1", "RRSQ", "CQ762");
        // Only the heater gets deviceSource 1. heaterPressurizeViaIot expects its command to
        // arrive as an HTTP call, not in sent.
        heater.deviceSource = 1;
        Plat.deviceService.loadDevices(Arrays.asList(device("wp1", "RJSQ", "J321"), heater));
        // The topic is ignored, so tests can check only payload bytes, in publish order.
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /** The child-lock switch sends lock 1 as a triple; the purifier's reply turns the page to "locked". */
    @Test
    public void purifierChildLockOn() {
        // The lock function is given two states keyed "0" and "1", and the page shows state 0's
        // title before any reply arrives.
        ChildLockActivity page = Robolectric.buildActivity(ChildLockActivity.class, open("wp1", modes("lock",
                "{\"0\":{\"title\":\"童锁关\",\"desc\":\"a\"},\"1\":{\"title\":\"童锁开\",\"desc\":\"b\"}}"))).setup().get();
        TextView title = page.findViewById(R.id.tv_lock);
        assertEquals("童锁关", title.getText().toString());
        page.findViewById(R.id.sb_lock).performClick();
        // The newest entry in sent is the frame from this click. Arrays.toString prints it as
        // signed bytes.
        assertEquals("[-64, 1, 6, 1, 1]", Arrays.toString(sent.get(sent.size() - 1)));

        // Feeds a purifier reply in. The title must not change on the click alone, only after this
        // reply is handled.
        Plat.dcMqtt.onMessageArrived("wp1", new byte[]{(byte) 193, 0});
        // Runs the UI update that handling the reply posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("童锁开", title.getText().toString());
    }

    /** Tapping the water temperature whose sub-function has no parameters leaves the page as it is, with no dialog. */
    @Test
    public void purifierTempSetWithoutParameters() throws Exception {
        // A JSON fragment ending inside the escaped functionParams order module. Each function
        // below appends its module number, 0 to 3, and closes the object. func_tempSet gets module
        // 0 and a subView whose single sub-function "t" has no functionParams.
        String other = "\",\"functionParams\":\"{\\\"order\\\":{\\\"module\\\":";
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":"
                + "{\"deviceConfigurationFunctions\":[{\"functionCode\":\"func_wash\",\"functionName\":\"冲洗\"}]},"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[]},\"otherFunc\":{\"deviceConfigurationFunctions\":["
                + "{\"functionCode\":\"func_tempSet\",\"functionName\":\"水温设置" + other + "0}}\",\"subView\":{\"subViewModelMap\":"
                + "{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"t\"}]}}}},{\"functionCode\":\"b" + other + "1}}\"},"
                + "{\"functionCode\":\"c" + other + "2}}\"},{\"functionCode\":\"d" + other + "3}}\"}]},\"hideFunc\":{}}}");
        Activity page = Robolectric.buildActivity(WaterPurifierFunctionActivity.class, open("wp1", null)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_function);
        ArrayList<View> found = new ArrayList<>();
        // A RecyclerView binds no rows until it is laid out, so each poll lays it out and searches
        // again. found keeps its matches across polls, so the loop stops at the first poll that
        // finds the text.
        assertTrue(LocalCloud.idleUntil(() -> {
            DeviceMessagingJobTest.layout(list);
            list.findViewsWithText(found, "水温设置", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Whether a toast of blankj's ToastUtils (its text sits in a custom view) showed text. */
    static boolean blankjToastShown(String text) {
        // Checks every toast the application showed, not just the latest. A toast with no view is
        // skipped.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            ArrayList<View> found = new ArrayList<>();
            if (t.getView() != null) t.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return true;
        }
        return false;
    }

    /** Switching pressurization on an IoT heater calls the cloud function; its success is told. */
    @Test
    public void heaterPressurizeViaIot() throws Exception {
        LocalCloud.answers.put("/appclient/rest/iot/api/device/function/set", "{\"rc\":0}");
        HeaterSetPressureActivity page = Robolectric.buildActivity(HeaterSetPressureActivity.class, open("wh1", modes("p", null))).setup().get();
        page.findViewById(R.id.sb_pressurize).performClick();
        // await blocks until a request to that path is recorded, and plainBody gives its body as
        // JSON text.
        JSONObject body = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/iot/api/device/function/set")));
        assertEquals("wh1", body.getString("deviceId"));
        assertEquals("pressurizationControl", body.getString("method"));
        assertEquals(1, body.getJSONObject("params").getInt("pressurizationSwitch"));
        // Polls, because the success reply is handled asynchronously, before the toast with the
        // heater_zy_open text appears.
        assertTrue(LocalCloud.idleUntil(() -> blankjToastShown(page.getString(R.string.heater_zy_open))));
    }

    /** A zero-cold order with every weekday unticked is refused with a hint. */
    @Test
    public void zeroColdOrderNeedsADay() {
        DeviceConfigurationFunctions fn = modes("order", null);
        // Takes the "time" sub-function built by a second modes call and adds it to the order's
        // sub-functions. This gives the order default values "6" and "00".
        fn.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.add(modes("time",
                "{\"dataSource\":[{\"defaultValue\":\"6\"},{\"defaultValue\":\"00\"}]}").subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0));
        ZeroColdSetOrderActivity page = Robolectric.buildActivity(ZeroColdSetOrderActivity.class, open("wh1", fn)).setup().get();
        // A single click on img_3 changes one weekday. The expected refusal shows that no day is
        // left ticked.
        page.findViewById(R.id.img_3).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads a plain toast's text. blankjToastShown is not needed here.
        assertEquals("请选择重复日期", ShadowToast.getTextOfLatestToast());
    }
}
