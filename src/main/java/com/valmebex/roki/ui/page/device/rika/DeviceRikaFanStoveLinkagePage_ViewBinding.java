/*
 * Connects a DeviceRikaFanStoveLinkagePage to the views of an inflated layout, and later
 * disconnects it. The constructor fills the page's view fields by resource id and attaches
 * debouncing click listeners to six views that forward to page methods. Five of those clickable
 * views also fill a page field. The sixth, iv_fan_steam_link, only forwards its clicks and is
 * reachable only through this object. unbind must run once; it nulls the page fields and removes
 * all six listeners, and calling it again throws.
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

public class DeviceRikaFanStoveLinkagePage_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already removed.
     */
    private DeviceRikaFanStoveLinkagePage target;
    private View ivBackView;
    private View fanPicShow1View;
    private View chkIsInternalDaysView;
    private View ivOtherLinkageSwitchView;
    private View tvRecoveryView;
    /**
     * Only holder for iv_fan_steam_link, because the page has no field for that view; without it
     * unbind could not remove its listener.
     */
    private View ivFanSteamLinkView;

    /**
     * Each lookup throws, with the quoted description in its message, if the id is absent or the
     * view has the wrong class.
     */
    public DeviceRikaFanStoveLinkagePage_ViewBinding(final DeviceRikaFanStoveLinkagePage target, View source) {
        this.target = target;

        View view;
        // The same view reference serves three purposes: the page field, the holder for unbind,
        // and the view that receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // Repeat clicks arriving before the main thread re-enables clicking are ignored, so back
        // fires once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvBackClicked();
            }
        });
        // Views without a click handler are fetched and cast together and need no holder.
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
        target.mTvFanLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_name, "field 'mTvFanLinkageName'", TextView.class);
        target.mTvOtherLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_name, "field 'mTvOtherLinkageName'", TextView.class);
        target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
        target.mTvFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_dec, "field 'mTvFanLinkageDec'", TextView.class);
        target.mTvOtherFolding = Utils.findRequiredViewAsType(source, R.id.tv_other_folding, "field 'mTvOtherFolding'", TextView.class);
        target.mTvOtherLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_dec, "field 'mTvOtherLinkageDec'", TextView.class);
        // The description names only the method, because no field receives this view; it is kept
        // as a plain View with no cast.
        view = Utils.findRequiredView(source, R.id.iv_fan_steam_link, "method 'onMIvFanSteamLinkClicked'");
        ivFanSteamLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvFanSteamLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the field into a local and clearing it first makes the null check reject any
        // later call.
        DeviceRikaFanStoveLinkagePage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block the page holds no view references, so stale calls into them from the
        // page would hit null.
        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mFanPicShow1 = null;
        target.mFanLinkageDec = null;
        target.mChkIsInternalDays = null;
        target.mIvOtherLinkageSwitch = null;
        target.mLlOtherLinkageDec = null;
        target.mTvRecovery = null;
        target.mTvFanLinkageName = null;
        target.mTvOtherLinkageName = null;
        target.mTvFanFolding = null;
        target.mTvFanLinkageDec = null;
        target.mTvOtherFolding = null;
        target.mTvOtherLinkageDec = null;

        // Listeners are removed through the holders, which still point at the views even though
        // the page fields are now null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        fanPicShow1View.setOnClickListener(null);
        fanPicShow1View = null;
        chkIsInternalDaysView.setOnClickListener(null);
        chkIsInternalDaysView = null;
        ivOtherLinkageSwitchView.setOnClickListener(null);
        ivOtherLinkageSwitchView = null;
        tvRecoveryView.setOnClickListener(null);
        tvRecoveryView = null;
        // This view is reachable only through its holder, so this is the one place its listener
        // can be removed.
        ivFanSteamLinkView.setOnClickListener(null);
        ivFanSteamLinkView = null;
    }
}
