package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel of the microwave weight/time dialogs (fire level, minutes, seconds): the same
 * picker as {@link DeviceNumWheel526} (items, unit, default, OnSelectListener with the selected tag).
 */
public class DeviceMicrowaveTimeWheel extends DeviceNumWheel526 {

    public DeviceMicrowaveTimeWheel(Context context) {
        super(context);
    }

    public DeviceMicrowaveTimeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceMicrowaveTimeWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
