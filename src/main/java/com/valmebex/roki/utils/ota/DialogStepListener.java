/*
 * Callback contract for step changes and button clicks in an upgrade dialog.
 */
package com.valmebex.roki.utils.ota;

/**
 * 弹框上按钮点击监听
 */
interface DialogStepListener {

    void stepChange(StepEnum step);

    void stepClick(StepEnum step);
}
