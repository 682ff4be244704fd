package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel of the oven EXP (upper/lower temperature) and pause setting dialogs: the same
 * picker as {@link DeviceNumWheel526} (items, unit, default, OnSelectListener with the selected tag).
 */
public class DeviceExpNumWheel extends DeviceNumWheel526 {

    public DeviceExpNumWheel(Context context) {
        super(context);
    }

    public DeviceExpNumWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceExpNumWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
