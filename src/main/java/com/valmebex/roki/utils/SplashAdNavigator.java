/*
 * Holds at most one deferred navigation target, set by a splash ad click and run later by open.
 * Each set method replaces the previous target, or clears it when its id is invalid. open runs the
 * target once and clears it first, and only does so for an activity that is neither finishing nor
 * destroyed. hasPending lets callers check first.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper;

/**
 * 开屏广告跳转目标管理器。
 * <p>广告点击先挂起目标，之后通过 {@link #open(Activity)} 统一执行跳转。
 * 新增目标类型：实现 {@link Target} 接口并加一个 set* 方法即可。
 */
public final class SplashAdNavigator {

    private static final String TAG = "SplashAd";

    /** 待执行的跳转目标；open 被调用前挂起，执行后清空。 */
    private static Target pending;

    private SplashAdNavigator() {
    }

    /** 类型是 H5：复制参数（去掉 isFromWel）后打开 H5 页。 */
    public static void setH5(Bundle bundle) {
        // Copies the bundle so that removing isFromWel leaves the caller's bundle unchanged. A
        // null bundle becomes an empty one.
        Bundle safe = bundle == null ? new Bundle() : new Bundle(bundle);
        safe.remove("isFromWel");
        pending = new H5(safe);
    }

    /** 类型是菜谱：通过菜谱 id 直接跳转菜谱详情。 */
    public static void setRecipe(long cookbookId) {
        // An id of zero or below clears any pending target instead of keeping the old one.
        pending = cookbookId > 0 ? new Recipe(cookbookId) : null;
    }

    /** 类型是主题：通过主题 id 直接跳转主题详情。 */
    public static void setTheme(long themeId) {
        pending = themeId > 0 ? new Theme(themeId) : null;
    }

    /** 类型是话题：功能已下线，打开时仅提示。 */
    public static void setTopic(String topicId) {
        // A null or empty id clears the pending target.
        pending = (topicId == null || topicId.length() == 0) ? null : new Topic(topicId);
    }

    /** 当前是否有挂起的跳转目标。 */
    public static boolean hasPending() {
        return pending != null;
    }

    /** 执行挂起的跳转目标并清空；页面已结束时不执行。 */
    public static void open(Activity activity) {
        if (pending == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The target is cleared before it runs, so it fires at most once, even if it throws or
        // calls open again.
        Target target = pending;
        pending = null;
        LogUtils.i(TAG, "open " + target.name());
        try {
            target.open(activity);
        } catch (Throwable t) {
            LogUtils.i(TAG, "open fail " + target.name());
        }
    }

    /**
     * Each target kind gives open for navigation and name for log lines.
     */
    private interface Target {
        void open(Activity activity);

        String name();
    }

    /** 打开 H5 页。 */
    private static final class H5 implements Target {
        private final Bundle bundle;

        H5(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void open(Activity activity) {
            ActivityWebViewLauncher.start(activity, bundle);
        }

        @Override
        public String name() {
            return "h5";
        }
    }

    /** 打开菜谱详情。 */
    private static final class Recipe implements Target {
        private final long cookbookId;

        Recipe(long cookbookId) {
            this.cookbookId = cookbookId;
        }

        @Override
        public void open(Activity activity) {
            H5RecipeJumpHelper.JumpParams params = new H5RecipeJumpHelper.JumpParams();
            params.cookbookId = cookbookId;
            H5RecipeJumpHelper.jumpToRecipeH5(activity, params, false);
        }

        @Override
        public String name() {
            return "recipe";
        }
    }

    /** 打开主题详情。 */
    private static final class Theme implements Target {
        private final long themeId;

        Theme(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void open(Activity activity) {
            StringConstantsUtil.jumpToThemeDetailH5(activity, themeId, false);
        }

        @Override
        public String name() {
            return "theme";
        }
    }

    /** 话题功能已下线，打开时仅提示。 */
    private static final class Topic implements Target {
        private final String topicId;

        Topic(String topicId) {
            this.topicId = topicId;
        }

        @Override
        public void open(Activity activity) {
            ToastUtils.show("功能已下线");
        }

        @Override
        public String name() {
            return "topic";
        }
    }
}
