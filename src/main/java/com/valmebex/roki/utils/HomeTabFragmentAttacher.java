/*
 * Adds a child fragment under a tag to a container in the host's view, at most once per tag,
 * either right away or after the container is attached to a window. attach returns silently if any
 * precondition fails. The deferred Runnable repeats the checks because the host, its view or the
 * tag may change before the posted work runs.
 */
package com.valmebex.roki.utils;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

/** 首页 Tab Fragment 延迟挂载到容器 */
public final class HomeTabFragmentAttacher {

    private HomeTabFragmentAttacher() {
    }

    public interface Factory {
        Fragment create();
    }

    public static void attach(
            Fragment host,
            int containerId,
            String tag,
            Factory factory) {
        if (!host.isAdded()) {
            return;
        }
        final FragmentManager fm = host.getChildFragmentManager();
        // An existing fragment with this tag turns repeat calls into no-ops, so the factory is not
        // called again while that fragment stays.
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        final View root = host.getView();
        if (root == null) {
            return;
        }
        View container = root.findViewById(containerId);
        if (container == null) {
            return;
        }
        Runnable attach = () -> {
            if (!host.isAdded() || fm.isDestroyed() || fm.findFragmentByTag(tag) != null) {
                return;
            }
            View v = host.getView();
            if (v == null || v.findViewById(containerId) == null) {
                return;
            }
            H5OfflineLog.i("[Perf][HomeTab] 延迟附加 " + tag);
            Fragment fragment = factory.create();
            // If the synchronous commit throws IllegalStateException, the same fragment is
            // committed again in a new, asynchronous transaction.
            try {
                fm.beginTransaction().replace(containerId, fragment, tag).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
            }
        };
        if (container.isAttachedToWindow()) {
            attach.run();
        } else {
            container.post(attach);
        }
    }
}
