/*
 * Builds and shows a centered dialog that lists debug sections as label/value rows, where tapping
 * a row or its copy button copies that item's value. Sections come from DebugInfoDump collectors,
 * and a collector that throws is replaced by one "采集失败" section holding the exception message or
 * class name, so the dialog still opens. Only the full panel adds a grid of extra actions: share,
 * share crash, clear cache, log out, restart and developer settings. Sizing takes two passes: the
 * scroll area is capped before show so the dialog fits within 78% of screen height, then the
 * window size is applied after show and again after the first layout pass.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.services.CrashLogService;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public final class DebugInfoPanel {

    /**
     * Number of action chips per grid row. It is also used to pad a short last row with empty
     * fillers.
     */
    private static final int ACTION_PER_ROW = 3;

    private DebugInfoPanel() {
    }

    /**
     * Only this entry passes withAdvanced true, so only the full panel shows the action grid.
     */
    public static void show(Activity activity) {
        List<DebugInfoDump.Section> sections;
        try {
            sections = DebugInfoDump.collect(activity);
        } catch (Throwable e) {
            sections = new ArrayList<>();
            DebugInfoDump.Section fallback = new DebugInfoDump.Section("采集失败");
            fallback.items.add(new DebugInfoDump.Item("原因", e.getMessage() == null
                    ? e.getClass().getSimpleName() : e.getMessage()));
            sections.add(fallback);
        }
        show(activity, "调试信息", sections, true);
    }

    public static void showH5(Activity activity) {
        showCollected(activity, "H5信息", DebugInfoDump::collectH5);
    }

    public static void showSpeech(Activity activity) {
        showCollected(activity, "语音信息", DebugInfoDump::collectSpeech);
    }

    /**
     * Shared path for the H5 and speech panels. It uses the same fallback as show(Activity) but
     * never shows the action grid.
     */
    private static void showCollected(Activity activity,
                                      String title,
                                      SectionSupplier supplier) {
        List<DebugInfoDump.Section> sections;
        try {
            sections = supplier.get();
        } catch (Throwable e) {
            sections = new ArrayList<>();
            DebugInfoDump.Section fallback = new DebugInfoDump.Section("采集失败");
            fallback.items.add(new DebugInfoDump.Item("原因", e.getMessage() == null
                    ? e.getClass().getSimpleName() : e.getMessage()));
            sections.add(fallback);
        }
        show(activity, title, sections, false);
    }

    /**
     * The sections list is added to when it is empty, so callers must pass a modifiable list.
     */
    private static void show(final Activity activity,
                             final String title,
                             final List<DebugInfoDump.Section> sections,
                             boolean withAdvanced) {
        // Nothing is inflated or shown for an activity that is already finishing.
        if (activity.isFinishing()) return;

        View content = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_debug_info, null, false);

        TextView titleView = content.findViewById(R.id.tv_debug_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        LinearLayout container = content.findViewById(R.id.ll_debug_sections);
        LinearLayout actionsContainer = content.findViewById(R.id.ll_debug_actions);
        View actionsDivider = content.findViewById(R.id.v_debug_actions_divider);
        View scrollView = content.findViewById(R.id.sv_debug_sections);

        // An empty list gets a placeholder section titled with the dialog title, so the dialog
        // never opens blank. Copy-all then copies that placeholder too.
        if (sections.isEmpty()) {
            DebugInfoDump.Section empty = new DebugInfoDump.Section(title);
            empty.items.add(new DebugInfoDump.Item("状态", "无数据"));
            sections.add(empty);
        }

        for (DebugInfoDump.Section section : sections) {
            addSection(activity, container, section);
        }

        final Dialog dialog = new Dialog(activity);
        try {
            // This must run before setContentView. Any exception is ignored and the dialog keeps
            // its default window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
        }
        dialog.setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        // Overrides whatever layout params setContentView attached, so the root is full width and
        // wraps its height.
        forceWrapContent(content);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // For example, a 1080x2340 screen gives targetW = round(993.6) = 994 and maxHeight =
        // round(1825.2) = 1825.
        final int targetW = Math.round(screenWidth * 0.92f);
        final int maxHeight = Math.round(screenHeight * 0.78f);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background give the
            // dialog its look, instead of the default window frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = targetW;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // content 用 WRAP_CONTENT 包住全部，ScrollView 的高度在 capScrollToFit 里用测量值置入。
        content.findViewById(R.id.tv_debug_copy_all)
                .setOnClickListener(v -> {
                    // Copies the sections exactly as rendered, including any fallback or
                    // placeholder section. It does not collect a fresh dump.
                    ClipboardUtils.copyText(DebugInfoDump.toPlainText(sections));
                    ToastUtils.showShort("已复制全部" + title);
                });

        content.findViewById(R.id.tv_debug_close)
                .setOnClickListener(v -> dialog.dismiss());

        if (withAdvanced) {
            bindExtraActions(activity, dialog, actionsContainer, actionsDivider);
        } else {
            // The actions container is used without a null check, but the divider may be absent
            // from the layout.
            actionsContainer.setVisibility(View.GONE);
            if (actionsDivider != null) {
                actionsDivider.setVisibility(View.GONE);
            }
        }

        // show 前先测量出窗口高度，show 后及布局完成后再按测量值设置窗口尺寸。
        capScrollToFit(content, scrollView, targetW, maxHeight);
        // Measured after capping, so the height reflects the shrunk scroll view and not the full
        // content.
        int expectedHeight = measureWrapHeight(content, targetW, maxHeight);

        dialog.show();
        // Size is applied right after show, then measured again on the next pass of the view's
        // queue, after layout, and applied once more.
        applyWindowSize(window, targetW, expectedHeight);
        content.post(() -> {
            forceWrapContent(content);
            applyWindowSize(window, targetW, measureWrapHeight(content, targetW, maxHeight));
        });
    }

    /**
     * Creates FrameLayout params when the view has none. Gravity is set only when the params are
     * FrameLayout params.
     */
    private static void forceWrapContent(View content) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        content.setLayoutParams(lp);
    }

    /**
     * Width is exact and height is bounded by maxHeight. A zero or negative measurement falls back
     * to maxHeight, so the result is always between 1 and maxHeight for a positive max. For
     * example, measured 900 with max 1825 returns 900, and measured 0 returns 1825.
     */
    private static int measureWrapHeight(View content, int width, int maxHeight) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        content.measure(widthSpec, heightSpec);
        int measured = content.getMeasuredHeight();
        if (measured <= 0) {
            measured = maxHeight;
        }
        return Math.min(measured, maxHeight);
    }

    private static void applyWindowSize(Window window, int width, int height) {
        // A missing window or a non-positive height leaves the window untouched.
        if (window == null || height <= 0) return;
        window.setLayout(width, height);
        // The attributes are written again with the same size so that the gravity stays centered.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Lets the scroll view wrap, then measures the whole content with unbounded height. If the
     * content fits in maxHeight, the scroll view stays WRAP_CONTENT. Otherwise it is shrunk by the
     * overflow, but never below 120dp.
     */
    private static void capScrollToFit(View content,
                                       View scrollView,
                                       int targetWidth,
                                       int maxHeight) {
        if (content == null || scrollView == null) return;
        ViewGroup.LayoutParams sp = scrollView.getLayoutParams();
        // Reset to WRAP_CONTENT first, so the measurement below gives the natural height and not
        // an earlier cap.
        sp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(sp);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
        // UNSPECIFIED height lets the content report its full natural height, which is needed to
        // compute the overflow.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(widthSpec, heightSpec);
        int contentHeight = content.getMeasuredHeight();
        if (contentHeight <= maxHeight) {
            return;
        }

        // For example, content 2100 with max 1825 gives over = 275, so a 1900 px scroll view
        // becomes 1625. A 300 px scroll view would give 25, which the 120dp floor raises (360 px
        // at density 3). The result can then exceed maxHeight, and measureWrapHeight clamps the
        // window.
        int over = contentHeight - maxHeight;
        int targetScrollH = Math.max(dp(content, 120),
                scrollView.getMeasuredHeight() - over);
        sp.height = targetScrollH;
        scrollView.setLayoutParams(sp);
    }

    /**
     * Rounds to the nearest pixel. For example, 120dp at density 2.75 gives 330 px. The Activity
     * overload below computes the same value.
     */
    private static int dp(View any, int dpValue) {
        return Math.round(dpValue * any.getResources().getDisplayMetrics().density);
    }

    /**
     * label is the chip text. run receives the panel dialog so that an action can dismiss it.
     */
    public interface Action {
        String label();

        void run(Activity activity, Dialog dialog);
    }

    /**
     * Returns a new list on each call. List order sets grid position, so the six actions fill two
     * full rows of three.
     */
    public static List<Action> buildExtraActions() {
        List<Action> list = new ArrayList<>();
        list.add(new Action() {
            @Override public String label() { return "分享"; }
            @Override public void run(Activity activity, Dialog dialog) {
                shareDump(activity);
            }
        });
        list.add(new Action() {
            @Override public String label() { return "分享 Crash"; }
            @Override public void run(Activity activity, Dialog dialog) {
                shareLatestCrash(activity);
            }
        });
        list.add(new Action() {
            @Override public String label() { return "清缓存"; }
            @Override public void run(Activity activity, Dialog dialog) {
                // The clear only runs after confirmation, and the debug panel stays open
                // afterwards.
                DebugConfirmDialog.builder()
                        .title("清缓存")
                        .hint("将清除 WebView 缓存和 H5 OSS 离线包，下次打开对应 H5 会重新下载。")
                        .ok("清除", () -> {
                            clearWebAndH5Cache(activity);
                            ToastUtils.showShort("已清除 WebView / H5 离线包缓存");
                        })
                        .show(activity);
            }
        });
        list.add(new Action() {
            @Override public String label() { return "退出登录"; }
            @Override public void run(Activity activity, Dialog dialog) {
                DebugConfirmDialog.builder()
                        .title("退出登录")
                        .hint("将退出当前账号（不切换环境、不重启）。")
                        .ok("退出", () -> {
                            // The panel is dismissed before login data is cleared.
                            dialog.dismiss();
                            LoginHelper.loginOutClearData();
                            ToastUtils.showShort("已退出登录");
                        })
                        .show(activity);
            }
        });
        list.add(new Action() {
            @Override public String label() { return "重启"; }
            @Override public void run(Activity activity, Dialog dialog) {
                DebugConfirmDialog.builder()
                        .title("重启 App")
                        .hint("将冷启动应用，登录态和环境保持不变。")
                        .ok("重启", () -> {
                            dialog.dismiss();
                            ToastUtils.showShort("正在重启");
                            // The relaunch is posted on this activity's decor view after 400 ms,
                            // so the dismissal and toast are handled before AppUtils.relaunchApp
                            // restarts the app.
                            activity.getWindow().getDecorView().postDelayed(() -> {
                                AppUtils.relaunchApp(true);
                            }, 400);
                        })
                        .show(activity);
            }
        });
        list.add(new Action() {
            @Override public String label() { return "开发者设置"; }
            @Override public void run(Activity activity, Dialog dialog) {
                dialog.dismiss();
                openSystemDeveloperSettings(activity);
            }
        });
        return list;
    }

    /**
     * If the developer settings screen cannot be started, it falls back to device info with a hint
     * toast. If that also fails, only a toast is shown.
     */
    private static void openSystemDeveloperSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        } catch (Exception ignored) {
            try {
                activity.startActivity(new Intent(
                        android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS));
                ToastUtils.showShort("未开启开发者选项，请连续点击版本号");
            } catch (Exception e) {
                ToastUtils.showShort("无法打开开发者设置");
            }
        }
    }

    private static void shareDump(Activity activity) {
        // Builds a fresh plain-text dump from the activity, unlike copy-all, which uses the
        // sections already shown.
        sharePlainText(activity, "ROKI 调试信息", DebugInfoDump.toPlainText(activity),
                "无法打开分享，已复制全部调试信息");
    }

    private static void shareLatestCrash(Activity activity) {
        String crash = CrashLogService.getInstance().readLatestCrashLog();
        // A null or empty crash log shows a toast and shares nothing.
        if (TextUtils.isEmpty(crash)) {
            ToastUtils.showShort("暂无本地崩溃记录");
            return;
        }
        sharePlainText(activity, "ROKI 最近崩溃", crash, "无法打开分享，已复制崩溃堆栈");
    }

    /**
     * Opens a chooser for a text/plain send intent. If starting it throws, the text is copied to
     * the clipboard and fallbackToast is shown instead.
     */
    private static void sharePlainText(Activity activity, String subject, String text,
                                       String fallbackToast) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            ClipboardUtils.copyText(text);
            ToastUtils.showShort(fallbackToast);
        }
    }

    /**
     * Each step has its own try, so a failure in one still lets the later steps run.
     */
    private static void clearWebAndH5Cache(Activity activity) {
        try {
            // A temporary WebView exists only to call the clear methods. clearCache(true) also
            // removes disk files, and the view is destroyed right after.
            WebView web = new WebView(activity);
            web.clearCache(true);
            web.clearHistory();
            web.clearFormData();
            web.destroy();
        } catch (Exception ignored) {
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // A null callback means completion is not observed. flush then writes the cookie
            // store's current state to disk.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Exception ignored) {
        }
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception ignored) {
        }
        try {
            activity.deleteDatabase("webview.db");
            activity.deleteDatabase("webviewCache.db");
        } catch (Exception ignored) {
        }
        try {
            H5ConfigCache.clearAllOfflineForDebug();
        } catch (Exception ignored) {
        }
    }

    /**
     * Places chips in rows of ACTION_PER_ROW equal-weight cells, with an 8dp gap between chips and
     * between rows. An empty action list hides the grid and its divider.
     */
    private static void bindExtraActions(Activity activity,
                                         Dialog dialog,
                                         LinearLayout container,
                                         View divider) {
        List<Action> actions = buildExtraActions();
        if (actions == null || actions.isEmpty()) {
            container.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            return;
        }
        if (divider != null) divider.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        int gap = dp(activity, 8);
        LinearLayout row = null;
        for (int i = 0; i < actions.size(); i++) {
            // For example, index 3 gives col 0 and starts a second row with a top margin, and
            // index 4 gives col 1 in that row.
            int col = i % ACTION_PER_ROW;
            if (col == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) rowLp.topMargin = gap;
                container.addView(row, rowLp);
            }
            Action action = actions.get(i);
            TextView chip = new TextView(activity);
            LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // The last column gets no right margin, so the chips line up with the row edges.
            if (col != ACTION_PER_ROW - 1) {
                chipLp.rightMargin = gap;
            }
            chip.setLayoutParams(chipLp);
            chip.setGravity(Gravity.CENTER);
            chip.setMaxLines(1);
            chip.setEllipsize(TextUtils.TruncateAt.END);
            chip.setPadding(dp(activity, 8), dp(activity, 8), dp(activity, 8), dp(activity, 8));
            chip.setText(action.label());
            chip.setTextColor(0xFF1565C0);
            chip.setTextSize(13);
            chip.setBackgroundResource(R.drawable.bg_debug_action_chip);
            chip.setOnClickListener(v -> action.run(activity, dialog));
            row.addView(chip);
        }
        // 末行不足 ACTION_PER_ROW 时，补空 view 让按钮仍按 1/3 宽度排列。
        int trailing = actions.size() % ACTION_PER_ROW;
        // For example, 5 actions give trailing = 2, so one filler is added at column 2 with no
        // right margin. With 6 actions trailing is 0 and no filler is added.
        if (row != null && trailing != 0) {
            for (int i = trailing; i < ACTION_PER_ROW; i++) {
                View filler = new View(activity);
                LinearLayout.LayoutParams fillerLp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                if (i != ACTION_PER_ROW - 1) {
                    fillerLp.rightMargin = gap;
                }
                row.addView(filler, fillerLp);
            }
        }
    }

    /**
     * Adds a bold section title, then one inflated row per item. The copy action copies copyValue,
     * which can differ from the value shown.
     */
    private static void addSection(Activity activity,
                                   LinearLayout container,
                                   DebugInfoDump.Section section) {
        TextView title = new TextView(activity);
        title.setText(section.title);
        title.setTextColor(0xFF1565C0);
        title.setTextSize(13);
        title.setPadding(0, dp(activity, 10), 0, dp(activity, 2));
        title.getPaint().setFakeBoldText(true);
        container.addView(title);

        for (final DebugInfoDump.Item item : section.items) {
            View row = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_debug_info_row, container, false);
            TextView label = row.findViewById(R.id.tv_debug_label);
            TextView value = row.findViewById(R.id.tv_debug_value);
            TextView copy = row.findViewById(R.id.tv_debug_copy);
            label.setText(item.label);
            value.setText(item.value);
            copy.setText(item.copyLabel);
            View.OnClickListener copyListener = v -> {
                ClipboardUtils.copyText(item.copyValue);
                // Items whose copy label is "GUID" get a fixed toast. All others name the item's
                // label.
                if ("GUID".equals(item.copyLabel)) {
                    ToastUtils.showShort("已复制 GUID");
                } else {
                    ToastUtils.showShort("已复制" + item.label);
                }
            };
            copy.setOnClickListener(copyListener);
            row.setOnClickListener(copyListener);
            container.addView(row);
        }
    }

    /**
     * Lets collectors be passed as method references. get declares no checked exceptions, so
     * showCollected only ever catches unchecked ones.
     */
    private interface SectionSupplier {
        List<DebugInfoDump.Section> get();
    }

    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
