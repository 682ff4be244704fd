/*
 * Gives every typed dialog one shared flow: the constructor calls initDialog and then
 * bindAllListeners, so views exist before clicks and wheel callbacks are wired to them. The first
 * createDialog or createBottomDialog call wraps the inflated view in a CoreDialog, which show,
 * dismiss, isShow and the cancel settings then act on; before one exists they do nothing. Button
 * taps reach onOkClick or onCancelClick, which run the listener kept by setOkBtn or setCancelBtn.
 * Wheel taps reach the onTouchWheelSelected methods, which pass the item to the listener kept for
 * that wheel. The three other setWheelViewData overloads all end in the ten-argument one.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.ui.view.wheelview.LoopView;

import java.util.List;

/**
 * Base of the typed dialogs: a subclass inflates its view in initDialog and wraps it with
 * createDialog/createBottomDialog (a CoreDialog), and routes its buttons to onOkClick and
 * onCancelClick in bindAllListeners. The setters for parts a kind does not have keep the value only.
 */
public abstract class BaseDialog implements IRokiDialog {

    protected Context mContext;
    /**
     * Set at most once, by the first create call made from initDialog. In a kind that never
     * creates one it stays null, and the window methods below then do nothing.
     */
    protected CoreDialog mDialog;
    /**
     * Kinds that assign it in initDialog see title changes at once; without it, setTitleText only
     * keeps mTitle.
     */
    protected TextView mTitleTv;
    protected TextView tv_title;
    /**
     * The wheels a kind may fill in initDialog; they stay null in kinds without wheels.
     */
    protected LoopView mLoopViewFront;
    protected LoopView mLoopViewCenter;
    protected LoopView mLoopViewRear;
    protected CharSequence mTitle;
    protected CharSequence mContent;
    /** The wheels' description line, for kinds that show one. */
    protected String descText;
    protected int mProgress;
    protected List<DeviceConfigurationFunctions> mListFunctions;
    /**
     * Wheel listeners, replaced by each setm call or by a kind's setWheelViewData; while one is
     * null, taps on that wheel reach nobody.
     */
    private OnItemSelectedListenerFrone frontListener;
    private OnItemSelectedListenerCenter centerListener;
    private OnItemSelectedListenerRear rearListener;
    /**
     * Kept by setOkBtn and setCancelBtn; onOkClick and onCancelClick read them on every tap, so a
     * later set takes effect at once.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * initDialog and bindAllListeners run before the subclass's own field initializers and
     * constructor body. A field a subclass assigns in initDialog must therefore have no
     * initializer of its own, which would run later and overwrite it. Dialog_Type_27 relies on
     * this when its constructor body uses the adapter made in initDialog.
     */
    public BaseDialog(Context context) {
        mContext = context;
        initDialog();
        bindAllListeners();
    }

    /**
     * Must inflate the view, find the views that bindAllListeners wires, and create mDialog.
     */
    public abstract void initDialog();

    public abstract void bindAllListeners();

    /** A centred dialog around contentView. */
    protected void createDialog(View contentView) {
        // A second call is ignored, so the dialog keeps the first content view and position.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.welcome_dialog, contentView, true);
            mDialog.setPosition(Gravity.CENTER, 0, 0);
        }
    }

    /** A dialog at the bottom of the screen around contentView. */
    protected void createBottomDialog(View contentView) {
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, contentView, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    public CoreDialog getCoreDialog() {
        return mDialog;
    }

    /**
     * Replaces any earlier listener; passing null brings back the plain close in onOkClick.
     */
    protected void setOnOkClickListener(View.OnClickListener listener) {
        okListener = listener;
    }

    protected void setOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /** Runs the OK listener, or just closes when there is none. */
    protected void onOkClick(View view) {
        // With a listener the dialog stays open unless that listener closes it; only the
        // no-listener path dismisses here.
        if (okListener != null) {
            okListener.onClick(view);
        } else {
            dismiss();
        }
    }

    /** Runs the cancel listener, if any, and closes. */
    protected void onCancelClick(View view) {
        // Unlike OK, cancel always closes, after the listener has run.
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        dismiss();
    }

    public void setTitle(int resId) {
        setTitleText(resId);
    }

    public void setTitle(CharSequence text) {
        setTitleText(text);
    }

    @Override
    public void setTitleText(int resId) {
        // Resolves the resource through the context and then takes the text path, so both forms
        // set mTitle and mTitleTv the same way.
        setTitleText(mContext.getText(resId));
    }

    @Override
    public void setTitleText(CharSequence text) {
        mTitle = text;
        if (mTitleTv != null) {
            mTitleTv.setText(text);
        }
    }

    @Override
    public void setContentText(int resId) {
        // The base has no content view, so the text is only kept; DialogType_12 also shows it.
        mContent = mContext.getText(resId);
    }

    @Override
    public void setContentText(CharSequence text) {
        mContent = text;
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener listener) {
        // The label is dropped and only the listener is kept; kinds with a visible button override
        // these to show the text too.
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener) {
        setOnOkClickListener(listener);
    }

    @Override
    public void setCancelBtn(int resId, View.OnClickListener listener) {
        setOnCancelClickListener(listener);
    }

    @Override
    public void setCancelBtn(CharSequence text, View.OnClickListener listener) {
        setOnCancelClickListener(listener);
    }

    @Override
    public void setProgress(int progress) {
        mProgress = progress;
    }

    @Override
    public void setInitTaskData(int step, int start, long durationMs) {
        setProgress(start);
    }

    public LoopView getmLoopViewFront() {
        return mLoopViewFront;
    }

    public LoopView getmLoopViewCenter() {
        return mLoopViewCenter;
    }

    public void setmOnItemSelectedListenerFrone(OnItemSelectedListenerFrone listener) {
        frontListener = listener;
    }

    public void setmOnItemSelectedListenerCenter(OnItemSelectedListenerCenter listener) {
        centerListener = listener;
    }

    public void setmOnItemSelectedListenerRear(OnItemSelectedListenerRear listener) {
        rearListener = listener;
    }

    /** A wheel settled on item: tells the listener given for that wheel. */
    protected void onTouchWheelSelectedFrone(String item) {
        if (frontListener != null) {
            frontListener.onItemSelectedFront(item);
        }
    }

    protected void onTouchWheelSelectedCenter(String item) {
        if (centerListener != null) {
            centerListener.onItemSelectedCenter(item);
        }
    }

    protected void onTouchWheelSelectedRear(String item) {
        if (rearListener != null) {
            rearListener.onItemSelectedRear(item);
        }
    }

    /**
     * Does nothing in the base. A kind with wheels overrides this form, and the other two
     * overloads reach it.
     */
    public void setWheelViewData(List<String> front, List<String> center, List<String> rear, boolean isLoop,
                                 int frontIndex, int centerIndex, int rearIndex,
                                 OnItemSelectedListenerFrone frontListener, OnItemSelectedListenerCenter centerListener,
                                 OnItemSelectedListenerRear rearListener) {
    }

    public void setWheelViewData(List<String> front, List<String> center, List<String> rear, String desc,
                                 boolean isLoop, int frontIndex, int centerIndex, int rearIndex,
                                 OnItemSelectedListenerFrone frontListener, OnItemSelectedListenerCenter centerListener,
                                 OnItemSelectedListenerRear rearListener) {
        // Stored before forwarding, so an override of the ten-argument form can already read it.
        descText = desc;
        setWheelViewData(front, center, rear, isLoop, frontIndex, centerIndex, rearIndex,
                frontListener, centerListener, rearListener);
    }

    @Override
    public void setWheelViewData(List<String> front, List<String> center, List<String> rear,
                                 List<DeviceConfigurationFunctions> functions, boolean isLoop, int frontIndex,
                                 int centerIndex, int rearIndex, OnItemSelectedListenerFrone frontListener,
                                 OnItemSelectedListenerCenter centerListener, OnItemSelectedListenerRear rearListener) {
        setWheelViewData(front, center, rear, isLoop, frontIndex, centerIndex, rearIndex,
                frontListener, centerListener, rearListener);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Before mDialog exists the setting is dropped, not stored for later; the same holds for
        // the two methods below.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    @Override
    public void show() {
        // The isShowing check means a second show call while on screen does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // Lets onOkClick and onCancelClick call dismiss even when a listener has already closed
        // the window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        // False both before mDialog exists and after it was dismissed.
        return mDialog != null && mDialog.isShowing();
    }
}
