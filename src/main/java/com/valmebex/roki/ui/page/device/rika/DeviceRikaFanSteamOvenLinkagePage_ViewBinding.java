/*
 * Connects a DeviceRikaFanSteamOvenLinkagePage to the views of an inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id under source and stores it in
 * a page field. For six of those views it also attaches a debouncing click listener that forwards
 * to a page method, and keeps the view in a holder field here. unbind must be called once: it
 * nulls the page's view fields and removes the six listeners. A second unbind, or a layout that
 * lacks any of these ids, throws an exception.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceRikaFanSteamOvenLinkagePage_ViewBinding implements Unbinder {
    /**
     * Page being filled; unbind sets this to null, and that null is how a repeated unbind is
     * detected.
     */
    private DeviceRikaFanSteamOvenLinkagePage target;
    /**
     * Holders for the clickable views, kept here because unbind clears the page's own fields
     * before it removes the listeners and so cannot reach the views through them.
     */
    private View ivBackView;
    private View fanPicShow1View;
    private View chkIsInternalDaysView;
    private View chkFanSteamLinkView;
    private View ivOtherLinkageSwitchView;
    private View tvRecoveryView;

    /**
     * Every lookup is required: an absent id, or a view that is not of the requested class, throws
     * an exception whose message includes the quoted description, so this page cannot be bound to
     * a layout missing any of these ids.
     */
    public DeviceRikaFanSteamOvenLinkagePage_ViewBinding(final DeviceRikaFanSteamOvenLinkagePage target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found, cast into the page field, remembered in a
        // holder, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // A click that arrives before the main thread re-enables clicking is dropped; the flag is
        // shared by all debouncing listeners, so a fast double tap on back calls onMIvBackClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvBackClicked();
            }
        });
        // Display-only views are looked up and cast in one call and get no listener, so no holder
        // field is kept for them.
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fan_pic_show_1, "field 'mFanPicShow1' and method 'onMFanPicShow1Clicked'");
        target.mFanPicShow1 = Utils.castView(view, R.id.fan_pic_show_1, "field 'mFanPicShow1'", ImageView.class);
        fanPicShow1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFanPicShow1Clicked();
            }
        });
        target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
        target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
        chkIsInternalDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMChkIsInternalDaysClicked();
            }
        });
        // The checkbox with id chkIsFanSteamLink fills mChkFanSteamLink, and its click goes to
        // onMIvFanSteamLinkClicked; renaming any of these three in the page or layout must be
        // matched here.
        view = Utils.findRequiredView(source, R.id.chkIsFanSteamLink, "field 'mChkFanSteamLink' and method 'onMIvFanSteamLinkClicked'");
        target.mChkFanSteamLink = Utils.castView(view, R.id.chkIsFanSteamLink, "field 'mChkFanSteamLink'", CheckBoxView.class);
        chkFanSteamLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvFanSteamLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_linkage_switch, "field 'mIvOtherLinkageSwitch' and method 'onMIvOtherLinkageSwitchClicked'");
        target.mIvOtherLinkageSwitch = Utils.castView(view, R.id.iv_other_linkage_switch, "field 'mIvOtherLinkageSwitch'", ImageView.class);
        ivOtherLinkageSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvOtherLinkageSwitchClicked();
            }
        });
        target.mLlOtherLinkageDec = Utils.findRequiredViewAsType(source, R.id.ll_other_linkage_dec, "field 'mLlOtherLinkageDec'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onMTvRecoveryClicked'");
        target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
        tvRecoveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMTvRecoveryClicked();
            }
        });
        // These text views are bound after all the listeners; a missing id here throws only after
        // the earlier listeners have already been attached.
        target.mTvFanLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_name, "field 'mTvFanLinkageName'", TextView.class);
        target.mTvOtherLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_name, "field 'mTvOtherLinkageName'", TextView.class);
        target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
        target.mTvFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_dec, "field 'mTvFanLinkageDec'", TextView.class);
        target.mTvOtherFolding = Utils.findRequiredViewAsType(source, R.id.tv_other_folding, "field 'mTvOtherFolding'", TextView.class);
        target.mTvOtherLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_dec, "field 'mTvOtherLinkageDec'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared before any other work, so a second call sees
        // null and throws IllegalStateException instead of clearing the page again.
        DeviceRikaFanSteamOvenLinkagePage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the page's references to its views lets them be released along with the layout.
        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mFanPicShow1 = null;
        target.mFanLinkageDec = null;
        target.mChkIsInternalDays = null;
        target.mChkFanSteamLink = null;
        target.mIvOtherLinkageSwitch = null;
        target.mLlOtherLinkageDec = null;
        target.mTvRecovery = null;
        target.mTvFanLinkageName = null;
        target.mTvOtherLinkageName = null;
        target.mTvFanFolding = null;
        target.mTvFanLinkageDec = null;
        target.mTvOtherFolding = null;
        target.mTvOtherLinkageDec = null;

        // Each anonymous listener captured the final target, so removing it breaks the path from
        // the view tree back to the page.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        fanPicShow1View.setOnClickListener(null);
        fanPicShow1View = null;
        chkIsInternalDaysView.setOnClickListener(null);
        chkIsInternalDaysView = null;
        chkFanSteamLinkView.setOnClickListener(null);
        chkFanSteamLinkView = null;
        ivOtherLinkageSwitchView.setOnClickListener(null);
        ivOtherLinkageSwitchView = null;
        tvRecoveryView.setOnClickListener(null);
        tvRecoveryView = null;
    }
}
