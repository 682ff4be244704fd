/*
 * Shows a range hood's on/off switch and a model-specific control panel for the fan whose guid
 * arrives in the page arguments. onCreateContentView resolves the fan, binds the views and calls
 * initView. initView picks the control view by device type, attaches the fan and does a first
 * refresh. Event-bus handlers for connection and status changes filter on the fan's ID, then
 * update the disconnect hint or rerun onRefresh. Tapping the switch sends the toggled status to
 * the device, and a successful reply refreshes the page again.
 */
package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.HeadPage;
import com.elsaria.ui.ext.views.TitleBar;
import com.valmebex.common.events.FanStatusChangedEvent;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.UIListeners;
import com.valmebex.roki.ui.view.DeviceSwitchView;
import com.valmebex.roki.ui.view.FanCtr5610View;
import com.valmebex.roki.ui.view.FanCtr66A2View;
import com.valmebex.roki.ui.view.FanCtr8229View;

public class DeviceFanPage extends HeadPage {


    @BindView(R.id.imgHead)
    ImageView imgHead;//设备图标
    @BindView(R.id.txtTitle)
    TextView txtTitle;//设备名称
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.divMain)
    FrameLayout divMain;

    @BindView(R.id.switchView)
    DeviceSwitchView switchView;
    @BindView(R.id.disconnectHintView)
    LinearLayout disconnectHintView;

    /**
     * Set in initView from the fan's device type. It stays null if none of the three types match,
     * and initView rejects that case.
     */
    UIListeners.IFanCtrView ctrView;
    AbsFan fan;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments bundle, the guid passed to lookupChild is null.
        String guid = args == null ? null : args.getString("guid");
        fan = (AbsFan) Plat.deviceService.lookupChild(guid);

        View view = inflater.inflate(R.layout.page_device_fan, container, false);
        // Binding must come before initView, which writes to divMain and disconnectHintView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (fan != null
                && Objects.equal(fan.getID(), event.device.getID())) {
            // INVISIBLE rather than GONE keeps the hint's space in the layout, so the page does
            // not shift when the connection flips.
            disconnectHintView.setVisibility(event.isConnected ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(FanStatusChangedEvent event) {
        if (fan != null
                && Objects.equal(fan.getID(), event.pojo.getID())) {
            onRefresh();
        }
    }

    @OnClick(R.id.switchView)
    public void onClickSwitch() {
        if (fan == null) return;
        // Any nonzero status counts as on. Status 0 becomes 1, and status 1 or 2 becomes 0.
        short status = (fan.status == 0 ? (short)1 : 0);
        setStatus(status);
    }

    void initView() {

        setTitleBar();


        // Starts hidden. The onRefresh call at the end of initView recomputes it from the
        // connection state.
        disconnectHintView.setVisibility(View.INVISIBLE);
        if (fan == null) {
            onRefresh();
            return;
        }
        if (DeviceTypeManager.getInstance().isInDeviceType(fan.getGuid(), "R8229")) {
            ctrView = new FanCtr8229View(cx);
        } else if (DeviceTypeManager.getInstance().isInDeviceType(fan.getGuid(), "R66A2")) {
            ctrView = new FanCtr66A2View(cx);
        } else if (DeviceTypeManager.getInstance().isInDeviceType(fan.getGuid(), "R5610")) {
            ctrView = new FanCtr5610View(cx);
        }
        // If the guid matches none of R8229, R66A2 or R5610, ctrView is still null and
        // checkNotNull throws a NullPointerException with this message, so the page cannot open
        // for other models.
        Preconditions.checkNotNull(ctrView, "invalid fan, no matched view");
        ctrView.attachFan(fan);
        // The cast relies on every control view being both an IFanCtrView and an Android View.
        divMain.addView((View) ctrView);
        onRefresh();
    }

    private void setTitleBar() {
        // Replaces the title bar's right slot with a text button that posts the SmartParams page.
        TextView textView = TitleBar.newTitleTextView(getActivity(), "智能设定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIService.getInstance().postPage("SmartParams");

            }
        });
        textView.setTextColor(getResources().getColor(R.color.c11));
        getTitleBar().replaceRight(textView);

    }

    void onRefresh() {

        // The hint shows only when a fan exists and is disconnected. With no fan it stays hidden
        // and the method returns below.
        disconnectHintView.setVisibility(fan != null && !fan.isConnected() ? View.VISIBLE : View.INVISIBLE);
        if (null == fan) {
            return;
        }
        // The switch reads on only when the fan is connected and its status is nonzero, so a
        // disconnected fan always shows off whatever its last status was.
        boolean status = fan.isConnected() && fan.status != 0;
        switchView.setStatus(status);

        // Reached only with a non-null fan. The control view refreshes from the fan attached in
        // initView.
        ctrView.onRefresh();
    }

    /**
     * 设置设备开关状态
     */
    void setStatus(short status) {
        // When offline, the user sees a toast and no command is sent.
        if (!checkConnection())
            return;

        // The switch is not flipped optimistically. It changes only on the refresh in onSuccess,
        // or on a later FanStatusChangedEvent.
        fan.setFanStatus(status, new VoidCallback() {
            @Override
            public void onSuccess() {
                onRefresh();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the page state is left untouched, and only the throwable's message is
                // shown.
                ToastUtils.show(t.getMessage());
            }
        });
    }

    boolean checkConnection() {
        // Reads the fan directly, so it needs a non-null fan.
        if (!fan.isConnected()) {
            ToastUtils.show(R.string.fan_invalid_error);
            return false;
        }

        return true;
    }
}
