/*
 * Opens a page in the way its caller does, and checks what that page shows and sends. Each test
 * uses host to place the caller fragment over a fresh main screen with string arguments. Next it
 * taps the caller's entry and uses posted to find the page the form shows under a key. Then it
 * reads views through find, withText and text, or decodes the frames and requests sent. The local
 * cloud serves canned HTTP answers, and the messaging broker carries device frames.
 */
package com.valmebex.roki.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.common.io.device.DeviceFramesTest;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.device.pot.PotDeviceMorePage;
import com.valmebex.roki.ui.page.friend.FriendFragment;
import com.valmebex.roki.ui.view.networkoptimization.DeviceAddPageV2;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Pages opened by key from their callers: hood smart settings, pot oil net, random recipe, last week's top, device search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class KeyedPagesTest {

    /**
     * The fake key store is installed once, before any test of the class.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
    }

    /**
     * Starts the cloud and a fresh device broker before each test.
     */
    @Before
    public void cloudAndBroker() throws Exception {
        LocalCloud.start();
        new MessagingTest().broker();
    }

    /** ButterKnife's debounced clicks come back on by a task of the main looper, which a test's end drops. */
    @After
    public void clicksAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen with the caller page on top of its tabs. */
    static MainActivity host(Fragment caller, String... args) {
        Bundle b = new Bundle();
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        caller.setArguments(b);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the caller at once, so its view exists when host returns, and the
        // tests call getView on it right away.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, caller).commitNow();
        return main;
    }

    /** The view of the page the form shows for key. */
    static View posted(MainActivity main, String key) {
        // Runs the posted transaction that adds the keyed page before looking it up. If no page
        // has that key, findFragmentByTag returns null and getView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(key).getView();
    }

    /** The first view under v (or v) that is so. */
    static View find(View v, Predicate<View> so) {
        // Searches depth first, with v tested before its children, and returns the first match in
        // child order, or null if none matches.
        if (so.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), so);
            if (found != null) return found;
        }
        return null;
    }

    static View withText(View v, String text) {
        // Only an exact match of the whole displayed text counts.
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void hoodSmartSettingsShowAndSendASwitch() throws Exception {
        // Loads the hood whose guid, R8229f1, is then passed to the page as its "guid" argument.
        AbsFan fan = (AbsFan) MessagingTest.load("R8229f1,RYYJ,R8229").get(0);
        fan.setConnected(true);
        // These preset values are what the settings page must show as 3分钟 and as a checked
        // shutdown linkage.
        fan.smartParams.IsShutdownLinkage = true;
        fan.smartParams.ShutdownDelay = 3;
        DeviceFanPage hood = new DeviceFanPage();
        MainActivity main = host(hood, "guid", "R8229f1");
        withText(hood.getTitleBar(), "智能设定").performClick();

        View page = posted(main, "SmartParams");
        assertEquals("3分钟", text(page, R.id.txtShutdownDelay));
        assertTrue(((Checkable) page.findViewById(R.id.chkIsShutdownLinkage)).isChecked());
        // Tapping the power linkage sends the settings to the hood.
        page.findViewById(R.id.chkIsPowerLinkage).performClick();
        // The settings go out as a 146 frame. It is copied, so the recorded frame stays intact
        // when its first byte is replaced.
        byte[] f = MessagingTest.frame(146).clone();
        f[0] = (byte) 192; // the same count and triples as a 192 request
        JSONObject sent = DeviceFramesTest.request(f, FrameKeys.FAN);
        // Besides the tapped switch, the request carries the preset delay switch and its 3
        // minutes.
        assertEquals(1, sent.getInt("intelligentSwitch"));
        assertEquals(1, sent.getInt("smokingStoveDelayShutdownSwitch"));
        assertEquals(3, sent.getInt("smokingStoveDelayShutdownDuration"));
    }

    @Test
    public void potOilEntryShowsTheOilNetPage() throws Exception {
        PotDeviceMorePage more = new PotDeviceMorePage();
        MainActivity main = host(more, "url", "http://127.0.0.1/oil.html", "title", "油网拆洗");
        RecyclerView list = more.getView().findViewById(R.id.recyclerView_more);
        // The list fills asynchronously, so the test waits for all 6 rows. Row 4 is the oil net
        // entry, and the page receives the caller's url and title.
        assertTrue(LocalCloud.idleUntil(() -> list.getChildCount() == 6));
        list.getChildAt(4).performClick();

        View page = posted(main, "DeviceFanOilDetail");
        assertEquals("油网拆洗", text(page, R.id.tv_oil_detection));
        assertEquals("http://127.0.0.1/oil.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void moreRenameCarriesTheFamily() throws Exception {
        // Set before the page opens, so the rename request's bundle can carry the family id.
        FamilyHelp.setFamilyId("f7");
        MessagingTest.load("P1,RYYJ,R8229");
        PotDeviceMorePage more = new PotDeviceMorePage();
        MainActivity main = host(more, "guid", "P1");
        RecyclerView list = more.getView().findViewById(R.id.recyclerView_more);
        assertTrue(LocalCloud.idleUntil(() -> list.getChildCount() == 6));
        // Row 0 is the rename entry.
        list.getChildAt(0).performClick();

        Bundle sent = shadowOf(main).getNextStartedActivity().getBundleExtra(EditDeviceNameV5Activity.EDIT_BD);
        assertEquals("P1", sent.getString("guid"));
        assertEquals("f7", sent.getString("familyId"));
    }

    @Test
    public void communityBannerDrawsARandomRecipe() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ops/api/banner/list", "{\"rc\":0,\"data\":[{\"id\":7,\"linkAction\":1,"
                + "\"imageV3Url\":\"http://127.0.0.1:1/b.png\"}]}");
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/home/card-cookbook/page", "{\"rc\":0,\"data\":[{\"id\":11,\"name\":\"红烧肉\"}]}");
        // Gives the active network the internet capability before the community page is created.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        FriendFragment community = new FriendFragment();
        MainActivity main = host(community);
        View banner = community.getView().findViewById(R.id.banner);
        // A one-element array lets the lambda keep the slide it found. The wait ends once the
        // banner holds an image view with a click listener.
        View[] slide = new View[1];
        assertTrue(LocalCloud.idleUntil(() -> (slide[0] = find(banner, x -> x instanceof ImageView && x.hasOnClickListeners())) != null));
        slide[0].performClick();

        View page = posted(main, "RandomRecipe");
        assertTrue(LocalCloud.await("/appclient/rest/cook/api/cookbook/home/card-cookbook/page") != null);
        // The draw is retried on each idle round until the recipe list has loaded and the drawn
        // name is 红烧肉, the only recipe answered.
        assertTrue(LocalCloud.idleUntil(() -> {
            page.findViewById(R.id.tv_random_recipe).performClick();
            return "红烧肉".equals(text(page, R.id.tv_today_which_recipe));
        }));
        // Lets the draw's pending work finish before the choice is made.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_choice_recipe).performClick();
        // Choosing wraps the drawn name as 今天就吃 followed by the name.
        assertEquals("今天就吃红烧肉", text(page, R.id.tv_recipe_game_content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_game_item).getVisibility());
    }

    @Test
    public void lastWeekTopListsRecipesThatOpenTheirDetail() throws Exception {
        // Two recipes are answered. Position 1 is 清蒸鱼, with id 12, which the test opens.
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/home/card-cookbook/page", "{\"rc\":0,\"data\":[{\"id\":11,\"name\":\"红烧肉\"},"
                + "{\"id\":12,\"name\":\"清蒸鱼\"}]}");
        RandomRecipePage random = new RandomRecipePage();
        MainActivity main = host(random);
        random.getView().findViewById(R.id.tv_last_week_top).performClick();

        View page = posted(main, "TopWeek");
        RecyclerView top = page.findViewById(R.id.xrv_top_recipe);
        assertTrue(LocalCloud.idleUntil(() -> top.getAdapter().getItemCount() == 2));
        // The list only creates view holders once measured and laid out. Without this,
        // findViewHolderForAdapterPosition would return null.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
        View row = top.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("清蒸鱼", text(row, R.id.tv_recipe_name));
        row.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the recipe id as a long extra named "Id".
        assertEquals(12L, detail.getLongExtra("Id", 0));
    }

    @Test
    public void addDeviceSearchListsTheCatalogue() throws Exception {
        // Two categories, each with one device type, so the full list has 2 items.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-type/network/list", "{\"rc\":0,\"data\":[{\"dc\":\"RYYJ\",\"name\":\"烟机\","
                + "\"deviceItemLists\":[{\"dt\":\"R8230\",\"displayType\":\"8230\"}]},{\"dc\":\"RRQZ\",\"name\":\"灶具\","
                + "\"deviceItemLists\":[{\"dt\":\"9B39\",\"displayType\":\"9B39\"}]}]}");
        DeviceAddPageV2 add = new DeviceAddPageV2();
        MainActivity main = host(add);
        add.getView().findViewById(R.id.layoutSearch).performClick();

        View page = posted(main, "DeviceSearch");
        RecyclerView found = page.findViewById(R.id.recipeView);
        assertTrue(LocalCloud.idleUntil(() -> found.getAdapter().getItemCount() == 2));
        ((EditText) page.findViewById(R.id.edtSearch)).setText("灶具");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.getAdapter().getItemCount());
        // The filtered entry shows its device's display type once bound.
        assertTrue(LocalCloud.idleUntil(() -> withText(found, "9B39") != null));
    }
}
