package com.valmebex.roki.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 87: home-screen widgets fetch their content from the cloud in a background worker. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /** What WorkManager hands a worker it runs (WorkManager itself waits for a network Robolectric does not report). */
    static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0,
                Executors.newSingleThreadExecutor(), new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
    }

    /** The cooking-inspiration worker fetches the meal recommendations and keeps the dish of the current slot. */
    @Test
    public void pinnedInspirationWidgetFetchesMeal() throws Exception {
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/widget/meal-recommends", "{\"rc\":0,\"data\":[{\"slotKey\":\"day\","
                + "\"start\":\"00:00\",\"end\":\"24:00\",\"items\":[{\"name\":\"红烧肉\",\"cookbookId\":9}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        new CookingInspirationWidgetWorker(app, params()).startWork();
        SharedPreferences prefs = app.getSharedPreferences("roki_cooking_inspiration_widget_prefs", Context.MODE_PRIVATE);
        assertTrue(LocalCloud.idleUntil(() -> "红烧肉".equals(prefs.getString("cookbook_name", null))));
        assertTrue(prefs.getLong("cookbook_id", 0) == 9);
    }
}
