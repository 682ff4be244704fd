/*
 * Robolectric tests that drive recipe screens and helpers against a locally served cloud. Each
 * test registers canned answers by request path with Cloud.answer, builds the activity or calls
 * the helper, and waits on Cloud.await for the asynchronous answer to show. It then checks the
 * views and, through Cloud.sent, the request body that went out. The cloud starts once for the
 * class. Before each test the cloud is reset and the web utilities are set up, and after each test
 * the loaded devices are cleared, so a test that needs a device loads its own DeviceInfo into
 * Plat.deviceService. Screens reached by a click are built from the intent that the clicked
 * activity started, read off its shadow.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.plat.Plat;
import com.elsaria.plat.ServerOpt;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elsaria.dao.DaoHelper;
import com.j256.ormlite.dao.Dao;
import com.valmebex.common.pojos.OrderRecipe;
import com.valmebex.common.pojos.Recipe;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.batchcooking.PackageListActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.net.request.bean.Album;
import com.valmebex.roki.ui.activity3.WebPageTest;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.activity3.device.steamoven.v5.FoodCardListActivity;
import com.valmebex.roki.ui.activity3.temporary.ThemeListActivity;
import com.valmebex.roki.ui.adapter3.RvMaterialAdapter;
import com.valmebex.roki.ui.bean3.MaterialSectionItem;
import com.valmebex.roki.ui.page.curve.CookingCurveSearchActivity;
import com.valmebex.roki.ui.page.curve.RecipeCureDetailActivity;
import com.valmebex.roki.ui.page.food.PFoodListActivity;
import com.valmebex.roki.ui.page.recipedetail.H5SendIotToAppHelper;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage;
import com.valmebex.roki.utils.H5TransferUtil;
import com.valmebex.roki.utils.ShareLinkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Recipe columns, nutrition, sharing, cook-work albums, curves, cooking packages, card lists; cloud served locally. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class RecipeJobsTest {

    /**
     * One local cloud serves every test in the class; tests change its answers, and the server
     * itself is not restarted between them.
     */
    @BeforeClass
    public static void cloud() throws Exception {
        Cloud.start();
    }

    @AfterClass
    public static void stop() {
        Cloud.stop();
    }

    /**
     * Each test starts from a reset cloud, and the web utilities are set up afterwards.
     */
    @Before
    public void fresh() {
        Cloud.reset();
        new WebPageTest().utils(); // blankj's app and a network, as an H5 page needs
    }

    /**
     * deviceRecipeTabsFollowCategories and the cook tests load devices into the shared
     * Plat.deviceService. Clearing them after each test keeps them out of later tests, and
     * h5CookAnswersWithoutImageSize counts on no device having its guid.
     */
    @After
    public void forgetDevices() {
        Plat.deviceService.clear();
    }

    /**
     * Text of the TextView with this id. It throws ClassCastException if the view is not a
     * TextView, and NullPointerException if no view has the id.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A recipe column lists the recipes of its recommendation under its title. */
    @Test
    public void columnListsRecipes() throws Exception {
        // Two recipes are answered so that the wait below can see both of them arrive.
        Cloud.answer("/rest/cook/api/recommend/queryCookbookByRecommendId", "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":101,\"name\":\"Fish\"},"
                + "{\"id\":102,\"name\":\"Rice\"}]}");
        // RecommendId is put as the int 9, yet the request checked below carries it as the string
        // "9".
        Intent i = new Intent().putExtra(SellColumnListActivity.RecommendId, 9).putExtra(SellColumnListActivity.Title, "Hot");
        SellColumnListActivity a = Robolectric.buildActivity(SellColumnListActivity.class, i).setup().get();
        assertEquals("Hot", text(a, R.id.tv_title));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list fills only after the cloud answers, so the test waits for at least two items
        // instead of reading the count at once.
        Cloud.await(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(Cloud.sent("/recommend/queryCookbookByRecommendId").contains("\"recommendId\":\"9\""));
    }

    /** A food card list's search icon opens the search page; a search there opens the results with the word. */
    @Test
    public void searchPageOpensResults() throws Exception {
        // Built with the same extras as in foodCardListsRecipes. No answer is set for its cards,
        // because only its search icon is used.
        FoodCardListActivity cards = Robolectric.buildActivity(FoodCardListActivity.class,
                new Intent().putExtra("cardTitle", "Quick").putExtra("cardType", "QUICK")).setup().get();
        cards.findViewById(R.id.iv_recipe_search).performClick();
        // The search page is built from the intent that the icon click started, so it gets
        // whatever extras the card list put there.
        RecipeSearch2Activity a = Robolectric.buildActivity(RecipeSearch2Activity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        // The search box sits in the fragment in recipe_search_frg, inside the title_sear include;
        // requireView throws if that fragment has no view.
        View page = a.getSupportFragmentManager().findFragmentById(R.id.recipe_search_frg).requireView();
        EditText word = page.findViewById(R.id.title_sear).findViewById(R.id.edtSearch);
        word.setText("fish");
        // Sends the keyboard's search action, as pressing the search key would; setText alone
        // starts nothing.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(RecipSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // The word travels inside a bundle kept under the key "BOUNDLE", spelled as it stands, as
        // its string extra "text".
        assertEquals("fish", results.getBundleExtra("BOUNDLE").getString("text"));
    }

    /** A recipe opened from a device's list shows its H5 page for that recipe and device. */
    @Test
    public void recipeDetailShowsItsPage() {
        // show starts the activity without a caller activity, so its intent is read off the
        // application's shadow below. The 101 ends up in the page URL, and the last argument is
        // the device guid.
        RecipeDetailPage.show(101, 0, false, true, "CQ9X0123456789ABC");
        RecipeDetailActivity a = Robolectric.buildActivity(RecipeDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.recipe_detail_frg);
        // The guid given to show reaches the detail fragment as its "guid" argument.
        assertEquals("CQ9X0123456789ABC", page.getArguments().getString("guid"));
        // The WebView's shadow records the last URL loaded; passing the URL as the assertion
        // message shows it if the check fails.
        String url = shadowOf((WebView) a.findViewById(R.id.ev_act_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("cookbookId=101"));
    }

    /** An H5 jump to a recipe opens it by its id; one whose recipe or topic id is missing or not a number opens nothing. */
    @Test
    public void recipeJumpNeedsANumericId() {
        // A plain FragmentActivity is enough as the caller, since only the intents it starts are
        // checked.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5TransferUtil.h5JumpTo(main, H5TransferUtil.parseUrlParams("?page=toAppRecipeDetail&cookbookId=abc"));
        H5TransferUtil.h5JumpTo(main, H5TransferUtil.parseUrlParams("?page=toAppRecipeTopicDetail"));
        // Neither jump above started an activity: "abc" is not a number, and the topic jump
        // carries no id at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        H5TransferUtil.h5JumpTo(main, H5TransferUtil.parseUrlParams("?page=toAppRecipeDetail&cookbookId=101"));
        // The "101" from the URL arrives as the long extra "Id"; a missing extra would read as the
        // default 0.
        assertEquals(101L, shadowOf(main).getNextStartedActivity().getLongExtra("Id", 0));
    }

    /** The H5 "recipe subjects" jump lists the themes; a theme opens its H5 page in RecipeThemeDetailActivity, fetching the food channel's address when the app has none yet. */
    @Test
    public void themeListOpensATheme() throws Exception {
        // One theme with id 7 and containCookNum 12. The id must reappear in the topic URL, and
        // the count must appear in the label "12道菜谱".
        Cloud.answer("/rest/cook/api/theme/page", "{\"rc\":0,\"data\":[{\"id\":7,\"name\":\"Spring\",\"subName\":\"Greens\",\"containCookNum\":12}]}");
        // The food channel's address, answered under projectKey "food-channel"; the theme page
        // builds its URL on this ossUrl.
        Cloud.answer("/rest/ai/api/front-package/resource", "{\"rc\":0,\"data\":[{\"projectKey\":\"food-channel\","
                + "\"ossUrl\":\"https://oss.example/food-channel/1.0/index.html\"}]}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        H5TransferUtil.h5JumpTo(main, Collections.singletonMap("page", "toAppRecipeSubject"));
        ThemeListActivity themes = Robolectric.buildActivity(ThemeListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = themes.findViewById(R.id.xrv_theme_recipe);
        // Waits until the theme answer has filled the list with its one item.
        Cloud.await(() -> list.getAdapter().getItemCount() == 1);
        // Items added after setup have no child views until a layout pass. Measuring and laying
        // out at 1000 by 2000 creates the rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Spring", ((TextView) list.getChildAt(0).findViewById(R.id.tv_theme_title)).getText().toString());
        assertEquals("12道菜谱", ((TextView) list.getChildAt(0).findViewById(R.id.tv_theme_number)).getText().toString());

        list.getChildAt(0).performClick();
        RecipeThemeDetailActivity theme = Robolectric.buildActivity(RecipeThemeDetailActivity.class,
                shadowOf(themes).getNextStartedActivity()).setup().get();
        WebView page = theme.findViewById(R.id.ev_act_webview);
        // The address may have to be fetched first, so the page URL can be set late; waiting for
        // any loaded URL covers both cases.
        Cloud.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // Expected: the ossUrl, then "#/topic/detail?id=", then the theme id 7. startsWith leaves
        // room for any parameters after it.
        assertTrue(url, url.startsWith("https://oss.example/food-channel/1.0/index.html#/topic/detail?id=7"));
    }

    /** Sharing a recipe asks the cloud for a short link to its H5 page. */
    @Test
    public void recipeShareLinkComesFromCloud() throws Exception {
        // The share service answers with code 0 and the short link in data.shareUrl; the callback
        // should receive this exact string.
        Cloud.answer("/rest/cook-app/api/share/link/create", "{\"code\":0,\"data\":{\"shareUrl\":\"http://127.0.0.1/s/abc\"}}");
        // Only id and name are set; Gson leaves every other field of the recipe at its default.
        Recipe recipe = new Gson().fromJson("{\"id\":101,\"name\":\"Fish\"}", Recipe.class);
        // Holds the result of whichever callback ran. A failure is stored with the prefix "failed
        // " so that the equality check below shows its message.
        AtomicReference<String> url = new AtomicReference<>();
        ShareLinkHelper.createRecipeShareLink(recipe, "wechat", new ShareLinkHelper.Callback() {
            @Override
            public void onSuccess(String shareUrl) {
                url.set(shareUrl);
            }

            @Override
            public void onFailure(String msg) {
                url.set("failed " + msg);
            }
        });
        // The callback runs after the request returns, so the test waits for either outcome before
        // comparing.
        Cloud.await(() -> url.get() != null);
        assertEquals("http://127.0.0.1/s/abc", url.get());
        String body = Cloud.sent("/share/link/create");
        // cookbookId goes out as the string "101", though the recipe id is a number, next to
        // bizType COOKBOOK.
        assertTrue(body, body.contains("\"bizType\":\"COOKBOOK\"") && body.contains("\"cookbookId\":\"101\""));
    }

    /** A cook-work album shows its author and likes; a like is sent and counted. */
    @Test
    public void albumShowsAndLikes() throws Exception {
        // praiseCount comes as the string "12" and hasPraised is false, so the first click is a
        // like; albumUnlike uses true to test the reverse.
        Cloud.answer("/rest/cook/api/album/11", "{\"code\":0,\"data\":{\"id\":\"11\",\"ownerName\":\"Ann\",\"praiseCount\":\"12\","
                + "\"hasPraised\":false,\"content\":\"Yum\",\"createdTime\":0}}");
        Cloud.answer("/rest/cook/api/album/praise", "{\"code\":0}");
        // The album passed in carries only id 11 and a name; the author, likes and content come
        // from the /album/11 answer above.
        Album album = new Gson().fromJson("{\"id\":11,\"cookbookName\":\"Fish\"}", Album.class);
        ProductDetailNewActivity a = Robolectric.buildActivity(ProductDetailNewActivity.class,
                new Intent().putExtra(ProductDetailNewActivity.COOKALBUM, album)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The author and the like count sit in the adapter's header layout, not in a list row.
        View head = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
        TextView likes = head.findViewById(R.id.item_name_show_cook_num);
        // The count reads 12 once the album answer is shown. Waiting for that first keeps the
        // click from acting on data that has not loaded.
        Cloud.await(() -> "12".equals(likes.getText().toString()));
        assertEquals("Ann", ((TextView) head.findViewById(R.id.item_name_show_cook)).getText().toString());
        assertEquals(View.GONE, head.findViewById(R.id.v_bottom).getVisibility()); // no comments, no divider above them
        head.findViewById(R.id.img_thumbs_up_publish).performClick();
        // After the like, the shown count goes from 12 to 13.
        Cloud.await(() -> "13".equals(likes.getText().toString()));
        // The praise request body names album 11.
        assertTrue(Cloud.sent("/album/praise").contains("11"));
    }

    /** Taking a like back sends the cancel and counts one less. */
    @Test
    public void albumUnlike() throws Exception {
        // Same album as in albumShowsAndLikes but with hasPraised true, so the click below takes
        // the like back.
        Cloud.answer("/rest/cook/api/album/11", "{\"code\":0,\"data\":{\"id\":\"11\",\"ownerName\":\"Ann\",\"praiseCount\":\"12\","
                + "\"hasPraised\":true,\"content\":\"Yum\",\"createdTime\":0}}");
        Cloud.answer("/rest/cook/api/album/praise/cancel", "{\"code\":0}");
        Album album = new Gson().fromJson("{\"id\":11,\"cookbookName\":\"Fish\"}", Album.class);
        ProductDetailNewActivity a = Robolectric.buildActivity(ProductDetailNewActivity.class,
                new Intent().putExtra(ProductDetailNewActivity.COOKALBUM, album)).setup().get();
        View head = ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getHeaderLayout();
        TextView likes = head.findViewById(R.id.item_name_show_cook_num);
        Cloud.await(() -> "12".equals(likes.getText().toString()));
        head.findViewById(R.id.img_thumbs_up_publish).performClick();
        // After the cancel answer, the count drops from 12 to 11.
        Cloud.await(() -> "11".equals(likes.getText().toString()));
        assertNotNull(Cloud.sent("/album/praise/cancel"));
    }

    /** A curve search sends the name and lists what the cloud finds. */
    @Test
    public void curveSearchListsCurves() throws Exception {
        // One curve is answered, with an empty deviceParams and gmtCreate 0.
        Cloud.answer("/rest/cook/api/curve/list", "{\"code\":0,\"data\":[{\"curveCookbookId\":1,\"name\":\"fish curve\","
                + "\"deviceParams\":\"\",\"gmtCreate\":0}]}");
        CookingCurveSearchActivity a = Robolectric.buildActivity(CookingCurveSearchActivity.class).setup().get();
        EditText keyword = a.findViewById(R.id.et_keyword);
        keyword.setText("fish");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list counts as shown only when it is visible and holds the one curve, so the test
        // waits for both.
        Cloud.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        // The typed keyword goes out as the request's "name".
        assertTrue(Cloud.sent("/rest/cook/api/curve/list").contains("\"name\":\"fish\""));
    }

    /** A found curve opens its detail; a step whose voice note can't be read shows a length of 00:00 there. */
    @Test
    public void curveStepWithUnreadableVoiceOpens() throws Exception {
        // A path with no file behind it; the shadow player below is told to fail on it.
        String voice = "/sdcard/curve/missing.aac";
        // Setting this path as the data source of any shadowed MediaPlayer throws this
        // IOException, as a missing file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new java.io.IOException("no such file"));
        // a device's player throws on a call made in a wrong state
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Unlike the answer in curveSearchListsCurves, this curve also carries an id.
        Cloud.answer("/rest/cook/api/curve/list", "{\"code\":0,\"data\":[{\"curveCookbookId\":1,\"id\":1,\"name\":\"fish curve\","
                + "\"deviceParams\":\"\",\"gmtCreate\":0}]}");
        // The detail comes under payload, not data, and its single preparation step points
        // voiceUrl at the unreadable path.
        Cloud.answer("/rest/cook/api/curve/detail", "{\"code\":0,\"payload\":{\"name\":\"fish curve\",\"prepareStepList\":[{\"voiceUrl\":\"" + voice + "\"}]}}");
        // The search is fired with the keyword box left empty; the answered curve still arrives.
        CookingCurveSearchActivity search = Robolectric.buildActivity(CookingCurveSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        Cloud.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row's step button opens the curve's detail, built next from the intent it started.
        list.getChildAt(0).findViewById(R.id.item_cooking_curve_line_get_step).performClick();
        RecipeCureDetailActivity a = Robolectric.buildActivity(RecipeCureDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView steps = a.findViewById(R.id.act_recipe_cure_detail_step);
        Cloud.await(() -> steps.getAdapter().getItemCount() == 1);
        steps.measure(0, 0);
        steps.layout(0, 0, 1000, 2000);
        // With the voice unreadable, the step shows a length of 00:00, and the player's strict
        // state checks are not tripped.
        assertEquals("00:00", ((TextView) steps.getChildAt(0).findViewById(R.id.item_add_cooked_view_step_audio_time)).getText().toString());
    }

    /** A device's automatic recipes get one tab per category, after "全部". */
    @Test
    public void deviceRecipeTabsFollowCategories() throws Exception {
        // Guid of a device loaded only for this test; forgetDevices removes it afterwards.
        String guid = "R0CSTM1234567890A";
        // dt CQ9X is the device type that the category request must carry.
        DeviceInfo info = new Gson().fromJson("{\"guid\":\"" + guid + "\",\"dc\":\"RZKY\",\"dt\":\"CQ9X\"}", DeviceInfo.class);
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        // One category group with one child, 鱼. Together with the fixed first tab 全部, that makes
        // two tabs.
        Cloud.answer("/rest/cook/api/cookbook/device-filter-classify-list", "{\"rc\":0,\"data\":[{\"children\":[{\"fieldValue\":\"鱼\",\"bizId\":3}]}]}");
        // The guid given here is the one loaded into Plat.deviceService above.
        PFoodListActivity a = Robolectric.buildActivity(PFoodListActivity.class, new Intent().putExtra("deviceId", guid)).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        Cloud.await(() -> tabs.getTabCount() == 2);
        assertTrue(Cloud.sent("/device-filter-classify-list").contains("\"deviceType\":\"CQ9X\""));
    }

    /** A food card list shows its title and the card's recipes. */
    @Test
    public void foodCardListsRecipes() throws Exception {
        // One recipe for the card page; the wait below counts the adapter's data, not laid-out
        // rows.
        Cloud.answer("/rest/cook/api/cookbook/home/card-cookbook/page", "{\"rc\":0,\"data\":[{\"id\":101,\"name\":\"Fish\"}]}");
        FoodCardListActivity a = Robolectric.buildActivity(FoodCardListActivity.class,
                new Intent().putExtra("cardTitle", "Quick").putExtra("cardType", "QUICK")).setup().get();
        assertEquals("Quick", text(a, R.id.tv_page_name));
        // The page's adapter holds the one answered recipe once the answer arrives.
        Cloud.await(() -> a.getMAdapter().getData().size() == 1);
        assertNotNull(Cloud.sent("/home/card-cookbook/page"));
        // The card type from the intent extra goes out as "cardType".
        assertTrue(Cloud.sent("/home/card-cookbook/page").contains("\"cardType\":\"QUICK\""));
    }

    /** The package list shows each cooking package with the people it serves. */
    @Test
    public void packageListShowsPackages() throws Exception {
        // One package, Dinner, for 2 to 4 people, with an empty cookbook list.
        Cloud.answer("/rest/cook/api/cookbook-package", "{\"rc\":0,\"data\":[{\"packageId\":1,\"baseInfo\":{\"name\":\"Dinner\","
                + "\"minPeople\":2,\"maxPeople\":4},\"stepFlow\":{\"needTime\":600},\"cookbook\":[]}]}");
        PackageListActivity a = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The adapter may be set only when the answer arrives, so the wait checks that it exists
        // before counting.
        Cloud.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Dinner", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // minPeople 2 and maxPeople 4 give the label "适合2-4人".
        assertEquals("适合2-4人", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
    }

    /** The user 7 signed in. */
    private static void signedIn() {
        // A saved session for user 7 with access token "t"; each cook test saves it before calling
        // h5Cook.
        SessionTokenData login = new SessionTokenData();
        login.accessToken = "t";
        login.expiresIn = 86400;
        login.userId = 7;
        SessionTokenManager.save(login);
    }

    /** The recipe page's "cook on device" call with json, handled on a new page; the answer the page is given. */
    private static String h5Cook(String json) throws Exception {
        // Each call gets a fresh host activity. The answer is whatever the helper passes to the
        // callback, and null is given as the second argument.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        H5SendIotToAppHelper.handle(page, null, json, answer::set);
        // The helper may answer only after a cloud round trip, so this waits for the first answer
        // and returns it.
        Cloud.await(() -> answer.get() != null);
        return answer.get();
    }

    /** The recipe page's "cook on device" for a steam oven sends its first stage to the oven over IoT and tells the page. */
    @Test
    public void h5CookSendsStageToOven() throws Exception {
        signedIn();
        String guid = "CQ9X0123456789ABC";
        // An oven of type CQ9X with deviceSource 1; it is marked connected below.
        DeviceInfo info = new Gson().fromJson("{\"guid\":\"" + guid + "\",\"dc\":\"RDKX\",\"dt\":\"CQ9X\",\"deviceSource\":1}", DeviceInfo.class);
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        // The loaded device is looked up by guid and marked connected, as an online device would
        // be.
        Plat.deviceService.queryById(guid).setConnected(true);
        // The IoT command endpoint answers rc 0, so the send succeeds.
        Cloud.answer("/rest/iot/api/device/function/set", "{\"rc\":0}");
        // The page asks for recipe 5, with stage one in mode 1, time 600 and top temperature 100.
        String answer = h5Cook("{\"deviceGuid\":\"" + guid + "\",\"deviceType\":\"CQ9X\",\"cookbookId\":5,"
                + "\"data\":{\"stageOneSetMode\":1,\"stageOneSetTime\":600,\"stageOneSetTopTemp\":100}}");
        // The page is told success as a JSON object whose flag is the string "true".
        assertEquals("{\"success\":\"true\"}", answer);
        String cmd = Cloud.sent("/rest/iot/api/device/function/set");
        // The page's time of 600 reaches the oven as 10, one sixtieth of it, under method
        // startWork, with the recipe sent as cloudRecipeId 5.
        assertTrue(cmd, cmd.contains("\"method\":\"startWork\"") && cmd.contains("\"stageOneSetMode\":1")
                && cmd.contains("\"stageOneSetTime\":10") && cmd.contains("\"cloudRecipeId\":5"));
    }

    /** "cook on device" still answers the page when the image host gives no size for the recipe's picture. */
    @Test
    public void h5CookAnswersWithoutImageSize() throws Exception {
        signedIn();
        // The cover picture is served from the local cloud's own address, read from the
        // ServerOpt.PROP_SERVER system property.
        Cloud.answer("/rest/cook/api/cookbook/getCookbookById", "{\"rc\":0,\"cookbook\":{\"id\":5,\"name\":\"Fish\",\"imgCover11\":\""
                + System.getProperty(ServerOpt.PROP_SERVER) + "/img/5.jpg\"}}");
        // The picture path answers with an empty JSON object instead of an image, so no size can
        // be read from it.
        LocalCloud.answers.put("/img/5.jpg", "{}");
        // No device with this guid is loaded, because forgetDevices clears devices after each
        // test.
        String answer = h5Cook("{\"type\":\"app\",\"deviceGuid\":\"CQ9X0123456789ABC\",\"deviceType\":\"CQ9X\",\"cookbookId\":5}");
        assertTrue(answer, answer.contains("设备不存在")); // the recipe came; no such device here
    }

    /** "cook on device" for a smart pot goes to the integrated stove it sits on, not refused as a type mismatch. */
    @Test
    public void h5CookOnPotGoesToItsStove() throws Exception {
        signedIn();
        // An integrated stove is1 with the smart pot pt1 among its subDevices; only the stove is
        // marked connected.
        DeviceInfo info = new Gson().fromJson("{\"guid\":\"is1\",\"dc\":\"RJCZ\",\"dt\":\"JZ01\",\"subDevices\":"
                + "[{\"guid\":\"pt1\",\"dc\":\"RZNG\",\"dt\":\"KP100\"}]}", DeviceInfo.class);
        Plat.deviceService.loadDevices(Collections.singletonList(info));
        Plat.deviceService.queryById("is1").setConnected(true);
        // A recipe with one material of standard weight 300 and, below, an empty step list.
        Cloud.answer("/rest/cook/api/cookbook/getCookbookById", "{\"rc\":0,\"cookbook\":{\"id\":5,\"name\":\"Fish\","
                + "\"materials\":[{\"standardWeight\":\"300\"}]}}");
        Cloud.answer("/rest/cook/api/cookbook/steps", "{\"rc\":0,\"data\":[]}");
        // A request for the pot pt1 of type KP100 is answered with success rather than refused.
        assertEquals("{\"success\":\"true\"}", h5Cook("{\"type\":\"app\",\"deviceGuid\":\"pt1\",\"deviceType\":\"KP100\",\"cookbookId\":5}"));
        // the stove's flow fetches the steps; this recipe has none for it
        Cloud.await(() -> "此菜谱不支持当前设备".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The nutrition page splits energy by carbohydrate, protein and fat, milligrams counted as grams / 1000. */
    @Test
    public void nutritionShares() {
        // Three base values: C 500 mg, P 1.5 g and F 3 g. In grams they are 0.5, 1.5 and 3, which
        // sum to 5. That gives shares of 0.5/5 = 10, 1.5/5 = 30 and 3/5 = 60 percent.
        Recipe recipe = new Gson().fromJson("{\"id\":101,\"nutritionTagRespDtoList\":[],\"specialNutritionList\":[],\"baseNutritionMap\":{"
                + "\"1004\":{\"nutritionName\":\"C\",\"nutritionVal\":500,\"nutritionUnit\":\"mg\"},"
                + "\"1002\":{\"nutritionName\":\"P\",\"nutritionVal\":1.5,\"nutritionUnit\":\"g\"},"
                + "\"1003\":{\"nutritionName\":\"F\",\"nutritionVal\":3,\"nutritionUnit\":\"g\"}}}", Recipe.class);
        RecipeNutritionDetailActivity a = Robolectric.buildActivity(RecipeNutritionDetailActivity.class,
                new Intent().putExtra("recipe", recipe)).setup().get();
        // Entries 0, 2 and 4 hold the C, P and F shares, in the order checked below.
        PieDataSet set = ((PieChart) a.findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals(10f, set.getEntryForIndex(0).getValue(), 0.01f);
        assertEquals(30f, set.getEntryForIndex(2).getValue(), 0.01f);
        assertEquals(60f, set.getEntryForIndex(4).getValue(), 0.01f);
        // The milligram value is shown as given, 500, not converted.
        assertEquals("500", text(a, R.id.tv_nutr_cw_num));
    }

    /** A recipe without a protein entry still opens, its protein counted as 0. */
    @Test
    public void nutritionWithoutProtein() {
        // No 1002 entry. C 1 g and F 3 g make 4 g in all, which gives 1/4 = 25 and 3/4 = 75
        // percent, with P at 0.
        Recipe recipe = new Gson().fromJson("{\"id\":102,\"nutritionTagRespDtoList\":[],\"specialNutritionList\":[],\"baseNutritionMap\":{"
                + "\"1004\":{\"nutritionName\":\"C\",\"nutritionVal\":1,\"nutritionUnit\":\"g\"},"
                + "\"1003\":{\"nutritionName\":\"F\",\"nutritionVal\":3,\"nutritionUnit\":\"g\"}}}", Recipe.class);
        RecipeNutritionDetailActivity a = Robolectric.buildActivity(RecipeNutritionDetailActivity.class,
                new Intent().putExtra("recipe", recipe)).setup().get();
        PieDataSet set = ((PieChart) a.findViewById(R.id.pie_chart)).getData().getDataSet();
        assertEquals(25f, set.getEntryForIndex(0).getValue(), 0.01f);
        assertEquals(0f, set.getEntryForIndex(2).getValue(), 0.01f);
        assertEquals(75f, set.getEntryForIndex(4).getValue(), 0.01f);
    }

    /** A materials list built from its list alone, without a recipe, steps its main material up with the plus button. */
    @Test
    public void materialPlusWithoutRecipe() {
        // A header row and one main material; the adapter is given no recipe.
        RvMaterialAdapter adapter = new RvMaterialAdapter(new ArrayList<>(Arrays.asList(new MaterialSectionItem("主料"), material("Fish", "100", 1))));
        AtomicReference<Float> weight = new AtomicReference<>();
        // The listener records the main material's new weight after each change.
        adapter.addWeighthangeListener(weight::set);
        materials(adapter).getChildAt(1).findViewById(R.id.iv_add).performClick();
        // One press of plus takes the main material from 100 to 110.
        assertEquals(110f, weight.get(), 0f);
    }

    /** An order recipe is kept in the local store with its materials. */
    @Test
    public void orderRecipeKeepsItsMaterials() throws Exception {
        // A recipe with id 7 and two materials; the id is the key it is read back with.
        OrderRecipe recipe = new OrderRecipe();
        recipe.id = 7;
        recipe.name = "红烧肉";
        recipe.materials = new ArrayList<>(Arrays.asList("五花肉", "冰糖"));
        Dao<OrderRecipe, Long> dao = DaoHelper.getDao(OrderRecipe.class);
        // createOrUpdate inserts the row, or updates the row that already has id 7.
        dao.createOrUpdate(recipe);
        // The materials list read back equals the one written, so the list survives the round trip
        // through the store.
        assertEquals(recipe.materials, dao.queryForId(7L).materials);
    }

    /** Lays out a materials list under a header on a plain host, for rebinding after each change. */
    private static RecyclerView materials(RvMaterialAdapter adapter) {
        // A bare host activity whose whole content is the list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Measured and laid out so that row 0, the header, and the material rows after it exist as
        // child views for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * In these tests mainType 1 marks the main material, as for Fish, and Salt uses 0.
     */
    private static MaterialSectionItem material(String name, String weight, int mainType) {
        Recipe.Material m = new Recipe.Material();
        m.name = name;
        m.standardWeight = weight;
        m.mainType = mainType;
        return new MaterialSectionItem(m);
    }

    /** Stepping the main material up with the plus button scales the other materials by the same factor. */
    @Test
    public void materialPlusScalesOtherMaterials() {
        RvMaterialAdapter adapter = new RvMaterialAdapter(new ArrayList<>(Arrays.asList(new MaterialSectionItem("主料"),
                material("Fish", "100", 1), material("Salt", "50", 0))));
        // Rebinding on each weight change lets the other rows show their scaled amounts.
        adapter.addWeighthangeListener(weight -> adapter.notifyDataSetChanged());
        RecyclerView list = materials(adapter);
        list.getChildAt(1).findViewById(R.id.iv_add).performClick();
        // A second layout pass binds the rows again after notifyDataSetChanged.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The plus press takes Fish from 100 to 110, a factor of 1.1, so Salt goes from 50 to 50 x
        // 1.1 = 55.
        assertEquals("55", ((TextView) list.getChildAt(2).findViewById(R.id.tv_materials_number)).getText().toString());
    }

    /** A lone point typed as the main material's amount and confirmed counts as no amount. */
    @Test
    public void materialAmountLonePoint() {
        RvMaterialAdapter adapter = new RvMaterialAdapter(new ArrayList<>(Arrays.asList(new MaterialSectionItem("主料"), material("Fish", "100", 1))));
        AtomicReference<Float> weight = new AtomicReference<>();
        adapter.addWeighthangeListener(weight::set);
        EditText amount = materials(adapter).getChildAt(1).findViewById(R.id.tv_materials_number);
        // A lone decimal point cannot be read as a number.
        amount.setText(".");
        // setNum applies the typed amount, as confirming it would.
        adapter.setNum();
        assertEquals(0f, weight.get(), 0f);
        // The listener received 0, and the box is rewritten to "0".
        assertEquals("0", amount.getText().toString());
    }
}
