/*
 * Wires the share sheet's layout views to the dialog. It looks up the title TextView and each
 * clickable view in the dialog's view tree, stores them, and attaches listeners that forward
 * clicks to the dialog's handler methods. Six of the views share onViewClicked, which tells them
 * apart by view id. unbind reverses this by clearing the title field and every listener, and it
 * may run only once per binding.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ShareNutritionDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind call is detected.
     */
    private ShareNutritionDialog target;
    /**
     * Each of these nine fields holds one clickable view, kept only so unbind can detach its
     * listener.
     */
    private View view7f0a0759;
    private View view7f0a04b1;
    private View view7f0a04a6;
    private View view7f0a0496;
    private View view7f0a07ff;
    private View view7f0a04da;
    private View view7f0a04bd;
    private View view7f0a049a;
    private View view7f0a04b2;

    public ShareNutritionDialog_ViewBinding(ShareNutritionDialog target) {
        // Uses the window's decor view as the search root, so the dialog's content must already be
        // set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public ShareNutritionDialog_ViewBinding(final ShareNutritionDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if R.id.title is missing or is not a TextView; the
        // description string goes into that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        // The local view variable is reused for each lookup, while the matching field keeps the
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        view7f0a0759 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not run the handler twice.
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
        view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
        view7f0a0496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onViewClicked can switch on its id.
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
        view = Utils.findRequiredView(source, R.id.imgRoki, "method 'onViewClicked'");
        view7f0a04bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
        view7f0a049a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClicked'");
        view7f0a04b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareNutritionDialog target = this.target;
        // A second call throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's reference to the title view.
        target.title = null;

        // Each listener is removed before its field is nulled, so a later tap on these views no
        // longer calls into the dialog.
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
        view7f0a04bd.setOnClickListener(null);
        view7f0a04bd = null;
        view7f0a049a.setOnClickListener(null);
        view7f0a049a = null;
        view7f0a04b2.setOnClickListener(null);
        view7f0a04b2 = null;
    }
}
