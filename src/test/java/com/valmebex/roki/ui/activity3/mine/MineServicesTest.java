/*
 * Robolectric tests of the Mine pages against LocalCloud, instrumenting the LocalCloud.SANDBOX
 * packages. The address test stages the list and update answers, waits for the row, and opens the
 * editor from the intent the row's edit control starts. It then edits the text and checks the JSON
 * body of the update request. The manuals test opens the instruction list with an activity id,
 * waits for the device-type list in its first fragment, and checks the task-completion request and
 * the back control that follows it.
 */
package com.valmebex.roki.ui.activity3.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Shipping addresses listed from the cloud and one edited; device manuals and their activity task. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MineServicesTest {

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
        // Runs before each test, because blankj utilities need the application context.
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
    }

    @Test
    public void listedAddressIsEditedAndSaved() throws Exception {
        // These answers signal success with "code":0, not "rc".
        LocalCloud.answers.put("/appclient/rest/ums/api/address/listMyAddress", "{\"code\":0,\"data\":[{\"id\":5,"
                + "\"userName\":\"张三\",\"userPhone\":\"13800138000\",\"provinceName\":\"浙江省\",\"cityName\":\"杭州市\","
                + "\"countyName\":\"余杭区\",\"address\":\"文一西路1号\"}]}");
        LocalCloud.answers.put("/appclient/rest/ums/api/address/updateMyAddress", "{\"code\":0}");
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_address);
        assertTrue(LocalCloud.idleUntil(() -> rv.getAdapter().getItemCount() == 1));
        // With one row listed, the empty-state view stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());

        // Lays the list out so position 0 has a view holder to read and click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        // The edit control starts the editor, which the application shadow records.
        row.findViewById(R.id.sb_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());

        // Built from the captured intent, the editor shows the listed address already filled in.
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        EditText address = editor.findViewById(R.id.et_address);
        assertEquals("文一西路1号", address.getText().toString());
        address.setText("文一西路2号");
        editor.findViewById(R.id.btn_commit).performClick();
        // await returns the update request once it arrives, and plainBody gives its JSON body.
        JsonObject saved = JsonParser.parseString(LocalCloud.plainBody(
                LocalCloud.await("/appclient/rest/ums/api/address/updateMyAddress"))).getAsJsonObject();
        // The saved body keeps the row's id 5 and carries the edited address.
        assertEquals(5, saved.get("id").getAsInt());
        assertEquals("文一西路2号", saved.get("address").getAsString());
        // The editor finishes only after the update reply is handled, so the test polls for it.
        assertTrue(LocalCloud.idleUntil(editor::isFinishing));
    }

    @Test
    public void manualsListDeviceTypesAndCompleteTheActivityTask() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/instruc/listInstruDeviceType", "{\"code\":0,\"data\":[{\"deviceCategoryName\":\"烟机\",\"childs\":[{\"deviceType\":\"CXW-200\"}]}]}");
        LocalCloud.answers.put("/appclient/rest/activity/api/task/userCompleteTask", "{\"code\":0}");
        // activityId is passed as the string "12", while the task request below carries it as the
        // number 12.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInstructionsListActivity.class)
                .putExtra("activityId", "12").putExtra("isNeedCountDown", true);
        DeviceInstructionsListActivity manuals = Robolectric.buildActivity(DeviceInstructionsListActivity.class, intent).setup().get();
        // The back control stays hidden until the task is reported complete.
        assertFalse(manuals.findViewById(R.id.img_act_back).isShown()); // the way back comes with the task done

        // The device list lives in the activity's first fragment, not in its own layout.
        RecyclerView rv = manuals.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_device);
        assertTrue(LocalCloud.idleUntil(() -> rv.getAdapter().getItemCount() == 1));
        JsonObject task = JsonParser.parseString(LocalCloud.plainBody(
                LocalCloud.await("/appclient/rest/activity/api/task/userCompleteTask"))).getAsJsonObject();
        assertEquals(12, task.get("activityId").getAsInt());
        // The completion request reports taskType 2, and after it the back control shows.
        assertEquals(2, task.get("taskType").getAsInt());
        assertTrue(manuals.findViewById(R.id.img_act_back).isShown());
    }
}
