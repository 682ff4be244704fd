/*
 * Binds a DeviceUdpHidKitContentPage to its layout. The constructor finds seventeen required views
 * under source, assigns them to the page's fields, and routes clicks on the back image to
 * onViewClicked. Besides the transfer, network and bind-account rows, it binds a background image,
 * a message container, two common text views, a common button and a dot image. unbind must follow
 * the constructor exactly once. It drops the page reference, nulls every bound field and removes
 * the back listener.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceUdpHidKitContentPage_ViewBinding implements Unbinder {
    private DeviceUdpHidKitContentPage target;

    /**
     * Holds only the back view, because no other view here gets a listener, so it is the only one
     * unbind has to detach.
     */
    private View view7f0a062a;

    public DeviceUdpHidKitContentPage_ViewBinding(final DeviceUdpHidKitContentPage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // castView reuses the view already found above and throws if it is not an ImageView, so
        // one lookup serves both the field and the listener.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0a062a = view;
        // Clicks that arrive in quick succession are debounced, so repeated taps on back reach
        // onViewClicked only once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        // llMessage is bound as a RelativeLayout whatever its prefix suggests, so the page field
        // must accept a RelativeLayout for this assignment to compile.
        target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", RelativeLayout.class);
        target.mTvDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_transfer_succeed_and_failed, "field 'mTvDeviceTransferSucceedAndFailed'", TextView.class);
        target.mTvDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_link_network_succeed_and_failed, "field 'mTvDeviceLinkNetworkSucceedAndFailed'", TextView.class);
        target.mTvDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.tv_device_bind_account_succeed_and_failed, "field 'mTvDeviceBindAccountSucceedAndFailed'", TextView.class);
        target.mIvDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_transfer_succeed_and_failed, "field 'mIvDeviceTransferSucceedAndFailed'", ImageView.class);
        target.mLlDeviceTransferSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_transfer_succeed_and_failed, "field 'mLlDeviceTransferSucceedAndFailed'", LinearLayout.class);
        target.mIvDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_link_network_succeed_and_failed, "field 'mIvDeviceLinkNetworkSucceedAndFailed'", ImageView.class);
        target.mLlDeviceLinkNetworkSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_link_network_succeed_and_failed, "field 'mLlDeviceLinkNetworkSucceedAndFailed'", LinearLayout.class);
        target.mIvDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.iv_device_bind_account_succeed_and_failed, "field 'mIvDeviceBindAccountSucceedAndFailed'", ImageView.class);
        target.mLlDeviceBindAccountSucceedAndFailed = Utils.findRequiredViewAsType(source, R.id.ll_device_bind_account_succeed_and_failed, "field 'mLlDeviceBindAccountSucceedAndFailed'", LinearLayout.class);
        target.tvCommon = Utils.findRequiredViewAsType(source, R.id.tv_common, "field 'tvCommon'", TextView.class);
        target.tvCommon2 = Utils.findRequiredViewAsType(source, R.id.tv_common_2, "field 'tvCommon2'", TextView.class);
        // The common button gets no listener in this binding, so any click handling for it has to
        // be set by the page itself.
        target.btnCommon = Utils.findRequiredViewAsType(source, R.id.btn_common, "field 'btnCommon'", Button.class);
        target.imgDot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'imgDot'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceUdpHidKitContentPage target = this.target;
        // Clearing this.target first makes a repeated unbind throw instead of nulling the fields a
        // second time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.imgBg = null;
        target.mTvDeviceModelName = null;
        target.llMessage = null;
        target.mTvDeviceTransferSucceedAndFailed = null;
        target.mTvDeviceLinkNetworkSucceedAndFailed = null;
        target.mTvDeviceBindAccountSucceedAndFailed = null;
        target.mIvDeviceTransferSucceedAndFailed = null;
        target.mLlDeviceTransferSucceedAndFailed = null;
        target.mIvDeviceLinkNetworkSucceedAndFailed = null;
        target.mLlDeviceLinkNetworkSucceedAndFailed = null;
        target.mIvDeviceBindAccountSucceedAndFailed = null;
        target.mLlDeviceBindAccountSucceedAndFailed = null;
        target.tvCommon = null;
        target.tvCommon2 = null;
        target.btnCommon = null;
        // Every field set in the constructor is nulled here, so the page keeps no view references
        // once unbound.
        target.imgDot=null;

        // The listener captured the page through the final constructor parameter, not through
        // this.target, so it must be detached here.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
    }
}
