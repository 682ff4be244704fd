/*
 * Checks that a water heater's function page shows the cloud's "other" functions in their own row,
 * and that tapping one opens the mode choice. The local cloud is first primed with a device
 * configuration and an empty top-4 list. The heater is then loaded and its card is laid out on a
 * bare host activity. The function page is built from the intent that card started, and the row
 * tap is checked by the next activity the page starts.
 */
package com.valmebex.roki.ui.activity3.device;

import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.plat.Plat;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.HeaterFunctionActivity;
import com.valmebex.roki.ui.activity3.device.heater.HeaterModeSelectActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The water heater's page. */
@RunWith(RobolectricTestRunner.class)
public class HeaterPageTest {

    /**
     * Runs once, before the first test. The keystore fake and the local cloud stay up for every
     * test in the class.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /** The heater page lists its other functions (rows whose root is rl_bg); "专业模式" opens the mode choice. */
    @Test
    public void heaterModeRowOpensModeChoice() throws Exception {
        // The canned configuration has one main function and one other function, 专业模式. That
        // function's functionParams is itself a JSON string, hence the doubly escaped quotes. The
        // background and hidden lists are empty, so nothing else is added to the page.
        LocalCloud.answers.put("/appclient/rest/dms/api/device-configuration/get", "{\"rc\":0,\"modelMap\":{"
                + "\"backgroundFunc\":{\"deviceConfigurationFunctions\":[]},\"hideFunc\":{\"deviceConfigurationFunctions\":[]},"
                + "\"mainFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"cookbookFnc1\",\"functionName\":\"舒适\"}]},"
                + "\"otherFunc\":{\"deviceConfigurationFunctions\":[{\"functionCode\":\"func_zyms\",\"functionName\":\"专业模式\","
                + "\"functionParams\":\"{\\\"order\\\":{\\\"module\\\":1}}\"}]}}}");
        // An empty top-4 answer, so that request also gets a reply from the local cloud.
        LocalCloud.answers.put("/appclient/rest/dms/api/device/function/top4", "{\"rc\":0,\"data\":[]}");
        Plat.deviceService.loadDevices(Collections.singletonList(device("wh2", "RRSQ", "CQ762")));
        // A bare FragmentActivity hosts the device card. The card needs no real home screen, only
        // a context that can start activities.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Laying out the card starts the heater page. The started intent is taken from the host's
        // shadow, so the page is built with exactly the extras the card put in.
        DeviceNewItemView.layout(Plat.deviceService.queryById("wh2"), home);
        Activity page = Robolectric.buildActivity(HeaterFunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        RecyclerView rows = page.findViewById(R.id.rv_function);
        // rows: the device's picture, the main functions, the other functions
        assertTrue(LocalCloud.idleUntil(() -> rows.findViewHolderForAdapterPosition(2) != null
                && ((RecyclerView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_main_func)).getChildCount() == 1));
        RecyclerView others = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_main_func);
        assertEquals("专业模式", ((TextView) others.getChildAt(0).findViewById(R.id.tv_model_name)).getText().toString());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) others.getAdapter();
        // The item listener is called directly for position 0, as a tap on 专业模式 would.
        adapter.getOnItemClickListener().onItemClick(adapter, others, 0);
        // The page's shadow records the intent it started. Its component must name the mode-select
        // page.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HeaterModeSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
