/*
 * Opens pages the way callers reach them by key, through CommonPageActivity's formKey extra or the
 * food channel's bridge call, and follows each page's flow against LocalCloud stubs. The flows are
 * Wi-Fi provisioning over EasyLink for UDP and HID-kit models, Wi-Fi provisioning over a shadowed
 * Bluetooth GATT link, recipe categories with a tag's recipes, and a 610 local recipe grid.
 * Activities opened through open are recorded in opened and destroyed after each test.
 * MxchipFinder's EasyLink is cleared at the same point, so a radio set by one test does not reach
 * the next. The page under test is read from UIService's top page after idling the main looper, so
 * queued page changes have run.
 */
package com.valmebex.roki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.clj.fastble.data.BleDevice;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceFindEvent;
import com.elsaria.plat.io.device.finder.IEasyLink;
import com.elsaria.plat.io.device.finder.MxchipFinder;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.ui.UIService;
import com.elsaria.utils.EventUtils;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.BlueChangeDevNameActivity;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;
import com.valmebex.roki.ui.page.device.DeviceBlueContentPageV2;
import com.valmebex.roki.ui.page.device.DeviceUdpContentPage;
import com.valmebex.roki.ui.page.device.DeviceUdpHidKitContentPage;
import com.valmebex.roki.ui.page.device.oven.CookBookTag;
import com.valmebex.roki.ui.page.device.steamovenone.Local610CookbookDetailPage;
import com.valmebex.roki.ui.page.device.steamovenone.LocalCookContentFragment;
import com.valmebex.roki.ui.view.recipeclassify.ClassifyTagRecipePage;
import com.valmebex.roki.ui.view.recipeclassify.RecipeClassifyPage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Pages callers open by key: UDP provisioning, BLE provisioning, recipe categories and a tag's recipes, a 610 local recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class KeyedPagesTest {

    /**
     * Controllers of activities opened through open, destroyed in close after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The Wi-Fi radio stand-in: the credentials each provisioning run hands it. */
    private final List<String> radio = new ArrayList<>();
    /**
     * Each start records "ssid/pwd" in radio and drops the token, while stop does nothing, so a
     * test can count how many provisioning runs reached the radio and with what.
     */
    private final IEasyLink easyLink = new IEasyLink() {
        @Override
        public void start(String ssid, String pwd, String token) {
            radio.add(ssid + "/" + pwd);
        }

        @Override
        public void stop() {
        }
    };

    @BeforeClass
    public static void cloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void app() {
        // Utils gets the application before any page is built in each test.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Every activity opened through open is destroyed here, in the order opened.
        for (ActivityController<?> c : opened) c.destroy();
        // The EasyLink is set through a static call on MxchipFinder, so it is reset to null rather
        // than left for the next test.
        MxchipFinder.setEasyLink(null);
    }

    /**
     * The controller is recorded before setup, so close still destroys it if setup or a later
     * assertion fails.
     */
    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        T a = c.setup().get();
        // Idling runs the work the activity posted while starting, such as showing its first page.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View top() {
        // Idling first lets a pending page change finish, so the view returned belongs to the
        // newest top page, a fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.Fragment) UIService.getInstance().getTopPage()).requireView();
    }

    /** WifiConnectPageV2 for displayType dt, Wi-Fi and password entered, connect pressed: the page its UDP branch posts. */
    private View udpPageFor(String dt) {
        // formKey selects the Wi-Fi page, and displayType is the device model that decides which
        // provisioning page follows.
        Intent wifi = new Intent(RuntimeEnvironment.getApplication(), CommonPageActivity.class)
                .putExtra("formKey", "WifiConnect").putExtra("displayType", dt);
        open(Robolectric.buildActivity(CommonPageActivity.class, wifi));
        View page = top();
        ((TextView) page.findViewById(R.id.edt_wifiName)).setText("Home");
        ((EditText) page.findViewById(R.id.edtPwd)).setText("12345678");
        // Pressing connect with SSID Home and password 12345678 starts provisioning; the page it
        // opens becomes the new top.
        page.findViewById(R.id.btn_connect).performClick();
        return top();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Exact 1080 by 1920 specs make the RecyclerView create and bind its visible rows; until
        // it is laid out findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void udpProvisioningSendsCredentialsAndBindsTheDeviceFound() throws Exception {
        MxchipFinder.setEasyLink(easyLink);
        // Model C21-01R takes the plain UDP branch.
        View page = udpPageFor("C21-01R");
        assertTrue(UIService.getInstance().getTopPage() instanceof DeviceUdpContentPage);
        // The radio got the entered credentials once, as "Home/12345678".
        assertEquals(Arrays.asList("Home/12345678"), radio);
        assertEquals("C21-01R", ((TextView) page.findViewById(R.id.tv_device_model_name)).getText().toString());
        // At this point the transfer step shows its status icon while the network-join icon is
        // still invisible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_device_transfer_succeed_and_failed).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_device_link_network_succeed_and_failed).getVisibility());

        LocalCloud.answers.put("/appclient/rest/dms/api/device/bind", "{\"rc\":0}");
        // A found device with guid C21-01R0001 is posted on the event bus; the page must answer by
        // binding that guid.
        DeviceInfo found = new DeviceInfo();
        found.guid = "C21-01R0001";
        EventUtils.postEvent(new DeviceFindEvent(found));
        String bind = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/bind"));
        assertTrue(bind, bind.contains("C21-01R0001"));
        TextView result = page.findViewById(R.id.tv_device_add_succeed_and_failed);
        // The result text is polled because it changes only after the bind reply is handled.
        assertTrue(LocalCloud.idleUntil(() -> "设备添加成功".equals(result.getText().toString())));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_device_bind_account_succeed_and_failed).getVisibility());
    }

    @Test
    public void hidKitProvisioningFailsWithoutRadioAndRetries() {
        MxchipFinder.setEasyLink(null); // a phone without the EasyLink radio
        // Model KC306 takes the HID-kit branch, which here fails with no EasyLink set.
        View page = udpPageFor("KC306");
        assertTrue(UIService.getInstance().getTopPage() instanceof DeviceUdpHidKitContentPage);
        // The failure panel is visible, its text is the failure message, and its button is the
        // retry pressed below.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_message).getVisibility());
        assertEquals("设备添加失败", ((TextView) page.findViewById(R.id.tv_common)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_device_transfer_succeed_and_failed).getVisibility());

        // Setting the radio before the retry lets the second attempt reach it.
        MxchipFinder.setEasyLink(easyLink);
        page.findViewById(R.id.btn_common).performClick();
        // Only the retry's run reached the radio, and the failure panel is hidden again.
        assertEquals(Arrays.asList("Home/12345678"), radio);
        assertEquals(View.GONE, page.findViewById(R.id.ll_message).getVisibility());
    }

    private static UUID uuid16(String u) {
        // Expands a 16-bit Bluetooth UUID such as fed0 to its full 128-bit form for the shadow
        // GATT objects.
        return UUID.fromString(UuidUtils.uuid16To128(u));
    }

    /**
     * A device picked from the Bluetooth list, Wi-Fi entered, connect pressed: the BLE page connects to it, hands it
     * the Wi-Fi and the user over GATT, and once the cloud reports it online binds it and asks for its name.
     */
    @Test
    public void bleProvisioningWritesWifiToTheDeviceThenBindsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION); // as the Bluetooth list's scan left them
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the device's radio: a service with its write (fed7) and notify (fed8) characteristics
        BluetoothDevice radio = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        // The advertised name carries CQ926AABBCCDDEEFF, the model followed by the MAC without
        // colons, which later appears as the bound guid.
        shadowOf(radio).setName("VALME_CQ926AABBCCDDEEFF_1");
        BluetoothGattService svc = new BluetoothGattService(uuid16("fed0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid16("fed7"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid16("fed8"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // UUID 2902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn on notifications for fed8.
        notify.addDescriptor(new BluetoothGattDescriptor(uuid16("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(write);
        svc.addCharacteristic(notify);
        List<BluetoothGatt> links = new ArrayList<>();
        // Each GATT connection the app opens to this device is recorded, offered the service to
        // discover, allowed notifications on fed8 and connected at once.
        shadowOf(radio).setGattConnectionInterceptor(gatt -> {
            links.add(gatt);
            shadowOf(gatt).addDiscoverableService(svc);
            shadowOf(gatt).allowCharacteristicNotification(notify);
            gatt.connect();
        });
        LocalCloud.answers.put("/appclient/rest/ums/api/app/guid", "{\"rc\":0,\"appGuid\":\"RKDRD0a1b2c\"}");
        // The app guid is fetched first because the Wi-Fi payload checked below is built from
        // Plat.appGuid.
        Plat.commonService.getAppGuid(null); // as at the app's start
        assertTrue(LocalCloud.idleUntil(() -> Plat.appGuid != null));
        LocalCloud.answers.put("/appclient/rest/dms/api/device-type/getByCode", "{\"rc\":0,\"data\":{\"deviceSource\":0}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device/v1/networking/token", "{\"rc\":0,\"data\":\"nt-1\"}");
        LocalCloud.answers.put("/appclient/rest/dms/api/device/v1/networking/status", "{\"rc\":0,\"data\":{\"state\":0}}"); // not on line before it has the Wi-Fi
        LocalCloud.answers.put("/appclient/rest/dms/api/device/bind", "{\"rc\":0}");
        LocalCloud.calls.clear(); // another test of this class may have bound a device

        // what the add-device list hands the Wi-Fi page for a scanned device
        Intent wifi = new Intent(RuntimeEnvironment.getApplication(), CommonPageActivity.class).putExtra("formKey", "WifiConnect")
                .putExtra("WIFITYPE", "HOME_WIFITYPE_BLUE").putExtra("displayType", "CQ926").putExtra("default_name", "蒸烤箱")
                .putExtra("BleRssiDevice", new BleDevice(radio));
        CommonPageActivity host = open(Robolectric.buildActivity(CommonPageActivity.class, wifi));
        View page = top();
        ((TextView) page.findViewById(R.id.edt_wifiName)).setText("Home");
        ((EditText) page.findViewById(R.id.edtPwd)).setText("12345678");
        page.findViewById(R.id.btn_connect).performClick();
        // top is called only to idle the looper, so the BLE page has replaced the Wi-Fi page
        // before the check.
        top();
        assertTrue(UIService.getInstance().getTopPage() instanceof DeviceBlueContentPageV2);

        // the page connects, and writes the Wi-Fi 0.8 s after the link's MTU is set (after the notify descriptor)
        assertTrue(LocalCloud.idleUntil(() -> {
            // Each poll advances the main looper clock by 100 ms so the delayed write comes due;
            // the condition waits for a write whose first byte is '{', the start of the JSON
            // payload parsed next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !links.isEmpty() && shadowOf(links.get(0)).getLatestWrittenBytes() != null && shadowOf(links.get(0)).getLatestWrittenBytes()[0] == '{';
        }));
        // Worked case: the app guid RKDRD0a1b2c is split into apptype RKDRD, its first five
        // characters, and appid 0a1b2c, the rest.
        JSONObject sent = new JSONObject(new String(shadowOf(links.get(0)).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertEquals("Home", sent.getString("ssid"));
        assertEquals("12345678", sent.getString("pwd"));
        assertEquals("RKDRD", sent.getString("apptype"));
        assertEquals("0a1b2c", sent.getString("appid"));

        LocalCloud.answers.put("/appclient/rest/dms/api/device/v1/networking/status", "{\"rc\":0,\"data\":{\"state\":2}}"); // the device joins the Wi-Fi
        // Once status reports state 2 the page binds the device under the guid from its advertised
        // name.
        String bind = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/bind"));
        assertTrue(bind, bind.contains("CQ926AABBCCDDEEFF"));
        assertTrue(LocalCloud.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the done state shows a second first
            return shadowOf(host).peekNextStartedActivity() != null;
        }));
        // The next activity is the rename screen, given the bound guid as its guid extra.
        Intent named = shadowOf(host).getNextStartedActivity();
        assertEquals(BlueChangeDevNameActivity.class.getName(), named.getComponent().getClassName());
        assertEquals("CQ926AABBCCDDEEFF", named.getStringExtra("guid"));
    }

    /** The food channel's "foodChannelLike" call, as the page's JavaScript makes it, opens the categories. */
    private View classifyFromH5() throws Exception {
        // A plain activity hosts the WebView that the food channel's helper registers its handlers
        // on.
        Activity channel = open(Robolectric.buildActivity(Activity.class));
        BridgeWebView web = new BridgeWebView(channel);
        H5FoodChannelBridgeHelper.register(web, channel);
        // As in KeepScreenOnTest.pageCalls, send is reached by reflection on the registered
        // JavaScript object, and setAccessible covers a non-public class.
        Object js = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = js.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(js, "foodChannelLike", "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the channel started is replayed into a CommonPageActivity, which shows the
        // categories page.
        open(Robolectric.buildActivity(CommonPageActivity.class, shadowOf(channel).getNextStartedActivity()));
        return top();
    }

    @Test
    public void categoriesListTheirGroupsAndTags() throws Exception {
        // Two groups: group 1 with one tag, group 2 with two tags.
        LocalCloud.answers.put("/appclient/rest/cook/api/tag/group/list", "{\"rc\":0,\"data\":["
                + "{\"id\":1,\"name\":\"家常菜品\",\"tagDtoList\":[{\"id\":11,\"tagName\":\"红烧\"}]},"
                + "{\"id\":2,\"name\":\"烘焙甜点\",\"tagDtoList\":[{\"id\":21,\"tagName\":\"蛋糕\"},{\"id\":22,\"tagName\":\"面包\"}]}]}");
        View page = classifyFromH5();
        assertTrue(UIService.getInstance().getTopPage() instanceof RecipeClassifyPage);
        RecyclerView groups = page.findViewById(R.id.rv_primary);
        assertTrue(LocalCloud.idleUntil(() -> groups.getAdapter().getItemCount() == 2));
        // Tapping the second group selects it; laying out again rebinds the rows so the selection
        // shows in the text colour.
        laidOut(groups).findViewHolderForAdapterPosition(1).itemView.performClick();
        laidOut(groups);
        TextView second = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group);
        assertEquals(0xFF00A0E9, second.getCurrentTextColor());
        // The secondary list holds one entry per group; entry 1, the second group, nests a tag
        // grid with its two tags.
        RecyclerView tags = laidOut(page.findViewById(R.id.rv_secondary)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        assertEquals(2, tags.getAdapter().getItemCount());
    }

    /** A group named with one character shows that character as its header. */
    @Test
    public void aOneCharacterGroupIsListed() throws Exception {
        LocalCloud.answers.put("/appclient/rest/cook/api/tag/group/list", "{\"rc\":0,\"data\":[{\"id\":3,\"name\":\"汤\",\"tagDtoList\":[]}]}");
        // The single group has an empty tag list, yet it still gets an entry in the secondary
        // list.
        RecyclerView groups = classifyFromH5().findViewById(R.id.rv_secondary);
        assertTrue(LocalCloud.idleUntil(() -> groups.getAdapter().getItemCount() == 1));
        TextView header = laidOut(groups).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.secondary_header);
        assertEquals("汤", header.getText().toString());
    }

    /** The categories, from the food channel, with one group holding the tag "蛋糕", which is tapped; its recipes are pageCookbooks. */
    private void openCakeTag(String pageCookbooks) throws Exception {
        // One group holding tag 21, so the tag tapped below has id 21.
        LocalCloud.answers.put("/appclient/rest/cook/api/tag/group/list",
                "{\"rc\":0,\"data\":[{\"id\":2,\"name\":\"烘焙甜点\",\"tagDtoList\":[{\"id\":21,\"tagName\":\"蛋糕\"}]}]}");
        LocalCloud.answers.put("/appclient/rest/cook/api/tagDevice/pageCookbooks", pageCookbooks);
        RecyclerView groups = classifyFromH5().findViewById(R.id.rv_secondary);
        assertTrue(LocalCloud.idleUntil(() -> groups.getAdapter().getItemCount() == 1));
        // Entry 0 of the secondary list is the only group, and the first cell of its nested grid
        // is that tag.
        RecyclerView tags = laidOut(groups).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        laidOut(tags).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aTagOpensItsRecipes() throws Exception {
        // One page holding one recipe, id 7.
        openCakeTag("{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":7,\"name\":\"Sponge\"}]}");

        View page = top();
        assertTrue(UIService.getInstance().getTopPage() instanceof ClassifyTagRecipePage);
        assertEquals("蛋糕", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String ask = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/cook/api/tagDevice/pageCookbooks"));
        // The recipe request must name the tapped tag's id.
        assertTrue(ask, ask.contains("\"tagId\":21"));
        RecyclerView recipes = page.findViewById(R.id.rv_recipe);
        assertTrue(LocalCloud.idleUntil(() -> recipes.getAdapter().getItemCount() >= 1));
        laidOut(recipes).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail intent is read from the application's shadow; its Id extra is the recipe's id
        // as a long.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7L, detail.getLongExtra("Id", 0));
    }

    /** A tag's next page failing marks the list's footer failed instead of leaving it loading. */
    @Test
    public void aFailedNextPageMarksTheFooterFailed() throws Exception {
        // totalPage 2 makes the list ask for a second page; the text after the newline answers
        // that second request with status 500.
        openCakeTag("{\"rc\":0,\"totalPage\":2,\"data\":[{\"id\":7,\"name\":\"Sponge\"}]}\n500 {}");
        RecyclerView recipes = top().findViewById(R.id.rv_recipe);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) recipes.getAdapter()).getLoadMoreModule();
        // Laying out on each poll lets the list reach its footer and ask for more; the footer's
        // status must settle on Fail, not stay loading.
        assertTrue(LocalCloud.idleUntil(() -> laidOut(recipes) != null && more.getLoadMoreStatus() == LoadMoreStatus.Fail));
    }

    @Test
    public void a610LocalRecipeOpensItsDetail() {
        // the grid's own page, LocalCookbookPage, survives only as its binding: a form without a page hosts it
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CommonPageActivity.class).putExtra("formKey", "LocalCookbook");
        CommonPageActivity host = open(Robolectric.buildActivity(CommonPageActivity.class, form));
        // The grid gets two local recipes with ids 1 and 2; position 1 is the second.
        ArrayList<CookBookTag> tags = new ArrayList<>(Arrays.asList(new CookBookTag("1", "清蒸鱼", "", "{}"), new CookBookTag("2", "蒸蛋", "", "{}")));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LocalCookContentFragment.instance(tags, "DB610s1", "", "DB610")).commitNow();
        RecyclerView grid = host.findViewById(R.id.rv_view);
        // Tapping position 1 opens the detail page for that recipe, titled with its name.
        laidOut(grid).findViewHolderForAdapterPosition(1).itemView.performClick();
        View page = top();
        assertTrue(UIService.getInstance().getTopPage() instanceof Local610CookbookDetailPage);
        assertEquals("蒸蛋", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
