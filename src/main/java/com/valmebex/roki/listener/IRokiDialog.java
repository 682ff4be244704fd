/*
 * Lets callers drive every dialog kind through one type: text and buttons set by resource id or
 * CharSequence, dismissal behavior, progress, a timed connection step, and three-column wheel
 * pickers, followed by show().
 */
package com.valmebex.roki.listener;

import android.content.DialogInterface;
import android.view.View;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;

import java.util.List;

/** A dialog made by RokiDialogFactory; each kind fills the parts it has. */
public interface IRokiDialog {

    void setTitleText(int resId);

    void setTitleText(CharSequence text);

    void setContentText(int resId);

    void setContentText(CharSequence text);

    /**
     * Each button setter takes its label and the click listener run when that button is pressed.
     */
    void setOkBtn(int resId, View.OnClickListener listener);

    void setOkBtn(CharSequence text, View.OnClickListener listener);

    void setCancelBtn(int resId, View.OnClickListener listener);

    void setCancelBtn(CharSequence text, View.OnClickListener listener);

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean cancelable);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setProgress(int progress);

    /** A connection progress: step, start value and the step's duration in ms. */
    void setInitTaskData(int step, int start, long durationMs);

    /**
     * Three wheel columns, each with its items, starting index and selection listener; isLoop sets
     * whether the wheels wrap around.
     */
    void setWheelViewData(List<String> front, List<String> center, List<String> rear,
                          List<DeviceConfigurationFunctions> functions, boolean isLoop, int frontIndex,
                          int centerIndex, int rearIndex, OnItemSelectedListenerFrone frontListener,
                          OnItemSelectedListenerCenter centerListener, OnItemSelectedListenerRear rearListener);

    void show();

    void dismiss();

    boolean isShow();
}
