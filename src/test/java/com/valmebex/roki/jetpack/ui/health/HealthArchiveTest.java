/*
 * Runs the family health and health archive pages against Cloud, a local server that answers each
 * request path with canned text and records what it is sent. The sandbox package is instrumented
 * for Robolectric. Each test registers its answers with Cloud.answer, builds the activity, and
 * waits with Cloud.await for asynchronous loads to reach the views. It then drives the UI and
 * reads the request body sent for update-profile through Cloud.sent. Cloud is started once for the
 * class, reset before each test, and stopped after the last one.
 */
package com.valmebex.roki.jetpack.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;

import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The family health page: its edit opens the health archive, whose birthday picker sends the picked date; its meal tabs list crowd recipes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class HealthArchiveTest {

    @BeforeClass
    public static void cloud() throws Exception {
        Cloud.start();
    }

    @AfterClass
    public static void stop() {
        Cloud.stop();
    }

    @Before
    public void fresh() {
        Cloud.reset();
    }

    @Test
    public void birthdayPickedIsSent() throws Exception {
        // Every path the pages call is answered before they are built, because they fetch on
        // creation.
        Cloud.answer("/rest/dms/api/health/listHealthTags", "{\"rc\":0,\"data\":[]}");
        // The date is parsed in the JVM's default time zone, the same zone used for picked below,
        // so the two millisecond values agree.
        long birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1985-06-15").getTime();
        Cloud.answer("/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":{\"sex\":\"2\",\"birthday\":" + birthday + "}}");
        Cloud.answer("/rest/dms/api/health/update-profile", "{\"rc\":0}");
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        health.findViewById(R.id.img_edit).performClick();
        // The Intent the edit icon started is replayed into buildActivity, so the archive page
        // gets the same extras it would in the app.
        Intent archive = shadowOf(health).getNextStartedActivity();
        HealthArchiveActivity a = Robolectric.buildActivity(HealthArchiveActivity.class, archive).setup().get();
        ViewGroup base = a.findViewById(R.id.group_1);
        // Child 1 of group_1 is the birthday row, as the text awaited next shows.
        TextView row = base.getChildAt(1).findViewById(R.id.tv_more_desc);
        // Waiting for the fetched birthday to appear makes the picker open only after the profile
        // has loaded.
        Cloud.await(() -> "1985-06-15".equals(row.getText().toString()));
        base.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView year = dialog.findViewById(R.id.rv_date_year);
        // Scrolling back by one item height moves the year list up one row, from 1985 to 1984.
        // Month and day stay put, so the picked date is 1984-06-15.
        year.scrollBy(0, -year.getChildAt(0).getHeight()); // one year back
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        long picked = new SimpleDateFormat("yyyy-MM-dd").parse("1984-06-15").getTime();
        // update-profile is sent asynchronously after confirm, so the test waits for it before
        // reading the body.
        Cloud.await(() -> Cloud.sent("health/update-profile") != null);
        String body = Cloud.sent("health/update-profile");
        // The body is the assertion message, so a failure shows exactly what was sent.
        assertTrue(body, body.contains("\"birthday\":" + picked));
    }

    /** The height ruler opens at the stored 170 cm, so dragging it on by 5 cm sends 175. */
    @Test
    public void heightRulerStartsAtStoredHeight() throws Exception {
        Cloud.answer("/rest/dms/api/health/listHealthTags", "{\"rc\":0,\"data\":[]}");
        Cloud.answer("/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":{\"sex\":\"1\",\"birthday\":0,\"height\":170,\"weight\":62.5}}");
        Cloud.answer("/rest/dms/api/health/update-profile", "{\"rc\":0}");
        HealthArchiveActivity a = Robolectric.buildActivity(HealthArchiveActivity.class, new Intent().putExtra("memberUserId", "m1")).setup().get();
        ViewGroup base = a.findViewById(R.id.group_1);
        // Child 2 of group_1 is the height row.
        TextView height = base.getChildAt(2).findViewById(R.id.tv_more_desc);
        Cloud.await(() -> "170cm".equals(height.getText().toString()));
        base.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ruler = dialog.findViewById(R.id.ruler_view);
        // At density 1.0 this is 500 px, and at density 2.0 it is 1000 px.
        float fiveCm = 50 * 10 * a.getResources().getDisplayMetrics().density; // 50 steps of 0.1 cm, 10dp each
        // Dragging from x = fiveCm back to x = 0 moves the ruler by five centimetres, from 170 to
        // 175.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fiveCm, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 10, 0));
        ruler.computeScroll(); // its next frame: the ruler settles and reports the value
        dialog.findViewById(R.id.btn_complete).performClick();
        Cloud.await(() -> Cloud.sent("health/update-profile") != null);
        String body = Cloud.sent("health/update-profile");
        // The height field is read as an integer, so 175.0 would also pass.
        assertEquals(body, 175, JsonParser.parseString(body).getAsJsonObject().get("height").getAsInt());
    }

    /** A HealthKit-bound record asks for one sync per visit; the reload that follows the sync asks for none. */
    @Test
    public void boundRecordSyncsOncePerVisit() throws Exception {
        // The %d slot is availIngestedValue, and hkBind 1 marks the record as bound.
        String record = "{\"rc\":0,\"data\":{\"availIngestedValue\":%d,\"targetValue\":2000,\"exerciseValue\":0,\"dietaryValue\":0,\"hkBind\":1,\"hkValue\":0}}";
        // Two answers joined by a newline, so the first fetch gets 500.
        Cloud.answer("/rest/dms/api/health/get-dietary-record", String.format(record, 500) + "\n" + String.format(record, 400)); // the reload gets 400
        Cloud.answer("/rest/dms/api/hk/data", "{\"rc\":0,\"data\":true}");
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        TextView left = health.findViewById(R.id.tv_free);
        Cloud.await(() -> "400".equals(left.getText().toString())); // the reload after the sync is shown
        // Idles for up to ten rounds 50 ms apart, about half a second in all. It stops early once
        // a second hk/data call appears, so a repeated sync is caught.
        for (int i = 0; i < 10 && calls("hk/data") == 1; i++) { // a looping page asks again within milliseconds
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, calls("hk/data"));
    }

    /**
     * Counts recorded calls whose path ends with pathEnd. A suffix match lets callers omit the
     * /rest/dms/api prefix.
     */
    private static long calls(String pathEnd) {
        return LocalCloud.calls.stream().filter(c -> c.get("path").endsWith(pathEnd)).count();
    }

    /** The lunch tab lists the cloud's crowd recipes, each with its tags. */
    @Test
    public void mealTabsListCrowdRecipesWithTags() throws Exception {
        // The lunch list holds one recipe, id 7, with two tags.
        Cloud.answer("/rest/cook/api/cookbook/listRecommendCookbookForCrowdV2", "{\"rc\":0,\"data\":{\"lunch\":[{\"id\":7,"
                + "\"name\":\"清蒸鲈鱼\",\"isCollected\":false,\"declareTags\":[\"低脂\",\"高蛋白\"]}]}}");
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        StringBuilder shown = new StringBuilder();
        Cloud.await(() -> {
            // Fragment 1 holds the lunch list. Its view or its list can still be null, and
            // returning false makes await check again.
            View lunch = health.getFragments().get(1).getView();
            RecyclerView meal = lunch == null ? null : lunch.findViewById(R.id.rv_meal);
            if (meal == null) return false;
            // Measuring at 1080 wide and up to 4000 tall, then laying out by hand, makes the list
            // bind its rows so getChildCount reflects the data.
            meal.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            meal.layout(0, 0, 1080, meal.getMeasuredHeight());
            if (meal.getChildCount() == 0) return false;
            ViewGroup row = meal.getChildAt(0).findViewById(R.id.ll_nutritionVal);
            // Clears text left by an earlier pass, so only the last successful read is compared.
            shown.setLength(0);
            shown.append(((TextView) meal.getChildAt(0).findViewById(R.id.tv_theme_recipe_name)).getText());
            for (int i = 0; i < row.getChildCount(); i++) shown.append(' ').append(((TextView) row.getChildAt(i)).getText());
            return true;
        });
        // The recipe name comes first, then each tag view of ll_nutritionVal in order, separated
        // by spaces.
        assertEquals("清蒸鲈鱼 低脂 高蛋白", shown.toString());
    }
}
