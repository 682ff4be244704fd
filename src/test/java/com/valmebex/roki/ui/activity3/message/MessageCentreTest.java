/*
 * Exercises the message centre pages for a logged-in user against LocalCloud, instrumenting the
 * LocalCloud.SANDBOX packages. Before each test, blankj Utils is initialised and recorded calls
 * are cleared. The user profile and read-mark endpoints are answered, a session token is saved,
 * and the test waits until the account service holds the current user. Each later page is built
 * from the intent its predecessor's click started. Lists are polled until their rows arrive, then
 * laid out so view holders exist, and clicks are checked through the next started intent or the
 * request LocalCloud records.
 */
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
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.MessageApi;
import com.valmebex.roki.net.request.bean.MessageUserUnreadBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.MessageActivity;
import com.valmebex.roki.ui.activity3.ServiceNotificationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message centre's like messages, replies to the user's recipe comments (pictures and all) and the service notifications, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class MessageCentreTest {

    /**
     * Every tap or listing that marks messages read posts here. It is answered in setup, so each
     * test's read mark succeeds.
     */
    private static final String READ = "/appclient/rest/message/api/msg/readMessage";
    /**
     * An inline base64 PNG data URI, used for both pictures of a reply, so the images need no
     * download.
     */
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void deviceKeyStoreAndCloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    /**
     * Stops the local cloud once every test in the class has run.
     */
    @AfterClass
    public static void cloudOff() {
        LocalCloud.stop();
    }

    @Before
    public void loggedIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        // Clears requests recorded earlier, so awaits in this test match only its own calls.
        LocalCloud.calls.clear();
        LocalCloud.answers.put("/appclient/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"phone\":\"13800138000\"}}");
        LocalCloud.answers.put(READ, "{\"rc\":0,\"code\":0}");
        // userId 42 matches the id "42" that the user/get answer returns. expiresIn is 604800
        // seconds, which is seven days, so the token stays valid through the test.
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"sess_a\",\"refreshToken\":\"sess_r\","
                + "\"expiresIn\":604800,\"userId\":42}", SessionTokenData.class));
        // ensureUser fetches the profile asynchronously, so the next line polls until the current
        // user is set.
        Plat.accountService.ensureUser(null);
        assertTrue(LocalCloud.idleUntil(() -> Plat.accountService.getCurrentUser() != null));
    }

    @Test
    public void likeMessagesAreListedAndMarkedRead() throws Exception {
        LocalCloud.answers.put("/appclient/rest/message/api/msg/cookbookComment/praise/page", "{\"rc\":0,\"totalPage\":1,"
                + "\"data\":[{\"id\":1,\"content\":\"赞了你的菜谱\",\"messageType\":6,\"cookbookId\":88,\"userName\":\"小王\"}]}");
        // Clicking rl_like on the centre starts the like page, and that captured intent builds it.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        centre.findViewById(R.id.rl_like).performClick();
        Intent likes = shadowOf(centre).getNextStartedActivity();
        LikeMessageActivity page = Robolectric.buildActivity(LikeMessageActivity.class, likes).setup().get();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Polls until the one praise item is in the adapter.
        assertTrue(LocalCloud.idleUntil(() -> list != null && list.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, list.getVisibility());
        String read = LocalCloud.plainBody(LocalCloud.await(READ));
        // The read body must carry the listed messageType 6 and the user id as the string "42".
        // The body is the assertion message, so a failure shows it.
        assertTrue(read, read.contains("\"messageType\":6") && read.contains("\"userId\":\"42\""));
    }

    /** Opens the service notices with the one given notice, taps it and returns the page it starts. */
    private static Intent tapOnlyServiceNotice(String notice) throws InterruptedException {
        // The given notice becomes the only item of a single page.
        LocalCloud.answers.put("/appclient/rest/message/api/msg/pageMessage", "{\"rc\":0,\"totalPage\":1,\"data\":[" + notice + "]}");
        ServiceNotificationActivity notices = Robolectric.buildActivity(ServiceNotificationActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.act_notification_recycler_view);
        assertTrue(LocalCloud.idleUntil(() -> list.getAdapter().getItemCount() == 1));

        // Measures and lays the list out at 1080 by 1920. Without this, no view holder exists and
        // the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The click goes to the inner item_notification_activity_rl view, not the row's itemView.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_notification_activity_rl).performClick();
        // The application shadow records the activity this click starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serviceNoticeOpensItsRouteAndIsMarkedRead() throws Exception {
        // A notice routed by routeType H5, with the page address in route.
        Intent page = tapOnlyServiceNotice("{\"id\":\"9\",\"content\":\"您的工单已处理\",\"messageType\":3,\"readStatus\":false,"
                + "\"createDatetime\":\"2026-01-02\",\"routeType\":\"H5\",\"route\":\"http://127.0.0.1/ticket/9\"}");
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page receives its address in the "bundle" extra, under "url".
        assertEquals("http://127.0.0.1/ticket/9", page.getBundleExtra("bundle").getString("url"));
        assertTrue(LocalCloud.plainBody(LocalCloud.await(READ)).contains("\"id\":\"9\""));
    }

    /** An h5 notice whose msgExtra has a null secondTitle opens its page, shared with no subtitle. */
    @Test
    public void h5NoticeWithNullSecondTitleOpensItsPage() throws Exception {
        // This notice has no route of its own. Its target comes from msgExtra, a JSON string with
        // type "h5", a url, and secondTitle set to null.
        Intent page = tapOnlyServiceNotice("{\"id\":\"10\",\"content\":\"新活动上线\",\"messageType\":3,\"readStatus\":false,"
                + "\"createDatetime\":\"2026-01-02\",\"msgExtra\":\"{\\\"type\\\":\\\"h5\\\",\\\"url\\\":\\\"http://127.0.0.1/act/10\\\",\\\"secondTitle\\\":null}\"}");
        assertEquals(ActivityWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act/10", page.getBundleExtra("bundle").getString("url"));
        // A null secondTitle reaches the page as an empty shareContText, not as null.
        assertEquals("", page.getBundleExtra("bundle").getString("shareContText"));
        LocalCloud.await(READ); // the tap's read mark, so that it does not reach the next test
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
        // A one-element array lets the lambda store the view it finds, since a lambda may only
        // capture effectively final locals. The view is looked up again on every poll.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(LocalCloud.idleUntil(() -> (list[0] = page.findViewById(R.id.recyclerView)) != null
                && list[0].getAdapter().getItemCount() == 1));
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);

        // Here the whole row is clickable, unlike the notice rows.
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent recipe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recipe page receives cookbookId 88 as a long inside "bundle".
        assertEquals(88L, recipe.getBundleExtra("bundle").getLong("cookbookId"));
    }

    /** The unread count that the cloud sends under payload reaches the home page's request. */
    @Test
    public void unreadCountUnderPayloadIsRead() throws Exception {
        LocalCloud.answers.put("/appclient/rest/ops/api/systemMessage/v6/getUnReadMsgCount", "{\"rc\":0,\"payload\":{\"totalUnReadCount\":3}}");
        // Uses the same one-element array trick. onFailure stores the message, so the poll also
        // ends on failure, and the cast below then fails.
        Object[] got = new Object[1];
        new MessageApi(new OnRequestListener() {
            public void onSuccess(int what, int code, Object result) { got[0] = result; }
            public void onFailure(int what, int code, String message, Object result) { got[0] = message; }
        }).getUserUnreadMessage(1);
        assertTrue(LocalCloud.idleUntil(() -> got[0] != null));
        // The count is read from payload.totalUnReadCount in the answer above.
        assertEquals(3, ((MessageUserUnreadBean) got[0]).getPayload().getTotalUnReadCount());
    }
}
