/*
 * Builds a bottom-anchored picker dialog with a front wheel and a rear wheel, plus cancel and
 * confirm labels, following the BaseDialog contract. initDialog inflates the layout, looks up the
 * views and hands the content view to createDialog. It must run before setOkBtn, setWheelViewData
 * or bindAllListeners, because those methods dereference the views it assigns. setWheelViewData
 * fills both wheels and passes the caller's listeners to the base class. bindAllListeners routes
 * taps and wheel selections to inherited hooks.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;
import com.valmebex.roki.ui.view.wheelview.LoopView;

import java.util.List;

public class DialogTypeFanSuop_11 extends BaseDialog {


    /**
     * Both label fields are assigned only in initDialog and stay null until then, so an earlier
     * call to setOkBtn or bindAllListeners throws NullPointerException.
     */
    private TextView mTvCancel;
    private TextView mTvConfirm;

    public DialogTypeFanSuop_11(Context context) {
        super(context);
    }


    @Override
    public void initDialog() {
        // The layout is inflated with a null parent, so the view is not attached to any hierarchy
        // until CoreDialog receives it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_11, null);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mLoopViewFront = (LoopView) contentView.findViewById(R.id.wheel_view_front);
        mLoopViewRear = (LoopView) contentView.findViewById(R.id.wheel_view_rear);

        createDialog(contentView);
    }

    @Override
    protected void createDialog(View contentView) {

        // The dialog is built only once; if mDialog already exists, the contentView passed in is
        // not used.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, contentView, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener onClickListener) {
        // The listener goes to setOnOkClickListener rather than onto the view. A tap reaches the
        // view's own listener, installed in bindAllListeners, which calls onOkClick.
        mTvConfirm.setText(resId);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener onClickListener) {
        mTvConfirm.setText(text);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setWheelViewData(List<String> list_front, List<String> list_center, List<String> list_rear, boolean isLoop, int frontDefaultIndex, int centerDefaultIndex, int rearDefaultIndex, OnItemSelectedListenerFrone listener_front, OnItemSelectedListenerCenter listener_center, OnItemSelectedListenerRear listener_rear) {
        // Looping is only ever switched off here. With isLoop true no call is made, so each wheel
        // keeps whatever mode it already had.
        if (!isLoop) {
            mLoopViewFront.setNotLoop();
            mLoopViewRear.setNotLoop();
        }
        mLoopViewFront.setItems(list_front);
        mLoopViewRear.setItems(list_rear);

        // The same default index goes to both the initial and the current position; for example,
        // rearDefaultIndex 3 sets both to 3 on the rear wheel.
        mLoopViewFront.setInitPosition(frontDefaultIndex);
        mLoopViewFront.setCurrentPosition(frontDefaultIndex);
        mLoopViewRear.setInitPosition(rearDefaultIndex);
        mLoopViewRear.setCurrentPosition(rearDefaultIndex);

        // Caller listeners are handed to the base class, while the wheels report through the
        // listeners that bindAllListeners installs.
        setmOnItemSelectedListenerFrone(listener_front);
        setmOnItemSelectedListenerRear(listener_rear);
    }

    @Override
    public void bindAllListeners() {
        // Each callback forwards its view straight to an inherited hook, so no click handling
        // happens in this class.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick(v);
            }
        });
        // A wheel selection arrives as the chosen item's string and is passed on unchanged to the
        // matching inherited hook.
        mLoopViewFront.setListenerFrone(new OnItemSelectedListenerFrone() {
            @Override
            public void onItemSelectedFront(String item) {
                onTouchWheelSelectedFrone(item);
            }
        });
        mLoopViewRear.setListenerRear(new OnItemSelectedListenerRear() {
            @Override
            public void onItemSelectedRear(String item) {
                onTouchWheelSelectedRear(item);
            }
        });

    }

}
