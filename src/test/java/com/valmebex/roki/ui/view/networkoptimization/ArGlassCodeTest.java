/*
 * Checks the AR-glasses pairing code page in two ways. The first starts it directly with an intent
 * carrying the family id, SSID and password. The second reaches it from the connect page after a
 * password warning. Both tests first register a canned pairing answer with the local cloud, then
 * idle until the QR image is set. The first also compares that image with a bitmap built by
 * QrUtils from the expected payload, then moves the main-looper clock on to show the tips. The key
 * store fake and the cloud are set up once for the class.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.utils.QrUtils;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** AR glasses get the Wi-Fi and the family's pairing id from a QR code that lasts five minutes. */
@RunWith(RobolectricTestRunner.class)
public class ArGlassCodeTest {

    /**
     * Runs once before both tests, and neither test undoes it.
     */
    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void qrCarriesWifiAndPairingIdForFiveMinutes() throws Exception {
        // The pairingId 7 in this answer is what appears as pairing_id:7 in the expected QR text
        // below.
        LocalCloud.answers.put("/appclient/rest/dms/api/family/pairing/generate", "{\"rc\":0,\"data\":{\"pairingId\":\"7\"}}");
        // Ssid Home and Pwd 123 become S:Home and P:123 in the Wi-Fi part of the expected payload.
        Intent in = new Intent().putExtra("familyId", "f1").putExtra("Ssid", "Home").putExtra("Pwd", "123");
        ArGlassCodeActivity page = Robolectric.buildActivity(ArGlassCodeActivity.class, in).setup().get();
        ImageView qr = page.findViewById(R.id.img_QRcode);
        // Idles until the page has set a drawable; the assertion needs idleUntil to report that
        // this happened.
        assertTrue(LocalCloud.idleUntil(() -> qr.getDrawable() != null));
        // Compares pixels with a bitmap made by the same QrUtils call from the full payload: the
        // Wi-Fi line, a newline, then the pairing line.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap()
                .sameAs(QrUtils.buildBitmapBgWhite("WIFI:T:WPA;S:Home;P:123;;\npairing_id:7;")));
        View tips = page.findViewById(R.id.ll_tips);
        assertEquals(View.GONE, tips.getVisibility());
        // Advances the main looper's clock by five minutes, running tasks posted with delays up to
        // that, which is what brings the tips into view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    /** A password with a space, confirmed in the warning, goes on to the code page with that password. */
    @Test
    public void confirmedPasswordWithSpaceGoesOnToTheCode() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/family/pairing/generate", "{\"rc\":0,\"data\":{\"pairingId\":\"7\"}}");
        // Here the family id comes from FamilyHelp, not from an intent extra as in the first test.
        FamilyHelp.setFamilyId("f1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is requested by name; the idle that follows lets the posted navigation and
        // fragment transaction run before the lookup by the same tag.
        UIService.getInstance().postPage("AiGlassConnect", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("AiGlassConnect").requireView();
        ((TextView) page.findViewById(R.id.tv_wifiName)).setText("Home");
        ((EditText) page.findViewById(R.id.edtPwd)).setText("my pass");
        page.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        // Lets the navigation to the code page, started by the dialog's OK, run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment code = main.getSupportFragmentManager().findFragmentByTag("AiGlassCode");
        // The password reaches the code page unchanged, space included.
        assertEquals("my pass", code.getArguments().getString("Pwd"));
        ImageView qr = code.requireView().findViewById(R.id.img_QRcode);
        assertTrue(LocalCloud.idleUntil(() -> qr.getDrawable() != null));
    }
}
