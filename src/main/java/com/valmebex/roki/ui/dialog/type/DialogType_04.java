/*
 * Builds a bottom-anchored picker dialog with a front wheel and a rear wheel, plus cancel and
 * confirm labels, following the BaseDialog contract. initDialog inflates the layout, finds the
 * views and passes the content view to createDialog. It has to run first, because setOkBtn,
 * setWheelViewData and bindAllListeners dereference the views it assigns. setWheelViewData loads
 * items, positions and caller listeners for both wheels. bindAllListeners sends taps and wheel
 * selections to inherited hooks.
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

public class DialogType_04 extends BaseDialog{

    /**
     * These fields are set only by initDialog; before that they are null, and setOkBtn or
     * bindAllListeners would throw NullPointerException.
     */
    private TextView mTvCancel;
    private TextView mTvConfirm;

    public DialogType_04(Context context) {
        super(context);
    }


    @Override
    public void initDialog() {
        // Inflating with a null parent leaves the view detached until CoreDialog takes it as its
        // content.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_04, null);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mLoopViewFront = (LoopView) contentView.findViewById(R.id.wheel_view_front);
        mLoopViewRear = (LoopView) contentView.findViewById(R.id.wheel_view_rear);

        createDialog(contentView);
    }

    @Override
    protected void createDialog(View contentView) {

        // The null check keeps the first CoreDialog; on a repeat call the new contentView is not
        // used.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, contentView, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener onClickListener) {
        // The text comes from a string resource. The listener goes to setOnOkClickListener, and
        // the confirm view's own listener, set in bindAllListeners, calls onOkClick.
        mTvConfirm.setText(resId);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener onClickListener) {
        mTvConfirm.setText(text);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setWheelViewData(List<String> list_front, List<String> list_center,
                                 List<String> list_rear, boolean isLoop, int frontDefaultIndex, int centerDefaultIndex,
                                 int rearDefaultIndex, OnItemSelectedListenerFrone listener_front,
                                 OnItemSelectedListenerCenter listener_center, OnItemSelectedListenerRear listener_rear) {
        // Only the false case does anything; passing true never turns looping back on for a wheel
        // that was already set not to loop.
        if (!isLoop) {
            mLoopViewFront.setNotLoop();
            mLoopViewRear.setNotLoop();
        }
        mLoopViewFront.setItems(list_front);
        mLoopViewRear.setItems(list_rear);

        // Each wheel gets its default index as both initial and current position; for example,
        // frontDefaultIndex 1 sets both to 1 on the front wheel.
        mLoopViewFront.setInitPosition(frontDefaultIndex);
        mLoopViewFront.setCurrentPosition(frontDefaultIndex);
        mLoopViewRear.setInitPosition(rearDefaultIndex);
        mLoopViewRear.setCurrentPosition(rearDefaultIndex);

        // The caller's listeners are stored through base class setters; the wheel views themselves
        // report through the listeners installed by bindAllListeners.
        setmOnItemSelectedListenerFrone(listener_front);
        setmOnItemSelectedListenerRear(listener_rear);
    }

    @Override
    public void bindAllListeners() {
        // Cancel and confirm taps forward their view to the inherited onCancelClick and onOkClick
        // hooks without further handling here.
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
        // Each wheel forwards the selected item string to its own inherited hook, front to
        // onTouchWheelSelectedFrone and rear to onTouchWheelSelectedRear.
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
