package com.valmebex.roki;

import static com.valmebex.common.io.device.DeviceFramesTest.frame;
import static com.valmebex.common.io.device.DeviceFramesTest.triples;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.google.android.material.tabs.TabLayout;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceListAdapter;
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveFunctionActivity;
import com.valmebex.roki.ui.activity3.device.waterpurifier.WaterPurifierFunctionActivity;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamOvenHomeActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.UserActivity;
import com.valmebex.roki.ui.page.HomePage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app logs in, loads the family's MQTT devices from the cloud, and through the broker each
 * device's page sends its family's frame and shows the device's status frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class, qualifiers = "w400dp-h2000dp")
public class DeviceMessagingJobTest {

    /** A function of a device's configuration: code, name and (escaped) parameters. */
    static String fn(String code, String name, String params) {
        return "{\"functionCode\":\"" + code + "\",\"functionName\":\"" + name + "\",\"functionParams\":\"" + params + "\"}";
    }

    static final String FRY = fn("fry", "爆炒", "{\\\"param\\\":{\\\"power\\\":{\\\"value\\\":2}}}");

    /** A device configuration of the given main, background and other functions. */
    static String config(String main, String background, String other) {
        return "{\"rc\":0,\"version\":\"1\",\"modelMap\":{\"mainFunc\":{\"deviceConfigurationFunctions\":[" + main + "]},"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[" + background + "]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[" + other + "]},\"hideFunc\":{}}}";
    }

    /** An other function shown in group module of its page. */
    static String other(String code, int module) {
        return fn(code, code, "{\\\"order\\\":{\\\"module\\\":" + module + ",\\\"order\\\":1}}");
    }

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Lays the list out so each of its rows is bound. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Presses the row of a list that shows text (its own item view takes the press). */
    static void press(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The page's own text view id (its lists may hold views of the same id). */
    static TextView text(Activity page, int id) {
        ViewGroup root = (ViewGroup) page.findViewById(R.id.img_pause).getParent();
        for (int i = 0; ; i++) {
            if (root.getChildAt(i).getId() == id) return (TextView) root.getChildAt(i);
        }
    }

    @Test
    public void eachFamilysPageSendsItsFrameAndShowsItsStatus() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ums/api/verify-code/send", "{\"rc\":0}");
        LocalCloud.answers.put("/appclient/rest/auth/api/auth/app/login", "{\"rc\":0,\"code\":200,\"data\":{\"accessToken\":\"at-1\","
                + "\"refreshToken\":\"rt-1\",\"expiresIn\":604800,\"userId\":42,\"userName\":\"u42\"}}");
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"phone\":\"13800138000\"}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/list", "{\"rc\":0,\"data\":[{\"familyId\":\"F1\",\"familyName\":\"家\",\"isDefault\":true}]}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":["
                + "{\"guid\":\"H1\",\"dc\":\"RYYJ\",\"dt\":\"R8230\",\"userCardType\":\"big\",\"mainFunctions\":[" + FRY + "]},"
                + "{\"guid\":\"O1\",\"dc\":\"RZQL\",\"dt\":\"CQ926\"},{\"guid\":\"W1\",\"dc\":\"RJSQ\",\"dt\":\"J321\"},"
                + "{\"guid\":\"D1\",\"dc\":\"RXWJ\",\"dt\":\"WQP8\"},{\"guid\":\"Z1\",\"dc\":\"RJCZ\",\"dt\":\"JZ1\"}]}}");
        new MessagingTest().broker();

        // the app starts; its Device tab asks the user to log in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(HomePage.TAB_DEVICE).select();
        Fragment[] deviceTab = new Fragment[1];
        assertTrue(LocalCloud.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePage) deviceTab[0] = f.getChildFragmentManager().findFragmentByTag("DeviceFragment");
            }
            return deviceTab[0] != null && deviceTab[0].getView() != null;
        }));
        deviceTab[0].getView().findViewById(R.id.btnFamilyName).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        UserActivity form = Robolectric.buildActivity(UserActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        form.findViewById(R.id.tv_get_code).performClick();
        ((EditText) form.findViewById(R.id.et_code)).setText("246810");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_login).performClick();

        // logged in, the tab loads the family's devices from the cloud and the app listens to each on the broker
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 5));
        for (String guid : new String[] {"H1", "O1", "W1", "D1", "Z1"}) LocalBroker.awaitListener(guid);
        RecyclerView cards = deviceTab[0].getView().findViewById(R.id.recyclerView);

        // hood: its card's function sets the fan level; the level it reports marks that function as working
        press(card(cards, "H1"), "爆炒");
        assertArrayEquals(frame(192, triples(FrameKeys.FAN, "level", 2)), MessagingTest.frame(192));
        int working = ContextCompat.getColor(main, R.color.v6_FF005DA7);
        assertTrue(((TextView) withText(card(cards, "H1"), "爆炒")).getCurrentTextColor() != working);
        MessagingTest.devices.send("H1", frame(191, triples(FrameKeys.FAN, "powerState", 1, "level", 2)));
        assertTrue(LocalCloud.idleUntil(() -> ((TextView) withText(card(cards, "H1"), "爆炒")).getCurrentTextColor() == working));

        // dishwasher: its card goes on line with its first status frame
        assertEquals("离线", ((TextView) card(cards, "D1").findViewById(R.id.workMode)).getText().toString());
        MessagingTest.devices.send("D1", frame(191, triples(FrameKeys.DISH_WASHER, "powerState", 1, "workMode", 2)));
        assertTrue(LocalCloud.idleUntil(() -> "在线".equals(((TextView) card(cards, "D1").findViewById(R.id.workMode)).getText().toString())));

        // steam oven: its page shows the running program and pauses it
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", config(
                "{\"subView\":{\"subViewModelMap\":{\"subView\":{\"deviceConfigurationFunctions\":[" + fn("1", "鲜嫩蒸", "{}") + "]}}}}",
                fn("bg", "bg", "{\\\"0\\\":{\\\"无\\\":\\\"\\\",\\\"工作中\\\":\\\"\\\"},\\\"1\\\":{\\\"无\\\":\\\"\\\",\\\"工作中\\\":\\\"\\\"}}"), ""));
        Activity oven = open(main, cards, "O1", SteamOvenHomeActivity.class);
        MessagingTest.devices.send("O1", frame(191, triples(FrameKeys.STEAM_OVEN, "workState", 4, "curStageNum", 1,
                "stageOneSetMode", 1, "stageOneSetTopTemp", 100, "stageOneSetTime", 1800, "userAuthStatus", 3)));
        assertTrue(LocalCloud.idleUntil(() -> "鲜嫩蒸 工作中".equals(text(oven, R.id.tv_mode).getText().toString())));
        assertEquals("100℃ | 30min", text(oven, R.id.rv_mode_param).getText().toString());
        MessagingTest.devices.frames.clear();
        oven.findViewById(R.id.img_pause).performClick();
        assertArrayEquals(frame(192, triples(FrameKeys.STEAM_OVEN, "workCtrl", 2)), MessagingTest.frame(192));

        // water purifier: its page shows the water quality it reports and starts a rinse
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", config(fn("func_wash", "冲洗", "{}"), "",
                other("a", 0) + "," + other("b", 1) + "," + other("c", 2) + "," + other("d", 3)));
        Activity purifier = open(main, cards, "W1", WaterPurifierFunctionActivity.class);
        RecyclerView list = purifier.findViewById(R.id.rv_function);
        assertTrue(LocalCloud.idleUntil(() -> list.getChildCount() == 5)); // its function groups, each bound
        MessagingTest.devices.send("W1", frame(0xBF, triples(FrameKeys.WATER_PURIFIER, "currentTDSValue", 35)));
        assertTrue(LocalCloud.idleUntil(() -> "35".equals(((TextView) list.findViewById(R.id.tv_flow_count)).getText().toString())));
        MessagingTest.devices.frames.clear();
        press(list, "冲洗");
        assertArrayEquals(frame(0xC0, triples(FrameKeys.WATER_PURIFIER, "workCtrl", 1)), MessagingTest.frame(0xC0));

        // integrated stove: its hood function sets the hood's level (category 31); the level it reports marks it working
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", config(FRY, "", ""));
        Activity stove = open(main, cards, "Z1", IntegratedStoveFunctionActivity.class);
        MessagingTest.devices.send("Z1", frame(191, 1, 31, triples(FrameKeys.FAN, "powerState", 0, "level", 0)));
        View stoveList = stove.findViewById(R.id.rv_function);
        assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.lookupChild("Z1").isConnected()));
        MessagingTest.devices.frames.clear();
        press(stoveList, "爆炒");
        assertArrayEquals(frame(192, 31, triples(FrameKeys.FAN, "powerState", 1, "level", 2)), MessagingTest.frame(192));
        MessagingTest.devices.send("Z1", frame(191, 1, 31, triples(FrameKeys.FAN, "powerState", 1, "level", 2)));
        assertTrue(LocalCloud.idleUntil(() -> ((TextView) withText(stoveList, "爆炒")).getCurrentTextColor() == 0xFF61ACFF));
    }

    /** The card of device guid on the Device tab. */
    static View card(RecyclerView cards, String guid) {
        HomeDeviceListAdapter adapter = (HomeDeviceListAdapter) cards.getAdapter();
        int i = 0;
        while (!guid.equals(adapter.getData().get(i).getIDevice().getID())) i++;
        layout(cards);
        return cards.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView;
    }

    /** Opens the device's page from its card on the Device tab, as the app routes it. */
    static Activity open(MainActivity main, RecyclerView cards, String guid, Class<? extends Activity> page) throws Exception {
        card(cards, guid).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        LocalCloud.calls.clear();
        Activity opened = Robolectric.buildActivity(page, next).setup().get();
        LocalCloud.await("/appclient/rest/dms/api/device-configuration/get");
        for (int n = 0; n < 10; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle(); // the page takes its configuration
        }
        return opened;
    }
}
