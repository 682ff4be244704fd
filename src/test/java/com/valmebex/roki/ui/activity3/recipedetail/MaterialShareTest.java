/*
 * Checks that the materials page's share sheet renders a card and writes it out as a picture. It
 * uses FamilyJobsTest.Cloud, reset before each test, and its answer paths lack the /appclient
 * prefix that LocalCloud tests use. Setup borrows WebPageTest's utils. The test logs in, waits for
 * both the user and the materials list, opens the sheet, and captures what the wechat row writes.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.batchcooking.MaterialsActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.ui.activity3.WebPageTest;

import java.io.ByteArrayOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A cooking package's materials share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MaterialShareTest {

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
        // Reuses WebPageTest's per-test utility setup rather than repeating it.
        new WebPageTest().utils();
    }

    /** A cooking package's materials share sheet draws its card (user, materials) and saves it as a picture to share on WeChat. */
    @Test
    public void materialShareCardIsSavedForWechat() throws Exception {
        // The token is built field by field. expiresIn is 86400 seconds, one day, and userId 42
        // matches the user/get answer.
        SessionTokenData login = new SessionTokenData();
        login.accessToken = "t";
        login.expiresIn = 86400;
        login.userId = 42;
        SessionTokenManager.save(login);
        Cloud.answer("/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"name\":\"Ann\"}}");
        Plat.accountService.ensureUser(null);
        Cloud.answer("/rest/cook/api/auto/cooking/listPackageMaterials", "{\"rc\":0,\"data\":[{\"materialName\":\"Fish\","
                + "\"materialType\":1,\"standardWeight\":\"2.5\",\"standardUnitName\":\"g\"}]}");
        MaterialsActivity a = Robolectric.buildActivity(MaterialsActivity.class, new Intent().putExtra("packageId", 3)).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_materials);
        // The card draws both the user and the materials, so the test waits for the user and for
        // the one material row.
        Cloud.await(() -> Plat.accountService.getCurrentUser() != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.img_edit).performClick();
        // The sheet is captured right after the click, then the looper is idled so its pending
        // drawing runs.
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        // Anything written to this content URI lands in card, so the saved picture can be
        // measured.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), card);
        sheet.findViewById(R.id.ll_wechat).performClick();
        // A non-empty stream shows that the card was written out as a picture.
        assertTrue(card.size() > 0);
    }
}
