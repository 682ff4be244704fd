/*
 * Connects a SterilizerBasePage to eight views in source: the background and the name, the back,
 * switch and more images, a FrameLayout container, and a SlideLockView with its LinearLayout.
 * Clicks on the back, switch and more images all go to the page's onViewClicked, so that method
 * picks the action from the clicked view. unbind may be called at most once. It nulls the eight
 * page fields and then detaches the three listeners.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SlideLockView;

public class SterilizerBasePage_ViewBinding implements Unbinder {
    private SterilizerBasePage target;

    /**
     * Held so that unbind can remove the three click listeners, which otherwise keep the page
     * reachable through the target they capture.
     */
    private View ovenBackView;
    private View ovenSwitchView;
    private View ovenMoreView;

    public SterilizerBasePage_ViewBinding(SterilizerBasePage target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the ID is absent or the view has the wrong
        // type, so every bound field is non-null once the constructor returns.
        target.ivOvenBg = Utils.findRequiredViewAsType(source, R.id.iv_oven_bg, "field 'ivOvenBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_oven_back, "field 'ivOvenBack' and method 'onViewClicked'");
        target.ivOvenBack = Utils.castView(view, R.id.iv_oven_back, "field 'ivOvenBack'", ImageView.class);
        ovenBackView = view;
        // The listener is debounced: a tap that arrives before clicks are re-enabled after the
        // previous one is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ovenName = Utils.findRequiredViewAsType(source, R.id.oven_name, "field 'ovenName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.oven_switch, "field 'ovenSwitch' and method 'onViewClicked'");
        target.ovenSwitch = Utils.castView(view, R.id.oven_switch, "field 'ovenSwitch'", ImageView.class);
        ovenSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.oven_more, "field 'ovenMore' and method 'onViewClicked'");
        target.ovenMore = Utils.castView(view, R.id.oven_more, "field 'ovenMore'", ImageView.class);
        ovenMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
        target.mainLock = Utils.findRequiredViewAsType(source, R.id.main_lock, "field 'mainLock'", SlideLockView.class);
        target.mainLockShow = Utils.findRequiredViewAsType(source, R.id.main_lock_show, "field 'mainLockShow'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SterilizerBasePage target = this.target;
        // A second unbind finds target null and throws, because this.target is cleared before any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOvenBg = null;
        target.ivOvenBack = null;
        target.ovenName = null;
        target.ovenSwitch = null;
        target.ovenMore = null;
        target.contain = null;
        target.mainLock = null;
        target.mainLockShow = null;

        // The listeners are detached after the fields are nulled; the views themselves stay in the
        // layout.
        ovenBackView.setOnClickListener(null);
        ovenBackView = null;
        ovenSwitchView.setOnClickListener(null);
        ovenSwitchView = null;
        ovenMoreView.setOnClickListener(null);
        ovenMoreView = null;
    }
}
