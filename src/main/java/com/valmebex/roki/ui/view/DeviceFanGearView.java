/*
 * Inflates the gear button layout into itself and binds its views; setTitle fills the two text
 * lines.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valmebex.roki.R;

/**
 * 油烟机档位按钮：两字标题（如“弱”“档”），选中状态随档位点亮。
 */
public class DeviceFanGearView extends FrameLayout {
    @BindView(R.id.txtGear)
    TextView txtGear;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.iv)
    ImageView img;

    public DeviceFanGearView(Context context) {
        super(context);
        init(context);
    }

    public DeviceFanGearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_device_fan_gear, this, true);
        // In the layout editor preview, binding is skipped, so the fields stay null there and
        // setTitle must not be called.
        if (v.isInEditMode())
            return;
        // The fields are only usable after this bind, which runs inside both constructors.
        ButterKnife.bind(this, v);
    }

    public void setTitle(String gear, String desc) {
        txtGear.setText(gear);
        txtDesc.setText(desc);
    }
}
