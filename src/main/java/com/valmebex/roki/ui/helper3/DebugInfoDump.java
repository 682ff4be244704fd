/*
 * Builds the debug-info panel data as lists of titled sections, each holding label/value rows that
 * also carry a copy value and a copy-button label, and flattens those lists into bracketed plain
 * text. Live section collectors run inside safeSection, so a throw in one becomes a one-row status
 * section instead of aborting the list, while the crash collector catches its own errors. collect
 * puts the latest crash log ahead of the live sections, and toPlainTextSnapshot gathers only the
 * live sections in snapshot mode, which skips network, Flutter and WebView probing. The last
 * password-login phone and password live in a dedicated SharedPreferences file; they are written
 * only while DebugEnvFloatHelper reports enabled, and the password is read back only in that
 * state.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.idlefish.flutterboost.containers.FlutterViewContainer;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.services.CrashLogService;
import com.elsaria.ui.IPage;
import com.elsaria.ui.UIService;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.helper3.http.WeakNetworkConfig;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;
import com.valmebex.roki.utils.aliasr.AliAsrHelper;
import com.valmebex.roki.utils.speech.SseTtsPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * “调试信息”彩蛋 dump。
 * <p>各 section 独立采集、互不因异常短路，结果既能渲染为卡片，
 * 也能扁平化为纯文本供“一键复制”。
 */
public final class DebugInfoDump {

    /** 一个分组 section。 */
    public static final class Section {
        /**
         * Rendered as the bracketed header line in plain text; collectors set it themselves, so
         * the title passed to safeSection is used only for fallback sections.
         */
        public final String title;
        /**
         * Filled through the add helpers in insertion order, which is the display order; the
         * reference is final but the list stays mutable.
         */
        public final List<Item> items = new ArrayList<>();

        public Section(String title) { this.title = title; }
    }

    /** 一行 KV，附带复制用的全文与复制按钮文案。 */
    public static final class Item {
        public final String label;
        /**
         * The text shown in the row and used by toPlainText.
         */
        public final String value;
        /**
         * What the copy button yields; it can differ from value, as with crash rows that show
         * truncated text but copy the full text.
         */
        public final String copyValue;
        public final String copyLabel;

        public Item(String label, String value) {
            // A plain row copies exactly what it shows, under the default button label.
            this(label, value, value, "复制");
        }

        public Item(String label, String value, String copyValue, String copyLabel) {
            this.label = label;
            this.value = value;
            this.copyValue = copyValue;
            // A null or empty label falls back to the default, so every item has button text.
            this.copyLabel = TextUtils.isEmpty(copyLabel) ? "复制" : copyLabel;
        }
    }

    /**
     * A separate preferences file keeps these debug values apart from other app preferences.
     */
    private static final String SP_NAME = "debug_info_dump";
    private static final String KEY_LAST_LOGIN_PHONE = "last_login_phone";
    private static final String KEY_LAST_LOGIN_PASSWORD = "last_login_password";

    private DebugInfoDump() {}

    /** 仅记录最近一次密码登录输入的账号/密码，用于调试菜单展示与复制。 */
    public static void saveLastPasswordLogin(String phone, String password) {
        // With the debug environment off, nothing is stored; nulls are saved as empty strings,
        // which the isEmpty checks on read treat as not saved.
        if (!DebugEnvFloatHelper.isEnabled()) return;
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        sp.put(KEY_LAST_LOGIN_PHONE, phone == null ? "" : phone);
        sp.put(KEY_LAST_LOGIN_PASSWORD, password == null ? "" : password);
    }

    public static void clearLastPasswordLogin() {
        // Removes both keys; lastLoginPassword also calls this when the debug environment is off,
        // so stored values do not outlive disabling it.
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        sp.remove(KEY_LAST_LOGIN_PHONE);
        sp.remove(KEY_LAST_LOGIN_PASSWORD);
    }

    /** 完整采集：最近崩溃 + 实时信息。 */
    public static List<Section> collect(Activity from) {
        List<Section> out = new ArrayList<>();
        // The crash section comes first so it renders on top; collectCrash has its own try/catch
        // rather than going through safeSection.
        out.add(collectCrash());
        out.addAll(collectLive(from, false));
        return out;
    }

    public static String toPlainTextSnapshot(Activity from) {
        try {
            // Snapshot mode omits the crash section and the slower probes; any Throwable becomes a
            // one-line message, using the class simple name when the message is null.
            return toPlainText(collectLive(from, true));
        } catch (Throwable t) {
            return "collect failed: " + (t.getMessage() == null
                    ? t.getClass().getSimpleName() : t.getMessage());
        }
    }

    /** snapshot 为 true 时跳过网络、Flutter 与 WebView 探测。 */
    private static List<Section> collectLive(Activity from, boolean snapshot) {
        List<Section> out = new ArrayList<>();
        // Section order is fixed here: app, phone, account, family, runtime.
        out.add(safeSection("App", DebugInfoDump::collectApp));
        // The lambda captures snapshot so the device collector can skip the network probe.
        out.add(safeSection("手机", () -> collectDevice(snapshot)));
        out.add(safeSection("账号", DebugInfoDump::collectAccount));
        out.add(safeSection("家庭", DebugInfoDump::collectFamily));
        out.add(safeSection("运行", () -> collectRuntime(from, snapshot)));
        return out;
    }

    /** H5Native 抽屉「当前加载 URL」Tab。 */
    public static List<Section> collectH5() {
        List<Section> out = new ArrayList<>();
        // A one-element list lets this tab use the same section renderer and toPlainText as the
        // full dump.
        out.add(safeSection("当前加载 URL", DebugInfoDump::collectH5Urls));
        return out;
    }

    /** 语音 Tab：分 section。 */
    public static List<Section> collectSpeech() {
        List<Section> out = new ArrayList<>();
        out.add(safeSection("语音TTS", DebugInfoDump::collectSpeechTts));
        out.add(safeSection("语音ASR", DebugInfoDump::collectSpeechAsr));
        return out;
    }

    private static Section collectH5Urls() {
        Section s = new Section("当前加载 URL");
        // Each slot reads its latest URL from DebugH5LoadTracker; an empty slot shows a
        // not-loaded-yet text instead of a dash.
        add(s, "食神", displayLoadUrl(DebugH5LoadTracker.ai()));
        add(s, "美食", displayLoadUrl(DebugH5LoadTracker.food()));
        add(s, "菜谱", displayLoadUrl(DebugH5LoadTracker.recipe()));
        add(s, "食记", displayLoadUrl(DebugH5LoadTracker.diary()));
        return s;
    }

    private static String displayLoadUrl(String url) {
        return TextUtils.isEmpty(url) ? "尚未加载" : url;
    }

    private static Section collectSpeechTts() {
        Section s = new Section("语音TTS");
        // Engine and speaker rows are fixed text, not read from the player.
        add(s, "引擎", "SSE TTS (对齐 iOS AudioFull)");
        add(s, "speakerId", "speaker_roki");
        add(s, "Endpoint", SseTtsPlayer.debugEndpointUrl());
        try {
            // If the player is null, the NullPointerException on the next call is caught below and
            // reported as a read-failure status row.
            SseTtsPlayer p = SpeechManager.getInstance().getSseTtsPlayer();
            add(s, "播报中", String.valueOf(p.isSpeaking()));
            add(s, "状态", p.getLastStatus());
            // The error row appears only when there is an error, rather than as a dash row.
            if (!TextUtils.isEmpty(p.getLastError())) add(s, "最近错误", p.getLastError());
        } catch (Exception e) {
            add(s, "状态", "读取失败: " + e.getMessage());
        }
        return s;
    }

    private static Section collectSpeechAsr() {
        Section s = new Section("语音ASR");
        add(s, "引擎", "阿里云 NUI (对齐 iOS)");
        add(s, "匹配器", "CookAsrCommandMatcher");
        try {
            AliAsrHelper h = AliAsrHelper.getInstance();
            // Listening counts as true when either the real cook listener is active or the
            // debug-simulated ASR flag is set.
            add(s, "听写中", String.valueOf(h.isCookListening()
                    || DebugEnvFloatHelper.debugAsrListening()));
            add(s, "状态", h.getLastCookStatus());
            if (!TextUtils.isEmpty(h.getLastCookSentence())) {
                add(s, "最近句末", h.getLastCookSentence());
            }
            if (!TextUtils.isEmpty(DebugEnvFloatHelper.debugAsrLastPhrase())) {
                add(s, "调试命中", DebugEnvFloatHelper.debugAsrLastPhrase());
            }
            if (!TextUtils.isEmpty(DebugEnvFloatHelper.debugAsrLastRaw())) {
                add(s, "调试原文", DebugEnvFloatHelper.debugAsrLastRaw());
            }
            String key = H5NativeAliAsrHelper.getCachedAppKey();
            String tok = H5NativeAliAsrHelper.getCachedToken();
            // Only whether both key and token are cached is reported; the token text itself is
            // never added.
            add(s, "Token", (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(tok))
                    ? "已缓存" : "无/未登录");
            if (!TextUtils.isEmpty(key)) {
                // Keys longer than 8 characters show their first 8 plus an ellipsis, so a
                // 12-character key displays 8 characters; the copy value is the same shortened
                // text.
                add(s, "appKey", key.length() > 8 ? key.substring(0, 8) + "…" : key);
            }
        } catch (Exception e) {
            add(s, "状态", "读取失败: " + e.getMessage());
        }
        return s;
    }

    private static Section safeSection(String title, UnsafeSection fn) {
        try {
            // A null result becomes a single empty-status row with this title.
            Section s = fn.get();
            return s == null ? emptySection(title, "空") : s;
        } catch (Throwable t) {
            // Catches Throwable, so Errors are contained as well; a null message shows as the text
            // null after the prefix.
            return emptySection(title, "采集失败: " + t.getMessage());
        }
    }

    private static Section emptySection(String title, String state) {
        Section s = new Section(title);
        add(s, "状态", state);
        return s;
    }

    /** 把 collect 的结果扁平化为纯文本。 */
    public static String toPlainText(Activity from) {
        // Unlike the snapshot path, this includes the crash section and the network, Flutter and
        // WebView probes.
        List<Section> sections = collect(from);
        return toPlainText(sections);
    }

    public static String toPlainText(List<Section> sections) {
        StringBuilder sb = new StringBuilder();
        for (Section s : sections) {
            // Puts a blank line between sections but not before the first; the final trim drops
            // the trailing newline, so sections A and B give "[A]\nx: 1\n\n[B]\ny: 2".
            if (sb.length() > 0) sb.append('\n');
            sb.append('[').append(s.title).append("]\n");
            for (Item it : s.items) {
                // Uses the displayed value, so truncated crash rows appear truncated here too.
                sb.append(it.label).append(": ").append(it.value).append('\n');
            }
        }
        return sb.toString().trim();
    }

    // ---------------- 各 section 实现 ----------------

    private static Section collectApp() {
        Section s = new Section("App");
        add(s, "版本号", AppUtils.getAppVersionName());
        add(s, "versionCode", String.valueOf(AppUtils.getAppVersionCode()));
        add(s, "包名", AppUtils.getAppPackageName());
        add(s, "构建类型", AppUtils.isAppDebug() ? "debug" : "release");
        // Environment text comes from DebugEnvFloatHelper.isTestHost, independent of the hosts
        // listed below.
        add(s, "环境", DebugEnvFloatHelper.isTestHost() ? "测试" : "正式");
        try {
            // Host rows are skipped when serverOpt is unset; an exception from it is swallowed so
            // the rest of the section is still returned.
            if (Plat.serverOpt != null) {
                add(s, "API Host", Plat.serverOpt.getRestfulBaseUrl());
                add(s, "H5 Host", Plat.serverOpt.getH5Url());
            }
        } catch (Exception ignored) {}
        return s;
    }

    private static Section collectDevice(boolean snapshot) {
        Section s = new Section("手机");
        add(s, "厂商", DeviceUtils.getManufacturer());
        add(s, "型号", DeviceUtils.getModel());
        add(s, "品牌", Build.BRAND);
        add(s, "系统", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        add(s, "屏幕", ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight()
                + "  density=" + ScreenUtils.getScreenDensity());
        // Each identifier is read in its own try so one failing lookup does not drop the other.
        try { add(s, "AndroidId", DeviceUtils.getAndroidID()); } catch (Exception ignored) {}
        try { add(s, "appGuid", Plat.appGuid); } catch (Exception ignored) {}
        // Network state is probed only in full mode.
        if (!snapshot) {
            try {
                boolean connected = NetworkUtils.isConnected();
                if (!connected) {
                    add(s, "网络", "未连接");
                } else {
                    boolean wifi = NetworkUtils.isWifiConnected();
                    add(s, "网络", wifi ? "WiFi" : "移动网络");
                    // The true argument asks the utility for an IPv4 address; an empty result
                    // shows as a dash.
                    String ip = NetworkUtils.getIPAddress(true);
                    add(s, "IP", TextUtils.isEmpty(ip) ? "—" : ip);
                }
            } catch (Exception e) {
                add(s, "网络", "获取失败");
            }
        }
        return s;
    }

    private static Section collectAccount() {
        Section s = new Section("账号");
        boolean logon = false;
        // Login state stays false if the account service throws.
        try { logon = Plat.accountService.isLogon(); }
        catch (Exception ignored) {}
        add(s, "登录态", logon ? "已登录" : "未登录");
        // safe turns an exception or null into an empty string, which add then shows as a dash.
        add(s, "userId", safe(() -> Plat.accountService.getCurrentUserId()));
        // Prefers the live account phone and falls back to the phone saved at the last password
        // login.
        String phone = firstNonEmpty(
                safe(() -> Plat.accountService.getCurrentUserPhone()),
                lastLoginPhone());
        add(s, "手机号", phone);
        User u = null;
        try { u = Plat.accountService.getCurrentUser(); } catch (Exception ignored) {}
        // Nickname and password-set rows appear only when a user object could be read.
        if (u != null) {
            add(s, "昵称", u.name);
            add(s, "密码已设置", u.hasPassword() ? "是" : "否");
        }
        String savedPhone = lastLoginPhone();
        String savedPassword = lastLoginPassword();
        // Shows the saved password text, or a hint when none is saved or the debug environment is
        // off.
        add(s, "密码", TextUtils.isEmpty(savedPassword) ? "未保存（用密码登录一次后可复制明文）" : savedPassword);
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(savedPassword)) {
            add(s, "账号/密码", phone + "  " + savedPassword);
        } else if (!TextUtils.isEmpty(savedPhone) && !TextUtils.isEmpty(savedPassword)) {
            add(s, "密码对应账号", savedPhone);
        }
        return s;
    }

    private static Section collectFamily() {
        Section s = new Section("家庭");
        try {
            // A logged-out user gets only this status row; family and device reads are skipped.
            if (!Plat.accountService.isLogon()) {
                add(s, "状态", "未登录");
                return s;
            }
            add(s, "当前家庭ID", FamilyHelp.getFamilyId());
            add(s, "当前家庭名", FamilyHelp.getFamilyName());
            // A null or empty list yields a single none row.
            List<IDevice> devices = Plat.deviceService.queryAllIncludeSubset();
            if (devices == null || devices.isEmpty()) {
                add(s, "设备", "无");
            } else {
                // The count includes any null entries, which the loop below skips.
                add(s, "设备数", String.valueOf(devices.size()));
                for (int i = 0; i < devices.size(); i++) {
                    IDevice d = devices.get(i);
                    if (d == null) continue;
                    String guid = "";
                    // The GUID is stringified with String.valueOf; a null or failing read leaves
                    // it empty.
                    try { guid = d.getGuid() != null ? String.valueOf(d.getGuid()) : ""; } catch (Exception ignored) {}
                    // The row label falls back from home device name to device name to an unnamed
                    // placeholder.
                    String name = firstNonEmpty(
                            safe(d::getHomeDeviceName),
                            safe(d::getName),
                            "未命名");
                    String dt = safe(d::getDt);
                    String onlineState = "未知";
                    // Stays unknown if the connection check throws.
                    try { onlineState = d.isConnected() ? "在线" : "离线"; }
                    catch (Exception ignored) {}
                    // A device with no dt or GUID that is online gives "dt=—  guid=—  在线".
                    String value = "dt=" + dash(dt) + "  guid=" + dash(guid) + "  " + onlineState;
                    // The copy button, labelled GUID, copies just the GUID, or the whole row text
                    // when the GUID is empty.
                    add(s, name, value, TextUtils.isEmpty(guid) ? value : guid, "GUID");
                }
            }
        } catch (Exception e) {
            add(s, "状态", "读取失败: " + e.getMessage());
        }
        return s;
    }

    private static Section collectRuntime(Activity from, boolean snapshot) {
        Section s = new Section("运行");
        // Names the hosting Activity class, or a dash for a null activity.
        add(s, "当前页面", from == null ? "—" : from.getClass().getSimpleName());

        try {
            // A null top container leaves out the page rows; any exception here is ignored so the
            // section continues.
            IPage currentPage = (UIService.getInstance().getTop() == null
                    ? null
                    : UIService.getInstance().getTop().getCurrentPage());
            if (currentPage != null) {
                // The business page key is preferred over the page class name.
                add(s, "业务页面", firstNonEmpty(currentPage.getPageKey(), currentPage.getClass().getSimpleName()));
                if (!TextUtils.isEmpty(currentPage.getPageTitle())) {
                    add(s, "页面标题", currentPage.getPageTitle());
                }
            }
        } catch (Exception ignored) {}

        // Flutter and WebView probing run only in full mode.
        if (!snapshot) {
            String flutterPage = flutterPageName(from);
            if (!TextUtils.isEmpty(flutterPage)) add(s, "Flutter 页面", flutterPage);
            String flutterParams = flutterPageParams(from);
            if (!TextUtils.isEmpty(flutterParams)) add(s, "Flutter 参数", flutterParams);
            String h5Url = findVisibleWebViewUrl(from);
            if (!TextUtils.isEmpty(h5Url)) add(s, "H5 URL", h5Url);
        }

        // This row sits outside any try, so an exception here makes safeSection replace the whole
        // runtime section with a failure row.
        add(s, "弱网模拟", WeakNetworkConfig.getMode().dialogLabel);
        return s;
    }

    private static Section collectCrash() {
        Section s = new Section("最近崩溃");
        try {
            CrashLogService svc = CrashLogService.getInstance();
            File f = svc.findLatestCrashFile();
            String log = svc.readLatestCrashLog();
            // Both a crash file and non-empty log text are needed; otherwise a single no-record
            // row is shown.
            if (f == null || TextUtils.isEmpty(log)) {
                add(s, "状态", "无本地记录");
                return s;
            }
            add(s, "时间", formatCrashTime(f.lastModified()));
            add(s, "文件", f.getName());
            // The debug dump is the text between the dump marker and the crash marker.
            String dump = extractMarked(log, "-------- debug dump --------", "-------- crash --------");
            String crash = extractCrashStack(log);
            add(s, "摘要", crashSummary(crash));
            if (TextUtils.isEmpty(dump)) {
                add(s, "崩溃时调试信息", "未写入。请重新编译 Debug 包后再复现一次。");
            } else {
                // Displays at most 4000 characters while the copy button yields the whole dump.
                add(s, "崩溃时调试信息", truncate(dump, 4000), dump, "复制");
            }
            // Displays up to 1200 characters of the stack, but copying yields the entire log,
            // including any dump part.
            add(s, "堆栈", truncate(crash, 1200), log, "复制");
        } catch (Exception e) {
            add(s, "状态", "读取失败: " + e.getMessage());
        }
        return s;
    }

    private static String extractMarked(String log, String begin, String end) {
        // Returns null when the begin marker is absent; the end marker is searched only after the
        // begin marker.
        int s = log.indexOf(begin);
        if (s < 0) return null;
        s += begin.length();
        int e = TextUtils.isEmpty(end) ? -1 : log.indexOf(end, s);
        // A missing end marker takes the rest of the log, so "X-- b --Y-- e --Z" with those
        // markers gives "Y".
        String raw = e < 0 ? log.substring(s) : log.substring(s, e);
        // Whitespace-only content counts as absent.
        return raw.trim().isEmpty() ? null : raw.trim();
    }

    private static String extractCrashStack(String log) {
        // With a crash marker, the stack is everything after it; with only a dump marker,
        // everything before it; with neither, the whole log.
        int start = log.indexOf("-------- crash --------");
        if (start >= 0) return log.substring(start + "-------- crash --------".length()).trim();
        int dump = log.indexOf("-------- debug dump --------");
        if (dump >= 0) return log.substring(0, dump).trim();
        return log.trim();
    }

    private static String formatCrashTime(long millis) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    private static String crashSummary(String crash) {
        // An empty crash string splits into one empty line, so the fallback returns an empty
        // string, which add shows as a dash.
        String[] lines = crash.split("\n");
        for (String line : lines) {
            String trim = line.trim();
            if (TextUtils.isEmpty(trim)) continue;
            // Picks the first non-blank line mentioning Exception or Error or starting with Caused
            // by; for "java.lang.IllegalStateException: x\n  at ..." that is the first line.
            if (trim.contains("Exception") || trim.contains("Error") || trim.startsWith("Caused by")) {
                return trim;
            }
        }
        // Without such a line, the first line is used even if it is blank.
        return lines.length > 0 ? lines[0].trim() : "—";
    }

    private static String truncate(String text, int limit) {
        // The truncation note is appended after the cut, so the shown text can exceed the limit by
        // the note's length.
        if (text.length() <= limit) return text;
        return text.substring(0, limit) + "\n…（已截断，复制可得全文）";
    }

    private static String flutterPageName(Activity from) {
        try {
            FlutterViewContainer container = resolveFlutterContainer(from);
            if (container == null) return null;
            // The container URL serves as the Flutter page name; null results are dropped by the
            // caller.
            String name = container.getUrl();
            return name;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String flutterPageParams(Activity from) {
        try {
            FlutterViewContainer container = resolveFlutterContainer(from);
            if (container == null) return null;
            Map<String, Object> params = container.getUrlParams();
            // Empty parameters return null so no parameter row is added.
            if (params == null || params.isEmpty()) return null;
            return String.valueOf(params);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static FlutterViewContainer resolveFlutterContainer(Activity from) {
        // A FlutterBoostActivity is used directly, without the pausing check applied below.
        if (from instanceof FlutterBoostActivity) return (FlutterBoostActivity) from;
        try {
            FlutterViewContainer top = FlutterBoost.instance().getTopContainer();
            // A pausing top container is ignored.
            if (top == null || top.isPausing()) return null;
            Activity topActivity = top.getContextActivity();
            // A top container belonging to another activity is rejected; with a null activity any
            // non-pausing top container is accepted.
            if (from != null && topActivity != from) return null;
            return top;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String findVisibleWebViewUrl(Activity from) {
        if (from == null) return null;
        try {
            // Searches the activity's decor view for the first shown WebView.
            WebView web = findShownWebView(from.getWindow().getDecorView());
            if (web == null) return null;
            String url = web.getUrl();
            // Falls back to the original URL when the current URL is empty.
            return TextUtils.isEmpty(url) ? web.getOriginalUrl() : url;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static WebView findShownWebView(View root) {
        // Subtrees that are not VISIBLE are pruned, and the depth-first search returns the first
        // match in child order.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // isShown also requires every ancestor to be visible and attached.
        if (root instanceof WebView && root.isShown()) return (WebView) root;
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView web = findShownWebView(group.getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    private static String lastLoginPhone() {
        // The phone is read regardless of the debug environment; only the password read is gated.
        return SPUtils.getInstance(SP_NAME).getString(KEY_LAST_LOGIN_PHONE, "");
    }

    private static String lastLoginPassword() {
        // With the debug environment off, any stored credentials are cleared and nothing is
        // returned.
        if (!DebugEnvFloatHelper.isEnabled()) {
            clearLastPasswordLogin();
            return "";
        }
        return SPUtils.getInstance(SP_NAME).getString(KEY_LAST_LOGIN_PASSWORD, "");
    }

    // ---------------- helpers ----------------

    private static void add(Section s, String label, String value) {
        add(s, label, value, value, "复制");
    }

    private static void add(Section s, String label, String value, String copyValue, String copyLabel) {
        // Both value and copy value are dashed, so an empty copy value copies a dash.
        s.items.add(new Item(label, dash(value), dash(copyValue), copyLabel));
    }

    private static String dash(String v) {
        return TextUtils.isEmpty(v) ? "—" : v;
    }

    private static String firstNonEmpty(String... values) {
        // A null varargs array yields an empty string rather than throwing.
        if (values == null) return "";
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) return v;
        }
        return "";
    }

    /**
     * These interfaces declare no checked exceptions, so only unchecked throws reach the catches
     * in safe and safeSection.
     */
    private interface UnsafeString { String get(); }
    private interface UnsafeSection { Section get(); }
    private static String safe(UnsafeString fn) {
        // Both null and any exception become an empty string, which dash later renders as a dash.
        try { String v = fn.get(); return v == null ? "" : v; }
        catch (Exception e) { return ""; }
    }
}
