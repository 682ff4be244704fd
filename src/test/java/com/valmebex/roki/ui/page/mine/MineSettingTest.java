/*
 * Checks native pages opened from Flutter's Mine routes for a logged-in user, and the cloud
 * requests those pages send. Before each test, any login is cleared, a session for user 42 with
 * access token sess_a is saved, the main screen is built, and the local cloud's record of calls is
 * emptied. flutterPushes hands a route to FlutterBoost's delegate. flutterOpens then takes the
 * started intent, checks its formKey and builds the CommonPageActivity that hosts the page. Each
 * test taps the page, waits on the cloud for the request it expects and checks the app state that
 * follows.
 */
package com.valmebex.roki.ui.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.ui.UIService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.MessageSettingActivity;
import com.valmebex.roki.ui.activity3.mine.AddressListActivity;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Flutter's settings, edit-info and health record routes open their native pages; log out and saving the profile reach the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MineSettingTest {

    /**
     * Logout path, answered and awaited in the settings test.
     */
    private static final String LOGOUT = "/appclient/rest/auth/api/auth/app/logout";
    /**
     * User update path, answered and awaited in the edit-info test.
     */
    private static final String UPDATE = "/appclient/rest/ums/api/user/update";
    private MainActivity main;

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
    public void loggedInMainScreen() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // Clears data left by any earlier test, so the session saved below is the only one.
        LoginHelper.loginOutClearData();
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"refreshToken\":\"sess_r\","
                + "\"expiresIn\":604800,\"userId\":42}", SessionTokenData.class));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops calls recorded while the main screen started, so the list holds only the requests
        // this test makes later.
        LocalCloud.calls.clear();
    }

    /** The app's FlutterBoost delegate gets the route a Flutter page pushes. */
    static void flutterPushes(String route) throws Exception {
        Field f = FlutterBoost.class.getDeclaredField("delegate");
        f.setAccessible(true);
        ((FlutterBoostDelegate) f.get(FlutterBoost.instance()))
                .pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName(route).build());
    }

    /** The page a pushed route opens. */
    private View flutterOpens(String route, String formKey) throws Exception {
        flutterPushes(route);
        // The delegate starts pages from main, and this line consumes that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(formKey, intent.getStringExtra("formKey"));
        CommonPageActivity activity = Robolectric.buildActivity(CommonPageActivity.class, intent).setup().get();
        // Idles so the hosted fragment is added before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOut() throws Exception {
        LocalCloud.answers.put(LOGOUT, "{\"rc\":0,\"code\":0}");
        View view = flutterOpens("FlutterToNativeSetPage", "MineSettingPage");
        // The cast holds because the page's view was created under its hosting settings activity.
        CommonPageActivity settings = (CommonPageActivity) view.getContext();

        view.findViewById(R.id.rl_address).performClick();
        // getNextStartedActivity consumes each intent, so every row is checked against its own
        // start.
        assertEquals(AddressListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.rl_msg_setting).performClick();
        assertEquals(MessageSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The icon switch row opens a page through UIService rather than by starting an activity.
        // The top page is therefore checked after idling.
        view.findViewById(R.id.rl_switch_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UIService.getInstance().getTopPage() instanceof MineSwitchIconPage);

        view.findViewById(R.id.tv_logout).performClick();
        // The logout request carries the saved access token as a Bearer authorization header.
        assertEquals("Bearer sess_a", LocalCloud.await(LOGOUT).get("authorization"));
        // After the cloud answers, the account is no longer logged on and the settings activity is
        // finishing.
        assertTrue(LocalCloud.idleUntil(() -> !Plat.accountService.isLogon() && settings.isFinishing()));
    }

    /** The health record route opens the health entry page for a user whose record the cloud answers as null. */
    @Test
    public void healthRecordRouteOpensEntryWithoutRecord() throws Exception {
        // Null data means there is no health record. The user answer supplies the nickname shown
        // on the entry page.
        LocalCloud.answers.put("/appclient/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":null}");
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"name\":\"u42\"}}");
        flutterPushes("FlutterToNativeHealthRecordPage");
        // The entry page is started after the app's handling, not at once, so the test waits for
        // it.
        assertTrue(LocalCloud.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FamilyHealthEntryActivity.class.getName(), opened.getComponent().getClassName());
        FamilyHealthEntryActivity entry = Robolectric.buildActivity(FamilyHealthEntryActivity.class, opened).setup().get();
        TextView name = entry.findViewById(R.id.tv_nick_name);
        // The nickname appears only after the user fetch returns.
        assertTrue(LocalCloud.idleUntil(() -> "u42".equals(name.getText().toString())));
    }

    @Test
    public void editInfoSavesTheNewNickname() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"name\":\"u42\"}}");
        LocalCloud.answers.put(UPDATE, "{\"rc\":0}");
        View view = flutterOpens("FlutterToNativeMyEditInfoPage", "MineEditInfoPage");
        EditText name = view.findViewById(R.id.et_name);
        // The field is filled from the cloud's user answer before it is edited.
        assertTrue(LocalCloud.idleUntil(() -> "u42".equals(name.getText().toString())));

        name.setText("小厨");
        ((RadioButton) view.findViewById(R.id.rb_female)).setChecked(true);
        view.findViewById(R.id.btn_save).performClick();
        JsonObject body = JsonParser.parseString(LocalCloud.plainBody(LocalCloud.await(UPDATE))).getAsJsonObject();
        // The body's userId is the logged-in user 42, sent as a string.
        assertEquals("42", body.get("userId").getAsString());
        assertEquals("小厨", body.get("name").getAsString());
        assertEquals("2", body.get("sex").getAsString());
        // Once the save succeeds, the account's current user takes the new name.
        assertTrue(LocalCloud.idleUntil(() -> "小厨".equals(Plat.accountService.getCurrentUser().name)));
    }
}
