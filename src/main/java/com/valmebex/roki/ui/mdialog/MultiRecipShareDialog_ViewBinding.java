/*
 * Connects the share dialog's views to its click handlers. The constructor finds each required
 * view under a root view, assigns the layout field on the dialog, and attaches a ButterKnife
 * debouncing click listener that forwards to the matching dialog method. The moment and friend
 * targets call their own no-argument handlers, while five other targets share onViewClicked(View).
 * unbind reverses this only once; a second call throws.
 */
package com.valmebex.roki.ui.mdialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Keeps the dialog and every view that got a listener, so unbind can detach them later.
 */
public class MultiRecipShareDialog_ViewBinding implements Unbinder {
    /**
     * A null target means the bindings have been cleared; unbind checks this first.
     */
    private MultiRecipShareDialog target;

    /**
     * These references exist only so unbind can remove each listener; none of them is assigned to
     * the dialog.
     */
    private View layoutView;
    private View imgMomentView;
    private View imgFriendView;
    private View imgCopyUrlView;
    private View llFcView;
    private View imgDingdingView;
    private View imgRokiView;
    private View imgCreateView;
    private View imgMoreView;

    public MultiRecipShareDialog_ViewBinding(MultiRecipShareDialog target) {
        // Searches the dialog window's whole decor view tree, so every bound id must already be in
        // the dialog's content.
        this(target, target.getWindow().getDecorView());
    }

    public MultiRecipShareDialog_ViewBinding(final MultiRecipShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and this description string
        // goes into that error.
        view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
        // castView fails if the found view is not a LinearLayout, so the layout resource must keep
        // that type.
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
        layoutView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        imgMomentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        imgFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWechat();
            }
        });
        // From here on, each listener passes the clicked view, so onViewClicked must tell the five
        // targets apart by the view's id.
        view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
        imgCopyUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
        llFcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        imgDingdingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRoki, "method 'onViewClicked'");
        imgRokiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
        imgCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClicked'");
        imgMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target and clearing the field before any other work makes a second unbind call
        // throw rather than run again.
        MultiRecipShareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // layout is the only field this class assigned on the dialog, so it is the only one
        // cleared there.
        target.layout = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds a
        // listener that captures the dialog.
        layoutView.setOnClickListener(null);
        layoutView = null;
        imgMomentView.setOnClickListener(null);
        imgMomentView = null;
        imgFriendView.setOnClickListener(null);
        imgFriendView = null;
        imgCopyUrlView.setOnClickListener(null);
        imgCopyUrlView = null;
        llFcView.setOnClickListener(null);
        llFcView = null;
        imgDingdingView.setOnClickListener(null);
        imgDingdingView = null;
        imgRokiView.setOnClickListener(null);
        imgRokiView = null;
        imgCreateView.setOnClickListener(null);
        imgCreateView = null;
        imgMoreView.setOnClickListener(null);
        imgMoreView = null;
    }
}
