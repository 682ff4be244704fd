/*
 * Drives two home-screen widgets through Robolectric's AppWidgetManager shadow. The inspiration
 * test registers a meal answer with the local cloud and makes the active network look connected.
 * It then starts the androidx startup provider so WorkManager is initialised as on a phone, places
 * the widget and waits until its recipe name shows the dish. The hood test logs in, loads one hood
 * into the device service, makes sure WorkManager exists and places the hood widget. It then opens
 * the configure screen for that widget id, picks the only row and reads the status label. The key
 * store fake and the cloud are set up once for the class.
 */
package com.valmebex.roki.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.DeviceJobsTest;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Home-screen widgets fetch their content from the cloud in a background worker. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valmebex.roki.widget.fresh") // a sandbox of its own: no WorkManager set up by another test
public class WidgetsTest {

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /** Placing the cooking-inspiration widget has WorkManager run its worker, and the widget shows the dish of the current slot. */
    @Test
    public void placedInspirationWidgetShowsTheMeal() throws Exception {
        // One slot spanning 00:00 to 24:00, so whatever time the test runs at falls inside it,
        // with a single dish.
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/widget/meal-recommends", "{\"rc\":0,\"data\":[{\"slotKey\":\"day\","
                + "\"start\":\"00:00\",\"end\":\"24:00\",\"items\":[{\"name\":\"红烧肉\",\"cookbookId\":9}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A validated internet connection on the active network, so any code asking the
        // ConnectivityManager finds the device online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Robolectric.setupContentProvider(InitializationProvider.class); // the manifest's, as a phone starts it (Robolectric does not)

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creates a widget instance backed by this provider and layout, and returns its id for the
        // lookups below.
        int id = shadowOf(widgets).createWidget(CookingInspirationWidgetProvider.class, R.layout.widget_cooking_inspiration);
        // getViewFor gives the widget's current view; the wait ends once its recipe name matches
        // the dish from the answer.
        assertTrue(LocalCloud.idleUntil(() ->
                "红烧肉".equals(((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_recipe_name)).getText().toString())));
    }

    /** A hood chosen on the configure screen shows on the widget with its state in Chinese. */
    @Test
    public void hoodWidgetTellsItsStateInChinese() throws Exception {
        // Reuses another test's login helper before any device is loaded.
        DeviceJobsTest.login();
        DeviceInfo hood = new DeviceInfo("W5", "b", "42");
        hood.dc = "RYYJ";
        hood.dt = "R8230";
        hood.deviceSource = 1; // IoT: the configure screen offers it
        // Only this hood is loaded, and exactly one configure row is expected below.
        Plat.deviceService.loadDevices(Collections.singletonList(hood));
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager.initialize throws if WorkManager is already initialised, and the other test
        // may have done so through the startup provider in this sandbox; the guard covers either
        // test order.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, new Configuration.Builder().build());
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(CookerHoodWidgetProvider.class, R.layout.widget_cooker_hood);

        // EXTRA_APPWIDGET_ID tells the configure screen which placed widget it sets up.
        Activity configure = Robolectric.buildActivity(CookerHoodWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ViewGroup rows = configure.findViewById(R.id.ll_hood_configure_list);
        // Idles until the list holds the single row.
        assertTrue(LocalCloud.idleUntil(() -> rows.getChildCount() == 1));
        // Clicking the row chooses the hood for this widget.
        rows.getChildAt(0).performClick();
        // The label is read from the widget's view right after the click, with no further idling.
        assertEquals("离线", ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_hood_status)).getText().toString());
    }
}
