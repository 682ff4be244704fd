/*
 * Connects a DeviceRikaFanStoveSterilizerLinkagePage to the views of an inflated layout, and later
 * disconnects it. The constructor stores nine views into page fields by resource id and attaches
 * debouncing click listeners to four of them. Each listener forwards to a page method, and its
 * view is also kept in a holder here. unbind, which may be called once, nulls the nine page fields
 * and removes the four listeners.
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

public class DeviceRikaFanStoveSterilizerLinkagePage_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind so a second call can be detected and rejected.
     */
    private DeviceRikaFanStoveSterilizerLinkagePage target;
    /**
     * Holders let unbind remove listeners after the page's fields have been cleared.
     */
    private View ivBackView;
    private View fanPicShow1View;
    private View chkIsInternalDaysView;
    private View tvRecoveryView;

    /**
     * A missing id or a wrong view class throws an exception that names the field or method from
     * the description string.
     */
    public DeviceRikaFanStoveSterilizerLinkagePage_ViewBinding(final DeviceRikaFanStoveSterilizerLinkagePage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // Debounced so that a burst of taps before the main thread re-enables clicks results in a
        // single onMIvBackClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvBackClicked();
            }
        });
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
        view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onMTvRecoveryClicked'");
        target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
        tvRecoveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMTvRecoveryClicked();
            }
        });
        // The three remaining text views are display-only, so they get no listener and no holder.
        target.mTvFanLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_name, "field 'mTvFanLinkageName'", TextView.class);
        target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
        target.mTvFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_dec, "field 'mTvFanLinkageDec'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target before anything else makes any later unbind throw IllegalStateException.
        DeviceRikaFanStoveSterilizerLinkagePage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mFanPicShow1 = null;
        target.mFanLinkageDec = null;
        target.mChkIsInternalDays = null;
        target.mTvRecovery = null;
        target.mTvFanLinkageName = null;
        target.mTvFanFolding = null;
        target.mTvFanLinkageDec = null;

        // Removing each listener drops the captured page reference held by the view tree.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        fanPicShow1View.setOnClickListener(null);
        fanPicShow1View = null;
        chkIsInternalDaysView.setOnClickListener(null);
        chkIsInternalDaysView = null;
        tvRecoveryView.setOnClickListener(null);
        tvRecoveryView = null;
    }
}
