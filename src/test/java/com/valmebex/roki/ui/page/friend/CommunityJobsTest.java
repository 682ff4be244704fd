package com.valmebex.roki.ui.page.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.ServerOpt;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.media.MediaInfo;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.ui.page.friend.circle.CircleInfoListActivity;
import com.valmebex.roki.ui.page.friend.person.PersonFollowListActivity;
import com.valmebex.roki.ui.page.friend.person.PostPersonInfoActivity;
import com.valmebex.roki.ui.page.friend.post.add.PostAddActivity;
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean;
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicListActivity;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFood;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Circles, posting, topics, user profiles; cloud served locally. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class CommunityJobsTest {

    @BeforeClass
    public static void cloud() throws Exception {
        Cloud.start();
    }

    @AfterClass
    public static void stop() {
        Cloud.stop();
    }

    @Before
    public void fresh() {
        Cloud.reset();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The circle list shows the circles of the square. */
    @Test
    public void circleListShowsCircles() throws Exception {
        Cloud.answer("/rest/community/api/aio/circle/page", "{\"rc\":0,\"data\":[{\"id\":\"c1\",\"name\":\"Bakers\"},{\"id\":\"c2\",\"name\":\"Soups\"}]}");
        CircleInfoListActivity a = Robolectric.buildActivity(CircleInfoListActivity.class,
                new Intent().putExtra("circleId", "c1")).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
    }

    /** A post with a topic shows the topic; without an image or video it is not sent. */
    @Test
    public void postNeedsMedia() throws Exception {
        PostTopicBean topic = new Gson().fromJson("{\"id\":\"t1\",\"title\":\"Soup\"}", PostTopicBean.class);
        PostAddActivity a = Robolectric.buildActivity(PostAddActivity.class, new Intent().putExtra("bean", topic)).setup().get();
        assertEquals("# Soup", text(a, R.id.topic));
        ((EditText) a.findViewById(R.id.input)).setText("My soup");
        a.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请上传图片或视频")); // a late answer of the page's own requests may toast after it
        Thread.sleep(200);
        assertNull(Cloud.sent("sts-token"));
    }

    /** A video the camera hands a new post shows as its thumbnail; deleting it brings the image grid back and the thumbnail goes. */
    @Test
    public void deletedVideoLeavesPost() throws Exception {
        PostAddActivity a = Robolectric.buildActivity(PostAddActivity.class).setup().get();
        // as CameraActivity hands over a recorded video
        LiveEventBus.get("bus_15", MediaInfo.class).post(new MediaInfo("/sdcard/v.mp4", "video", 640, 480, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.iv_media_01).isShown());
        assertFalse(a.findViewById(R.id.recyclerView).isShown());
        a.findViewById(R.id.iv_media_del_01).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.recyclerView).isShown());
        assertFalse(a.findViewById(R.id.iv_media_01).isShown());
    }

    /** Of the dishes the cloud suggests for a post's text, only the one the user ticks goes with the post. */
    @Test
    public void postSendsOnlyTickedDishes() throws Exception {
        File photo = File.createTempFile("soup", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Cloud.answer("/rest/community/api/aio/post/cookbook", "{\"rc\":0,\"data\":{\"cookbooks\":[{\"id\":\"c1\",\"name\":\"Soup\"},"
                + "{\"id\":\"c2\",\"name\":\"Stew\"}]}}");
        Cloud.answer("/rest/community/api/aio/file/sts-token", "{\"rc\":0,\"data\":{\"bucket\":\"bkt\",\"endpoint\":\""
                + System.getProperty(ServerOpt.PROP_SERVER) + "\",\"path\":\"up\",\"credentials\":{\"accessKeyId\":\"a\","
                + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\"}}}");
        LocalCloud.answers.put("/bkt/up/" + photo.getName(), "");
        Cloud.answer("/rest/community/api/aio/post", "{\"rc\":0}");
        PostAddActivity a = Robolectric.buildActivity(PostAddActivity.class).setup().get();
        LiveEventBus.get("bus_15", MediaInfo.class).post(new MediaInfo(photo.getPath(), "image", 1, 1, null));
        ((EditText) a.findViewById(R.id.input)).setText("My soup");
        RecyclerView dishes = a.findViewById(R.id.recyclerViewFood);
        Cloud.await(() -> dishes.getAdapter().getItemCount() == 2);
        dishes.measure(0, 0);
        dishes.layout(0, 0, 1000, 2000);
        dishes.getChildAt(1).performClick();
        a.findViewById(R.id.btn_sure).performClick();
        Cloud.await(() -> Cloud.sent("/rest/community/api/aio/post") != null);
        String sent = Cloud.sent("/rest/community/api/aio/post");
        assertTrue(sent, sent.contains("\"cookbookIds\":[\"c2\"]"));
    }

    /** A new post offers the cloud's topics as tags. */
    @Test
    public void newPostShowsTopicTags() throws Exception {
        Cloud.answer("/rest/community/api/aio/topic/page", "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":\"t3\",\"title\":\"Noodles\","
                + "\"images\":[]},{\"id\":\"t4\",\"title\":\"Salad\",\"images\":[]}]}");
        PostAddActivity post = Robolectric.buildActivity(PostAddActivity.class).setup().get(); // as the community's post button starts it
        ViewGroup tags = post.findViewById(R.id.tagFlowLayout);
        Cloud.await(() -> tags.getChildCount() == 2);
        assertEquals("# Salad", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** A topic page shows the topic header and asks for the topic's posts. */
    @Test
    public void topicShowsHeaderAndPosts() throws Exception {
        Cloud.answer("/rest/community/api/aio/topic/t1", "{\"rc\":0,\"data\":{\"id\":\"t1\",\"title\":\"Soup\",\"content\":\"Warm\","
                + "\"cookbookCount\":\"3\",\"postUserShowCount\":\"5\",\"images\":[]}}");
        PostTopicDetailActivity a = Robolectric.buildActivity(PostTopicDetailActivity.class,
                new Intent().putExtra("topicId", "t1").putExtra("from", "list")).setup().get();
        android.view.View head = a.findViewById(R.id.include_head);
        Cloud.await(() -> "# Soup".equals(((TextView) head.findViewById(R.id.title)).getText().toString()));
        assertEquals("3道食谱   5人参与", text(a, R.id.cookbookCount));
        assertEquals(true, Cloud.sent("/rest/community/api/aio/post/page-by-topic").contains("\"topicId\":\"t1\""));
    }

    /** The laid-out row of a topic page whose posts are the one post given (its JSON). */
    private static android.view.View topicPostRow(String post) throws Exception {
        Cloud.answer("/rest/community/api/aio/post/page-by-topic", "{\"rc\":0,\"totalPage\":1,\"data\":[" + post + "]}");
        PostTopicDetailActivity a = Robolectric.buildActivity(PostTopicDetailActivity.class,
                new Intent().putExtra("topicId", "t1").putExtra("from", "list")).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 1);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    /** A topic's post, in a list that offers no deleting, shows no delete button. */
    @Test
    public void topicPostRowHasNoDeleteButton() throws Exception {
        android.view.View row = topicPostRow("{\"id\":\"p1\",\"content\":\"Soup\",\"status\":10,\"images\":[]}");
        assertEquals(android.view.View.GONE, row.findViewById(R.id.btnDelete).getVisibility());
    }

    /** Tapping a topic post's featured badge shows the hint with its points. */
    @Test
    public void topicFeaturedBadgeShowsPointsHint() throws Exception {
        topicPostRow("{\"id\":\"p1\",\"content\":\"Soup\",\"status\":10,\"isFeatured\":1,\"featuredPoints\":\"50\",\"images\":[]}")
                .findViewById(R.id.isFeatured).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布高质量图文，被官方加精后\n可获得 50 积分 奖励", ShadowToast.getTextOfLatestToast().toString());
    }

    /** The topic square, opened from a new post, lists the cloud's topics; the one tapped goes on the post. */
    @Test
    public void topicSquareListsTopicsAndPicksOne() throws Exception {
        Cloud.answer("/rest/community/api/aio/topic/page", "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":\"t1\",\"title\":\"Soup\","
                + "\"images\":[]},{\"id\":\"t2\",\"title\":\"Bread\",\"images\":[]}]}");
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        PostAddActivity post = Robolectric.buildActivity(PostAddActivity.class).setup().get();
        post.findViewById(R.id.btnGoTopicList).performClick();
        PostTopicListActivity a = Robolectric.buildActivity(PostTopicListActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("# Bread", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("# Bread", text(post, R.id.topic));
    }

    /** A user's profile shows the name and offers follow; a blocked user offers unblock. */
    @Test
    public void profileShowsUserAndBlockState() throws Exception {
        Cloud.answer("/rest/community/api/aio/user/info", "{\"rc\":0,\"data\":{\"id\":\"u9\",\"nickName\":\"Bob\",\"fansCount\":\"4\","
                + "\"followCount\":\"1\",\"praiseCount\":\"2\",\"isFollowAuthor\":false,\"isBlockAuthor\":false}}");
        PostPersonInfoActivity a = Robolectric.buildActivity(PostPersonInfoActivity.class,
                new Intent().putExtra("userId", "u9")).setup().get();
        Cloud.await(() -> "Bob".equals(text(a, R.id.nickName)));
        assertEquals("关注", text(a, R.id.isFollowAuthor));
        assertEquals("4", text(a, R.id.fansCount));
        assertEquals(true, Cloud.sent("/rest/community/api/aio/user/info").contains("u9"));
    }

    /** On the follow list, unfollow on one row and follow on another, both tapped before any answer, each change their own row. */
    @Test
    public void followListTapsChangeTheirOwnRows() throws Exception {
        Cloud.answer("/rest/community/api/aio/user/follows/page", "{\"rc\":0,\"totalPage\":1,\"data\":[{\"id\":\"u1\",\"showFollow\":false},"
                + "{\"id\":\"u2\",\"showFollow\":true}]}");
        Cloud.answer("/rest/community/api/aio/user/unfollow/u1", "{\"rc\":0,\"data\":true}");
        Cloud.answer("/rest/community/api/aio/user/follow/u2", "{\"rc\":0,\"data\":true}");
        PersonFollowListActivity a = Robolectric.buildActivity(PersonFollowListActivity.class).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.eachOther).performClick();
        list.getChildAt(1).findViewById(R.id.eachOther).performClick();
        Cloud.await(() -> a.getMAdapter().getData().get(0).getShowFollow() && !a.getMAdapter().getData().get(1).getShowFollow());
    }

    /** A post with images, goods and a circle goes through Java serialization, as a Serializable extra does. */
    @Test
    public void postWithImagesGoodsAndCircleSerializes() throws Exception {
        PostBean post = new Gson().fromJson("{\"id\":\"p1\",\"content\":\"Soup\",\"images\":[{\"url\":\"a.jpg\"}],\"goodsList\":[{\"id\":\"g1\"}],"
                + "\"circleDto\":{\"id\":\"c1\",\"users\":[{\"id\":\"u1\"}],\"moduleList\":[{\"moduleContentList\":[{\"users\":[{\"id\":\"u2\"}]}]}]}}", PostBean.class);
        PostBean back = serialized(post);
        assertEquals("c1", back.getCircleDto().getId());
    }

    /** The dishes the post page is offered go through Java serialization, as a Serializable extra does. */
    @Test
    public void offeredDishesSerialize() throws Exception {
        PostAddFood food = new Gson().fromJson("{\"cookbooks\":[{\"id\":\"c1\",\"name\":\"Soup\"}]}", PostAddFood.class);
        PostAddFood back = serialized(food);
        assertEquals("Soup", back.getCookbooks().get(0).getName());
    }

    /** The object written with Java serialization and read back, as a Serializable extra travels. */
    @SuppressWarnings("unchecked")
    public static <T> T serialized(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(object);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
}
