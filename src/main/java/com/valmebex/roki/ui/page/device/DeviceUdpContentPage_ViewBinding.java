/*
 * Connects a DeviceUdpContentPage to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by id under the given source and stores it into the
 * page's fields. It also sends clicks on the back image to the page's no-argument onViewClicked.
 * unbind undoes all of this in one pass: it clears the page reference, nulls every field it set
 * and detaches the back listener. The constructor runs first, and unbind may run only once after
 * it.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceUdpContentPage_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null here means the binding has already been released.
     */
    private DeviceUdpContentPage target;

    /**
     * Keeps the back view after binding so unbind can remove its click listener.
     */
    private View view7f0a062a;

    public DeviceUdpContentPage_ViewBinding(final DeviceUdpContentPage target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source. The string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0a062a = view;
        // The debouncing listener drops clicks that arrive too close together, so a fast double
        // tap on back triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Each remaining lookup also checks the view's class, so a layout view of a different type
        // fails here at bind time rather than later inside the page.
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.mTvDeviceAddSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_add_succeed_and_failed, "field 'mTvDeviceAddSucceedAndFailed'", TextView.class);
        target.mTvDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_transfer_succeed_and_failed, "field 'mTvDeviceTransferSucceedAndFailed'", TextView.class);
        target.mTvDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_link_network_succeed_and_failed, "field 'mTvDeviceLinkNetworkSucceedAndFailed'", TextView.class);
        target.mTvDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_bind_account_succeed_and_failed, "field 'mTvDeviceBindAccountSucceedAndFailed'", TextView.class);
        target.mIvDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_transfer_succeed_and_failed, "field 'mIvDeviceTransferSucceedAndFailed'", ImageView.class);
        target.mLlDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_transfer_succeed_and_failed, "field 'mLlDeviceTransferSucceedAndFailed'", LinearLayout.class);
        target.mIvDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_link_network_succeed_and_failed, "field 'mIvDeviceLinkNetworkSucceedAndFailed'", ImageView.class);
        target.mLlDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_link_network_succeed_and_failed, "field 'mLlDeviceLinkNetworkSucceedAndFailed'", LinearLayout.class);
        target.mIvDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_bind_account_succeed_and_failed, "field 'mIvDeviceBindAccountSucceedAndFailed'", ImageView.class);
        target.mLlDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_bind_account_succeed_and_failed, "field 'mLlDeviceBindAccountSucceedAndFailed'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceUdpContentPage target = this.target;
        // A second call finds target already null and throws, because the reference is cleared
        // before any field is touched.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mTvDeviceAddSucceedAndFailed = null;
        target.mTvDeviceTransferSucceedAndFailed = null;
        target.mTvDeviceLinkNetworkSucceedAndFailed = null;
        target.mTvDeviceBindAccountSucceedAndFailed = null;
        target.mIvDeviceTransferSucceedAndFailed = null;
        target.mLlDeviceTransferSucceedAndFailed = null;
        target.mIvDeviceLinkNetworkSucceedAndFailed = null;
        target.mLlDeviceLinkNetworkSucceedAndFailed = null;
        target.mIvDeviceBindAccountSucceedAndFailed = null;
        target.mLlDeviceBindAccountSucceedAndFailed = null;

        // The listener holds the constructor's target, not this.target. It must be removed here,
        // or the view would keep calling into the released page.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
    }
}
