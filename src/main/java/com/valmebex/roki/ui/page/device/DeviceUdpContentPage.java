/*
 * The flow is one chain of callbacks. startLink shows step 0, starts a CookerNetLink with the
 * credentials, then moves to step 1. The link's success calls bindAccount, which shows step 2 and
 * asks the device service to add and bind the device in the current family. That success shows
 * step 3, posts the completion event and returns home. Any failure goes to fail(), which marks the
 * current step as failed. step and failed are the state showStep and showRow read to draw the
 * three rows. They are package-visible so DeviceUdpHidKitContentPage can read them.
 */
package com.valmebex.roki.ui.page.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.ICookerLink;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.DeviceEasylinkCompletedEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.view.networkoptimization.CookerNetLink;

/**
 * UDP provisioning (WifiConnectPageV2's UDP branch, args Ssid, Pwd and guid, the model): hands the
 * Wi-Fi credentials to the device's module over the cooker link, waits for the device on line,
 * binds it to the account, and shows each of the three steps and the result.
 */
public class DeviceUdpContentPage extends BasePage {

    /**
     * These are row indices in order. STEP_DONE is one past the last row, so showStep(STEP_DONE)
     * draws all three rows as done.
     */
    static final int STEP_TRANSFER = 0;
    static final int STEP_LINK_NETWORK = 1;
    static final int STEP_BIND_ACCOUNT = 2;
    static final int STEP_DONE = 3;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_device_model_name)
    TextView mTvDeviceModelName;
    @BindView(R.id.tv_device_add_succeed_and_failed)
    TextView mTvDeviceAddSucceedAndFailed;
    @BindView(R.id.tv_device_transfer_succeed_and_failed)
    TextView mTvDeviceTransferSucceedAndFailed;
    @BindView(R.id.tv_device_link_network_succeed_and_failed)
    TextView mTvDeviceLinkNetworkSucceedAndFailed;
    @BindView(R.id.tv_device_bind_account_succeed_and_failed)
    TextView mTvDeviceBindAccountSucceedAndFailed;
    @BindView(R.id.iv_device_transfer_succeed_and_failed)
    ImageView mIvDeviceTransferSucceedAndFailed;
    @BindView(R.id.ll_device_transfer_succeed_and_failed)
    LinearLayout mLlDeviceTransferSucceedAndFailed;
    @BindView(R.id.iv_device_link_network_succeed_and_failed)
    ImageView mIvDeviceLinkNetworkSucceedAndFailed;
    @BindView(R.id.ll_device_link_network_succeed_and_failed)
    LinearLayout mLlDeviceLinkNetworkSucceedAndFailed;
    @BindView(R.id.iv_device_bind_account_succeed_and_failed)
    ImageView mIvDeviceBindAccountSucceedAndFailed;
    @BindView(R.id.ll_device_bind_account_succeed_and_failed)
    LinearLayout mLlDeviceBindAccountSucceedAndFailed;

    private String mSsid;
    private String mPwd;
    private ICookerLink cookerLink;
    int step;
    boolean failed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The ssid and password are only kept for startLink. The guid argument is shown in the
            // model-name text.
            mSsid = arguments.getString("Ssid");
            mPwd = arguments.getString("Pwd");
            mTvDeviceModelName.setText(arguments.getString("guid"));
        }
        startLink();
        return view;
    }

    /**
     * A subclass can override this to inflate its own layout. That layout still needs every id
     * bound here, because ButterKnife fails on a missing required binding.
     */
    protected int getLayoutId() {
        return R.layout.page_device_udp_content;
    }

    /** Sends the credentials; the link reports the device once it is on line, then it is bound. */
    void startLink() {
        // failed is reset so a retry after an earlier failure starts with the rows drawn normally.
        failed = false;
        showStep(STEP_TRANSFER);
        cookerLink = new CookerNetLink();
        cookerLink.start(mSsid, mPwd, 3 * 60 * 1000, new Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                bindAccount(deviceInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                fail();
            }
        });
        // This guards against a link that answers before start() returns. If it has already failed
        // or moved on, showing step 1 would overwrite that state.
        if (!failed && step == STEP_TRANSFER) {
            showStep(STEP_LINK_NETWORK);
        }
    }

    private void bindAccount(final DeviceInfo devInfo) {
        showStep(STEP_BIND_ACCOUNT);
        Plat.deviceService.addWithBind(devInfo.guid, devInfo.name, true, FamilyHelp.getFamilyId(), new VoidCallback() {
            @Override
            public void onSuccess() {
                showStep(STEP_DONE);
                showResult(true);
                // The event carries the linked device's info to any subscribers before the page
                // returns home.
                EventUtils.postEvent(new DeviceEasylinkCompletedEvent(devInfo));
                UIService.getInstance().returnHome();
            }

            @Override
            public void onFailure(Throwable t) {
                fail();
            }
        });
    }

    private void fail() {
        failed = true;
        // The redraw keeps the same step, so the row that was running switches to the failed icon
        // while earlier rows stay done.
        showStep(step);
        showResult(false);
    }

    /** Steps before step are done; step runs, or failed; the ones after it wait. */
    void showStep(int step) {
        this.step = step;
        showRow(STEP_TRANSFER, mTvDeviceTransferSucceedAndFailed, mIvDeviceTransferSucceedAndFailed);
        showRow(STEP_LINK_NETWORK, mTvDeviceLinkNetworkSucceedAndFailed, mIvDeviceLinkNetworkSucceedAndFailed);
        showRow(STEP_BIND_ACCOUNT, mTvDeviceBindAccountSucceedAndFailed, mIvDeviceBindAccountSucceedAndFailed);
    }

    private void showRow(int row, TextView text, ImageView icon) {
        // With step 1 and failed false, row 0 is done (finish colour, complete icon shown). Row 1
        // is current (prompt colour, icon hidden). Row 2 waits (not-started colour, icon hidden).
        // With failed true, row 1 also shows the create_failed icon.
        boolean done = row < step;
        text.setTextColor(ContextCompat.getColor(text.getContext(), done ? R.color.c_tv_finish
                : row == step ? R.color.c_scan_prompt : R.color.c_tv_un_start));
        icon.setVisibility(done || (row == step && failed) ? View.VISIBLE : View.INVISIBLE);
        // The image is set even when the icon is hidden. Done rows get the complete icon, and the
        // current and waiting rows get the failed one.
        icon.setImageResource(done ? R.mipmap.icon_wifi_link_complete : R.mipmap.create_failed);
    }

    void showResult(boolean succeed) {
        mTvDeviceAddSucceedAndFailed.setText(succeed ? "设备添加成功" : "设备添加失败");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        UIService.getInstance().popBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cookerLink is null only if startLink never ran. Otherwise the current link is stopped
        // when the view goes away.
        if (cookerLink != null) {
            cookerLink.stop();
        }
    }
}
