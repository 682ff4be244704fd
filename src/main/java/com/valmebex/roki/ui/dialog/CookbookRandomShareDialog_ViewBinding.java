/*
 * Links CookbookRandomShareDialog's layout field and six tap targets under a root view, and unbind
 * clears them all. The layout tap calls onClick, imgMoment calls onClickMoment and imgFriend calls
 * onClickWechat. imgCopyUrl, ll_fc and img_Dingding all call onViewClicked, which switches on the
 * view id. Each bound view is kept in its own field so that unbind can remove its listener. The
 * one-argument constructor uses the dialog window's decor view as the root.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookbookRandomShareDialog_ViewBinding implements Unbinder {
    private CookbookRandomShareDialog target;

    private View view7f0a0759;
    private View view7f0a04b1;
    private View view7f0a04a6;
    private View view7f0a0496;
    private View view7f0a07ff;
    private View view7f0a04da;

    public CookbookRandomShareDialog_ViewBinding(CookbookRandomShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CookbookRandomShareDialog_ViewBinding(final CookbookRandomShareDialog target, View source) {
        this.target = target;

        View view;
        // The layout view serves as both a field and a click target; castView checks that it is a
        // LinearLayout, and the error text names both uses.
        view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
        view7f0a0759 = view;
        // Debouncing ignores rapid repeat taps on the backdrop, so dismiss is triggered once per
        // burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        view7f0a04b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        view7f0a04a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        // These three listeners pass the tapped view p0 on, because onViewClicked chooses its
        // action from the view's id.
        view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
        view7f0a0496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
        view7f0a07ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        view7f0a04da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CookbookRandomShareDialog target = this.target;
        // unbind may run only once; a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;

        // Removing each listener drops the anonymous listener's reference to the dialog, and
        // nulling the field releases the view.
        view7f0a0759.setOnClickListener(null);
        view7f0a0759 = null;
        view7f0a04b1.setOnClickListener(null);
        view7f0a04b1 = null;
        view7f0a04a6.setOnClickListener(null);
        view7f0a04a6 = null;
        view7f0a0496.setOnClickListener(null);
        view7f0a0496 = null;
        view7f0a07ff.setOnClickListener(null);
        view7f0a07ff = null;
        view7f0a04da.setOnClickListener(null);
        view7f0a04da = null;
    }
}
