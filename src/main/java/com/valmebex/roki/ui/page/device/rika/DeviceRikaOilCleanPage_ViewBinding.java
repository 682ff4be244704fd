/*
 * Binds the oil-clean page's back ImageView and its RoundImageView, and routes back clicks to the
 * page's onViewClicked. The back view is both a field and a click source, so it is found once and
 * reused. unbind nulls both fields and detaches the listener, and may run only once.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RoundImageView;

public class DeviceRikaOilCleanPage_ViewBinding implements Unbinder {
    private DeviceRikaOilCleanPage target;

    private View ivBackView;

    public DeviceRikaOilCleanPage_ViewBinding(final DeviceRikaOilCleanPage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // Casting the view already found avoids a second lookup, while still checking that it is
        // an ImageView.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        this.ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is not passed on, because the page method takes no argument.
                target.onViewClicked();
            }
        });
        target.mIvRound = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'mIvRound'", RoundImageView.class);
    }


    @Override
    public void unbind() {
        DeviceRikaOilCleanPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mIvRound = null;

        // The listener holds target, so removing it stops the view from keeping the page alive
        // after unbinding.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
