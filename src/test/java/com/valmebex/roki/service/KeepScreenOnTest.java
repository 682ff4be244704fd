/*
 * Checks that the AI tab's setKeepScreenOn bridge call toggles the window's keep-screen-on flag
 * and starts or stops AudioCallService, whose wake lock and foreground notification follow the
 * service's life. Two static helpers do the setup: aiTab finds the tab's BridgeWebView inside
 * MainActivity. pageCalls invokes the bridge's JavaScript interface the way page script would,
 * then runs the main looper so the handler's effects can be asserted.
 */
package com.valmebex.roki.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.smallbuer.jsbridge.core.BridgeWebView;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** An H5 AI call on the AI tab keeps the screen on and a foreground service holds a wake lock; ending it undoes both. */
@RunWith(RobolectricTestRunner.class)
public class KeepScreenOnTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    /** The page's call into the bridge, as its JavaScript makes it. */
    public static void pageCalls(BridgeWebView web, String name, String data) throws Exception {
        // The bridge registers an object under this JavaScript name; the test reaches it through
        // the WebView shadow because no page script runs.
        Object js = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = js.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets invoke succeed even when the interface object's class is not public.
        send.setAccessible(true);
        // The third argument, the callback id, is left null.
        send.invoke(js, name, data, null);
        // Work the bridge posts to the main thread runs here, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web page of the main screen's AI tab (tab 0, shown first). */
    public static BridgeWebView aiTab(MainActivity main) {
        // Idling first lets MainActivity's pending fragment work run, so the AI fragment has a
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment ai = main.getSupportFragmentManager().findFragmentById(R.id.aiWebFragment);
        // The WebView is the first child of the fragment's fr_parent container.
        return (BridgeWebView) ((ViewGroup) ai.requireView().findViewById(R.id.fr_parent)).getChildAt(0);
    }

    @Test
    public void keepScreenOnDuringCall() throws Exception {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        BridgeWebView web = aiTab(page);

        // keepOn is the string "true", not a JSON boolean.
        pageCalls(web, "setKeepScreenOn", "{\"keepOn\":\"true\"}");
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Robolectric only records started services, so the service is built from that same intent
        // and given one start command to run its onCreate and onStartCommand.
        Intent service = shadowOf(page).getNextStartedService();
        assertEquals(AudioCallService.class.getName(), service.getComponent().getClassName());
        ServiceController<AudioCallService> call = Robolectric.buildService(AudioCallService.class, service).create().startCommand(0, 1);
        // getLatestWakeLock is the last wake lock created, here the one the started service
        // acquired.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(call.get()).getLastForegroundNotification() != null);

        pageCalls(web, "setKeepScreenOn", "{\"keepOn\":\"false\"}");
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Turning the flag off must also request a stop of the same service.
        assertEquals(AudioCallService.class.getName(), shadowOf(page).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not destroy a service on a stop request, so destroy is called here; the
        // wake lock must be released by then.
        call.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A call that comes without data leaves the screen as it is. */
    @Test
    public void keepScreenOnWithoutData() throws Exception {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        pageCalls(aiTab(page), "setKeepScreenOn", "");
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
