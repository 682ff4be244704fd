/*
 * Exercises the Device tab, its cards and the card helpers against LocalCloud, which answers HTTP
 * paths from the answers map and records calls, and against a local message broker set up through
 * MessagingTest. Most tests put a family device list answer and add DeviceFragment to a bare
 * FragmentActivity. They then call AppService.onLoadDevice and poll with idleUntil until the
 * device service holds the devices, and idle the main looper so the adapter is filled. Card clicks
 * are checked by the Intent they start, quick controls by the frame they send, and card style
 * changes by the cardSet body. Other tests check cloud callbacks, a status view's layout and
 * serialization on their own.
 */
package com.valmebex.roki.jetpack.ui.homedevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCRetrofitCallbackWithVoid;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.ICloudService;
import com.elsaria.plat.io.cloud.Requests;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.google.gson.Gson;
import com.valmebex.common.io.device.DeviceFramesTest;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalBroker;
import com.valmebex.roki.LocalCloud;
import com.valmebex.common.Utils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.DeviceJobsTest;
import com.valmebex.roki.jetpack.ui.homedevice.card.DeviceCardSelectListActivity;
import com.valmebex.roki.jetpack.ui.homedevice.help.CardSmallHelpKt;
import com.valmebex.roki.jetpack.ui.homedevice.help.KitchenApplianceStatusView;
import com.valmebex.roki.service.AppService;
import com.valmebex.roki.ui.page.friend.CommunityJobsTest;
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveFunctionActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Device tab's cards, quick control from a card, the card style. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class DeviceListTest {

    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void broker() throws Exception {
        LocalCloud.start();
        // A fresh broker is set up before each test through MessagingTest's own per-test setup.
        new MessagingTest().broker();
    }

    @Test
    public void familyDevicesShowAsCardsThatOpenTheirPage() throws Exception {
        // Two devices, I9 and O9, in this order. The adapter is expected to keep the order.
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"I9\",\"dc\":\"RJCZ\",\"dt\":\"JZ1\",\"name\":\"集成灶\"},{\"guid\":\"O9\",\"dc\":\"RZQL\",\"dt\":\"CQ926\"}]}}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        // commitNow attaches the fragment synchronously, so tab.getView() is non-null right after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Loading family F1 is asynchronous, so the test polls until both devices are in the
        // device service before reading the adapter.
        AppService.getInstance().onLoadDevice("F1", null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 2));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        HomeDeviceListAdapter adapter = (HomeDeviceListAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("I9", adapter.getData().get(0).getIDevice().getID());

        // The click listener is called directly with position 0, so no layout pass is needed to
        // click the first card.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegratedStoveFunctionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A signed-in user's one unread message shows as an 8dp dot on the tab's message badge. */
    @Test
    public void unreadMessageShowsAsADot() throws Exception {
        // Signs in first, so the tab asks for the unread count.
        DeviceJobsTest.login();
        LocalCloud.answers.put("/appclient/rest/ops/api/systemMessage/v6/getUnReadMsgCount", "{\"rc\":0,\"data\":{\"totalUnReadCount\":1}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/list", "{\"rc\":0,\"data\":[]}"); // the tab's family load, answered so no late error toast reaches the next test
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View badge = tab.getView().findViewById(R.id.frag_txt_notification_number);
        // 8dp is converted to pixels at the activity's density. The badge's width being exactly
        // that is taken as the dot.
        assertTrue(LocalCloud.idleUntil(() -> badge.getLayoutParams().width == Utils.dip2px(main, 8f)));
    }

    @Test
    public void hoodStoveAndDishwasherCardsOpenTheirPages() throws Exception {
        // Escaped twice over, because this JSON sits as a string inside functionParams, which is
        // itself a string inside the answer.
        String wash = "{\\\"model\\\":7,\\\"assist_func\\\":[{\\\"functionName\\\":\\\"under_wash\\\",\\\"temp\\\":\\\"60\\\"}]}";
        // A hood with one stove as a sub device, and a dishwasher whose cloud-wash function
        // carries the wash parameters.
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"R8230h1\",\"dc\":\"RYYJ\",\"dt\":\"R8230\",\"name\":\"烟机\",\"subDevices\":[{\"guid\":\"9B37s1\",\"dc\":\"RRQZ\","
                + "\"dt\":\"9B37\",\"name\":\"灶具\"}]},{\"guid\":\"WQP8d1\",\"dc\":\"RXWJ\",\"dt\":\"WQP8\",\"allModes\":{\"functionName\":\"全部模式\","
                + "\"functionParams\":\"{\\\"modes\\\":[{\\\"mode\\\":7,\\\"name\\\":\\\"云端洗\\\"}]}\",\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"cloudWash\","
                + "\"functionName\":\"云端洗\",\"functionParams\":\"" + wash + "\"}]}}}}}]}}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppService.getInstance().onLoadDevice("F1", null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 2));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        HomeDeviceListAdapter adapter = (HomeDeviceListAdapter) list.getAdapter();
        // Positions 0, 1 and 2 are the hood, its stove and the dishwasher, so the sub device gets
        // its own card right after its parent.
        int[] ids = {R.id.tv_device_model_name, R.id.tv_device_model_name, R.id.tv_temp};
        String[] shown = {"烟机", "灶具", "60℃"}; // the hood, its stove, the dishwasher's first mode
        for (int i = 0; i < 3; i++) {
            adapter.getOnItemClickListener().onItemClick(adapter, list, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // The started page's class is loaded by name and built with the same Intent, so it
            // gets the card's extras.
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // For the dishwasher, 60℃ comes from the temp "60" in wash's assist_func entry.
            assertEquals(shown[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void cardSwitchOnTheTabMakesASmallCardBig() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"F8\",\"dc\":\"RYYJ\",\"dt\":\"R8230\",\"cardType\":4,\"userCardType\":\"small\"}]}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-card-set/cardSet", "{\"rc\":0,\"data\":{}}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppService.getInstance().onLoadDevice("F1", null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 1
                && "F8".equals(Plat.deviceService.queryAll().get(0).getID())));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        HomeDeviceListAdapter adapter = (HomeDeviceListAdapter) list.getAdapter();
        assertEquals(0, adapter.getData().get(0).getItemType());
        // Measure and layout make the list create view holders, so
        // findViewHolderForAdapterPosition can return one. The position is offset by the header
        // count.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.btn_card_switch).performClick();
        // await returns the recorded cardSet call, and plainBody gives its request body as text.
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device-card-set/cardSet"));
        assertTrue(body, body.contains("\"deviceGuid\":\"F8\"") && body.contains("\"cardType\":\"big\""));
        shadowOf(Looper.getMainLooper()).idle();
        // After the cloud accepts and the looper runs, the same item reads as type 1, the big
        // card.
        assertEquals(1, adapter.getData().get(0).getItemType());
    }

    /** An oven on line and working offers its quick control, the end button, on its small card. */
    @Test
    public void workingOvensSmallCardShowsItsControls() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"O3\",\"dc\":\"RZQL\",\"dt\":\"CQ926\",\"cardType\":4,\"userCardType\":\"small\","
                + "\"runRecordDto\":{\"recordParams\":\"{\\\"ovenSteamMode\\\":2}\"}}]}}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppService.getInstance().onLoadDevice("F1", null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 1
                && "O3".equals(Plat.deviceService.queryAll().get(0).getID())));
        // Waits until the oven has a listener on the broker, so the injected frame reaches the
        // oven object.
        assertNotNull(LocalBroker.awaitListener("O3"));
        // A status frame for the oven, setting powerState 1 and workState 2.
        Plat.dcMqtt.onMessageArrived("O3", DeviceFramesTest.frame(191, DeviceFramesTest.triples(FrameKeys.STEAM_OVEN, "powerState", 1, "workState", 2)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The card sits after any header views, so its adapter position is the header count.
        View card = list.findViewHolderForAdapterPosition(((HomeDeviceListAdapter) list.getAdapter()).getHeaderLayoutCount()).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.smallCardBtnLayout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivEnd).getVisibility());
    }

    @Test
    public void cardPausesARunningOvenAndToldWhenItAnswers() {
        // load builds devices from "guid,dc,dt" text, here one oven.
        AbsSteameOvenOneNew oven = (AbsSteameOvenOneNew) MessagingTest.load("O2,RZQL,CQ926").get(0);
        // workState is set directly, with no status frame, so the helper takes the pause branch.
        oven.workState = 2;
        CardSmallHelpKt.sendRzkyContinueOrPause(oven);
        // workCtrl (key 4) = 2 pause
        assertArrayEquals(MessagingTest.bytes(192, 1, 4, 1, 2), MessagingTest.frame(192));
        Plat.dcMqtt.onMessageArrived("O2", MessagingTest.bytes(193, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("已暂停工作")); // among the toasts shown: a late answer of an earlier request may toast after it
    }

    @Test
    public void cardStyleIsSetInTheCloud() throws Exception {
        IDevice fan = MessagingTest.load("F7,RYYJ,R8230").get(0);
        // The card select page lists devices by their card type, so cardType is set before the
        // page is built.
        fan.getSubDeviceInfo().cardType = 4;
        LocalCloud.answers.put("/appclient/rest/dms/api/device-card-set/cardSet", "{\"rc\":0,\"data\":{}}");
        DeviceCardSelectListActivity page = Robolectric.buildActivity(DeviceCardSelectListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the only listed device, F7.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBigCard).performClick();

        Map<String, String> call = LocalCloud.await("/appclient/rest/dms/api/device-card-set/cardSet");
        assertNotNull(call);
        assertTrue(LocalCloud.plainBody(call).contains("\"deviceGuid\":\"F7\""));
        // userCardType changes only after the cloud answers, so the test polls for it.
        assertTrue(LocalCloud.idleUntil(() -> "big".equals(fan.getSubDeviceInfo().userCardType)));
    }

    /** The account's device list reaches its caller in a release build too, where Plat.DEBUG is off. */
    @Test
    public void deviceListArrivesInAReleaseBuild() throws Exception {
        // The flag is saved here and restored in finally, so later tests see the original value
        // even when an assertion fails.
        boolean debug = Plat.DEBUG;
        Plat.DEBUG = false;
        try {
            LocalCloud.answers.put("/appclient/rest/dms/api/device/list",
                    "{\"rc\":0,\"devices\":[{\"guid\":\"L1\",\"dc\":\"RYYJ\",\"dt\":\"R8230\"}]}");
            List<List<DeviceInfo>> got = new CopyOnWriteArrayList<>();
            CloudHelper.getDevices("42", null, new Callback<List<DeviceInfo>>() {
                @Override
                public void onSuccess(List<DeviceInfo> devices) {
                    got.add(devices);
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
            // Polls until the callback has fired. The message names what went wrong if it never
            // does.
            assertTrue("the device list never reached its caller", LocalCloud.idleUntil(() -> !got.isEmpty()));
            assertEquals("L1", got.get(0).get(0).guid);
        } finally {
            Plat.DEBUG = debug;
        }
    }

    /** A void cloud call the cloud accepts tells its caller so. */
    @Test
    public void acceptedVoidCloudCallReachesItsCaller() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/device/unbind", "{\"rc\":0}");
        List<String> got = new CopyOnWriteArrayList<>();
        CloudHelper.getRestfulApi(ICloudService.class).unbindDevice(new Requests.UnbindDeviceRequest("f1", "L1", "42"))
                .enqueue(new RCRetrofitCallbackWithVoid<>(new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        got.add("ok");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        got.add("failed " + t);
                    }
                }));
        assertTrue(LocalCloud.idleUntil(() -> !got.isEmpty()));
        assertEquals("ok", got.get(0));
    }

    /** A stove status view set from three stoves to one, with the same state, is laid out again. */
    @Test
    public void stoveStatusLaysOutAgainForOneStove() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KitchenApplianceStatusView status = new KitchenApplianceStatusView(main);
        // UNSPECIFIED lets the view take its own size in both directions.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        status.setThreeEyeStoveStatus(false, false, false);
        status.measure(any, any);
        // Laying the view out once clears any pending layout request, so the flag checked below
        // can only come from the switch to one stove.
        status.layout(0, 0, status.getMeasuredWidth(), status.getMeasuredHeight());

        // The state passed is again false, so only the change from three stoves to one can request
        // the new layout.
        status.setOneEyeStoveStatus(false);
        assertTrue(status.isLayoutRequested());
    }

    /** A family device with a run record goes through Java serialization, as the device detail page's extra does. */
    @Test
    public void deviceWithRunRecordSerializes() throws Exception {
        // Gson builds the device with its nested run record and history function.
        DeviceInfo device = new Gson().fromJson("{\"guid\":\"O3\",\"dc\":\"RZQL\",\"runRecordDto\":{\"deviceGuid\":\"O3\",\"recordName\":\"Steam\","
                + "\"recordType\":2,\"historyFunction\":{\"functionCode\":\"ck49\"}}}", DeviceInfo.class);
        // Round-trips the device through Java serialization, so every nested type in it must be
        // serializable.
        DeviceInfo back = CommunityJobsTest.serialized(device);
        assertEquals("ck49", back.runRecordDto.getHistoryFunction().functionCode);
    }
}
