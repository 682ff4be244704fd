package com.valmebex.roki.jetpack.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;

import java.text.SimpleDateFormat;

import org.junit.AfterClass;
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

    @Test
    public void birthdayPickedIsSent() throws Exception {
        Cloud.answer("/rest/dms/api/health/listHealthTags", "{\"rc\":0,\"data\":[]}");
        long birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1985-06-15").getTime();
        Cloud.answer("/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":{\"sex\":\"2\",\"birthday\":" + birthday + "}}");
        Cloud.answer("/rest/dms/api/health/update-profile", "{\"rc\":0}");
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        health.findViewById(R.id.img_edit).performClick();
        Intent archive = shadowOf(health).getNextStartedActivity();
        HealthArchiveActivity a = Robolectric.buildActivity(HealthArchiveActivity.class, archive).setup().get();
        ViewGroup base = a.findViewById(R.id.group_1);
        TextView row = base.getChildAt(1).findViewById(R.id.tv_more_desc);
        Cloud.await(() -> "1985-06-15".equals(row.getText().toString()));
        base.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView year = dialog.findViewById(R.id.rv_date_year);
        year.scrollBy(0, -year.getChildAt(0).getHeight()); // one year back
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        long picked = new SimpleDateFormat("yyyy-MM-dd").parse("1984-06-15").getTime();
        Cloud.await(() -> Cloud.sent("health/update-profile") != null);
        String body = Cloud.sent("health/update-profile");
        assertTrue(body, body.contains("\"birthday\":" + picked));
    }

    /** The lunch tab lists the cloud's crowd recipes, each with its tags. */
    @Test
    public void mealTabsListCrowdRecipesWithTags() throws Exception {
        Cloud.answer("/rest/cook/api/cookbook/listRecommendCookbookForCrowdV2", "{\"rc\":0,\"data\":{\"lunch\":[{\"id\":7,"
                + "\"name\":\"清蒸鲈鱼\",\"isCollected\":false,\"declareTags\":[\"低脂\",\"高蛋白\"]}]}}");
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        StringBuilder shown = new StringBuilder();
        Cloud.await(() -> {
            View lunch = health.getFragments().get(1).getView();
            RecyclerView meal = lunch == null ? null : lunch.findViewById(R.id.rv_meal);
            if (meal == null) return false;
            meal.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            meal.layout(0, 0, 1080, meal.getMeasuredHeight());
            if (meal.getChildCount() == 0) return false;
            ViewGroup row = meal.getChildAt(0).findViewById(R.id.ll_nutritionVal);
            shown.setLength(0);
            shown.append(((TextView) meal.getChildAt(0).findViewById(R.id.tv_theme_recipe_name)).getText());
            for (int i = 0; i < row.getChildCount(); i++) shown.append(' ').append(((TextView) row.getChildAt(i)).getText());
            return true;
        });
        assertEquals("清蒸鲈鱼 低脂 高蛋白", shown.toString());
    }
}
