/*
 * Drives NcmAuthManager's account binding against the LocalCloud stub, and checks that a
 * recommended station survives Java serialization. The binding test stubs the start and complete
 * endpoints and calls bind from a plain host activity. It waits for the web sign-in activity to be
 * launched, then feeds back the app-scheme callback intent. The callback activity must send the
 * code to the complete endpoint, after which the listener's onSuccess reports the nickname from
 * the reply. The keystore fake and LocalCloud are set up once for the class.
 */
package com.valmebex.roki.ncm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.ncm.model.NcmBindInfo;
import com.valmebex.roki.ncm.music.model.AiRecommendRKNCMTrack;
import com.valmebex.roki.ncm.ui.NcmAuthCallbackActivity;
import com.valmebex.roki.ncm.ui.NcmAuthWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding the music account: start, H5 sign-in, the app-scheme callback, complete. */
@RunWith(RobolectricTestRunner.class)
public class NcmAuthTest {

    @BeforeClass
    public static void keyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Test
    public void schemeCallbackCompletesBinding() throws Exception {
        // The callback URI below carries back the same state, s1, that this start reply hands out.
        LocalCloud.answers.put("/appclient/rest/ums/api/ncm/auth/start",
                "{\"rc\":0,\"data\":{\"state\":\"s1\",\"pollKey\":\"p1\",\"h5Url\":\"https://ncm.example/auth\"}}");
        // The nickName in this reply is what onSuccess later reports, after the "ok " prefix.
        LocalCloud.answers.put("/appclient/rest/ums/api/ncm/auth/complete", "{\"rc\":0,\"data\":{\"success\":true,\"nickName\":\"Ann\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store its outcome for the assertions; it
        // stays null until either callback runs.
        String[] result = new String[1];
        // The Runnable passed here does nothing; only the listener is observed.
        NcmAuthManager.getInstance().bind(host, () -> { }, new NcmAuthListener() {
            @Override
            public void onSuccess(NcmBindInfo info) {
                result[0] = "ok " + info.nickName;
            }

            @Override
            public void onFailure(String message) {
                result[0] = "fail " + message;
            }
        });
        // peekNextStartedActivity reads the host's next started intent without consuming it, so
        // the condition can be polled until bind has had its start reply and launched the sign-in
        // page.
        assertTrue(LocalCloud.idleUntil(() -> {
            Intent next = shadowOf(host).peekNextStartedActivity();
            return next != null && NcmAuthWebActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("rokimusic://ncm/callback?code=c1&state=s1")); // the music app's return
        // Resolving through the package manager checks the manifest's intent filter, so the
        // rokimusic URI must reach NcmAuthCallbackActivity and not only work when the activity is
        // launched directly.
        ResolveInfo handler = host.getPackageManager().resolveActivity(back, 0);
        assertEquals(NcmAuthCallbackActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(NcmAuthCallbackActivity.class, back).setup();
        // The complete request's plain body must carry the code c1 taken from the callback URI's
        // query.
        JSONObject complete = new JSONObject(LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ums/api/ncm/auth/complete")));
        assertEquals("c1", complete.getString("code"));
        // The outcome is polled rather than read at once, because it is written only after the
        // complete reply is handled.
        assertTrue(LocalCloud.idleUntil(() -> result[0] != null));
        assertEquals("ok Ann", result[0]);
    }

    /** The station that the page's openMusic hands over, with its default playlist, goes through Java serialization. */
    @Test
    public void recommendedStationSerializes() throws Exception {
        AiRecommendRKNCMTrack station = new Gson().fromJson(
                "{\"type\":\"playMusic\",\"songs\":[{\"songId\":\"s1\",\"name\":\"Song\",\"playable\":true}]}", AiRecommendRKNCMTrack.class);
        // The default list is set from the station's own recommend theme before writing, so it is
        // part of the serialized object graph.
        station.setDefaultRkList(station.getAiRecommendTheme());
        // writeObject throws NotSerializableException if any object reachable from the station is
        // not Serializable, which fails the test; the bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(station);
        // Worked case: the default list's playlist id is s1, the songId of the only song in the
        // JSON.
        assertEquals("s1", station.getDefaultRkList().getPlaylistId());
    }
}
