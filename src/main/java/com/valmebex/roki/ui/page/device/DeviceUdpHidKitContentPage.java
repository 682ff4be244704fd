/*
 * Keeps the parent's whole flow and step rows and adds a message box. showStep hides the box while
 * nothing has failed, and showResult fills and shows it. After a failure, the box's button runs
 * startLink again. That resets failed and starts the steps over, so the first showStep hides the
 * box.
 */
package com.valmebex.roki.ui.page.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valmebex.roki.R;

/**
 * UDP provisioning of the kitchen voice terminal (KC306): the steps of DeviceUdpContentPage; the
 * result shows in a message box whose button, after a failure, sends the credentials again.
 */
public class DeviceUdpHidKitContentPage extends DeviceUdpContentPage {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ll_message)
    RelativeLayout llMessage;
    @BindView(R.id.tv_common)
    TextView tvCommon;
    @BindView(R.id.tv_common_2)
    TextView tvCommon2;
    @BindView(R.id.btn_common)
    Button btnCommon;
    @BindView(R.id.img_dot)
    ImageView imgDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent binds every view, including this class's @BindView fields, and starts the
        // link before the retry listener is set here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        btnCommon.setOnClickListener(v -> startLink());
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_device_udp_hidkit_content;
    }

    @Override
    void showStep(int step) {
        super.showStep(step);
        if (!failed) {
            llMessage.setVisibility(View.GONE);
        }
    }

    @Override
    void showResult(boolean succeed) {
        llMessage.setVisibility(View.VISIBLE);
        tvCommon.setText(succeed ? "设备添加成功" : "设备添加失败");
        // On success the hint line is blanked and the retry button hidden. On failure the hint and
        // the retry button appear.
        tvCommon2.setText(succeed ? "" : "请确认设备已进入配网状态，手机与设备连接同一Wi-Fi");
        btnCommon.setVisibility(succeed ? View.GONE : View.VISIBLE);
        btnCommon.setText("重新连接");
    }
}
