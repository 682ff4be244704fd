package com.valmebex.roki.ui.activity3.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.MessageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 14: the message centre's replies to the user's recipe comments, pictures and all. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MessageSweepTest {

    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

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
    public void loggedIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        LocalCloud.calls.clear();
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\"}}");
        LocalCloud.answers.put("/appclient/rest/message/api/msg/readMessage", "{\"rc\":0,\"code\":0}");
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"expiresIn\":604800,\"userId\":42}",
                SessionTokenData.class));
        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
    }

    @Test
    public void commentRepliesWithPicturesOpenTheRecipe() throws Exception {
        LocalCloud.answers.put("/appclient/rest/message/api/msg/cookbookComment/reply/page", "{\"rc\":0,\"totalPage\":1,"
                + "\"data\":[{\"id\":1,\"content\":\"好吃\",\"cookbookId\":88,\"userName\":\"小王\",\"createDatetime\":\"2026-01-02 10:00:00\","
                + "\"images\":[\"" + PNG + "\",\"" + PNG + "\"],\"parentComment\":{\"userName\":\"我\",\"content\":\"试试\"}}]}");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        centre.findViewById(R.id.rl_comment).performClick();
        ReplyCommentMessageActivity page = Robolectric.buildActivity(ReplyCommentMessageActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(LocalCloud.idleUntil(() -> (list[0] = page.findViewById(R.id.recyclerView)) != null
                && list[0].getAdapter().getItemCount() == 1));
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);

        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent recipe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(88L, recipe.getBundleExtra("bundle").getLong("cookbookId"));
    }
}
