package com.valmebex.roki.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job 87: home-screen widgets fetch their content from the cloud in a background worker. */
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
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/widget/meal-recommends", "{\"rc\":0,\"data\":[{\"slotKey\":\"day\","
                + "\"start\":\"00:00\",\"end\":\"24:00\",\"items\":[{\"name\":\"红烧肉\",\"cookbookId\":9}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Robolectric.setupContentProvider(InitializationProvider.class); // the manifest's, as a phone starts it (Robolectric does not)

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(CookingInspirationWidgetProvider.class, R.layout.widget_cooking_inspiration);
        assertTrue(LocalCloud.idleUntil(() ->
                "红烧肉".equals(((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.tv_recipe_name)).getText().toString())));
    }
}
