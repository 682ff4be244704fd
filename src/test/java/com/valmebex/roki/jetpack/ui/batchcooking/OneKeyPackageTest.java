/*
 * Robolectric tests of the one-key cooking package flow against LocalCloud. openPackagePage signs
 * in, sets family 12 and starts MainActivity with a page-jump extra, then follows the intro's next
 * button into SelectRecipeActivity. stepOverview signs in, goes from PrepareFoodActivity's start
 * button to StepOverviewActivity and waits for the time ruler. The tests build on these two
 * helpers to check the empty-choice hint, the no-device and search views, the step layout and
 * unfolding, and starting the cooking through BatchCookingActivity.
 */
package com.valmebex.roki.jetpack.ui.batchcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

import java.time.Duration;

/** The one-key cooking package page (菜谱企划), opened from the home screen's page jump: a package with no dish picked; its step overview and cooking page. */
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
        // A token valid for a day (86400 s) for user 7, saved as the session before any activity
        // runs.
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"at-7\",\"expiresIn\":86400,\"userId\":7}", SessionTokenData.class));
        FamilyHelp.setFamilyId("12"); // the cloud's family ids are numbers
        // The extra asks MainActivity to jump to the recipe plan page; the idle below lets that
        // jump start its activity.
        Intent jump = new Intent(Plat.app, MainActivity.class).putExtra("WelcomePageParam", "page=toAppRecipePlanPage");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, jump).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A first visit opens the intro, whose "next" leads to the package page.
        CookingNavigationActivity intro = Robolectric.buildActivity(CookingNavigationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // next starts the package page, whose intent is then taken from the intro.
        intro.findViewById(R.id.tv_next).performClick();
        return Robolectric.buildActivity(SelectRecipeActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    @Test
    public void packageWithNoDishShowsTheChooseHint() {
        SelectRecipeActivity page = openPackagePage();

        // With no dish chosen, tv_create shows the hint dialog instead of moving on.
        page.findViewById(R.id.tv_create).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ViewGroup box = hint.findViewById(R.id.ll_ui_container);
        // The title view must be the first child of the dialog's container.
        assertEquals(R.id.tv_ui_title, box.getChildAt(0).getId());
        assertEquals("请选择要烹饪的菜品\n暂未选择菜品，无法进入下一步", ((TextView) box.findViewById(R.id.tv_message_message)).getText().toString());
    }

    /** A family with no auto-cooking device sees the no-device page alone: no search or selection control of the hidden content can be tapped. */
    @Test
    public void noDeviceFamilySeesNoSelectionControls() throws Exception {
        // The device check answers false, so the page should show the no-device layout alone.
        LocalCloud.answers.put("/appclient/rest/dms/api/auto-cooking/checkAutoCookingDevices", "{\"rc\":0,\"data\":false}");
        SelectRecipeActivity page = openPackagePage();
        assertTrue(LocalCloud.idleUntil(() -> page.findViewById(R.id.ll_no_device).isShown()));
        // Each of these controls must be hidden; the resource entry name in the message tells
        // which one failed.
        for (int id : new int[] {R.id.ll_select_recipe_top, R.id.tv_bottom_left, R.id.iv_delete_search_word, R.id.search_return}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
    }

    /** The search bar tapped before the dish tabs have come: the search page opens and its return closes it again. */
    @Test
    public void searchOpenedBeforeTheTabsLoadClosesAgain() throws Exception {
        // This time the check answers true, so the content with the search bar is shown.
        LocalCloud.answers.put("/appclient/rest/dms/api/auto-cooking/checkAutoCookingDevices", "{\"rc\":0,\"data\":true}");
        try {
            SelectRecipeActivity page = openPackagePage();
            assertTrue(LocalCloud.idleUntil(() -> page.findViewById(R.id.ll_content).isShown()));
            page.findViewById(R.id.ll_select_recipe_top).performClick();
            assertTrue(page.findViewById(R.id.ll_search).isShown());
            page.findViewById(R.id.search_return).performClick();
            assertTrue(page.findViewById(R.id.ll_select_recipe).isShown());
            assertFalse(page.findViewById(R.id.ll_search).isShown());
        } finally {
            // Removed even when an assertion fails, so later tests in the class don't receive this
            // answer.
            LocalCloud.answers.remove("/appclient/rest/dms/api/auto-cooking/checkAutoCookingDevices");
        }
    }

    /** The step overview of a package, opened from the prepare page's start button; one device with one dish. */
    private StepOverviewActivity stepOverview() throws Exception {
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"at-7\",\"expiresIn\":86400,\"userId\":7}", SessionTokenData.class));
        // One CQ926 device with one dish (id 31) of two steps, 0 to 240 s and 240 to 600 s, for
        // 600 s in all.
        LocalCloud.answers.put("/appclient/rest/cook/api/auto/cooking/getPackageStepNavigation", "{\"rc\":0,\"data\":{\"deviceInfoList\":[{\"categoryName\":\"蒸烤一体机\",\"deviceType\":\"CQ926\",\"cookbookNum\":1,\"stepNum\":2,\"totalTime\":600,"
                + "\"cookbookInfoList\":[{\"cookbookId\":31,\"name\":\"清蒸鲈鱼\",\"stepNum\":2,\"totalTime\":600,\"stepInfoList\":[{\"st\":0,\"et\":240,\"stepDescription\":\"鲈鱼放入蒸盘\"},{\"st\":240,\"et\":600,\"stepDescription\":\"蒸6分钟\"}]}]}]}}");
        // packageId 52 is carried through to the overview and later checked on the cooking page's
        // intent.
        PrepareFoodActivity prepare = Robolectric.buildActivity(PrepareFoodActivity.class,
                new Intent(Plat.app, PrepareFoodActivity.class).putExtra("packageId", 52)).setup().get();
        prepare.findViewById(R.id.tv_start).performClick();
        StepOverviewActivity page = Robolectric.buildActivity(StepOverviewActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        assertTrue(LocalCloud.idleUntil(() -> ((ViewGroup) page.findViewById(R.id.fl_time)).getChildCount() > 0)); // the device's time ruler is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the device page lays out
        return page;
    }

    @Test
    public void stepOverviewLaysOutTheDeviceLoad() throws Exception {
        StepOverviewActivity page = stepOverview();
        ViewGroup device = (ViewGroup) ((ViewGroup) page.findViewById(R.id.vp_device)).getChildAt(0);
        // The device label joins the category name and the device type with a middle dot.
        assertEquals("蒸烤一体机·CQ926", ((TextView) device.findViewById(R.id.tv_step_device)).getText().toString());
        // the load spans the device's 600 s less its 20dp ends, at dp_50 for the shortest dish (600 s)
        float perSecond = page.getResources().getDimension(R.dimen.dp_50) / 600;
        // Each term is truncated to int separately: 600 s at dp_50/600 per second spans exactly
        // dp_50, minus dp_20 for the ends.
        assertEquals((int) (600 * perSecond) - (int) page.getResources().getDimension(R.dimen.dp_20),
                device.findViewById(R.id.fl_dv2).getMeasuredHeight());
        assertTrue(device.indexOfChild(device.findViewById(R.id.v_right_space)) >= 0); // the last device's own spacer, not a dish's
    }

    @Test
    public void firstTapOnADishUnfoldsItsSteps() throws Exception {
        StepOverviewActivity page = stepOverview();
        // The first device page, then the first dish card inside its recipe frame.
        ViewGroup dish = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.vp_device)).getChildAt(0)
                .findViewById(R.id.fl_recipe)).getChildAt(0);
        // The first tap unfolds the dish: the label switches to the fold text and the step list is
        // shown.
        dish.findViewById(R.id.ll_upfold).performClick();
        assertEquals("收起", ((TextView) dish.findViewById(R.id.tv_upfold)).getText().toString());
        assertEquals(View.VISIBLE, dish.findViewById(R.id.ll_steps).getVisibility());
        // Two step rows, one for each entry of stepInfoList.
        assertEquals(2, ((ViewGroup) dish.findViewById(R.id.ll_steps)).getChildCount());
    }

    @Test
    public void startedCookingShowsEachDishProgress() throws Exception {
        StepOverviewActivity overview = stepOverview();
        // Start succeeds, the progress overview reports the one dish with 360 of 600 s left, and
        // the step list is empty.
        LocalCloud.answers.put("/appclient/rest/cook/api/auto/cooking/startAutoCooking", "{\"rc\":0,\"data\":true}");
        LocalCloud.answers.put("/appclient/rest/cook/api/auto/cooking/progressOverview", "{\"rc\":0,\"data\":{\"totalTime\":600,\"remainingTime\":360,\"parallelRemainingTime\":360,"
                + "\"recordDtoList\":[{\"id\":8,\"name\":\"清蒸鲈鱼\",\"recordStatus\":1,\"totalTime\":600,\"remainingTime\":360}]}}");
        LocalCloud.answers.put("/appclient/rest/cook/api/auto/cooking/listAllStepForPackage", "{\"rc\":0,\"data\":[]}");
        // holding the start bar fills its cover, then asks to confirm
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent with no ACTION_UP after it, so the press stays held while the
        // test waits for the confirm dialog.
        overview.findViewById(R.id.fl_start).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(LocalCloud.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        // Confirming starts the cooking; the next activity is started only after that, hence the
        // wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(overview).peekNextStartedActivity() != null));
        Intent next = shadowOf(overview).getNextStartedActivity();
        // packageId 52 from the prepare page reaches the cooking page's intent.
        assertEquals(52, next.getIntExtra("packageId", 0));
        BatchCookingActivity cooking = Robolectric.buildActivity(BatchCookingActivity.class, next).setup().get();
        // Waits for the total count to read one dish, as the progress overview reported.
        assertTrue(LocalCloud.idleUntil(() -> "1道".contentEquals(((TextView) cooking.findViewById(R.id.tv_total_count)).getText())));
        ViewGroup rows = cooking.findViewById(R.id.rv_progress);
        // The list is measured and laid out at 1080x1920, so its rows are bound before they are
        // read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals("清蒸鲈鱼", ((TextView) row.findViewById(R.id.tv_cook_name)).getText().toString());
        assertEquals("烹饪中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // 240 is the time already cooked: 600 s in all minus 360 s remaining.
        assertEquals(240, ((ProgressBar) row.findViewById(R.id.pb_cooking)).getProgress());
    }
}
