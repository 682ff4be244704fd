/*
 * Robolectric tests that open the dishwasher, sterilizer and stove-sterilizer pages, tap their
 * controls and check the frames those pages publish on the device channel. Before each test, four
 * connected devices are loaded and the channel is connected with a callback that stores every
 * outgoing payload in `sent`, and last() reads the newest one. The byte frames are compared as
 * text through Arrays.toString, so 192 shows up as the signed byte -64. Two page tests put canned
 * cloud answers in LocalCloud and then poll the function list until the expected entries are laid
 * out.
 */
package com.valmebex.roki.ui.activity3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import com.valmebex.widget.view.SwitchButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.google.gson.Gson;
import com.valmebex.common.io.device.DeviceFramesTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.roki.DeviceMessagingJobTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishDisturbActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterFunctionActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterModeSelectActivity;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.StoveSterModeSelectActivity;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.StoveSterilizerOneFunctionActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dishwasher, sterilizer and stove-sterilizer commands over the device channel. */
@RunWith(RobolectricTestRunner.class)
public class CleaningDevicesTest {
    /**
     * Each payload the channel publishes is appended here in order. The copy-on-write list lets
     * the callback add to it while a test reads it without extra locking.
     */
    final List<byte[]> sent = new CopyOnWriteArrayList<>();

    /**
     * Runs once for the whole class, so the fake key store and the local cloud serve every test in
     * it.
     */
    @BeforeClass
    public static void keyStore() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void devices() {
        // The guids dw1, st1 and ss1 are the devices that the tests open pages for. The fourth
        // device, x, has an empty dc and dt.
        Plat.deviceService.loadDevices(Arrays.asList(device("dw1", "RXWJ", "WB758"), device("st1", "RXDG", "RTD826"),
                device("ss1", "RZXY", "CXD5"), device("x", "", "")));
        // The topic is ignored, so `sent` holds payloads for every device in the order they were
        // published.
        Plat.dcMqtt.connect((topic, payload) -> sent.add(payload));
    }

    /**
     * Builds a device with the given guid, category code dc and type dt, and marks it connected.
     * The second and third constructor arguments are the same for every device.
     */
    static DeviceInfo device(String guid, String dc, String dt) {
        DeviceInfo info = new DeviceInfo(guid, "b", "u1");
        info.dc = dc;
        info.dt = dt;
        info.isConnected = true;
        return info;
    }

    /**
     * The pages read their arguments from a Bundle stored under the extra "bundle". It holds the
     * guid and a serializable "function", which may be null when a page needs no function.
     */
    static Intent open(String guid, DeviceConfigurationFunctions function) {
        Bundle b = new Bundle();
        b.putString("guid", guid);
        b.putSerializable("function", function);
        return new Intent().putExtra("bundle", b);
    }

    /**
     * Throws IndexOutOfBoundsException (size - 1 is -1) if nothing has been published yet, so a
     * tap that sends no frame fails the test here.
     */
    byte[] last() {
        return sent.get(sent.size() - 1);
    }

    /** Do-not-disturb switched on sends the default period 22:00-7:00; the reply shows it. */
    @Test
    public void dishwasherDoNotDisturbOn() throws Exception {
        // The page is opened with no function.
        DishDisturbActivity page = Robolectric.buildActivity(DishDisturbActivity.class, open("dw1", null)).setup().get();
        // Turning the switch on publishes a frame, which DeviceFramesTest.request decodes into
        // JSON using the dishwasher frame keys.
        page.findViewById(R.id.img_switch).performClick();
        JSONObject req = DeviceFramesTest.request(last(), FrameKeys.DISH_WASHER);
        assertEquals(1, req.getInt("doNotDisturbSwitch"));
        assertEquals(22, req.getInt("startTimeHour"));
        assertEquals(7, req.getInt("endTimeHour"));

        // A two-byte message for dw1 arrives on the channel. Its handling is posted to the main
        // looper, which is idled next so that the toast and the start time are updated before they
        // are asserted.
        Plat.dcMqtt.onMessageArrived("dw1", new byte[]{(byte) 193, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("22:00", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /**
     * Serializes the mode with Gson and places it at
     * subView.subViewModelMap.subView.deviceConfigurationFunctions of a function named 专业模式. The
     * whole JSON is then parsed back, so msg, functionCode and functionParams all arrive in the
     * nested list. functionParams stays a JSON string inside that list.
     */
    static DeviceConfigurationFunctions modes(String code, String params) {
        DeviceConfigurationFunctions mode = new DeviceConfigurationFunctions();
        mode.msg = "1";
        mode.functionCode = code;
        mode.functionParams = params;
        return new Gson().fromJson("{\"functionName\":\"专业模式\",\"subView\":{\"subViewModelMap\":{\"subView\":"
                + "{\"deviceConfigurationFunctions\":[" + new Gson().toJson(mode) + "]}}}}", DeviceConfigurationFunctions.class);
    }

    /** A booked sterilizer mode goes out with its time and the minutes until the chosen start. */
    @Test
    public void sterilizerBookedModeSendsTimeAndOrder() {
        // Model 1 and an assist value of "30" become the mode byte 1 and the work time 30 in the
        // frame.
        DeviceConfigurationFunctions fn = modes("xd", "{\"model\":1,\"assist_func\":[{\"value\":\"30\"}]}");
        SterModeSelectActivity page = Robolectric.buildActivity(SterModeSelectActivity.class, open("st1", fn)).setup().get();
        ((SwitchButton) page.findViewById(R.id.sb_order_switch)).setChecked(true);
        // Complete is tapped after the order switch was checked, so the frame carries the booking
        // minutes as well.
        page.findViewById(R.id.btn_complete).performClick();
        byte[] f = last();
        // 192, category 34, 4 args: power 1, mode 1, work time 30 (2 bytes), order minutes (4 bytes)
        assertEquals("[-64, 34, 4, 2, 1, 1, 6, 1, 1, 9, 2, 30, 0, 11, 4]", Arrays.toString(Arrays.copyOf(f, 15)));
        // f[15] is the first of the four order-minute bytes, right after key 11 and length 4 at
        // indexes 13 and 14. The check accepts either 60 or 59.
        assertTrue(f[15] == 60 || f[15] == 59);
    }

    /** The stove-sterilizer starts the chosen mode now with the picked minutes, in seconds. */
    @Test
    public void stoveSterilizerStartsModeNow() {
        // Model value 3 becomes the mode byte. The range [20,30] min defaults to 30, so the time
        // is 30 × 60 = 1800 s = 0x0708, sent low byte first as 8, 7.
        DeviceConfigurationFunctions fn = modes("xd", "{\"param\":{\"model\":{\"value\":3}},"
                + "\"dataSource\":[{\"array\":{\"value\":[20,30]},\"defaultValue\":30,\"unit\":\"min\"}]}");
        StoveSterModeSelectActivity page = Robolectric.buildActivity(StoveSterModeSelectActivity.class, open("ss1", fn)).setup().get();
        // No picker is touched, so the default from dataSource is what gets sent.
        page.findViewById(R.id.btn_complete).performClick();
        // 192, category 34, 4 args: power 1, work 1, mode 3, time 1800 s (little-endian)
        assertEquals("[-64, 34, 4, 2, 1, 1, 4, 1, 1, 6, 1, 3, 9, 2, 8, 7]", Arrays.toString(Arrays.copyOf(last(), 16)));
    }

    /** A user with no top-4 history gets the stove-sterilizer's page with its main functions and the rest. */
    @Test
    public void stoveSterilizerPageWithoutTop4History() throws Exception {
        // An empty top-4 list means the page has no usage ranking to order its main functions by.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/function/top4", "{\"rc\":0,\"data\":[]}");
        // A shared piece that ends the name and opens functionParams with an order module. 专业模式
        // gets module 0 and 定时关火 gets module 1.
        String order = ",\"functionParams\":\"{\\\"order\\\":{\\\"module\\\":";
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"modelCode\":"
                + "\"mainFunc\",\"deviceConfigurationFunctions\":[{\"functionCode\":\"cookbookFnc1\",\"functionName\":\"消毒\"}]},"
                + "\"backgroundFunc\":{\"modelCode\":\"backgroundFunc\",\"deviceConfigurationFunctions\":[{\"functionCode\":\"x\"},{\"functionCode\":\"left\"}]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"zyms\",\"functionName\":\"专业模式\"" + order + "0}}\"},"
                + "{\"functionCode\":\"rightRobic_turnOffTheFire\",\"functionName\":\"定时关火\"" + order + "1}}\"}]},\"hideFunc\":{}}}");
        // The page is opened with only its guid, and its list is filled from the two answers
        // above.
        Activity page = Robolectric.buildActivity(StoveSterilizerOneFunctionActivity.class, open("ss1", null)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_function);
        // Waits until the page has asked for its top 4, which comes after it has its device and
        // configuration.
        LocalCloud.await("/appclient/rest/dms/api/device/function/top4");
        ArrayList<View> found = new ArrayList<>();
        // Each poll lays the list out, clears `found`, and collects the views matching 消毒 and then
        // those matching 专业模式 into the same list. `main` counts the first search, so found.size()
        // > main only when the second search added at least one view.
        assertTrue(LocalCloud.idleUntil(() -> {
            DeviceMessagingJobTest.layout(list);
            found.clear();
            list.findViewsWithText(found, "消毒", View.FIND_VIEWS_WITH_TEXT); // a main function
            int main = found.size();
            list.findViewsWithText(found, "专业模式", View.FIND_VIEWS_WITH_TEXT); // a more entry
            return main > 0 && found.size() > main;
        }));
    }

    /** A sterilizer whose configuration has no main functions opens its page with the other functions listed. */
    @Test
    public void sterilizerPageWithoutMainFunctions() throws Exception {
        // The top-4 answer is empty here too, so the main functions are not reordered.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/function/top4", "{\"rc\":0,\"data\":[]}");
        // mainFunc holds an empty list, and the only entry is the 专业模式 in otherFunc.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":[]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"zyms\",\"functionName\":\"专业模式\"}]},\"hideFunc\":{}}}");
        Activity page = Robolectric.buildActivity(SterFunctionActivity.class, open("st1", null)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_function);
        // Waits until the top-4 request has been made before the list is checked.
        LocalCloud.await("/appclient/rest/dms/api/device/function/top4");
        ArrayList<View> found = new ArrayList<>();
        // `found` is not cleared between polls, but the poll stops as soon as one match is found,
        // so any extra entries do no harm.
        assertTrue(LocalCloud.idleUntil(() -> {
            DeviceMessagingJobTest.layout(list);
            list.findViewsWithText(found, "专业模式", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
    }

    /** A stove-sterilizer mode timed by a 0-10 min range offers every minute and starts on its default, 2 min. */
    @Test
    public void stoveSterilizerModeTimePickerStartsOnDefault() throws Exception {
        // This configuration sets up background functions and two other functions with order
        // modules 0 and 1, so the page has what it needs before onClick.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":[]},"
                + "\"backgroundFunc\":{\"modelCode\":\"backgroundFunc\",\"deviceConfigurationFunctions\":[{\"functionCode\":\"x\"},{\"functionCode\":\"left\"}]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"zyms\",\"functionParams\":\"{\\\"order\\\":{\\\"module\\\":0}}\"},{\"functionCode\":\"r\",\"functionParams\":\"{\\\"order\\\":{\\\"module\\\":1}}\"}]},\"hideFunc\":{}}}");
        StoveSterilizerOneFunctionActivity page = Robolectric.buildActivity(StoveSterilizerOneFunctionActivity.class, open("ss1", null)).setup().get();
        LocalCloud.await("/appclient/rest/dms/api/device/function/top4"); // the page has its device and configuration
        // The mode is built directly and passed to onClick below, instead of being tapped in the
        // list.
        DeviceConfigurationFunctions fn = new DeviceConfigurationFunctions();
        fn.functionCode = "cookbookFnc1";
        // The range [0,10] min has a default of 2. The picker starts on 2 min, so the frame
        // carries 2 × 60 = 120 s as 120, 0.
        fn.functionParams = "{\"param\":{\"model\":{\"value\":1}},\"dataSource\":[{\"array\":{\"paramType\":\"array\",\"value\":[0,10]},"
                + "\"defaultValue\":2,\"unit\":\"min\"}]}";
        // onClick shows the time-picker dialog for this mode, and its complete button is pressed
        // next without moving the picker.
        page.onClick(fn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        // 192, category 34, 4 args: power 1, work 1, mode 1, time 120 s (little-endian)
        assertEquals("[-64, 34, 4, 2, 1, 1, 4, 1, 1, 6, 1, 1, 9, 2, 120, 0]", Arrays.toString(Arrays.copyOf(last(), 16)));
    }
}
