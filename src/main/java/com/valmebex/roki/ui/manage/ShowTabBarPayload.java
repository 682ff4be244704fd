/*
 * Immutable value pairing whether the bottom tab bar shows with the scene it belongs to.
 */
package com.valmebex.roki.ui.manage;

import com.valmebex.roki.jetpack.download.H5OfflineReporter;

/**
 * {@code showTabBar} 负载：是否显示底部 Tab 及所属场景。
 */
public final class ShowTabBarPayload {
    public final boolean show;
    public final H5OfflineReporter.Scene scene;

    public ShowTabBarPayload(boolean show, H5OfflineReporter.Scene scene) {
        this.show = show;
        this.scene = scene;
    }
}
