/*
 * Inflates the switch layout into itself and binds its icon, label and container; setStatus
 * mirrors the on/off state onto the icon and label through their selected state, so the layout's
 * selectors decide how on and off look.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmebex.roki.R;

/**
 * 设备电源开关：开关状态以选中态显示。
 */
public class DeviceSwitchView extends FrameLayout {
    @BindView(R.id.switchView)
    View switchView;
    @BindView(R.id.imgSwitch)
    ImageView imgSwitch;
    @BindView(R.id.txtSwitch)
    TextView txtSwitch;

    public DeviceSwitchView(Context context) {
        super(context);
        init(context);
    }

    public DeviceSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_switch, this, true);
        // In the layout editor binding is skipped, so the bound fields stay null there.
        if (v.isInEditMode())
            return;
        ButterKnife.bind(this, v);
    }

    /**
     * Call only after binding has run; true selects both views and false clears them.
     */
    public void setStatus(boolean on) {
        imgSwitch.setSelected(on);
        txtSwitch.setSelected(on);
    }
}
