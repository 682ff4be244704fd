package com.valmebex.roki.ui.view.networkoptimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.QrUtils;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 85: AR glasses get the Wi-Fi and the family's pairing id from a QR code that lasts five minutes. */
@RunWith(RobolectricTestRunner.class)
public class ArGlassCodeTest {

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void qrCarriesWifiAndPairingIdForFiveMinutes() throws Exception {
        LocalCloud.answers.put("/appclient/rest/dms/api/family/pairing/generate", "{\"rc\":0,\"data\":{\"pairingId\":\"7\"}}");
        Intent in = new Intent().putExtra("familyId", "f1").putExtra("Ssid", "Home").putExtra("Pwd", "123");
        ArGlassCodeActivity page = Robolectric.buildActivity(ArGlassCodeActivity.class, in).setup().get();
        ImageView qr = page.findViewById(R.id.img_QRcode);
        assertTrue(LocalCloud.idleUntil(() -> qr.getDrawable() != null));
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap()
                .sameAs(QrUtils.buildBitmapBgWhite("WIFI:T:WPA;S:Home;P:123;;\npairing_id:7;")));
        View tips = page.findViewById(R.id.ll_tips);
        assertEquals(View.GONE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, tips.getVisibility());
    }
}
