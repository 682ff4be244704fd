/*
 * Exercises three LocalCloud-backed screens: the two-tab collections activity, the post-message
 * list fragment and the online-service chat. Each test stubs endpoints by path in
 * LocalCloud.answers and builds the screen. It then polls with idleUntil until the adapter or list
 * reaches the expected size, and reads the recorded request with await to check what was sent. The
 * keystore fake and cloud start once for the class, and Utils is initialised with the application
 * before each test.
 */
package com.valmebex.roki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elsaria.safe.HttpEncryptUtil;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ChatActivity;
import com.valmebex.roki.ui.activity3.message.fragment.MessagePostListFragment;
import com.valmebex.roki.ui.page.AbsCollectRecipePage;
import com.valmebex.roki.ui.page.friend.post.collect.CollectActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Post messages, online service and my collections. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class CollectionsAndMessagesTest {

    @BeforeClass
    public static void cloud() throws Exception {
        FakeAndroidKeyStore.install();
        LocalCloud.start();
    }

    @Before
    public void app() {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
    }

    /** My collections list the collected recipes (an off-shelf one is removed on confirm), then the collected themes. */
    @Test
    public void collectionsListRecipesAndThemes() throws Exception {
        // Recipe 8 has grounding false, the off-shelf case removed later; recipe 7 has no
        // grounding field.
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/collect/page",
                "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":7,\"name\":\"Soup\"},{\"id\":8,\"name\":\"Old\",\"grounding\":false}]}");
        LocalCloud.answers.put("/appclient/rest/cook/api/theme/collect/page", "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":3,\"name\":\"Winter\",\"subName\":\"Soups\"}]}");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Fragment 0 of the pager is the recipes page and fragment 1 the themes page; both are
        // AbsCollectRecipePage.
        AbsCollectRecipePage recipes = (AbsCollectRecipePage) a.getFragments().get(0);
        // Both recipes are listed at first, the off-shelf one included.
        assertTrue(LocalCloud.idleUntil(() -> recipes.getMAdapter().getData().size() == 2));
        String query = LocalCloud.await("/appclient/rest/cook/api/cookbook/collect/page").get("query");
        // The query's first five characters come before the encrypted payload; the rest decrypts
        // with HttpEncryptUtil.aesSecret to the first page of ten, both numbers sent as strings.
        String plain = HttpEncryptUtil.decryptContent(query.substring(5), HttpEncryptUtil.aesSecret);
        assertEquals("{\"pageIndex\":\"1\",\"pageSize\":\"10\"}", plain);
        // The first row holds recipe 7 and its item type must be 5.
        assertEquals(5, recipes.getMAdapter().getData().get(0).getItemType());

        // an off-shelf recipe is removed from the collection on confirm
        LocalCloud.answers.put("/appclient/rest/cook/api/cookbook/collect", "{\"rc\":0,\"status\":\"0\"}");
        RecyclerView rv = recipes.requireView().findViewById(R.id.recyclerView);
        // Without an exact measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Row 1 is recipe 8; clicking it shows the dialog whose OK button is pressed next.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/cook/api/cookbook/collect"));
        // The request must name cookbook 8 with collect false; the body doubles as the assertion
        // message so a mismatch shows what was sent.
        assertTrue(body, body.contains("\"cookbookId\":8") && body.contains("\"collect\":false"));
        // After the reply the off-shelf row leaves the adapter, leaving only recipe 7.
        assertTrue(LocalCloud.idleUntil(() -> recipes.getMAdapter().getData().size() == 1));
        assertEquals("Soup", recipes.getMAdapter().getData().get(0).getRecipe().name);

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving the pager to item 1 brings up the themes page, which requests its own theme
        // collect/page endpoint.
        AbsCollectRecipePage themes = (AbsCollectRecipePage) a.getFragments().get(1);
        assertTrue(LocalCloud.idleUntil(() -> themes.getMAdapter().getData().size() == 1));
        // Theme rows carry their data in getRecipeTheme instead of getRecipe.
        assertEquals("Winter", themes.getMAdapter().getData().get(0).getRecipeTheme().name);
    }

    /** Post messages of type 5 are listed and all of them marked read. */
    @Test
    public void postMessagesListedAndRead() throws Exception {
        // One circle message of type 5 is returned; read-all is stubbed with the same type in its
        // path.
        LocalCloud.answers.put("/appclient/rest/message/api/msg/circle/page",
                "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":\"m1\",\"type\":5,\"createdAt\":\"2024-01-02\"}]}");
        LocalCloud.answers.put("/appclient/rest/message/api/msg/read-all/5", "{\"rc\":0}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessagePostListFragment f = new MessagePostListFragment();
        // commitNow attaches the fragment synchronously, so the polling that follows has a view
        // and adapter to read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(LocalCloud.idleUntil(() -> f.getMAdapter().getData().size() == 1));
        Map<String, String> page = LocalCloud.await("/appclient/rest/message/api/msg/circle/page");
        // The page request's plain body must ask for type 5.
        assertTrue(LocalCloud.plainBody(page), LocalCloud.plainBody(page).contains("\"type\":5"));
        // Marking all read goes out as PUT on read-all/5.
        assertEquals("PUT", LocalCloud.await("/appclient/rest/message/api/msg/read-all/5").get("method"));
        // With one item the list is shown and the empty view hidden.
        assertEquals(View.VISIBLE, f.requireView().findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, f.requireView().findViewById(R.id.act_notification_recycler_view_empty).getVisibility());
    }

    /** Online service shows the recent talk and appends the answer to a sent message. */
    @Test
    public void onlineChatShowsTalkAndSends() throws Exception {
        // The history reply holds one message, so the list starts with one row.
        LocalCloud.answers.put("/appclient/rest/ums/api/chat/before", "{\"rc\":0,\"msgList\":[{\"msg\":\"Hi\"}]}");
        // The send reply carries two messages, the sent text and the answer; both are appended,
        // taking the list from one row to three.
        LocalCloud.answers.put("/appclient/rest/ums/api/chat/send", "{\"rc\":0,\"msgList\":[{\"msg\":\"Soup?\"},{\"msg\":\"Yes\"}]}");
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        assertTrue(LocalCloud.idleUntil(() -> list.getCount() == 1));
        EditText edit = a.findViewById(R.id.edtSend);
        edit.setText("Soup?");
        // Pressing send posts the input box's text to chat/send.
        a.findViewById(R.id.txtSend).performClick();
        String body = LocalCloud.plainBody(LocalCloud.await("/appclient/rest/ums/api/chat/send"));
        assertTrue(body, body.contains("\"msg\":\"Soup?\""));
        assertTrue(LocalCloud.idleUntil(() -> list.getCount() == 3));
        // List items are the message strings themselves; row 2 is the answer.
        assertEquals("Yes", list.getItemAtPosition(2));
        // The input box is empty once the exchange has run.
        assertEquals("", edit.getText().toString());
    }
}
