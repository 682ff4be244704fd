/*
 * Checks native pages reached from Flutter routes and from the Mine section: the about page,
 * login, the app icon switch and the activity centre. A Flutter push is simulated by reading
 * FlutterBoost's private delegate field and calling its pushNativeRoute. The started intent is
 * then taken from the main activity's shadow, and the target activity is built from it by hand.
 * Pages hosted in CommonPageActivity are reached as that activity's first fragment, once the main
 * looper has run.
 */
package com.valmebex.roki.ui.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.mine.PlayCenterActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.UserActivity;
import com.valmebex.roki.utils.AppIconHelper;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flutter's routes to native pages, the Mine pages, the app icon switch, the activity centre. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MinePagesTest {

    /**
     * A fresh main activity is built before each test. flutterOpens reads the started intent from
     * it.
     */
    private MainActivity main;

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Before
    public void mainScreen() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What a Flutter page does to open a native one: the app's FlutterBoost delegate gets the route. */
    private Intent flutterOpens(String route) throws Exception {
        // Reflection is needed because the delegate is a private field. FlutterBoost.instance() is
        // the singleton the app configured.
        Field f = FlutterBoost.class.getDeclaredField("delegate");
        f.setAccessible(true);
        ((FlutterBoostDelegate) f.get(FlutterBoost.instance()))
                .pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName(route).build());
        // Consumes the started intent. The result is null if the delegate started nothing from
        // main.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Fragment page(CommonPageActivity activity) {
        // Idles so the pending fragment transaction commits before the fragment list is read.
        // get(0) fails if no fragment was added.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void flutterRoutesOpenAboutAndLogin() throws Exception {
        Intent about = flutterOpens("FlutterToNativeAboutUsPage");
        // formKey names the page that CommonPageActivity should host.
        assertEquals("MineAboutPage", about.getStringExtra("formKey"));
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, about).setup().get();
        assertTrue(page(activity) instanceof MineAboutPage);

        // The login route opens UserActivity directly, not a page inside CommonPageActivity.
        assertEquals(UserActivity.class.getName(), flutterOpens("FlutterToNativeLoginPage").getComponent().getClassName());
    }

    @Test
    public void switchIconPageTogglesTheLauncherAliases() {
        // Starts the page from main with an empty Bundle of arguments, then builds the activity
        // from the intent that was started.
        CommonPageActivity.Companion.start(main, "MineSwitchIconPage", new Bundle());
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View view = page(activity).getView();
        // Before any switch, the current kind is SHISHEN.
        assertEquals(AppIconHelper.Kind.SHISHEN, AppIconHelper.getCurrentKind(activity));

        // Selecting the Roki card is applied only when confirm is tapped.
        view.findViewById(R.id.card_roki).performClick();
        view.findViewById(R.id.btn_confirm).performClick();
        PackageManager pm = activity.getPackageManager();
        // Confirm enables the Roki launcher alias and disables the Shishen one, as read back from
        // PackageManager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                new ComponentName(activity, "com.valmebex.roki.ui.form.WelcomeActivityRoki")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName(activity, "com.valmebex.roki.ui.form.WelcomeActivityShishen")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.badge_roki).getVisibility());
        // Opening this page is recorded, as the flag shows.
        assertTrue(AppIconHelper.hasEnteredSwitchIconPage());
    }

    @Test
    public void activityCentreListsTheCloudsActivities() throws Exception {
        // Holds a single activity entry. This answer uses a code field rather than rc.
        LocalCloud.answers.put("/appclient/rest/activity/api/activityZone", "{\"code\":0,\"data\":[{\"id\":3,"
                + "\"activityName\":\"春季烘焙赛\",\"activityStatus\":2,\"activityUrl\":\"http://127.0.0.1/act/3\"}]}");
        Intent centre = flutterOpens("FlutterToNativeActivityCenter");
        assertEquals(PlayCenterActivity.class.getName(), centre.getComponent().getClassName());
        PlayCenterActivity activity = Robolectric.buildActivity(PlayCenterActivity.class, centre).setup().get();

        // The list inside the first fragment of the activity centre.
        RecyclerView all = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_device);
        // The list fills only after the cloud answers, so the looper is idled until it holds the
        // single entry.
        assertTrue(LocalCloud.idleUntil(() -> all.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, all.getVisibility());
    }
}
