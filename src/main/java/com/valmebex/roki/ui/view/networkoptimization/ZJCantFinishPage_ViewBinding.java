/*
 * Connects two views in a ZJCantFinishPage layout, call and try_again, to onClickCall and
 * onClickAgain through debounced click listeners. Both views are kept in fields so that unbind can
 * detach the listeners later. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ZJCantFinishPage_ViewBinding implements Unbinder {
    private ZJCantFinishPage target;
    private View call, tryAgain;

    public ZJCantFinishPage_ViewBinding(ZJCantFinishPage target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.call, "method 'onClickCall'");
        call = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is
        // still being dispatched, so rapid taps do not stack calls to onClickCall.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.try_again, "method 'onClickAgain'");
        tryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgain();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        call.setOnClickListener(null);
        call = null;
        tryAgain.setOnClickListener(null);
        tryAgain = null;
    }
}
