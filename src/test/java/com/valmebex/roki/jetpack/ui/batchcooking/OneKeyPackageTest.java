package com.valmebex.roki.jetpack.ui.batchcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.form.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The one-key cooking package page (菜谱企划), opened from the home screen's page jump: a package with no dish picked. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class OneKeyPackageTest {

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    /** The package page as the home screen's page jump opens it for a logged-in user of family 12. */
    private static SelectRecipeActivity openPackagePage() {
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"at-7\",\"expiresIn\":86400,\"userId\":7}", SessionTokenData.class));
        FamilyHelp.setFamilyId("12"); // the cloud's family ids are numbers
        Intent jump = new Intent(Plat.app, MainActivity.class).putExtra("WelcomePageParam", "page=toAppRecipePlanPage");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, jump).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A first visit opens the intro, whose "next" leads to the package page.
        CookingNavigationActivity intro = Robolectric.buildActivity(CookingNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.tv_next).performClick();
        return Robolectric.buildActivity(SelectRecipeActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    @Test
    public void packageWithNoDishShowsTheChooseHint() {
        SelectRecipeActivity page = openPackagePage();

        page.findViewById(R.id.tv_create).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ViewGroup box = hint.findViewById(R.id.ll_ui_container);
        assertEquals(R.id.tv_ui_title, box.getChildAt(0).getId());
        assertEquals("请选择要烹饪的菜品\n暂未选择菜品，无法进入下一步", ((TextView) box.findViewById(R.id.tv_message_message)).getText().toString());
    }

    /** A family with no auto-cooking device sees the no-device page alone: no search or selection control of the hidden content can be tapped. */
    @Test
    public void noDeviceFamilySeesNoSelectionControls() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/auto-cooking/checkAutoCookingDevices", "{\"rc\":0,\"data\":false}");
        SelectRecipeActivity page = openPackagePage();
        assertTrue(LocalCloud.idleUntil(() -> page.findViewById(R.id.ll_no_device).isShown()));
        for (int id : new int[] {R.id.ll_select_recipe_top, R.id.tv_bottom_left, R.id.iv_delete_search_word, R.id.search_return}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
    }
}
