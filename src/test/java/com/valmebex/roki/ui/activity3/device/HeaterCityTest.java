/*
 * Drives the heater's "more" page through a city pick and checks both the cloud request and the
 * row shown afterwards. One heater is loaded into the device service, and its more page is opened
 * with only that heater's guid in the "bundle" extra. The city row is tapped, and the picker
 * dialog is filtered by a search term down to one city, which is then picked. The test then waits
 * for the device-info update request and for the row to refresh. The keystore fake and the local
 * cloud are set up once for the class and stay up for every test in it.
 */
package com.valmebex.roki.ui.activity3.device;

import static com.valmebex.roki.ui.activity3.device.CleaningDevicesTest.device;
import static com.valmebex.roki.ui.activity3.device.SteamOvenJobsTest.guid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.plat.Plat;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.HeaterMoreActivity;
import com.valmebex.roki.ui.citypicker.model.City;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The heater's more page: "城市设定" opens the city picker (assets/china_cities.db); the picked city's adcode goes to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class HeaterCityTest {

    /**
     * Runs once, before the first test, and is never undone, so later tests in the class reuse the
     * same keystore and local cloud.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void pickedCityGoesToCloud() throws Exception {
        // The page receives only a guid, so the heater must be in the device service before the
        // activity is built.
        Plat.deviceService.loadDevices(Collections.singletonList(device("wh3", "RRSQ", "CQ762")));
        HeaterMoreActivity page = Robolectric.buildActivity(HeaterMoreActivity.class,
                new Intent().putExtra("bundle", guid("wh3"))).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_more);
        BaseQuickAdapter<?, ?> more = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Position 1 is checked to be the city row before it is tapped, so a reordered list fails
        // here instead of opening some other page.
        assertEquals("城市设定", more.getItem(1));
        // The tap is sent through the adapter's own item listener, as a touch on row 1 would be.
        more.getOnItemClickListener().onItemClick(more, rows, 1);

        // The picker is a dialog, so it is taken from the latest dialog Robolectric recorded.
        Dialog picker = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> cities = (BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.cp_city_recyclerview)).getAdapter();
        // More than 300 entries shows that the whole city list was loaded from the bundled
        // database before any search.
        assertTrue(cities.getItemCount() > 300);
        ((EditText) picker.findViewById(R.id.cp_search_box)).setText("wuxi");
        assertEquals(1, cities.getItemCount());
        assertEquals("无锡", ((City) cities.getItem(0)).getName());
        cities.getOnItemClickListener().onItemClick(cities, rows, 0);

        // The request made on the device-info update path is taken from the local cloud, and its
        // body is read as plain text for matching.
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/dms/api/device/info/update"));
        // The body is passed as the assertion message, so a failure prints what was actually sent.
        // Both the picked city's adcode and the heater's guid must appear in it.
        assertTrue(body, body.contains("\"adCode\":\"320200\"") && body.contains("\"deviceGuid\":\"wh3\""));
        // The row's text only changes after the cloud round trip, so the test polls with idleUntil
        // until row 1's description reads 无锡 instead of reading it at once.
        assertTrue(LocalCloud.idleUntil(() -> rows.getChildAt(1) != null
                && "无锡".equals(((TextView) rows.getChildAt(1).findViewById(R.id.tv_more_desc)).getText().toString())));
    }
}
