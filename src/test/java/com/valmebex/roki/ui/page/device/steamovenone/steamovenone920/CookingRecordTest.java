/*
 * Walks a cooking record from the steam oven's more page to a saved custom recipe, against the
 * locally served cloud. The oven is loaded into the device service first so the more page for guid
 * "ov7" finds it, and two cloud answers are queued: a list holding one record and a save
 * acknowledgement. The test then rebuilds each activity from the intent its predecessor started
 * (more page, record list, save form), fills in the recipe name and checks the save request's
 * body. The test finishes when the form closes itself.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.v6device.steamoven.SteamMoreActivityV6;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The oven's more page → cook records: the history lists the oven's records, and one is saved as a custom recipe. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class CookingRecordTest {

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        // The fake key store goes in before the cloud starts and before any activity is built, and
        // it stays for the whole class.
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Test
    public void recordsListAndOneIsSavedAsRecipe() throws Exception {
        DeviceInfo info = new DeviceInfo("ov7", "b", "u1");
        info.dc = "RZKY";
        info.dt = info.displayType = "CQ920";
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        LocalCloud.answers.put("/appclient/rest/cook/api/cooking-record/list", "{\"rc\":0,\"data\":[{\"id\":31,\"deviceGuid\":\"ov7\","
                + "\"createDateTime\":\"1700000000000\",\"multiStepDtoList\":[{\"modelCode\":\"1\",\"modelName\":\"蒸\",\"temperature\":\"100\",\"time\":900}]}]}");
        LocalCloud.answers.put("/appclient/rest/cook/api/multi/step/save", "{\"rc\":0}");
        Bundle guid = new Bundle();
        guid.putString("guid", "ov7");
        // The more page reads the guid from a Bundle stored under the extra "bundle", not from a
        // plain string extra.
        SteamMoreActivityV6 more = Robolectric.buildActivity(SteamMoreActivityV6.class, new Intent().putExtra("bundle", guid)).setup().get();
        more.findViewById(R.id.rl_cook_record).performClick();
        // Robolectric only records started activities, so the record list is built by hand from
        // the intent the click produced.
        CookingRecordActivity records = Robolectric.buildActivity(CookingRecordActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();

        RecyclerView list = records.findViewById(R.id.recipe_list);
        // The list fills once the cloud answers, so the test idles until exactly one row is bound,
        // one for each record in the answer.
        assertTrue(LocalCloud.idleUntil(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        assertEquals("蒸", ((TextView) row.findViewById(R.id.tv_recipe_name)).getText().toString());
        row.findViewById(R.id.item_recipe_list_txt_save).performClick();
        CustomizeRecipeOrPreviewActivity save = Robolectric.buildActivity(CustomizeRecipeOrPreviewActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        // The form's fields are reached by index under the content root: child 2 is the name field
        // and child 3 the save control. Reordering that layout breaks these casts and clicks.
        ViewGroup form = (ViewGroup) ((ViewGroup) save.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(2)).setText("周末蒸鱼");
        form.getChildAt(3).performClick();

        // The test blocks until the save call arrives and then reads its body as text.
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/cook/api/multi/step/save"));
        assertTrue(body, body.contains("\"name\":\"周末蒸鱼\"") && body.contains("\"deviceGuid\":\"ov7\"")
                && body.contains("\"modelCode\":\"1\"") && body.contains("\"temperature\":\"100\"") && body.contains("\"time\":\"15\""));
        // The form closes only after the save is answered, so the test idles until it is
        // finishing.
        assertTrue(LocalCloud.idleUntil(save::isFinishing));
    }
}
