package com.valmebex.roki.jetpack.ui.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elsaria.plat.Plat;
import com.sun.net.httpserver.HttpServer;
import com.valmebex.roki.LocalCloud;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyJobsTest.Cloud;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodChatActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodHomeActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodOpinionActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodReportActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryListBean;
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage;
import com.valmebex.roki.service.AppService;
import com.quavador.dui.dds.DDS;
import com.valmebex.roki.camera.confirm.AiCameraConfirmActivity;
import com.valmebex.roki.ui.AiWebActivity;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;
import com.valmebex.roki.utils.aliasr.AliAsrHelper;
import com.valmebex.roki.utils.aliasr.CookAliAsrSession;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.elsaria.plat.session.SessionTokenData;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.roki.utils.speech.SseTtsPlayer;
import com.valmebex.roki.ui.DiaryWebFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWebView;

/** The AI agent page, the AI food chat, voice → device command, voice in guided cooking, the AI camera, the record tab; cloud served locally. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = LocalCloud.SANDBOX)
public class AiJobsTest {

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

    @After
    public void forgetDevices() {
        Plat.deviceService.clear();
    }

    /** A second local host for what LocalCloud does not serve: the chat's event stream and the OSS bucket. */
    static HttpServer side(List<String> got, String answer) throws java.io.IOException {
        HttpServer s = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            got.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/event-stream");
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        return s;
    }

    /** The agent page loads the saved H5 package and tells the page which recipe it was opened for. */
    @Test
    public void agentPageGetsRecipeInfo() throws Exception {
        File index = File.createTempFile("agent", ".html");
        SPUtils.getInstance().put("aiFilePath", index.getPath());
        Intent i = new Intent().putExtra("activityPage", "p1").putExtra("cookbookName", "Fish").putExtra("cookbookId", 5L);
        AiWebActivity a = Robolectric.buildActivity(AiWebActivity.class, i).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) a.findViewById(R.id.webView));
        assertEquals(index.getPath(), web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "getDeviceInfo", "", "cb1");
        Cloud.await(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("cb1"));
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("activityPage") && answer.contains("p1") && answer.contains("Fish"));
    }

    /** With no saved H5 package and none from the cloud, the agent page's busy dialog goes away. */
    @Test
    public void agentPageWithoutAPackageDropsTheBusyDialog() throws Exception {
        SPUtils.getInstance().put("aiFilePath", "");
        Cloud.answer("/rest/dms/api/app/cookery/version/latest", "{\"rc\":0}");
        Robolectric.buildActivity(AiWebActivity.class, new Intent()).setup();
        Cloud.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The chat page's report and feedback links open their pages, the report page with its reasons to pick; each page's submit stays disabled until its reason and text are given. */
    @Test
    public void chatReportAndFeedbackPagesOpen() throws Exception {
        SPUtils.getInstance().put("aiFilePath", File.createTempFile("agent", ".html").getPath());
        AiWebActivity a = Robolectric.buildActivity(AiWebActivity.class, new Intent()).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "report", "", "cb1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent report = shadowOf(a).getNextStartedActivity();
        BigFoodReportActivity r = Robolectric.buildActivity(BigFoodReportActivity.class, report).setup().get();
        android.view.ViewGroup reasons = r.findViewById(R.id.tfl_option);
        assertEquals(6, reasons.getChildCount());
        assertEquals("色情低俗", ((TextView) reasons.getChildAt(1)).getText().toString());
        android.widget.Button reportSubmit = r.findViewById(R.id.btn_submit);
        assertFalse(reportSubmit.isEnabled());
        ((EditText) r.findViewById(R.id.edt_msg)).setText("bad");
        assertFalse(reportSubmit.isEnabled());
        reasons.getChildAt(1).performClick();
        assertTrue(reportSubmit.isEnabled());
        send.invoke(bridge, "feedback", "", "cb2");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent feedback = shadowOf(a).getNextStartedActivity();
        BigFoodOpinionActivity o = Robolectric.buildActivity(BigFoodOpinionActivity.class, feedback).setup().get();
        assertEquals(1, ((RecyclerView) o.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        android.widget.Button feedbackSubmit = o.findViewById(R.id.btn_submit);
        assertFalse(feedbackSubmit.isEnabled());
        ((EditText) o.findViewById(R.id.edt_msg)).setText("more soups");
        assertTrue(feedbackSubmit.isEnabled());
    }

    /** A typed question goes to the chat stream and the streamed answer fills the reply. */
    @Test
    public void chatStreamsAnswer() throws Exception {
        List<String> got = new java.util.ArrayList<>();
        HttpServer stream = side(got, "data: {\"sessionId\":7,\"chatHistoryId\":1,"
                + "\"choices\":[{\"finishReason\":null}],\"completeContent\":\"Steam it\"}\n\n");
        String cloud = System.getProperty("elsaria.server");
        BigFoodChatActivity a = Robolectric.buildActivity(BigFoodChatActivity.class).setup().get();
        EditText input = a.findViewById(R.id.et_input_text);
        input.setText("How to cook fish");
        RecyclerView chat = a.findViewById(R.id.rcl_chart);
        @SuppressWarnings("unchecked")
        List<ChatHistoryListBean> data = ((BaseQuickAdapter<ChatHistoryListBean, ?>) chat.getAdapter()).getData();
        try {
            // the stream's address is read when the question is sent
            System.setProperty("elsaria.server", "http://127.0.0.1:" + stream.getAddress().getPort());
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            Cloud.await(() -> "Steam it".equals(data.get(data.size() - 1).message));
        } finally {
            System.setProperty("elsaria.server", cloud);
            stream.stop(0);
        }
        assertEquals("How to cook fish", data.get(data.size() - 2).message);
        assertTrue(got.toString(), got.get(0).startsWith("/rest/ai/api/cookery/chat ") && got.get(0).contains("\"query\":\"How to cook fish\""));
    }

    /** A question typed on the assistant's home screen is asked in the chat it opens, and the answer shown there. */
    @Test
    public void homeQuestionAnsweredInChat() throws Exception {
        Cloud.answer("/rest/ai/api/cookery/chat-session/page", "{\"rc\":0,\"data\":{\"list\":[]}}");
        List<String> got = new java.util.ArrayList<>();
        HttpServer stream = side(got, "data: {\"sessionId\":7,\"chatHistoryId\":1,"
                + "\"choices\":[{\"finishReason\":null}],\"completeContent\":\"Steam it\"}\n\n");
        String cloud = System.getProperty("elsaria.server");
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        BigFoodHomeActivity home = Robolectric.buildActivity(BigFoodHomeActivity.class).setup().get();
        EditText input = home.findViewById(R.id.et_input_text);
        input.setText("How to cook fish");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent open = shadowOf(home).getNextStartedActivity();
        try {
            // the app's REST calls keep the cloud they started with; the stream's address is read when the question is sent
            System.setProperty("elsaria.server", "http://127.0.0.1:" + stream.getAddress().getPort());
            BigFoodChatActivity a = Robolectric.buildActivity(BigFoodChatActivity.class, open).setup().get();
            RecyclerView chat = a.findViewById(R.id.rcl_chart);
            @SuppressWarnings("unchecked")
            List<ChatHistoryListBean> data = ((BaseQuickAdapter<ChatHistoryListBean, ?>) chat.getAdapter()).getData();
            Cloud.await(() -> data.size() > 1 && "Steam it".equals(data.get(data.size() - 1).message));
            assertEquals("How to cook fish", data.get(data.size() - 2).message);
        } finally {
            System.setProperty("elsaria.server", cloud);
            stream.stop(0);
        }
        assertTrue(got.toString(), got.stream().anyMatch(g -> g.startsWith("/rest/ai/api/cookery/chat ") && g.contains("\"query\":\"How to cook fish\"")));
    }

    /** Text typed on the assistant's home is still sent by its button after the keyboard is closed and opened again. */
    @Test
    public void homeSendsTextAfterKeyboardReopens() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        BigFoodHomeActivity home = Robolectric.buildActivity(BigFoodHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_speech_text_switch).performClick();
        ((EditText) home.findViewById(R.id.et_input_text)).setText("How to cook fish");
        home.onSoftKeyboardClosed();
        home.onSoftKeyboardOpened(600);
        home.findViewById(R.id.iv_speech_switch).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertNotNull("no chat opened", open);
        assertEquals(BigFoodChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("How to cook fish", open.getStringExtra("input"));
    }

    static final String HOOD = "R8230ABCDEF123456";

    /** The family's hood (online when status is 1) from the cloud, then "turn on the hood" back from the assistant as SpeechActivity hears it. */
    static void sayTurnOnHood(int status) throws Exception {
        Cloud.answer("/rest/dms/api/family/F1", "{\"rc\":0,\"data\":{\"familyId\":\"F1\",\"familyDeviceList\":[{\"guid\":\""
                + HOOD + "\",\"dc\":\"RYYJ\",\"dt\":\"R8230\",\"deviceSource\":1,\"status\":" + status + "}]}}");
        AppService.getInstance().onLoadDevice("F1", null);
        Cloud.await(() -> Plat.deviceService.lookupChild(HOOD) != null);
        Robolectric.buildActivity(SpeechActivity.class).setup();
        Cloud.await(() -> SpeechNewManage.INSTANCE.isInitComplete());
        DDS.getInstance().getAgent().publish("dm.output", "{\"skill\":\"厨电控制\",\"dm\":{\"input\":\"打开烟机\",\"nlg\":\"好的\","
                + "\"api\":\"ai.dui.dskdm.smarthome.request\",\"param\":{\"request\":[{\"applianceId\":\"" + HOOD
                + "\",\"applianceType\":\"烟机\",\"optCode\":3,\"optAttrib\":0,\"value\":\"\"}]}}}");
        Cloud.await(() -> Cloud.sent("/rest/ai/api/speech/record") != null);
    }

    /** "turn on the hood" said to the assistant switches the hood's fan on at level 3. */
    @Test
    public void voiceTurnsHoodOn() throws Exception {
        sayTurnOnHood(1);
        Cloud.await(() -> Cloud.sent("/rest/iot/api/device/property/set") != null);
        String body = Cloud.sent("/rest/iot/api/device/property/set");
        assertTrue(body, body.contains("\"deviceId\":\"" + HOOD + "\"") && body.contains("\"level\":3"));
    }

    /** An offline hood gets no command. */
    @Test
    public void voiceLeavesOfflineHoodAlone() throws Exception {
        sayTurnOnHood(0);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(Cloud.sent("/rest/iot/api/device/property/set"));
    }

    /** The assistant's home opens the device assistant; a recommended question tapped there is asked, and the recommendations give way to the conversation. */
    @Test
    public void recommendationGivesWayToChat() throws Exception {
        Cloud.answer("/rest/ai/api/speech/recommend/list", "{\"rc\":0,\"data\":[\"打开烟机\",\"关闭灯光\"]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Utils.init(RuntimeEnvironment.getApplication()); // as blankj's manifest provider does at each start
        BigFoodHomeActivity home = Robolectric.buildActivity(BigFoodHomeActivity.class).setup().get();
        home.findViewById(R.id.rl_device_contrl).performClick();
        SpeechActivity a = Robolectric.buildActivity(SpeechActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Cloud.await(() -> SpeechNewManage.INSTANCE.isInitComplete());
        RecyclerView recommend = a.findViewById(R.id.recyclerViewRecommend);
        Cloud.await(() -> recommend.getAdapter().getItemCount() == 2);
        assertFalse(a.findViewById(R.id.recyclerViewSpeech).isShown()); // no conversation yet
        recommend.measure(0, 0);
        recommend.layout(0, 0, 1000, 2000);
        recommend.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.recyclerViewSpeech).isShown());
        assertFalse(recommend.isShown());
        RecyclerView chat = a.findViewById(R.id.recyclerViewSpeech);
        chat.measure(0, 0);
        chat.layout(0, 0, 1000, 2000);
        assertFalse(chat.getChildAt(0).findViewById(R.id.tv_create_time).isShown()); // a live bubble has no time
    }

    /** A hold-to-talk that the system cancels ends as a release does: listening stops and the talk layout comes back. */
    @Test
    public void holdToTalkCancelledEndsListening() throws Exception {
        SpeechActivity a = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        Cloud.await(() -> SpeechNewManage.INSTANCE.isInitComplete());
        List<String> states = new java.util.ArrayList<>();
        DDS.getInstance().getAgent().subscribe(new String[]{"sys.dialog.state"}, (topic, state) -> states.add(state));
        android.view.View tip = a.findViewById(R.id.tv_tip);
        tip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(a.findViewById(R.id.ll_anim).isShown());
        tip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(List.of("listening", "idle"), states);
        assertFalse(a.findViewById(R.id.ll_anim).isShown());
        assertTrue(tip.isShown());
    }

    /** Speech stopped while its audio is still awaited ends quietly: the player shows no failure. */
    @Test
    public void speechStoppedWhileAwaitingAudioIsNoFailure() throws Exception {
        String cloud = System.getProperty("elsaria.server");
        SseTtsPlayer player = SpeechManager.getInstance().getSseTtsPlayer();
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("elsaria.server", "http://127.0.0.1:" + silent.getLocalPort()); // accepts, never answers
            SpeechManager.getInstance().startSpeaking("下一步");
            SpeechManager.getInstance().stopSpeaking();
            Thread.sleep(500); // the cancelled request's end arrives
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("elsaria.server", cloud);
        }
        assertFalse(player.isSpeaking());
        assertEquals("", player.getLastError());
        assertFalse("failed".equals(player.getLastStatus()));
    }

    /** A spoken text's audio, sent whole on the speech stream, is played. */
    @Test
    public void speechPlaysStreamedAudio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        HttpServer stream = side(new java.util.ArrayList<>(), "data: {\"extraType\":\"audio_full\",\"audio\":\"AAEC\"}\n\n");
        String cloud = System.getProperty("elsaria.server");
        SseTtsPlayer player = SpeechManager.getInstance().getSseTtsPlayer();
        try {
            System.setProperty("elsaria.server", "http://127.0.0.1:" + stream.getAddress().getPort());
            SpeechManager.getInstance().startSpeaking("下一步");
            Cloud.await(() -> !"requesting".equals(player.getLastStatus()));
            assertEquals(player.getLastError(), "playing", player.getLastStatus());
        } finally {
            SpeechManager.getInstance().stopSpeaking();
            System.setProperty("elsaria.server", cloud);
            stream.stop(0);
        }
    }

    /** The record tab loads the food-diary H5 page from the cloud's H5 host. */
    @Test
    public void recordTabLoadsDiaryPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        DiaryWebFragment tab = new DiaryWebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "DiaryWebFragment").commitNow();
        android.webkit.WebView view = tab.requireView().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        Cloud.await(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(System.getProperty("elsaria.server")));
        android.webkit.WebSettings settings = view.getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs()); // the page is the cloud's: a file page gets no reach into other files
    }

    /** During guided cooking a spoken "next step" reaches the page as the step phrase, once the ASR token is fetched. */
    @Test
    public void cookingVoiceCommandBecomesStepPhrase() throws Exception {
        cookCommand(false);
    }

    /** A command said just as the recognition dialog ends still reaches the page; the restart does not drop it. */
    @Test
    public void cookingVoiceCommandSurvivesDialogEnd() throws Exception {
        cookCommand(true);
    }

    /** Says "next step" to a listening cooking session, ending the recognition dialog right after when dialogEnds. */
    private static void cookCommand(boolean dialogEnds) throws Exception {
        SessionTokenData login = new SessionTokenData();
        login.accessToken = "t";
        login.expiresIn = 86400;
        login.userId = 7;
        SessionTokenManager.save(login);
        long expire = System.currentTimeMillis() / 1000 + 3600;
        Cloud.answer("/rest/ai/api/asr/token", "{\"rc\":0,\"data\":{\"appKey\":\"ak\",\"token\":\"tk\",\"expireTime\":\"" + expire + "\"}}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the microphone gives 20 ms of silence a read, as a device does (an instant read floods the main looper)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        List<String> phrases = new java.util.ArrayList<>();
        CookAliAsrSession session = new CookAliAsrSession();
        session.attach(page, phrases::add);
        try {
            session.startListening();
            AliAsrHelper asr = AliAsrHelper.getInstance();
            Cloud.await(asr::isCookListening);
            if (!dialogEnds) {
                assertEquals("tk", H5NativeAliAsrHelper.getCachedToken());
            }
            AsrResult said = new AsrResult();
            said.allResponse = "{\"payload\":{\"result\":\"好，下一步\"}}";
            asr.onNuiEventCallback(Constants.NuiEvent.EVENT_SENTENCE_END, 0, 0, null, said);
            if (dialogEnds) {
                asr.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, 0, 0, null, null);
            }
            Cloud.await(() -> !phrases.isEmpty());
            assertEquals("下一步", phrases.get(0));
        } finally {
            session.release();
        }
    }

    /** A confirmed food photo is put to OSS with the cloud's STS token and its URL sent for recognition routing. */
    @Test
    public void aiCameraPhotoUploadedAndRouted() throws Exception {
        List<String> got = new java.util.ArrayList<>();
        HttpServer oss = side(got, "");
        try {
            confirmFoodPhoto(oss);
            Cloud.await(() -> Cloud.sent("/rest/ai/api/camera/route") != null);
        } finally {
            oss.stop(0);
        }
        String route = Cloud.sent("/rest/ai/api/camera/route");
        assertTrue(route, route.contains("up/delicious/") && route.contains("FOOD_SEARCH_ICON"));
        String key = route.substring(route.indexOf("up/delicious/"), route.indexOf(".jpg") + 4);
        assertTrue(got.toString(), got.get(0).startsWith("/bkt/" + key));
    }

    /** One photo shows as one image, without the video, the pager or its page count. */
    @Test
    public void aiCameraOnePhotoShowsOnlyItsImage() throws Exception {
        HttpServer oss = side(new java.util.ArrayList<>(), "");
        try {
            AiCameraConfirmActivity page = confirmFoodPhoto(oss);
            assertTrue(page.findViewById(R.id.iv_preview).isShown());
            assertFalse(page.findViewById(R.id.video_preview).isShown());
            assertFalse(page.findViewById(R.id.vp_multi_preview).isShown());
            assertFalse(page.findViewById(R.id.tv_page_indicator).isShown());
        } finally {
            oss.stop(0);
        }
    }

    /** The AI camera's confirm page for a food photo taken from the recipe search's camera icon, uploaded to the OSS host oss. */
    static AiCameraConfirmActivity confirmFoodPhoto(HttpServer oss) throws Exception {
        File photo = File.createTempFile("food", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Cloud.answer("/rest/community/api/aio/file/sts-token", "{\"rc\":0,\"data\":{\"bucket\":\"bkt\",\"endpoint\":"
                + "\"http://127.0.0.1:" + oss.getAddress().getPort() + "\",\"path\":\"up\",\"credentials\":{\"accessKeyId\":\"a\","
                + "\"accessKeySecret\":\"s\",\"securityToken\":\"t\"}}}");
        Intent i = new Intent().putExtra("extra_media_type", "image").putExtra("extra_source", "FOOD_SEARCH_ICON")
                .putStringArrayListExtra("extra_image_paths", new java.util.ArrayList<>(Collections.singletonList(photo.getPath())));
        return Robolectric.buildActivity(AiCameraConfirmActivity.class, i).setup().get();
    }

    /** Searching recipes by photo searches the cloud's first (most confident) ingredient and passes all of them in its order. */
    @Test
    public void aiCameraSearchesFirstRecognisedIngredient() throws Exception {
        HttpServer oss = side(new java.util.ArrayList<>(), "");
        try {
            Cloud.answer("/rest/ai/api/camera/route", "{\"rc\":0,\"data\":{\"actions\":[{\"code\":\"INGREDIENT_SEARCH_RECIPE\",\"name\":\"搜菜谱\"}]}}");
            Cloud.answer("/rest/cook/api/cookbook/food-image-recognition", "{\"rc\":0,\"data\":{\"西红柿\":\"0.93\",\"鸡蛋\":\"0.88\",\"洋葱\":\"0.61\"}}");
            AiCameraConfirmActivity page = confirmFoodPhoto(oss);
            android.view.ViewGroup actions = page.findViewById(R.id.ll_nav_actions);
            Cloud.await(() -> "搜菜谱".equals(((android.widget.TextView) actions.getChildAt(0).findViewById(R.id.tv_action_name)).getText().toString()));
            actions.getChildAt(0).performClick();
            Cloud.await(() -> shadowOf(page).peekNextStartedActivity() != null);
            android.os.Bundle args = shadowOf(page).getNextStartedActivity().getBundleExtra("BOUNDLE");
            assertEquals("西红柿", args.getString("text"));
            assertEquals(List.of("西红柿", "鸡蛋", "洋葱"), args.getStringArrayList("keys"));
        } finally {
            oss.stop(0);
        }
    }
}
