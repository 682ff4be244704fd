/*
 * Binds the view fields of the AbsDeviceSteamOvenOne925Page to a layout. The constructor looks up
 * the background, the title text and the content frame, plus three clickable images (back, device
 * switch and more). Each clickable image calls its own no-argument handler on the page. unbind
 * must be called once: it nulls the six fields and detaches the three listeners.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDeviceSteamOvenOne925Page_ViewBinding implements Unbinder {
    private AbsDeviceSteamOvenOne925Page target;

    private View view2131363510;
    private View view2131363551;
    private View view2131363549;

    public AbsDeviceSteamOvenOne925Page_ViewBinding(final AbsDeviceSteamOvenOne925Page target,
            View source) {
        this.target = target;

        View view;
        // mIvBg is only assigned and gets no click handling; like every lookup here it throws if
        // iv_bg is missing or is not an ImageView.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131363510 = view;
        // A debounced listener, so rapid repeated taps on back reach onMIvBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvBackClicked();
            }
        });
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        // The device-switch image gets its own handler; if iv_device_switch is missing, the error
        // names both the field and onMIvDeviceSwitchClicked.
        view = Utils.findRequiredView(source, R.id.iv_device_switch, "field 'mIvDeviceSwitch' and method 'onMIvDeviceSwitchClicked'");
        target.mIvDeviceSwitch = Utils.castView(view, R.id.iv_device_switch, "field 'mIvDeviceSwitch'", ImageView.class);
        view2131363551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvDeviceSwitchClicked();
            }
        });
        // The "more" image follows the same pattern, with its own handler onMIvDeviceMoreClicked.
        view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
        target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
        view2131363549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvDeviceMoreClicked();
            }
        });
        // contain must be a FrameLayout; it has no listener.
        target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AbsDeviceSteamOvenOne925Page target = this.target;
        // A repeated unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBg = null;
        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mIvDeviceSwitch = null;
        target.mIvDeviceMore = null;
        target.contain = null;

        // The listeners capture the page, so they are cleared before the stored views are dropped.
        view2131363510.setOnClickListener(null);
        view2131363510 = null;
        view2131363551.setOnClickListener(null);
        view2131363551 = null;
        view2131363549.setOnClickListener(null);
        view2131363549 = null;
    }
}
