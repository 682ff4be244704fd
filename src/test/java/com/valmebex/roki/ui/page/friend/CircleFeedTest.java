/*
 * Drives the community circle screens through a cloud served locally, with user 42 logged in again
 * before each test. The circle pager's first card is checked for its tags, its post count and the
 * hidden empty message, and following the circle must send a join for "c1" and close the list. Two
 * tests host the circle's news fragment in a bare activity. One checks the detail request and the
 * header text, and the other checks the filter popup's first choice and the request that the
 * followed-authors choice sends. The last test builds follow dialog kind 1036 through the dialog
 * factory and reads back its content text.
 */
package com.valmebex.roki.ui.page.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.ui.activity3.device.DeviceJobsTest;
import com.valmebex.roki.ui.page.friend.circle.CircleListActivity;
import com.valmebex.roki.ui.page.friend.circle.CircleNewsFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The circle pager's cards and a circle's feed; cloud served locally, user 42 signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class CircleFeedTest {

    @BeforeClass
    public static void cloud() throws Exception {
        // The cloud helper comes from the family jobs test, so answers and sent bodies follow its
        // path matching.
        Cloud.start();
    }

    @AfterClass
    public static void stop() {
        Cloud.stop();
    }

    @Before
    public void fresh() throws Exception {
        // Answers and recorded calls are cleared first so that each test sees only its own. The
        // login that follows needs a cleared cloud.
        Cloud.reset();
        DeviceJobsTest.login();
    }

    /** A circle's card shows its tags (fr_circle_summary_tag is the tag's TextView) and its posts, not the empty-feed message (fr_circle_summary's empty_center_layout_root holds it); following it joins and closes the list. */
    @Test
    public void circleCardShowsTagsAndJoins() throws Exception {
        // An empty created list leaves the page answer as the only source of cards.
        Cloud.answer("/rest/community/api/aio/circle/created", "{\"rc\":0,\"data\":[]}");
        // One circle, whose tags string "Bread,Cake" is split into two tag views, so index 1 reads
        // "Cake". Its one post is what makes the card's list count 1.
        Cloud.answer("/rest/community/api/aio/circle/page", "{\"rc\":0,\"data\":[{\"id\":\"c1\",\"title\":\"Bakers\",\"tags\":\"Bread,Cake\",\"postList\":[{\"id\":\"p1\",\"title\":\"Sourdough\"}]}]}");
        Cloud.answer("/rest/community/api/aio/circle/join", "{\"rc\":0,\"data\":true}");
        CircleListActivity a = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        ViewPager2 pager = a.findViewById(R.id.banner_circle);
        // The pager's adapter is set only after the cloud answers, so any layout before this would
        // have no pages.
        Cloud.await(() -> pager.getAdapter() != null);
        View root = a.getWindow().getDecorView();
        // A full measure and layout makes ViewPager2 bind its first page. Only then does its
        // fragment, tagged "f0" for position 0, exist with a view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View card = a.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        assertEquals("Cake", ((TextView) ((ViewGroup) card.findViewById(R.id.ll_tags)).getChildAt(1)).getText().toString());
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(card.findViewById(R.id.tv_empty_title).isShown());
        // Following the circle sends the join, and the list activity finishes once it is answered.
        card.findViewById(R.id.tv_attention).performClick();
        Cloud.await(a::isFinishing);
        // sent is given a path fragment here, and the body must name circle "c1".
        assertTrue(Cloud.sent("/circle/join").contains("\"id\":\"c1\""));
    }

    /** A circle's feed asks for the circle and shows its description in the list header (fr_circle_news_head holds cl_info). */
    @Test
    public void circleFeedShowsCircleInHeader() throws Exception {
        Cloud.answer("/rest/community/api/aio/circle/detail", "{\"rc\":0,\"data\":{\"id\":\"c1\",\"circleDesc\":\"Warm bread\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleNewsFragment feed = new CircleNewsFragment();
        feed.setCircleId("c1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // The description is bound into the adapter's header view, not into the fragment's own
        // layout.
        TextView welcome = feed.getMAdapter().getHeaderLayout().findViewById(R.id.tv_welcom);
        Cloud.await(() -> "Warm bread".equals(welcome.getText().toString()));
        // The detail request body is exactly the circle id, nothing more.
        assertEquals("{\"id\":\"c1\"}", Cloud.sent("/circle/detail"));
    }

    /** The feed's filter menu marks 全部 at first, and 我的关注 asks the cloud for followed authors' posts (type 2). */
    @Test
    public void circleFeedFiltersByFollowed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleNewsFragment feed = new CircleNewsFragment();
        feed.setCircleId("c1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // tv_choice opens the filter as a PopupWindow, which the application shadow exposes as the
        // latest popup.
        feed.getMAdapter().getHeaderLayout().findViewById(R.id.tv_choice).performClick();
        View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_posted is the first choice and is checked before any tap.
        assertTrue(((android.widget.CheckedTextView) menu.findViewById(R.id.tv_posted)).isChecked());
        // tv_add_circle is the followed-authors choice; tapping it sends a recommend request with
        // type 2.
        menu.findViewById(R.id.tv_add_circle).performClick();
        // String.valueOf turns a not-yet-sent (null) body into "null", so the wait keeps polling
        // instead of throwing.
        Cloud.await(() -> String.valueOf(Cloud.sent("/post/recommend")).contains("\"type\":2"));
    }

    /** The circle's follow dialog (kind 1036) shows the content text its caller sets. */
    @Test
    public void followDialogShowsContentText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Dialog kind 1036 is built through the factory, as its callers do, and the text is set
        // before show.
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(host, 1036);
        dialog.setContentText("New posts first");
        dialog.show();
        assertEquals("New posts first", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_text)).getText().toString());
    }
}
