/*
 * Robolectric tests of the family, member, device, health, report, authorisation and photo-album
 * screens, each run against LocalCloud inside its sandbox. The nested Cloud helper wraps
 * LocalCloud: start and stop run once per class, reset clears answers and recorded calls before
 * every test, answer registers replies under '/appclient' plus a REST path, and sent reads back
 * the last matching request, decrypting it when it is not plain JSON. A typical test registers
 * answers, builds an activity, waits through Cloud.await until its adapter or views show the data,
 * then checks both the screen and what was sent.
 */
package com.valmebex.roki.jetpack.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.safe.HttpEncryptUtil;
import com.google.gson.Gson;
import com.valmebex.roki.FakeAndroidKeyStore;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.MyPhotoActivity;
import com.valmebex.roki.jetpack.ui.MyPhotoFragment;
import com.valmebex.roki.jetpack.ui.search.MyPhotoSearchHistoryActivity;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.jetpack.ui.family.detail.FamilyManageDetailActivity;
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceListActivity;
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonListActivity;
import com.valmebex.roki.ui.activity3.AuthWebActivity;
import com.valmebex.roki.jetpack.ui.health.HealthArchiveActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyMemberSelectionActivity;
import com.valmebex.roki.jetpack.ui.health.HealthDataAuthActivity;
import com.valmebex.roki.jetpack.ui.health.MedicalReportUploadActivity;
import com.valmebex.roki.jetpack.ui.health.MedicalReportHistoryActivity;
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Families, members, devices, health, reports, HealthKit, photos; cloud served locally. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class FamilyJobsTest {

    /** The shared LocalCloud as these job tests use it: answers by REST path, requests read back decrypted. */
    public static class Cloud {
        /**
         * Key store first, then the cloud.
         */
        public static void start() throws Exception {
            FakeAndroidKeyStore.install();
            LocalCloud.start();
        }

        public static void stop() {
            LocalCloud.stop();
        }

        /**
         * Clearing both collections gives each test its own answers and an empty call record, so
         * sent() can't pick up an earlier test's request.
         */
        public static void reset() {
            LocalCloud.answers.clear();
            LocalCloud.calls.clear();
        }

        public static void answer(String restPath, String json) {
            // Paths are given without the '/appclient' prefix that the answer keys carry; for
            // example, '/rest/dms/api/family' is stored as '/appclient/rest/dms/api/family'.
            LocalCloud.answers.put("/appclient" + restPath, json);
        }

        /** The decrypted payload (query or body) of the last request whose path ends so, or null. */
        public static String sent(String pathEnd) {
            // Goes through every call, so the last match wins.
            String last = null;
            for (Map<String, String> call : LocalCloud.calls) {
                if (call.get("path").endsWith(pathEnd)) {
                    String q = call.get("query");
                    // A non-empty body is preferred; otherwise the query is used with a leading
                    // 'data=' removed, or an empty string when there is no query.
                    last = !call.get("body").isEmpty() ? call.get("body") : q == null ? "" : q.replaceFirst("^data=", "");
                }
            }
            // A payload starting with '{' is taken as plain JSON and returned as it is; anything
            // else, the empty string included, goes to decryptContent with the shared AES secret,
            // and if that gives null the raw value is returned.
            String plain = last == null || last.startsWith("{") ? null : HttpEncryptUtil.decryptContent(last, HttpEncryptUtil.aesSecret);
            return plain != null ? plain : last;
        }

        public static void await(BooleanSupplier done) throws InterruptedException {
            // On a timeout the message lists the path of every call so far, which shows whether a
            // request went out under some other path.
            assertTrue("sent: " + LocalCloud.calls.stream().map(c -> c.get("path")).toList(), LocalCloud.idleUntil(done));
        }
    }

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
        // Runs before each test, so answers from one test can't answer another test's requests.
        Cloud.reset();
    }

    static FamilyBean family() {
        // The 'f1' it carries matches the family path that the device-list test answers.
        return new FamilyBean("", "u1", 0L, 1, "", "f1", "Home", "", "", true, 2, 0L);
    }

    static String row(ViewGroup group, int i) {
        // Text of the tv_more_desc view in row i of a settings group, used to read profile values.
        return ((TextView) group.getChildAt(i).findViewById(R.id.tv_more_desc)).getText().toString();
    }

    /** The family list shows each family the cloud returns, with its counts. */
    @Test
    public void familyListShowsFamilies() throws Exception {
        Cloud.answer("/rest/dms/api/family", "{\"rc\":0,\"data\":[{\"familyId\":\"f1\",\"familyName\":\"Home\","
                + "\"memberCount\":3,\"deviceCount\":2}]}");
        FamilyManageListActivity a = Robolectric.buildActivity(FamilyManageListActivity.class).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        // measure(0, 0) leaves both sides UNSPECIFIED; the layout then gives the list a 1000x2000
        // box, so its first row is bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView num = list.getChildAt(0).findViewById(R.id.tv_num);
        // The counts come from memberCount 3 and deviceCount 2 in the answer.
        assertEquals("3个成员 | 2个设备", num.getText().toString());
        // The list request must ask for the searchDetail field.
        assertTrue(Cloud.sent("/rest/dms/api/family").contains("\"searchDetail\""));
        // a family's page offers the voiceprint row only when the cloud says its devices take one
        Cloud.answer("/rest/dms/api/device-configuration/checkVoiceprintByFamilyId", "{\"rc\":0,\"data\":true}");
        Cloud.answer("/rest/dms/api/device-configuration/checkDeviceNotifyByFamilyId", "{\"rc\":0,\"data\":false}");
        // Tapping the row opens the detail page, which is built from the recorded intent.
        list.getChildAt(0).performClick();
        FamilyManageDetailActivity page = Robolectric.buildActivity(FamilyManageDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Cloud.await(() -> page.findViewById(R.id.ll_voice).isShown());
        // The notify check answered false, so that row stays hidden.
        assertFalse(page.findViewById(R.id.ll_i9_set).isShown());
    }

    /** A blank family name is refused before anything is sent. */
    @Test
    public void blankFamilyNameRefused() throws Exception {
        FamilyCreateActivity a = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etFamilyName)).setText("   ");
        a.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入新建家庭的名称", ShadowToast.getTextOfLatestToast());
        // A short real sleep gives any background send time to reach the cloud before asserting
        // that none did; a null from sent() means no matching call.
        Thread.sleep(300);
        assertEquals(null, Cloud.sent("/rest/dms/api/family"));
    }

    /** A phone invite asks the cloud for an invite key (action 3) and reports it sent. */
    @Test
    public void phoneInviteIsSent() throws Exception {
        Cloud.answer("/rest/dms/api/family/member/join/uuid", "{\"rc\":0}");
        Intent i = new Intent().putExtra("familyId", "f1").putExtra("familyName", "Home");
        FamilyAddPersonActivity a = Robolectric.buildActivity(FamilyAddPersonActivity.class, i).setup().get();
        assertEquals("邀请家人加入“Home”", ((TextView) a.findViewById(R.id.tv_family_name)).getText().toString());
        // Switches to the phone panel before the number is typed.
        a.findViewById(R.id.iv_phone).performClick();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        a.findViewById(R.id.btn_sure).performClick();
        // The page finishes once the invite succeeds, so waiting on isFinishing also waits for the
        // request.
        Cloud.await(a::isFinishing);
        assertEquals("邀请发送成功", ShadowToast.getTextOfLatestToast());
        String body = Cloud.sent("family/member/join/uuid");
        // sent() has already decrypted the body, so its plain JSON fields can be matched.
        assertTrue(body, body.contains("\"phone\":\"13800000000\"") && body.contains("\"actionType\":3"));
    }

    /** A QR key that arrives after the user moved on to the phone panel becomes the QR code; no invite is reported sent. */
    @Test
    public void qrKeyAfterSwitchToPhoneStaysQr() throws Exception {
        // This answer carries a key, 'k1', which the phone panel must not take as a sent invite.
        Cloud.answer("/rest/dms/api/family/member/join/uuid", "{\"rc\":0,\"data\":\"k1\"}");
        Intent i = new Intent().putExtra("familyId", "f1").putExtra("familyName", "Home");
        FamilyAddPersonActivity a = Robolectric.buildActivity(FamilyAddPersonActivity.class, i).setup().get();
        a.findViewById(R.id.iv_zxing).performClick(); // asks for a QR key
        a.findViewById(R.id.iv_phone).performClick(); // before the key arrives
        ImageView qr = a.findViewById(R.id.img_QRcode);
        // Waits for either outcome, a QR image or the page finishing as if a phone invite had
        // succeeded; the asserts then tell which one happened.
        Cloud.await(() -> qr.getDrawable() != null || a.isFinishing());
        assertFalse("the QR key was taken as a phone invite", a.isFinishing());
        assertNotNull(qr.getDrawable());
    }

    /** The member list's add opens the invite page on its WeChat panel alone; the phone and QR panels hold their views. */
    @Test
    public void invitePageShowsOnePanel() throws Exception {
        Intent i = new Intent().putExtra("familyId", "f2").putExtra("familyName", "Cabin");
        FamilyPersonListActivity list = Robolectric.buildActivity(FamilyPersonListActivity.class, i).setup().get();
        // The member list's btn_sure is its add button; the started intent opens the invite page.
        list.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        FamilyAddPersonActivity a = Robolectric.buildActivity(FamilyAddPersonActivity.class, next).setup().get();
        assertTrue(a.findViewById(R.id.btnWechatInvite).isShown());
        assertFalse(a.findViewById(R.id.et_phone).isShown());
        assertFalse(a.findViewById(R.id.img_QRcode).isShown());
    }

    /** The member list shows the family's members. */
    @Test
    public void memberListShowsMembers() throws Exception {
        Cloud.answer("/rest/dms/api/family/member/list/f1", "{\"rc\":0,\"data\":[{\"userId\":\"u1\",\"familyId\":\"f1\"},"
                + "{\"userId\":\"u2\",\"familyId\":\"f1\"}]}");
        Intent i = new Intent().putExtra("familyId", "f1").putExtra("familyName", "Home");
        FamilyPersonListActivity a = Robolectric.buildActivity(FamilyPersonListActivity.class, i).setup().get();
        // Two members in the answer give two adapter rows.
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
    }

    /** The device list shows each device and its sub devices, except RZZK ones. */
    @Test
    public void deviceListFlattensSubDevices() throws Exception {
        // g1 has two sub devices, and g3 has dc RZZK and must be dropped, which leaves g1 and g2
        // in that order.
        Cloud.answer("/rest/dms/api/family/f1", "{\"rc\":0,\"data\":{\"familyId\":\"f1\",\"familyDeviceList\":["
                + "{\"guid\":\"g1\",\"name\":\"Hood\",\"subDevices\":[{\"guid\":\"g2\",\"dc\":\"RRQZ\",\"name\":\"Stove\"},"
                + "{\"guid\":\"g3\",\"dc\":\"RZZK\"}]}]}}");
        Intent i = new Intent().putExtra("bean", family());
        FamilyDeviceListActivity a = Robolectric.buildActivity(FamilyDeviceListActivity.class, i).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
        // Index 1 holds the sub device, after its parent at index 0.
        assertEquals("g2", a.getMAdapter().getData().get(1).guid);
    }

    /** The health archive shows the member's profile from the cloud. */
    @Test
    public void healthArchiveShowsProfile() throws Exception {
        Cloud.answer("/rest/dms/api/health/listHealthTags", "{\"rc\":0,\"data\":[]}");
        // The profile gives sex '1', height 170 and weight 62.5; rows 0, 2 and 3 of group_1 show
        // them with their units.
        Cloud.answer("/rest/dms/api/health/fetch-profile", "{\"rc\":0,\"data\":{\"sex\":\"1\",\"birthday\":0,\"height\":170,\"weight\":62.5}}");
        Intent i = new Intent().putExtra("memberUserId", "m1").putExtra("userName", "Ann");
        HealthArchiveActivity a = Robolectric.buildActivity(HealthArchiveActivity.class, i).setup().get();
        ViewGroup base = a.findViewById(R.id.group_1);
        // The rows are filled once the profile answer arrives, so the weight row is waited on
        // before the other rows are checked.
        Cloud.await(() -> "62.5kg".equals(row(base, 3)));
        assertEquals("男", row(base, 0));
        assertEquals("170cm", row(base, 2));
        // The member id from the intent goes out with the profile request.
        assertTrue(Cloud.sent("health/fetch-profile").contains("m1"));
    }

    /** Report history lists the reports; one with no findings says so. */
    @Test
    public void reportHistoryListsReports() throws Exception {
        // Report 1 has two findings and report 2 has none.
        Cloud.answer("/rest/dms/api/health/report-recognition-history", "{\"rc\":0,\"data\":[{\"id\":1,\"reportName\":\"A\","
                + "\"url\":\"http://127.0.0.1/a.pdf\",\"healthStatus\":[\"x\",\"y\"],\"createDatetime\":1700000000000},"
                + "{\"id\":2,\"reportName\":\"B\",\"createDatetime\":1700000000000}]}");
        Intent i = new Intent().putExtra("memberUserId", "m1");
        MedicalReportHistoryActivity a = Robolectric.buildActivity(MedicalReportHistoryActivity.class, i).setup().get();
        Cloud.await(() -> a.getMAdapter().getData().size() == 2);
        List<ReportHistoryBean> data = a.getMAdapter().getData();
        // The findings are joined with commas, and a report with no list gets the fixed
        // no-findings text.
        assertEquals("x,y", data.get(0).getDesc());
        assertEquals("检测无异常项", data.get(1).getDesc());
    }

    /** The report upload's member row opens the family member choice; the member chosen there owns the report. */
    @Test
    public void reportUploadChoosesMember() throws Exception {
        // The user answer makes 42 the current user, the same as the first member, so u2 (Bob) is
        // the other member.
        Cloud.answer("/rest/ums/api/user/get", "{\"rc\":0,\"user\":{\"id\":\"42\",\"name\":\"Me\"}}");
        Cloud.answer("/rest/dms/api/family/member/list/f1", "{\"rc\":0,\"data\":[{\"userId\":\"42\",\"nickname\":\"Me\"},"
                + "{\"userId\":\"u2\",\"nickname\":\"Bob\"}]}");
        SessionTokenManager.save(new Gson().fromJson("{\"accessToken\":\"a\",\"refreshToken\":\"r\",\"expiresIn\":604800,\"userId\":42}",
                SessionTokenData.class));
        // ensureUser loads the current user from that answer; the test waits until it is set
        // before opening the upload page.
        Plat.accountService.ensureUser(null);
        Cloud.await(() -> Plat.accountService.getCurrentUser() != null);
        FamilyHelp.INSTANCE.setFamilyId("f1");
        MedicalReportUploadActivity upload = Robolectric.buildActivity(MedicalReportUploadActivity.class).setup().get();
        upload.findViewById(R.id.ll_user).performClick();
        Intent choose = shadowOf(upload).getNextStartedActivity();
        FamilyMemberSelectionActivity members = Robolectric.buildActivity(FamilyMemberSelectionActivity.class, choose).setup().get();
        Cloud.await(() -> members.getMAdapter().getData().size() == 2);
        // Picks position 1 (Bob) through the adapter's listener directly rather than by tapping a
        // row view.
        members.getMAdapter().getOnItemClickListener().onItemClick(members.getMAdapter(), members.findViewById(R.id.recyclerView), 1);
        members.findViewById(R.id.btn_sure).performClick();
        // Results aren't routed between the activities built here, so the result the member page
        // set is handed back to the upload page by hand.
        shadowOf(upload).receiveResult(choose, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("Bob", ((TextView) upload.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Authorising opens the cloud's auth page, and the code it returns goes to the cloud. */
    @Test
    public void healthKitAuthSendsCode() throws Exception {
        Cloud.answer("/rest/dms/api/hk/auth", "{\"rc\":0,\"data\":\"http://127.0.0.1/auth\"}");
        ActivityController<HealthDataAuthActivity> c = Robolectric.buildActivity(HealthDataAuthActivity.class).setup();
        HealthDataAuthActivity a = c.get();
        // The auth URL is fetched when the page starts, and the tap only means something once it
        // has arrived.
        Cloud.await(() -> "http://127.0.0.1/auth".equals(a.getAuthUrl()));
        a.findViewById(R.id.tv_auth).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/auth", web.getStringExtra("url"));
        // Delivers the result the auth page would return, with c1 under the activity's auth-code
        // extra name.
        shadowOf(a).receiveResult(web, Activity.RESULT_OK,
                new Intent().putExtra(HealthDataAuthActivity.Companion.getAUTHCODENAME(), "c1"));
        // The code goes out later on another path, so the test waits for a request whose path ends
        // in hk/receive.
        Cloud.await(() -> Cloud.sent("hk/receive") != null);
        assertTrue(Cloud.sent("hk/receive").contains("\"code\":\"c1\""));
    }

    /** The photo album, once it lists the one work the cloud gives. */
    static MyPhotoActivity album(String work) throws Exception {
        // The page answer has no rc field, only totalPage and datas, with the given work as the
        // one entry in datas.
        Cloud.answer("/rest/dms/api/device-shoot/page-by-user-id/", "{\"totalPage\":1,\"datas\":[" + work + "]}");
        MyPhotoActivity a = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The album's list lives in the fragment hosted in frameLayout, and the wait checks that
        // fragment's adapter.
        MyPhotoFragment f = (MyPhotoFragment) a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertNotNull(f);
        Cloud.await(() -> f.getMAdapter().getData().size() == 1);
        return a;
    }

    /** The photo album lists the shots of each work and shows the edit tools. */
    @Test
    public void photoAlbumListsShots() throws Exception {
        MyPhotoActivity a = album("{\"id\":\"w1\",\"workName\":\"Fish\",\"mediaUrlList\":[\"http://127.0.0.1/1.jpg\",\"http://127.0.0.1/2.jpg\"]}");
        MyPhotoFragment f = (MyPhotoFragment) a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Two media URLs give two shots under the one work.
        assertEquals(2, f.getMAdapter().getData().get(0).getMyPhotoSecondBeanList().size());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_edit).getVisibility());
        // edit mode swaps the title section for the edit head; checking shots brings up the bottom panel
        assertFalse(a.findViewById(R.id.tv_cancel).isShown());
        a.findViewById(R.id.iv_edit).performClick();
        assertFalse(a.findViewById(R.id.tv_title).isShown());
        assertFalse(a.findViewById(R.id.tv_delete).isShown());
        // tv_all checks every shot; with two shots the count reads 2 and the delete panel appears.
        a.findViewById(R.id.tv_all).performClick();
        assertTrue(a.findViewById(R.id.tv_delete).isShown());
        assertEquals("已选择2项", ((TextView) a.findViewById(R.id.tv_checked_num)).getText().toString());
    }

    /** Picking 照片 in the title's popup asks the cloud for photos only. */
    @Test
    public void photoAlbumFiltersPhotos() throws Exception {
        MyPhotoActivity a = album("{\"id\":\"w2\",\"workName\":\"Soup\",\"mediaUrlList\":[\"http://127.0.0.1/3.jpg\"]}");
        a.findViewById(R.id.tv_title).performClick();
        // The title tap shows a popup, and the application shadow gives the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView photos = popup.getContentView().findViewById(R.id.tv_photo);
        assertEquals("照片", photos.getText().toString());
        photos.performClick();
        // Waits for a page request whose payload carries mediaType '1' after the pick.
        Cloud.await(() -> Cloud.sent("device-shoot/page-by-user-id/").contains("\"mediaType\":\"1\""));
        assertEquals("照片", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The photo search history opened from the album lists the cloud's past searches. */
    @Test
    public void photoSearchHistoryListsEntries() throws Exception {
        Cloud.answer("/rest/dms/api/device-shoot/search/history", "{\"rc\":0,\"data\":[\"Fish\",\"Soup\"]}");
        MyPhotoActivity a = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        a.findViewById(R.id.iv_search).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        MyPhotoSearchHistoryActivity h = Robolectric.buildActivity(MyPhotoSearchHistoryActivity.class, open).setup().get();
        ViewGroup tags = h.findViewById(R.id.tagFlowLayout);
        // The tags are added after the history answer arrives; Soup, second in the answer, becomes
        // the second tag.
        Cloud.await(() -> tags.getChildCount() == 2);
        assertEquals("Soup", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** 取消 in the delete-history question closes it and clears nothing. */
    @Test
    public void photoHistoryDeleteCancelCloses() throws Exception {
        MyPhotoSearchHistoryActivity h = Robolectric.buildActivity(MyPhotoSearchHistoryActivity.class).setup().get();
        h.findViewById(R.id.iv_delete_search_history).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.common_dialog_cancel_btn).performClick();
        assertFalse(ask.isShowing());
        // No clear request went out.
        assertEquals(null, Cloud.sent("search/history/clear"));
    }

    /** The auth page's own start helper opens it for the result its caller reads. */
    @Test
    public void authPageStartHelperOpensForTheResult() {
        HealthDataAuthActivity a = Robolectric.buildActivity(HealthDataAuthActivity.class).setup().get();
        // Started from the auth page itself, the helper opens the web page for a result under the
        // page's auth request code.
        AuthWebActivity.start(a, "http://127.0.0.1/auth");
        assertEquals(HealthDataAuthActivity.Companion.getAUTHPAGECODE(), shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
