/*
 * Drives the Device tab against canned LocalCloud answers and checks that switching family shows
 * that family's device cards and name. A saved session and three answers set it up: the family
 * list, with FA as default, and one detail per family, each holding one device. The test first
 * waits for the default family's name, then twice opens the family popup and picks a row. After
 * each pick it waits until the device service holds only that family's device, then checks the
 * first card and the name over the cards.
 */
package com.valmebex.roki.jetpack.ui.homedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.gson.Gson;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHomeListAdapter;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A family switch on the Device tab names the family whose cards it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class FamilySwitchTest {

    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void broker() throws Exception {
        LocalCloud.start();
        new MessagingTest().broker();
    }

    @Test
    public void switchedFamilyIsNamedOverItsCards() throws Exception {
        // Saves a logged-in session for user 7 before any cloud call the fragment makes.
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"a\",\"expiresIn\":86400,\"userId\":7}", SessionTokenData.class));
        // FA is flagged isDefault, so "Home A" is the name expected before any switch.
        LocalCloud.answers.put("/appclient/rest/dms/api/family/list", "{\"rc\":0,\"data\":[{\"familyId\":\"FA\",\"familyName\":\"Home A\","
                + "\"isDefault\":true},{\"familyId\":\"FB\",\"familyName\":\"Home B\"}]}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/FA", "{\"rc\":0,\"data\":{\"familyId\":\"FA\",\"familyName\":\"Home A\","
                + "\"familyDeviceList\":[{\"guid\":\"IA\",\"dc\":\"RJCZ\",\"dt\":\"JZ1\"}]}}");
        LocalCloud.answers.put("/appclient/rest/dms/api/family/FB", "{\"rc\":0,\"data\":{\"familyId\":\"FB\",\"familyName\":\"Home B\","
                + "\"familyDeviceList\":[{\"guid\":\"OB\",\"dc\":\"RZQL\",\"dt\":\"CQ926\"}]}}");
        TabLayoutHelp.tabPosition = 3; // the Device tab is showing
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment tab = new DeviceFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView name = tab.requireView().findViewById(R.id.tv_family_name);
        // idleUntil returns false if the name never becomes "Home A", which fails the test instead
        // of hanging it.
        assertTrue(LocalCloud.idleUntil(() -> "Home A".equals(name.getText().toString())));

        // Pass i expects card[i] and shown[i], so the first pass moves to Home B and the second
        // back to Home A.
        String[] card = {"OB", "IA"};
        String[] shown = {"Home B", "Home A"};
        for (int i = 0; i < 2; i++) {
            // Waiting past the debounce before every click keeps the second pass's click from
            // being dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the family button's click debounce
            tab.requireView().findViewById(R.id.btnFamilyName).performClick();
            // Each click opens a new popup, so the latest one is read on every pass.
            RecyclerView families = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
            FamilyHomeListAdapter adapter = (FamilyHomeListAdapter) families.getAdapter();
            // Row 1 - i gives 1 then 0: Home B first, then Home A, if the rows follow the list
            // answer's order.
            adapter.getOnItemClickListener().onItemClick(adapter, families, 1 - i);
            String guid = card[i];
            // Requiring exactly one device shows the previous family's device was dropped, not
            // kept beside the new one.
            assertTrue(LocalCloud.idleUntil(() -> Plat.deviceService.queryAll().size() == 1
                    && guid.equals(Plat.deviceService.queryAll().get(0).getID())));
            // Runs pending main-thread work so the card adapter reflects the new devices before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            HomeDeviceListAdapter cards = (HomeDeviceListAdapter) ((RecyclerView) tab.requireView().findViewById(R.id.recyclerView)).getAdapter();
            assertEquals(guid, cards.getData().get(0).getIDevice().getID());
            assertEquals(shown[i], name.getText().toString());
        }
    }
}
