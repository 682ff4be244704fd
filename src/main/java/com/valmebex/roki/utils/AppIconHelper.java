/*
 * Switches the launcher icon by enabling one of two activity aliases and disabling the other, and
 * reads the active icon back from their component states. It also keeps a persisted one-time flag
 * for the red dot on the switch-icon entry, sending a FlutterBoost event to the Flutter side when
 * the flag is first set. Separately, it gives views a rounded-corner outline clip.
 */
package com.valmebex.roki.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.idlefish.flutterboost.FlutterBoost;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.R;

import java.util.HashMap;

/**
 * 应用图标管理：通过启用/禁用 launcher alias 切换图标，
 * 以及"切换图标"入口红点状态和图标圆角裁剪。
 */
public final class AppIconHelper {

    /**
     * Each value maps to one launcher alias and to one display-name string resource.
     */
    public enum Kind {
        /**
         * alias WelcomeActivityRoki
         */
        ROKI,
        /**
         * alias WelcomeActivityShishen
         */
        SHISHEN,
    }

    /**
     * 切换图标所用的 launcher alias。
     */
    private static final String ALIAS_ROKI = "com.valmebex.roki.ui.form.WelcomeActivityRoki";
    private static final String ALIAS_SHISHEN = "com.valmebex.roki.ui.form.WelcomeActivityShishen";

    /**
     * 关于页 logo 圆角（仅安卓）
     */
    public static final float CORNER_DP_ABOUT = 16f;
    /**
     * 登录页 logo 圆角（仅安卓）
     */
    public static final float CORNER_DP_LOGIN = 30f;
    /**
     * 切换图标预览图圆角（仅安卓）
     */
    public static final float CORNER_DP_SWITCH = 13.5f;

    private AppIconHelper() {
    }

    // ==================== 圆角裁剪 ====================

    /**
     * 对 view 设置圆角裁剪 outline
     *
     * @param view     目标 view（尺寸可能尚未生效，通过 view.post 刷新 outline）
     * @param radiusDp 圆角半径（dp）
     */
    public static void clipAppIconCorners(View view, float radiusDp) {
        if (view == null) {
            return;
        }
        // The dp radius is converted once, at call time: 16dp on a density-3 screen becomes 48px.
        // Width and height are read on every getOutline call, so the outline follows later size
        // changes.
        final float radiusPx = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        // Posting invalidateOutline makes the outline recompute after layout, once the view has
        // real dimensions.
        view.post(view::invalidateOutline);
    }

    // ==================== "已进入切换图标页" 红点状态 ====================
    // 用户首次进入"切换图标"页面后，红点不再显示。
    // 持久化：SP key = PREF_HAS_ENTERED_SWITCH_ICON_PAGE，全局布尔。
    // 该状态与"当前生效的图标"无关。

    public static final String PREF_HAS_ENTERED_SWITCH_ICON_PAGE = "kRKHasEnteredSwitchIconPage";

    /**
     * 用户当前是否已进入过"切换图标"页面。
     * <p>
     * true 表示已进入 → 不再显示红点。
     * false 表示未进入过 → 显示红点。
     */
    public static boolean hasEnteredSwitchIconPage() {
        // The flag defaults to false, so on a fresh install the red dot shows.
        return PreferenceUtils.getBool(PREF_HAS_ENTERED_SWITCH_ICON_PAGE, false);
    }

    /**
     * 是否展示红点，仅取决于是否进入过"切换图标"页面。
     */
    public static boolean shouldShowSwitchIconRedDot() {
        return !hasEnteredSwitchIconPage();
    }

    /**
     * 进入"切换图标"页面时调用。
     * <p>
     * 一次性置位，并通知 Flutter 侧隐藏红点。
     */
    public static void markEnteredSwitchIconPage() {
        // Only the first call writes the flag and sends the hide event; later calls return here
        // and do nothing.
        if (hasEnteredSwitchIconPage()) {
            return;
        }
        PreferenceUtils.setBool(PREF_HAS_ENTERED_SWITCH_ICON_PAGE, true);
        notifyFlutterSwitchIconRedDotChanged(false);
    }

    /**
     * 通知 Flutter 侧刷新红点。失败时静默忽略。
     */
    public static void notifyFlutterSwitchIconRedDotChanged(boolean shouldShow) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("show", shouldShow);
            // Any Throwable from building or sending the event is swallowed, so callers never fail
            // because of the Flutter bridge.
            FlutterBoost.instance().sendEventToFlutter("nativeToFlutterSwitchIconRedDot", params);
        } catch (Throwable ignored) {
        }
    }

    // ==================== 当前生效图标查询 / 切换 ====================

    /**
     * 查询当前生效的 launcher icon 类型。
     * <p>
     * 判定依据：两个 alias 的组件启用状态。
     * <p>
     * 两个 alias 都未显式启用时，仅当申时 alias 被显式禁用才返回 ROKI，否则（如默认态）返回 SHISHEN。
     */
    public static Kind getCurrentKind(Context context) {
        // Examples: both aliases in the default state gives SHISHEN. Shishen disabled with roki in
        // the default state gives ROKI. Shishen enabled wins even when roki is also enabled.
        PackageManager pm = context.getPackageManager();
        int shishenState = pm.getComponentEnabledSetting(
                new ComponentName(context, ALIAS_SHISHEN));
        int rokiState = pm.getComponentEnabledSetting(
                new ComponentName(context, ALIAS_ROKI));

        if (shishenState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return Kind.SHISHEN;
        }
        if (rokiState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return Kind.ROKI;
        }
        // 均未显式启用：申时 alias 被显式禁用则为 ROKI
        if (shishenState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return Kind.ROKI;
        }
        return Kind.SHISHEN;
    }

    /**
     * 当前生效图标的显示名称。
     */
    public static String getDisplayName(Context context) {
        return context.getString(getCurrentKind(context) == Kind.SHISHEN
                ? R.string.switch_icon_name_shishen : R.string.switch_icon_name_roki);
    }

    /**
     * Any value other than SHISHEN, null included, maps to the Roki name, matching getDisplayName.
     */
    public static int getNameRes(Kind kind) {
        return kind == Kind.SHISHEN
                ? R.string.switch_icon_name_shishen : R.string.switch_icon_name_roki;
    }

    /**
     * 切换应用图标（launcher alias）：
     * 目标 alias 启用、另一个禁用，互斥。
     */
    public static void applyIcon(Context context, Kind kind) {
        PackageManager pm = context.getPackageManager();
        ComponentName rokiComp = new ComponentName(context, ALIAS_ROKI);
        ComponentName shishenComp = new ComponentName(context, ALIAS_SHISHEN);

        // The target alias is enabled before the other one is disabled, so at no point are both
        // disabled. DONT_KILL_APP keeps the running process alive while the component states
        // change.
        if (kind == Kind.SHISHEN) {
            pm.setComponentEnabledSetting(shishenComp,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(rokiComp,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(rokiComp,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(shishenComp,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
