/*
 * Simulates taps on push notifications. The push activity is built with a body extra, handed the
 * message, and must finish itself after routing. When the app is not running, the push starts the
 * welcome screen, and the main screen opens the pending target later. When a task whose base is
 * MainActivity exists, the target is started from the running main activity. The theme case shows
 * the app first fetching the food-channel address from the cloud, then building the page address
 * from it.
 */
package com.valmebex.roki.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;

/** A push click (MfrMessageActivity, extra body) routes to its page, with the app running or not. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class PushRoutingTest {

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
    public void utils() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
    }

    /** The push SDK opens the activity and hands it the message. */
    private static MfrMessageActivity click(String body) {
        Intent intent = new Intent().putExtra("body", body);
        MfrMessageActivity push = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        push.onMessage(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Every routed click is expected to close the push activity.
        assertTrue(push.isFinishing());
        return push;
    }

    @Test
    public void h5PushWithAppClosedStartsItAndOpensThePage() {
        String url = "http://127.0.0.1/h5/promo.html";
        MfrMessageActivity push = click("{\"body\":{\"title\":\"促销\"},\"extra\":{\"type\":\"h5\",\"url\":\"" + url + "\"}}");
        // With no running task, the push only starts WelcomeActivity, and the target waits.
        Intent welcome = shadowOf(push).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten seconds of looper time lets delayed work on the home screen run, after which the
        // pending H5 page opens from main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the home's pending targets open
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels inside the bundle extra, under the key url.
        assertEquals(url, page.getBundleExtra("bundle").getString("url"));
    }

    private static MainActivity running() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fake app task whose base activity is MainActivity makes the app look running to code
        // that reads ActivityManager's app tasks.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(task).setTaskInfo(info);
        // Replaces the task list with just this one task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        return main;
    }

    @Test
    public void topicPushWithAppRunningOpensTheTopic() {
        MainActivity main = running();
        click("{\"extra\":{\"type\":\"topic\",\"id\":\"77\"}}");
        // The topic page is started from main and carries id 77 as topicId.
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(PostTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("77", topic.getStringExtra("topicId"));
    }

    /** On a fresh install the app has no food-channel address yet: it fetches it, then opens the theme's page. */
    @Test
    public void themePushOnFreshInstallOpensTheThemePage() throws Exception {
        // The resource answer gives the food-channel package address, which ends in #/home.
        LocalCloud.answers.put("/appclient/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":[{\"projectKey\":\"food-channel\","
                + "\"ossUrl\":\"https://oss.example/food-channel/1.0/index.html#/home\"}]}");
        MainActivity main = running();
        click("{\"extra\":{\"type\":\"theme\",\"id\":\"31\"}}");
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Worked example: the base index.html is kept, and #/home is replaced by
        // #/topic/detail?id=31, using the id from the push.
        assertEquals("https://oss.example/food-channel/1.0/index.html#/topic/detail?id=31", page.getBundleExtra("bundle").getString("url"));
    }
}
