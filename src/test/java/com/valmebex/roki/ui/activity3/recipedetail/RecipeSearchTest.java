/*
 * Robolectric tests of the recipe search path against the locally served cloud. One drives the
 * native search page to its result list and on into a recipe's detail. The other sends the food
 * channel's bridge call through to its H5 result page. The cloud starts once for the class, and
 * with no per-test setup each test prepares the web utilities itself; the first also resets the
 * cloud before setting its answer. Each next screen is built from the intent its predecessor
 * started.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.LocalCloud;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.WebPageTest;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recipe search results; cloud served locally. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class RecipeSearchTest {

    @BeforeClass
    public static void cloud() throws Exception {
        Cloud.start();
    }

    @AfterClass
    public static void stop() {
        Cloud.stop();
    }

    /** A word searched on the search page lists the recipes the cloud's recipe query finds for it; one opens its detail. */
    @Test
    public void searchListsRecipesAndOpensOne() throws Exception {
        Cloud.reset();
        new WebPageTest().utils();
        // Two recipes for the material search query; the second, id 102, is the one clicked below.
        Cloud.answer("/rest/cook/api/cookbook/recognize/material/search/query", "{\"rc\":0,\"data\":[{\"id\":101,\"name\":\"Fish\"},"
                + "{\"id\":102,\"name\":\"Fish soup\"}]}");
        RecipeSearch2Activity search = Robolectric.buildActivity(RecipeSearch2Activity.class).setup().get();
        View page = search.getSupportFragmentManager().findFragmentById(R.id.recipe_search_frg).requireView();
        EditText word = page.findViewById(R.id.title_sear).findViewById(R.id.edtSearch);
        word.setText("fish");
        // The search action on the typed word opens the result page, which is built next from that
        // intent.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecipSearchResultActivity a = Robolectric.buildActivity(RecipSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_search_recipe);
        // Waits for both answered recipes; the request must also carry the word as materialName.
        Cloud.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Cloud.sent("/material/search/query").contains("\"materialName\":\"fish\""));
        // Laid out so that a view holder exists at position 1 to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row's recipe, 102, goes to the detail as the long extra "Id".
        assertEquals(102, detail.getLongExtra("Id", 0));
        a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.search_return).performClick(); // 取消
        assertTrue(a.isFinishing());
    }

    /** The food channel's own search (its "foodChannelSearch" call) shows the channel's result page for the word. */
    @Test
    public void foodChannelSearchShowsItsH5Results() throws Exception {
        new WebPageTest().utils();
        // The channel's address is saved with a #/home route; the result URL checked below swaps
        // that route for #/search/result.
        FrontPackageResourceHelper.saveOnlineUrl("food-channel", "https://oss.example/food-channel/1.0/index.html#/home");
        Activity channel = Robolectric.buildActivity(Activity.class).setup().get();
        // A bridge web view on a plain activity, with the food channel's handlers registered on it
        // so that the page call can be dispatched.
        BridgeWebView web = new BridgeWebView(channel);
        H5FoodChannelBridgeHelper.register(web, channel);
        // Calls the bridge's foodChannelSearch handler as the H5 page would, with the keyword
        // fish.
        WebPageTest.pageCalls(web, "foodChannelSearch", "{\"keyword\":\"fish\"}");
        // The call opens CommonPageActivity, which in turn starts the result page built after it.
        Activity search = Robolectric.buildActivity(CommonPageActivity.class, shadowOf(channel).getNextStartedActivity()).setup().get();
        RecipSearchResultActivity a = Robolectric.buildActivity(RecipSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The result page passes on the channel URL with keyword=fish, in a bundle kept under
        // "bundle", and then finishes itself.
        assertEquals("https://oss.example/food-channel/1.0/index.html#/search/result?keyword=fish",
                shadowOf(a).getNextStartedActivity().getBundleExtra("bundle").getString("url"));
        assertTrue(a.isFinishing());
    }
}
