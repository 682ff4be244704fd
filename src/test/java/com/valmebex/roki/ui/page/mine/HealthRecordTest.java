/*
 * Drives a logged-in user from Flutter's health record route to the native entry page, then
 * through the three steps of the create page: gender, then height and weight set by dragging
 * rulers, then special stage and health states. The local cloud answers the profile fetch with no
 * record, supplies two health tags and accepts the update. The test then reads the update
 * request's JSON body and checks each field the steps set. Each step waits on the main looper or
 * on the cloud first, because the next views or tags do not exist until then.
 */
package com.valmebex.roki.ui.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.CreateHealthRecordActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A health record is created from Flutter's health record route, through the entry page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class HealthRecordTest {

    /**
     * Update path, used both as the key for the canned answer and as the request the test waits
     * for at the end.
     */
    private static final String UPDATE = "/appclient/rest/dms/api/health/update-profile";

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    /** Drags the ruler's scale left by dx pixels, lets go at rest, and draws the page's next frame (the ruler settles). */
    private static void drag(View ruler, float dx) {
        // The finger goes down at x = dx at time 0, moves to x = 0 at 1000 ms and lifts at 2000
        // ms, so the scale is pulled left by exactly dx pixels.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 10, 0));
        // The cast assumes the ruler's parent is a View, which holds for a ruler placed directly
        // in the page.
        View page = (View) ruler.getParent();
        // Drawing into an off-screen bitmap forces the frame. Bitmap.createBitmap throws on a zero
        // width or height, so the page must already be laid out when this runs.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the shown choice with this tag. */
    private static void pick(RecyclerView choices, String tag) {
        // Only rows currently attached to the list are searched. A tag with no shown row is
        // silently not tapped, and a tag shown on two rows is tapped twice.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            // Each row must hold a TextView with id tv_state, or the cast or the getText call
            // fails.
            if (tag.equals(((TextView) row.findViewById(R.id.tv_state)).getText().toString())) row.performClick();
        }
    }

    @Test
    public void stepsThroughGenderSizeAndCloudStatesToUpdateProfile() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // Starts from a logged-out state, then stores a session for user 42 so the app counts as
        // logged in before the main screen is built.
        LoginHelper.loginOutClearData();
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"refreshToken\":\"sess_r\","
                + "\"expiresIn\":604800,\"userId\":42}", SessionTokenData.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null data answer means the user has no health record yet.
        LocalCloud.answers.put("/appclient/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":null}");
        // Tag 痛风 carries code 42, which is the value expected later in healthStatus.
        LocalCloud.answers.put("/appclient/rest/dms/api/health/listHealthTags",
                "{\"rc\":0,\"data\":[{\"healthName\":\"夜盲\",\"healthCode\":41},{\"healthName\":\"痛风\",\"healthCode\":42}]}");
        LocalCloud.answers.put(UPDATE, "{\"rc\":0}");

        // Reuses the same-package helper from MineSettingTest to hand the route to the
        // FlutterBoost delegate.
        MineSettingTest.flutterPushes("FlutterToNativeHealthRecordPage");
        // The entry page is not started at once, so the looper is idled until main has a started
        // activity waiting.
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        FamilyHealthEntryActivity entry = Robolectric.buildActivity(FamilyHealthEntryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Tapping the edit row is expected to start the create page, which is checked by class
        // name below.
        entry.findViewById(R.id.ll_edit).performClick();
        Intent create = shadowOf(entry).getNextStartedActivity();
        assertEquals(CreateHealthRecordActivity.class.getName(), create.getComponent().getClassName());
        CreateHealthRecordActivity record = Robolectric.buildActivity(CreateHealthRecordActivity.class, create).setup().get();
        // Waits for the tag list request, so the state list has its rows before 痛风 is picked.
        LocalCloud.await("/appclient/rest/dms/api/health/listHealthTags");

        record.findViewById(R.id.ll_female).performClick();
        record.findViewById(R.id.tv_next).performClick();
        // Idles so the height and weight step is laid out before drag draws it.
        shadowOf(Looper.getMainLooper()).idle();
        // The drag distance in pixels is 1720 × 10 dp scaled by density, and the assertion below
        // expects it to settle at a height of 172. Likewise 555 × 10 dp is expected to give a
        // weight of 55.5.
        drag(record.findViewById(R.id.ruler_height), 1720 * 10 * record.getResources().getDisplayMetrics().density);
        drag(record.findViewById(R.id.ruler_weight), 555 * 10 * record.getResources().getDisplayMetrics().density);
        record.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking 孕期 is expected to send specialStage 1. Picking 痛風's tag sends its code, so
        // healthStatus becomes [42].
        pick(record.findViewById(R.id.rv_special), "孕期");
        pick(record.findViewById(R.id.rv_state), "痛风");
        record.findViewById(R.id.tv_next).performClick();

        // Blocks until the update request arrives, then parses its plain body as JSON.
        JsonObject body = JsonParser.parseString(LocalCloud.plainBody(LocalCloud.await(UPDATE))).getAsJsonObject();
        // Sex 2 comes from the female choice made on the first step.
        assertEquals(2, body.get("sex").getAsInt());
        assertEquals(172, body.get("height").getAsInt());
        assertEquals(55.5f, body.get("weight").getAsFloat(), 0.01f);
        assertEquals(1, body.get("specialStage").getAsInt());
        assertEquals("[42]", body.get("healthStatus").toString());
    }
}
