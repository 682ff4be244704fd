/*
 * Connects the stove-linkage page's layout to the fields and click handlers on a
 * DeviceFanStoveLinkagePage, using ButterKnife's Unbinder contract. The constructor looks up every
 * view under the given root, stores twelve of them in the page's fields, and attaches debounced
 * click listeners to five. Each of those listeners calls a no-argument method on the page. The
 * binding keeps its own references to the five clickable views so that unbind() can detach their
 * listeners. unbind() also clears the page's fields, and it may be called only once.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanStoveLinkagePage_ViewBinding implements Unbinder {
    /**
     * The page being bound. It stays set from construction until unbind(), and a null value is how
     * unbind() detects a second call.
     */
    private DeviceFanStoveLinkagePage target;

    /**
     * These five fields hold the views that got click listeners, so unbind() can remove exactly
     * those listeners without looking the views up again.
     */
    private View viewIvBack;
    private View viewChkIsInternalDays;
    private View viewFanPicShow;
    private View viewTvMinute;
    private View viewTvRecovery;

    /**
     * source is the root view the lookups search under. Each required lookup throws
     * IllegalStateException if its id is absent or the view is not of the expected class. Any such
     * layout mismatch therefore fails here, at bind time, rather than later as a null field.
     */
    public DeviceFanStoveLinkagePage_ViewBinding(final DeviceFanStoveLinkagePage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier
        // debounced click is still being handled, so a fast double tap calls onMIvBackClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvBackClicked();
            }
        });
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
        target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
        viewChkIsInternalDays = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMChkIsInternalDaysClicked();
            }
        });
        target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fan_pic_show, "field 'mFanPicShow' and method 'onMFanPicShowClicked'");
        target.mFanPicShow = Utils.castView(view, R.id.fan_pic_show, "field 'mFanPicShow'", ImageView.class);
        viewFanPicShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMFanPicShowClicked();
            }
        });
        target.mTvFrontDesc = Utils.findRequiredViewAsType(source, R.id.tv_front_desc, "field 'mTvFrontDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_minute, "field 'mTvMinute' and method 'onMTvMinuteClicked'");
        target.mTvMinute = Utils.castView(view, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
        viewTvMinute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvMinuteClicked();
            }
        });
        target.mTvAfterDesc = Utils.findRequiredViewAsType(source, R.id.tv_after_desc, "field 'mTvAfterDesc'", TextView.class);
        target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
        // tv_recovery is wired to onViewClicked, unlike the other handlers whose names follow
        // their field names. A rename on the page must keep this mapping.
        view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onViewClicked'");
        target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
        viewTvRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceFanStoveLinkagePage target = this.target;
        // Unbinding twice is treated as a programming error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mTvFanName = null;
        target.mChkIsInternalDays = null;
        target.mTvFanFolding = null;
        target.mFanPicShow = null;
        target.mTvFrontDesc = null;
        target.mTvMinute = null;
        target.mTvAfterDesc = null;
        target.mFanLinkageDec = null;
        target.mTvRecovery = null;
        target.mTvDesc = null;

        // The anonymous listeners capture the constructor's target parameter directly, so nulling
        // this.target alone would not stop clicks from reaching the page. Removing the listeners
        // cuts that reference.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewChkIsInternalDays.setOnClickListener(null);
        viewChkIsInternalDays = null;
        viewFanPicShow.setOnClickListener(null);
        viewFanPicShow = null;
        viewTvMinute.setOnClickListener(null);
        viewTvMinute = null;
        viewTvRecovery.setOnClickListener(null);
        viewTvRecovery = null;
    }
}
