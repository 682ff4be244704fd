/*
 * Starts MainActivity with a WelcomePageParam link and checks where it leads. A full URL naming
 * the recipes tab selects that tab. A bare query string naming a recipe detail starts
 * RecipeDetailActivity with the cookbook id. The key store fake and the local cloud run for the
 * whole class, and the cloud is stopped after it. blankj Utils is initialised again before every
 * test.
 */
package com.valmebex.roki.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.HomePage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** H5/widget page links (MainActivity extra WelcomePageParam) go to the native tab or page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class H5LinkTest {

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
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
    }

    /**
     * Builds and sets up the activity with the link, then idles the main looper so anything it
     * posted during startup has run before the caller checks.
     */
    private static MainActivity mainWith(String pageParam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("WelcomePageParam", pageParam);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tabLinkSelectsTheRecipesTab() {
        // The page value sits among other parameters of an https link; only the selected tab
        // position is checked.
        MainActivity main = mainWith("https://h5.example/x?page=toAppTabRecipesPage&from=widget");
        assertEquals(HomePage.TAB_RECIPE, ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void recipeLinkOpensTheRecipe() {
        // No scheme or host here, just parameters; cookbookId 88 must reach the started activity
        // as the long extra Id.
        MainActivity main = mainWith("page=toAppRecipeDetail&cookbookId=88");
        // Reads the intent Robolectric recorded when MainActivity started another activity.
        Intent recipe = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), recipe.getComponent().getClassName());
        assertEquals(88L, recipe.getLongExtra("Id", 0));
    }
}
