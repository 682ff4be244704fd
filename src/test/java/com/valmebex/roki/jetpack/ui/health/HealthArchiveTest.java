package com.valmebex.roki.jetpack.ui.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

/** The family health page's edit opens the health archive; its birthday picker sends the picked date. */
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
}
