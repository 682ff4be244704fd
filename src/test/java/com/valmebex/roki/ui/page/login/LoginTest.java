/*
 * Drives the app's account flow through the cloud served locally and the native side of the
 * Flutter plugin channel. Each test starts logged out with the call log empty. The login test goes
 * from the main page to the login form, sends a code request, then a login request whose decrypted
 * body is checked field by field. It then checks the user fetch that follows, made with the new
 * bearer token. Other tests plant a saved session directly to cover refresh after a 401 answer and
 * logout. The Flutter tests fetch the "roki_plugin" handler out of the engine by reflection and
 * check what each call answers, and on which thread.
 */
package com.valmebex.roki.ui.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationClient;
import com.elsaria.plat.Plat;
import com.elsaria.safe.HttpEncryptUtil;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.idlefish.flutterboost.FlutterBoost;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.UserActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Phone + SMS code login from the login page, session refresh and logout, against the cloud at the base URL. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class LoginTest {

    /**
     * The user fetch path is shared because login, session refresh and the retry check all await
     * or compare against it.
     */
    private static final String USER_GET = "/appclient/rest/ums/api/user/get";
    /**
     * User id 42 matches the userId in the login answer and in the planted sessions.
     */
    private static final String USER = "{\"rc\":0,\"user\":{\"id\":\"42\",\"phone\":\"13800138000\",\"name\":\"u42\"}}";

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
    public void loggedOut() {
        // The utility library is initialised before the logout helper, which may rely on its
        // application context.
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // Clearing stored login data makes isLogon false at the start of every test, whatever the
        // previous one left behind.
        LoginHelper.loginOutClearData();
        // With the log emptied, await and "last call" only see this test's requests.
        LocalCloud.calls.clear();
    }

    /**
     * Builds a session the same shape as the cloud's token data, with the login answer's expiry
     * value and user 42, so it can be saved without a login round trip.
     */
    private static SessionTokenData session(String access, String refresh) {
        return new Gson().fromJson("{\"accessToken\":\"" + access + "\",\"refreshToken\":\"" + refresh
                + "\",\"expiresIn\":604800,\"userId\":42}", SessionTokenData.class);
    }

    @Test
    public void phoneAndSmsCodeLogsIn() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ums/api/verify-code/send", "{\"rc\":0}");
        LocalCloud.answers.put("/appclient/rest/auth/api/auth/app/login",
                "{\"rc\":0,\"code\":200,\"data\":{\"accessToken\":\"at-1\",\"refreshToken\":\"rt-1\","
                        + "\"expiresIn\":604800,\"userId\":42,\"userName\":\"u42\"}}");
        LocalCloud.answers.put(USER_GET, USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The login helper starts the login form from the running main activity; its intent is
        // taken from that activity's shadow.
        CmccLoginHelper.getInstance().toLogin();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        UserActivity form = Robolectric.buildActivity(UserActivity.class, next).setup().get();

        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        // Asking for a code sends the phone number, checked in the decrypted body below.
        form.findViewById(R.id.tv_get_code).performClick();
        Map<String, String> send = LocalCloud.await("/appclient/rest/ums/api/verify-code/send");
        assertNotNull(send);
        assertTrue(LocalCloud.plainBody(send).contains("13800138000"));

        ((EditText) form.findViewById(R.id.et_code)).setText("246810");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_login).performClick();
        Map<String, String> login = LocalCloud.await("/appclient/rest/auth/api/auth/app/login");
        assertNotNull(login);
        // The login request carries the app's AES secret in a "secret" header, and its body is
        // only readable through plainBody.
        assertEquals(HttpEncryptUtil.aesEncryptSecret, login.get("secret"));
        JsonObject body = JsonParser.parseString(LocalCloud.plainBody(login)).getAsJsonObject();
        // The body nests the phone under "common" and the code under "smsCode", beside a loginType
        // of "mobileSmsCode".
        assertEquals("mobileSmsCode", body.get("loginType").getAsString());
        assertEquals("13800138000", body.getAsJsonObject("common").get("phone").getAsString());
        assertEquals("246810", body.getAsJsonObject("smsCode").get("smsCode").getAsString());

        // A user fetch follows the login, so the current user stays null until it is answered.
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
        assertTrue(Plat.accountService.isLogon());
        assertEquals("13800138000", Plat.accountService.getCurrentUserPhone());
        // That fetch must carry the access token from the login answer ("at-1") as a Bearer
        // header.
        assertEquals("Bearer at-1", LocalCloud.await(USER_GET).get("authorization"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void expiredSessionIsRefreshedAndTheCallRetried() throws Exception {
        // The fetch is given two answers in turn: 401 with rc 40101 first, then the user. The
        // assertions below expect the second to answer the retried call.
        LocalCloud.answers.put(USER_GET, "401 {\"rc\":40101,\"msg\":\"expired\"}\n" + USER);
        LocalCloud.answers.put("/appclient/rest/auth/api/auth/app/refresh",
                "{\"rc\":0,\"code\":0,\"data\":{\"accessToken\":\"sess_new\",\"refreshToken\":\"sess_r2\",\"expiresIn\":604800}}");
        // The saved session supplies both the expired access token and the refresh token sess_r1
        // that the refresh must send.
        SessionTokenManager.save(session("sess_old", "sess_r1"));

        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
        assertTrue(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/auth/api/auth/app/refresh")).contains("sess_r1"));
        // The retried fetch is the last call, made after the refresh, and it carries the new
        // access token.
        Map<String, String> retry = LocalCloud.calls.get(LocalCloud.calls.size() - 1);
        assertEquals(USER_GET, retry.get("path"));
        assertEquals("Bearer sess_new", retry.get("authorization"));
        // The refresh token is replaced too: sess_r1 gives way to sess_r2.
        assertEquals("sess_r2", SessionTokenManager.getRefreshTokenRaw());
    }

    @Test
    public void logoutTellsTheCloudAndForgetsTheSession() throws Exception {
        LocalCloud.answers.put("/appclient/rest/auth/api/auth/app/logout", "{\"rc\":0,\"code\":0}");
        SessionTokenManager.save(session("sess_a", "sess_r"));
        assertTrue(Plat.accountService.isLogon());

        // Logout tells the cloud with the current token before the session is dropped, so logon
        // only becomes false after idling.
        Plat.accountService.logout(null);
        assertEquals("Bearer sess_a", LocalCloud.await("/appclient/rest/auth/api/auth/app/logout").get("authorization"));
        assertTrue(LocalCloud.idleUntil(() -> !Plat.accountService.isLogon()));
    }

    /** Flutter's refreshSessionToken does not hold the main thread while the cloud answers; the new header comes back on it. */
    @Test
    public void flutterRefreshOfTheSessionLeavesTheMainThreadFree() throws Exception {
        LocalCloud.answers.put("/appclient/rest/auth/api/auth/app/refresh",
                "{\"rc\":0,\"code\":0,\"data\":{\"accessToken\":\"sess_new\",\"refreshToken\":\"sess_r2\",\"expiresIn\":604800}}");
        SessionTokenManager.save(session("sess_old", "sess_r1"));
        // Slot 0 holds the result and slot 1 the looper it arrived on.
        Object[] answer = new Object[2];
        plugin().onMethodCall(new MethodCall("refreshSessionToken", null), new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; answer[1] = Looper.myLooper(); }
            public void notImplemented() {}
        });
        // Nothing has been answered when onMethodCall returns, so the handler does not wait on the
        // cloud on the calling thread.
        assertNull(answer[0]);
        assertTrue(LocalCloud.idleUntil(() -> answer[0] != null));
        assertEquals("Bearer sess_new", answer[0]);
        // The result is posted back to the main looper, where Flutter expects channel replies.
        assertEquals(Looper.getMainLooper(), answer[1]);
    }

    /** The native side of Flutter's roki_plugin channel. */
    @SuppressWarnings("unchecked")
    private static MethodChannel.MethodCallHandler plugin() throws Exception {
        // Reads the private handlers map of the engine's DartExecutor, where the plugin registered
        // under "roki_plugin". Renaming that field or channel breaks this lookup.
        Field handlers = DartExecutor.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        return ((Map<String, MethodChannel.MethodCallHandler>)
                handlers.get(FlutterBoost.instance().getEngine().getDartExecutor())).get("roki_plugin");
    }

    /** What the native side answers at once to Flutter's call, or "unanswered". */
    private static Object flutterCall(String method, Object arguments) throws Exception {
        // "unanswered" is kept apart from null because some calls, such as getPulseMac, answer
        // with null.
        Object[] answer = {"unanswered"};
        plugin().onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        return answer[0];
    }

    /** Flutter's pulse calls made before the pulse device was set up are answered, not left waiting; so are keep-screen-on and an event without id. */
    @Test
    public void flutterCallsWithNothingToDoAreStillAnswered() throws Exception {
        // With the pulse manager cleared, no pulse device is set up for the calls below.
        PulseBLEManager.clear();
        // Starting or stopping the pulse answers false instead of leaving Flutter waiting.
        assertEquals(false, flutterCall("startPulse", Map.of("hand", "left")));
        assertEquals(false, flutterCall("stopPulse", null));
        assertNull(flutterCall("getPulseMac", null));
        // Keep-screen-on answers an empty string.
        assertEquals("", flutterCall("setKeepScreenOn", Map.of("open", "true")));
        // An event with an empty id still answers true.
        assertEquals(true, flutterCall("sendToNativeUmengDataPoint", "{\"eventId\":\"\"}"));
    }

    /** Flutter's first startDialog sets the speech helper up and starts the dialog. */
    @Test
    public void flutterFirstStartDialogStartsTheDialog() throws Exception {
        // RECORD_AUDIO is granted so that starting the dialog passes its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A running activity is set up before the call, for the speech helper to use.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            assertEquals(true, flutterCall("startDialog", Map.of("appKey", "ak", "token", "tk")));
        } finally {
            // The dialog is stopped, and the main looper drained, even when the assertion fails,
            // so no running dialog leaks into later tests.
            flutterCall("stopDialog", null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** When the location client cannot be made (privacy not yet agreed), Flutter's getLocationInfo hears of the failure. */
    @Test
    public void flutterLocationRequestIsAnsweredWhenTheClientFails() throws Exception {
        // Withdrawing privacy consent makes the location client fail to build.
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
        // The failure comes back as a map whose "success" is the string "false", not a boolean.
        assertEquals("false", ((Map<?, ?>) flutterCall("getLocationInfo", null)).get("success"));
    }
}
