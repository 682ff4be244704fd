/*
 * Connects an H5ActivityShareDialog to the views in its layout and undoes that connection on
 * unbind. The constructor looks up each required view under the source root and assigns the layout
 * and ll_copy_url fields on the dialog. It also attaches debounced click listeners to six views,
 * which forward to the dialog's onClick, onClickMoment, onClickWechat and onViewClicked methods.
 * Each clickable view is kept in a field so unbind can later detach its listener. unbind may
 * succeed only once, because it clears target and a second call fails its guard.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class H5ActivityShareDialog_ViewBinding implements Unbinder {
    private H5ActivityShareDialog target;

    private View view2131820785;

    private View view2131820826;

    private View view2131821117;

    private View view2131821118;

    private View view2131821119;

    private View view2131821124;

    public H5ActivityShareDialog_ViewBinding(H5ActivityShareDialog target) {
        // Uses the dialog window's decor view as the root, so every lookup below searches the
        // dialog's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public H5ActivityShareDialog_ViewBinding(final H5ActivityShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error quoting this description when the id is absent, so
        // a layout missing any of these views breaks binding at once rather than later.
        view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
        view2131820785 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // ll_copy_url is only assigned as a field with no listener, so unbind just nulls it and
        // has no listener to detach.
        target.ll_copy_url = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'll_copy_url'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        view2131821117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        view2131821118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        // This view, ll_fc and img_Dingding all call onViewClicked with the tapped view, so the
        // dialog must tell them apart from that argument.
        view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
        view2131821119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
        view2131821124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        view2131820826 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        H5ActivityShareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the other fields, so a repeated unbind fails the null check
        // above.
        this.target = null;

        target.layout = null;
        target.ll_copy_url = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer hold the dialog.
        view2131820785.setOnClickListener(null);
        view2131820785 = null;
        view2131821117.setOnClickListener(null);
        view2131821117 = null;
        view2131821118.setOnClickListener(null);
        view2131821118 = null;
        view2131821119.setOnClickListener(null);
        view2131821119 = null;
        view2131821124.setOnClickListener(null);
        view2131821124 = null;
        view2131820826.setOnClickListener(null);
        view2131820826 = null;
    }
}
