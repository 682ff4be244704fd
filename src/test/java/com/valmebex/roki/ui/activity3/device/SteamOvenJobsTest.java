/*
 * Robolectric tests drive steam-oven screens against the local cloud stub and the test messaging
 * layer. They check which requests a screen sends, what it shows, which screen it starts next and
 * which bytes it sends to the oven. The key store fake and the cloud start once per class, and
 * before each test the stub's answers and calls are cleared and one oven with guid so1 is loaded
 * into the device service. Tests run under the messaging application start a broker, load their
 * own device and push status frames to it. Page work finishes asynchronously, so those tests poll
 * with idleUntil or await instead of asserting at once.
 */
package com.valmebex.roki.ui.activity3.device;

import static com.valmebex.common.io.device.DeviceFramesTest.frame;
import static com.valmebex.common.io.device.DeviceFramesTest.triples;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.steameovenone.SteamOvenOneWorkStatusNew;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;
import com.elsaria.utils.EventUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.device.camera.RecipeRecommendActivity;
import com.valmebex.roki.jetpack.ui.device.healthrecipe.HealthRecipeCategoryActivity;
import com.valmebex.roki.net.request.bean.MultiStepDto;
import com.valmebex.roki.ui.activity3.device.steamoven.HealthZoneActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.NewMutilCookBook4Activity;
import com.valmebex.roki.ui.activity3.device.steamoven.SkipActionFuncActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenWorkActivity;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamMoreActivityV6;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamOvenHomeActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CustomizeRecipeOrPreviewActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.CustomRecipeFragment;
import com.valmebex.roki.ui.view.networkoptimization.DeviceWifiConnectActivity;
import com.valmebex.roki.ui.view.networkoptimization.WifiConnectPageV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Steam-oven settings, cookbooks, custom recipes, records, health recipes, camera. */
@RunWith(RobolectricTestRunner.class)
public class SteamOvenJobsTest {

    /**
     * Shared by all tests; the stub keeps running between them, which is why oven() clears its
     * state.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void oven() {
        // Answers and recorded calls from an earlier test are dropped, so await and the stubbed
        // replies only see this test's traffic.
        LocalCloud.answers.clear();
        LocalCloud.calls.clear();
        // The device service then holds exactly this one oven; dt and displayType are both CQ920,
        // the value the settings and network tests expect to find.
        DeviceInfo info = new DeviceInfo("so1", "b", "u1");
        info.dc = "RZKY";
        info.dt = "CQ920";
        info.displayType = "CQ920";
        Plat.deviceService.loadDevices(Collections.singletonList(info));
    }

    /** The plain query of a GET the app encrypted into its data parameter. */
    static String plainQuery(Map<String, String> call) {
        Map<String, String> c = new HashMap<>(call);
        c.put("body", call.get("query").substring(5));
        return LocalCloud.plainBody(c);
    }

    /**
     * Screens that read the guid from a nested bundle get this under the "bundle" extra, while the
     * cooking records take guid as a plain extra.
     */
    static Bundle guid(String guid) {
        Bundle b = new Bundle();
        b.putString("guid", guid);
        return b;
    }

    /** The settings page shows the model and opens the cooking records of the same oven. */
    @Test
    public void settingsShowModelAndOpenRecords() {
        Intent in = new Intent().putExtra("bundle", guid("so1"));
        SteamMoreActivityV6 page = Robolectric.buildActivity(SteamMoreActivityV6.class, in).setup().get();
        // The model name comes from the device loaded in oven().
        assertEquals("CQ920", ((TextView) page.findViewById(R.id.tv_device_name)).getText().toString());
        page.findViewById(R.id.rl_cook_record).performClick();
        // Robolectric only records the started intent, so the test reads it back instead of seeing
        // a new screen.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CookingRecordActivity.class.getName(), next.getComponent().getClassName());
        // The records screen receives the guid as a plain string extra, not inside a bundle.
        assertEquals("so1", next.getStringExtra("guid"));
    }

    /** The health zone asks for the banners of its device type and shows its title. */
    @Test
    public void healthZoneLoadsBannersForDeviceType() throws Exception {
        Bundle b = guid("so1");
        b.putString("DeviceDt", "CQ920");
        b.putString("title", "健康专区");
        HealthZoneActivity page = Robolectric.buildActivity(HealthZoneActivity.class, new Intent().putExtra("bundle", b)).setup().get();
        assertEquals("健康专区", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Blocks until the page has sent its banner request.
        Map<String, String> call = LocalCloud.await("/appclient/rest/ops/api/banner/list");
        // The decoded query names only the scene, which equals the DeviceDt passed in.
        assertEquals("{\"scene\":\"CQ920\"}", plainQuery(call));
    }

    /** The custom-recipe tab lists the saved programs; one opens in the preview with its steps in seconds. */
    @Test
    public void customRecipeOpensPreviewWithSteps() throws Exception {
        // One saved program with a single step whose time is 20; the preview below expects 1200,
        // that is 20 × 60, so the step time is turned into seconds.
        LocalCloud.answers.put("/appclient/rest/cook/api/multi/step/page", "{\"rc\":0,\"datas\":[{\"id\":5,\"name\":\"早餐\","
                + "\"multiStepDtoList\":[{\"modelCode\":\"1\",\"modelName\":\"蒸\",\"temperature\":\"100\",\"time\":\"20\"}]}]}");
        // initial_tab 1 opens the custom-recipe tab rather than the history tab the records screen
        // starts on.
        Intent in = new Intent().putExtra("guid", "so1").putExtra("initial_tab", 1);
        CookingRecordActivity page = Robolectric.buildActivity(CookingRecordActivity.class, in).setup().get();
        CustomRecipeFragment tab = null;
        // The tab is found by type among the attached fragments; the last match wins.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomRecipeFragment) tab = (CustomRecipeFragment) f;
        }
        ListView list = (ListView) tab.getView();
        // The list fills only after the page answer arrives, hence the poll for one row.
        assertTrue(LocalCloud.idleUntil(() -> list.getCount() == 1));
        // Clicks position 0 with no row view, which is enough to fire the item listener.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomizeRecipeOrPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("早餐", next.getStringExtra(CustomizeRecipeOrPreviewActivity.RECIPENAME));
        // The steps travel as a serializable list under RECIPEBEAN, next to the name under
        // RECIPENAME.
        ArrayList<MultiStepDto> steps = (ArrayList<MultiStepDto>) next.getSerializableExtra(CustomizeRecipeOrPreviewActivity.RECIPEBEAN);
        assertEquals(1200, steps.get(0).getTime());
    }

    /** The cooking records open on the history tab, which asks for this oven's records. */
    @Test
    public void cookingRecordsAskHistoryOfOven() throws Exception {
        Intent in = new Intent().putExtra("guid", "so1");
        // Only setup is needed; the history tab sends its request on start.
        Robolectric.buildActivity(CookingRecordActivity.class, in).setup();
        Map<String, String> call = LocalCloud.await("/appclient/rest/cook/api/cooking-record/list");
        // The GET query is decoded first, since the guid is only readable in plain form.
        assertTrue(plainQuery(call).contains("\"deviceGuid\":\"so1\""));
    }

    /** The health-recipe categories become tabs after "全部"; blank and repeated "全部" labels are left out. */
    @Test
    public void healthRecipeCategoriesBecomeTabs() throws Exception {
        // Three children: 早餐, a second 全部 and a blank label. 全部 comes first, then 早餐, while the
        // repeated 全部 and the blank are dropped, which gives the two tabs checked below.
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/device-filter-classify-list", "{\"rc\":0,\"data\":[{\"children\":["
                + "{\"id\":1,\"bizId\":9,\"fieldValue\":\"早餐\"},{\"id\":2,\"bizId\":3,\"fieldValue\":\"全部\"},{\"id\":4,\"bizId\":5,\"fieldValue\":\" \"}]}]}");
        Intent in = new Intent().putExtra("guid", "so1").putExtra("DeviceDt", "CQ920").putExtra("From", "AI烹饪");
        HealthRecipeCategoryActivity page = Robolectric.buildActivity(HealthRecipeCategoryActivity.class, in).setup().get();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertTrue(LocalCloud.idleUntil(() -> tabs.getTabCount() == 2));
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("早餐", tabs.getTabAt(1).getText().toString());
    }

    /** The camera page fetches the oven's TUTK certificate; "识别" starts a food recognition on the oven. */
    @Test
    public void cameraPageStartsFoodRecognition() throws Exception {
        // type 1 together with the guid is what this page is opened with.
        Intent in = new Intent().putExtra("guid", "so1").putExtra("type", 1);
        RecipeRecommendActivity page = Robolectric.buildActivity(RecipeRecommendActivity.class, in).setup().get();
        // The certificate request must name the oven, so its body is decoded and searched for so1.
        assertTrue(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ipc/api/tutk/getTUTKCertificate")).contains("so1"));
        page.findViewById(R.id.tv_recognition).performClick();
        Map<String, String> call = LocalCloud.await("/appclient/rest/ipc/api/video/start/food-image-recognition");
        // The recognition request body holds only the device guid.
        assertEquals("{\"deviceGuid\":\"so1\"}", LocalCloud.plainBody(call));
    }

    /** 去配网 on the oven page opens the network page, which gets the oven's type. */
    @Test
    public void toNetworkingShowsTheWifiPage() {
        SteamOvenHomeActivity oven = Robolectric.buildActivity(SteamOvenHomeActivity.class, new Intent().putExtra("bundle", guid("so1"))).setup().get();
        oven.findViewById(R.id.tv_to_networking).performClick();
        // Robolectric does not launch the started intent, so the network screen is built from the
        // intent the oven page recorded.
        DeviceWifiConnectActivity wifi = Robolectric.buildActivity(DeviceWifiConnectActivity.class, shadowOf(oven).getNextStartedActivity()).setup().get();
        Fragment page = wifi.getSupportFragmentManager().findFragmentById(R.id.fragment_device_wifi_connect);
        assertTrue(page instanceof WifiConnectPageV2 && page.isVisible());
        // The oven's type reaches the fragment as its displayType argument.
        assertEquals("CQ920", page.getArguments().getString("displayType"));
        assertTrue(wifi.findViewById(R.id.btn_connect).isShown());
    }

    /** Scrolled to the bottom before the oven's data has come, the page stays open. */
    @Test
    public void scrollToBottomBeforeDataKeepsThePage() {
        SteamOvenHomeActivity oven = Robolectric.buildActivity(SteamOvenHomeActivity.class, new Intent().putExtra("bundle", guid("so1"))).setup().get();
        NestedScrollView home = oven.findViewById(R.id.net_home);
        // Robolectric views have no size until measured and laid out; a 1080 × 200 viewport makes
        // the content taller than the view, so scrolling can move.
        home.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 200);
        // The offset is far past the content, so the view clamps it to the bottom, which the next
        // line checks.
        home.scrollTo(0, 100000);
        assertTrue(home.getScrollY() > 0 && !home.canScrollVertically(1));
        // The page must not close itself when the bottom is reached without any oven data.
        assertFalse(oven.isFinishing());
    }

    /** After the power-off frame the oven's page shows none of the paused work it showed. */
    @Test
    @Config(application = MessagingTest.App.class)
    public void powerOffFrameHidesTheWork() throws Exception {
        new MessagingTest().broker();
        MessagingTest.load("O7,RZQL,CQ926");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":"
                + "[{\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"1\",\"functionName\":\"鲜嫩蒸\"}]}}}}]},"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"bg\",\"functionParams\":\"{}\"}]},\"otherFunc\":{\"deviceConfigurationFunctions\":[]},\"hideFunc\":{}}}");
        // Guid O7 is passed in the bundle extra and matches the frames sent below.
        SteamOvenHomeActivity page = Robolectric.buildActivity(SteamOvenHomeActivity.class, DeviceJobsTest.page(SteamOvenHomeActivity.class, "bundle", "O7")).setup().get();
        RecyclerView modes = page.findViewById(R.id.rl_fun);
        assertTrue(LocalCloud.idleUntil(() -> modes.getAdapter() != null)); // the page has its configuration
        TextView left = page.findViewById(R.id.tv_remaining_time);
        // workState 5 with totalRemainingTime 800; 800 s is 13 min 20 s, shown as 00:13:20.
        MessagingTest.devices.send("O7", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 5, "curStageNum", 1, "stageOneSetMode", 1,
                "stageOneSetTopTemp", 100, "stageOneSetTime", 1800, "totalRemainingTime", 800, "userAuthStatus", 3)));
        assertTrue(LocalCloud.idleUntil(() -> "00:13:20".equals(left.getText().toString()) && left.isShown()));
        // Only workState 0 this time, the power-off report.
        MessagingTest.devices.send("O7", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 0, "userAuthStatus", 3)));
        // The work block is polled first, because the frame is applied asynchronously.
        assertTrue(LocalCloud.idleUntil(() -> !page.findViewById(R.id.ll_work).isShown()));
        // Each view is checked on its own, so none of the paused values stays visible.
        for (int id : new int[]{R.id.tv_remaining_time_title, R.id.tv_remaining_time, R.id.tv_temp, R.id.progress, R.id.tv_work_dec}) {
            assertFalse(page.findViewById(id).isShown());
        }
    }

    /** A working report without a set time still shows the remaining time. */
    @Test
    @Config(application = MessagingTest.App.class)
    public void workWithoutSetTimeShowsRemainingTime() throws Exception {
        new MessagingTest().broker();
        // A device of its own, O9, separate from the other tests.
        MessagingTest.load("O9,RZQL,CQ926");
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":"
                + "[{\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"1\",\"functionName\":\"鲜嫩蒸\"}]}}}}]},"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"bg\",\"functionParams\":\"{}\"}]},\"otherFunc\":{\"deviceConfigurationFunctions\":[]},\"hideFunc\":{}}}");
        SteamOvenHomeActivity page = Robolectric.buildActivity(SteamOvenHomeActivity.class, DeviceJobsTest.page(SteamOvenHomeActivity.class, "bundle", "O9")).setup().get();
        RecyclerView modes = page.findViewById(R.id.rl_fun);
        assertTrue(LocalCloud.idleUntil(() -> modes.getAdapter() != null));
        TextView left = page.findViewById(R.id.tv_remaining_time);
        // workState 4 with totalRemainingTime 800 but no stageOneSetTime; the time shown must
        // still come from the remaining time, 800 s as 00:13:20.
        MessagingTest.devices.send("O9", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 4, "curStageNum", 1, "stageOneSetMode", 1,
                "stageOneSetTopTemp", 100, "totalRemainingTime", 800, "userAuthStatus", 3)));
        assertTrue(LocalCloud.idleUntil(() -> "00:13:20".equals(left.getText().toString()) && left.isShown()));
    }

    /** Multi-stage cooking with a microwave stage (level 3 of 1-3, 2 min 30 s): the start frame carries the level (key 105). */
    @Test
    @Config(application = MessagingTest.App.class)
    public void multiStageMicrowaveStageSendsItsLevel() throws Exception {
        new MessagingTest().broker();
        AbsSteamOvenBase oven = (AbsSteamOvenBase) MessagingTest.load("O8,RZQL,CQ926").get(0);
        // A workState 0 report lets the oven count as connected before the cooking page opens.
        MessagingTest.devices.send("O8", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 0, "userAuthStatus", 3)));
        // Polls because the connected state only changes once the report has been handled.
        assertTrue(LocalCloud.idleUntil(oven::isConnected));
        // Triple escaping because this JSON sits inside the functionParams string of the JSON
        // below. Model 51, levels 1 to 3, default level 3; level 3 defaults to 2 min and 30 s,
        // giving 2 × 60 + 30 = 150 s.
        String mic = "{\\\"cmd\\\":2,\\\"param\\\":{\\\"model\\\":{\\\"value\\\":51},\\\"setMicrowavePower\\\":{\\\"value\\\":[1,2,3],\\\"powerConfig\\\":{\\\"3\\\":"
                + "{\\\"setMinTime\\\":{\\\"value\\\":[0,10,1]},\\\"defaultSetMinTime\\\":{\\\"value\\\":2},\\\"setSecondTime\\\":{\\\"value\\\":[0,50,10]},"
                + "\\\"defaultSetSecondTime\\\":{\\\"value\\\":30}}}},\\\"defaultMicrowavePower\\\":{\\\"value\\\":3}}}";
        Bundle b = guid("O8");
        // One function whose sub-view holds the single microwave function built from mic.
        b.putSerializable("function", new Gson().fromJson("{\"functionCode\":\"multiStepModel\",\"subView\":{\"subViewModelMap\":{\"subView\":"
                + "{\"deviceConfigurationFunctions\":[{\"functionName\":\"微波\",\"deviceType\":\"CQ926\",\"functionParams\":\"" + mic + "\"}]}}}}",
                DeviceConfigurationFunctions.class));
        NewMutilCookBook4Activity page = Robolectric.buildActivity(NewMutilCookBook4Activity.class, new Intent().putExtra("bundle", b)).setup().get();
        // Adding a stage opens the mode dialog confirmed on the next line.
        page.findViewById(R.id.btn_add_stage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick(); // the first (only) mode is chosen
        // Start sends the command frame that is checked below.
        page.findViewById(R.id.btn_start).performClick();
        // power, work, 1 section: mode 51, up 0, down 0, 150 s, steam 0, microwave level 3
        assertArrayEquals(MessagingTest.bytes(192, 9, 2, 1, 1, 4, 1, 1, 100, 1, 1,
                101, 1, 51, 102, 1, 0, 103, 1, 0, 104, 1, 150, 106, 1, 0, 105, 1, 3), MessagingTest.frame(192));
    }

    /** A microwave stage whose level has no seconds wheel (level 3, 2 min) goes as 120 s instead of failing on confirm. */
    @Test
    @Config(application = MessagingTest.App.class)
    public void multiStageMicrowaveWithoutSecondsSendsMinutes() throws Exception {
        new MessagingTest().broker();
        AbsSteamOvenBase oven = (AbsSteamOvenBase) MessagingTest.load("O9,RZQL,CQ926").get(0);
        MessagingTest.devices.send("O9", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 0, "userAuthStatus", 3)));
        assertTrue(LocalCloud.idleUntil(oven::isConnected));
        // The same microwave config as above, but level 3 has only a minute setting; its default
        // of 2 min should go out as 2 × 60 = 120 s.
        String mic = "{\\\"cmd\\\":2,\\\"param\\\":{\\\"model\\\":{\\\"value\\\":51},\\\"setMicrowavePower\\\":{\\\"value\\\":[1,2,3],\\\"powerConfig\\\":{\\\"3\\\":"
                + "{\\\"setMinTime\\\":{\\\"value\\\":[0,10,1]},\\\"defaultSetMinTime\\\":{\\\"value\\\":2}}}},\\\"defaultMicrowavePower\\\":{\\\"value\\\":3}}}";
        Bundle b = guid("O9");
        b.putSerializable("function", new Gson().fromJson("{\"functionCode\":\"multiStepModel\",\"subView\":{\"subViewModelMap\":{\"subView\":"
                + "{\"deviceConfigurationFunctions\":[{\"functionName\":\"微波\",\"deviceType\":\"CQ926\",\"functionParams\":\"" + mic + "\"}]}}}}",
                DeviceConfigurationFunctions.class));
        NewMutilCookBook4Activity page = Robolectric.buildActivity(NewMutilCookBook4Activity.class, new Intent().putExtra("bundle", b)).setup().get();
        page.findViewById(R.id.btn_add_stage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        page.findViewById(R.id.btn_start).performClick();
        // The bytes match the previous test except the time after key 104, which is 120 instead of
        // 150.
        assertArrayEquals(MessagingTest.bytes(192, 9, 2, 1, 1, 4, 1, 1, 100, 1, 1,
                101, 1, 51, 102, 1, 0, 103, 1, 0, 104, 1, 120, 106, 1, 0, 105, 1, 3), MessagingTest.frame(192));
    }

    /** A steam-oven function screen opens the work screen when its oven starts working. */
    @Test
    public void functionScreenOpensWorkWhenTheOvenStarts() {
        // The function screen is opened on oven so1, loaded in oven().
        OvenFunctions page = Robolectric.buildActivity(OvenFunctions.class, new Intent().putExtra("bundle", guid("so1"))).setup().get();
        // The same oven object held by the device service; its work state is changed directly and
        // announced with a status event.
        AbsSteameOvenOneNew oven = Plat.deviceService.lookupChild("so1");
        oven.workState = (short) SteamOvenOneWorkStatusNew.Working;
        EventUtils.postEvent(new SteamOvenOneStatusChangedEvent(oven));
        // The work screen must already have been started by the time the event has been posted.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SteamOvenWorkActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A function screen on the steam-oven base, with no content of its own. */
    public static class OvenFunctions extends SkipActionFuncActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void dealData() {
        }
    }
}
