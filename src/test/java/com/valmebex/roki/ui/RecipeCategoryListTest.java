/*
 * Drives a steam oven's cloud recipe list end to end under Robolectric. It loads a device, primes
 * the fake cloud with two categories and one page of two recipes, and makes the oven's web panel
 * call skipCloudsRecipePage. It then builds the activity that call starts from the captured
 * intent. Finally it checks the lists that activity fills from the cloud, the filters its page
 * requests send, and the intents its category, recipe and search controls start.
 */
package com.valmebex.roki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.io.device.MessagingTest;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.ui.activity3.WebPageTest;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeCategoryListActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A device's cloud recipe list (the H5 panel's skipCloudsRecipePage). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessagingTest.App.class)
public class RecipeCategoryListTest {

    /**
     * Runs once for the class: the fake key store is installed and the local cloud started before
     * any test builds an activity that talks to them.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /** The steam oven's panel opens its recipe list: its categories and recipes; a category, a recipe and the search icon open what they name. */
    @Test
    public void steamOvenRecipesListByCategory() throws Exception {
        // Resets the shared fake cloud before the device is loaded and this test's answers are
        // registered, so the sent-request checks below reflect this run.
        Cloud.reset();
        IDevice oven = MessagingTest.load("O1,RZQL,CQ926").get(0);
        // Two category keys are answered; adapter position 1, clicked later, is the second key, 蒸.
        Cloud.answer("/rest/cook/api/cookbook/mode/list", "{\"rc\":0,\"keys\":[\"综合\",\"蒸\"]}");
        Cloud.answer("/rest/cook/api/cookbook/device-detail/page", "{\"rc\":0,\"totalPage\":1,\"recipes\":[{\"id\":201,\"name\":\"Bun\"},"
                + "{\"id\":202,\"name\":\"Fish\"}]}");
        IotWebActivity panel = Robolectric.buildActivity(IotWebActivity.class,
                new Intent().putExtra("deviceId", oven.getID()).putExtra("url", "about:blank")).setup().get();
        // The panel is built only to receive this bridge call; the activity it starts is taken
        // from its shadow rather than launched by the system.
        WebPageTest.pageCalls(panel.findViewById(R.id.webView), "skipCloudsRecipePage", "{}");
        RecipeCategoryListActivity a = Robolectric.buildActivity(RecipeCategoryListActivity.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        RecyclerView categories = a.findViewById(R.id.rv_category), recipes = a.findViewById(R.id.rv_recipe);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) recipes.getAdapter();
        // Both lists fill from asynchronous cloud replies, so the test polls until there are two
        // categories and two recipes instead of asserting at once.
        Cloud.await(() -> categories.getAdapter().getItemCount() == 2 && list.getData().size() == 2);
        // The first page request must carry dc RZQL, which comes from the loaded device; the
        // failure message shows the whole sent body.
        assertTrue(Cloud.sent("/device-detail/page"), Cloud.sent("/device-detail/page").contains("\"dc\":\"RZQL\""));
        for (RecyclerView rv : new RecyclerView[]{categories, recipes}) {
            // A RecyclerView creates view holders only during measure and layout, so without this
            // findViewHolderForAdapterPosition returns null; 3000 by 2000 leaves room for both
            // rows.
            rv.measure(0, 0);
            rv.layout(0, 0, 3000, 2000);
        }
        // Selecting the second category must trigger a new page request filtered by mode 蒸, which
        // the next line waits for.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Cloud.await(() -> Cloud.sent("/device-detail/page").contains("\"mode\":\"蒸\""));
        // Recipe position 1 is id 202 (Fish), so the detail intent must carry Id 202 as a long and
        // the oven's id O1 as guid.
        recipes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(202, detail.getLongExtra("Id", 0));
        assertEquals("O1", detail.getStringExtra("guid"));
        // The search icon passes the same device id, but inside a bundle extra rather than as a
        // plain extra.
        a.findViewById(R.id.iv_recipe_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(RecipeSearch2Activity.class.getName(), search.getComponent().getClassName());
        assertEquals("O1", search.getBundleExtra("bundle").getString("guid"));
    }
}
