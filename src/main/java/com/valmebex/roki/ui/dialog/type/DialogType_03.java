/*
 * Builds a bottom-anchored picker dialog with a single wheel, plus cancel and confirm labels,
 * following the BaseDialog contract. initDialog inflates the layout, looks up the views and passes
 * the content view to createDialog. It must run before the other methods, which dereference those
 * views. setWheelViewData loads the one wheel from the center arguments, and bindAllListeners
 * forwards taps and selections to inherited hooks.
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

public class DialogType_03 extends BaseDialog{

    /**
     * These fields are assigned only in initDialog, so calling setOkBtn or bindAllListeners before
     * it throws NullPointerException.
     */
    private TextView mTvCancel;
    private TextView mTvConfirm;

    public DialogType_03(Context context){
        super(context);
    }

    @Override
    public void initDialog(){
        View contentView=LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_03,null);
        mTvCancel=(TextView)contentView.findViewById(R.id.tv_cancel);
        mTvConfirm=(TextView)contentView.findViewById(R.id.tv_confirm);
        // The only wheel is stored in the center slot, which is why setWheelViewData and
        // bindAllListeners work with the center list, index and listener.
        mLoopViewCenter=(LoopView)contentView.findViewById(R.id.wheel_view);

        createDialog(contentView);
    }

    @Override
    protected void createDialog(View contentView){
        // The dialog is built only once; if mDialog already exists, the contentView passed in is
        // not used.
        if (mDialog==null) {
            mDialog=new CoreDialog(mContext,R.style.Dialog_Microwave_professtion_bottom,contentView,true);
            mDialog.setPosition(Gravity.BOTTOM,0,0);
        }
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener onClickListener){
        // The listener is handed to setOnOkClickListener. The view's own click listener comes from
        // bindAllListeners, which calls onOkClick.
        mTvConfirm.setText(text);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(int resId, View.OnClickListener onClickListener){
        mTvConfirm.setText(resId);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setWheelViewData(List<String> list_front, List<String> list_center, List<String> list_rear, boolean isLoop, int frontDefaultIndex, int centerDefaultIndex, int rearDefaultIndex, OnItemSelectedListenerFrone listener_front, OnItemSelectedListenerCenter listener_center, OnItemSelectedListenerRear listener_rear) {
        // Looping is only switched off here; with isLoop true no call is made, so the wheel keeps
        // its current mode.
        if (!isLoop) {
            mLoopViewCenter.setNotLoop();
        }

        mLoopViewCenter.setItems(list_center);
        // The same index is used for both the initial and the current position; centerDefaultIndex
        // 2 sets both to 2.
        mLoopViewCenter.setInitPosition(centerDefaultIndex);
        mLoopViewCenter.setCurrentPosition(centerDefaultIndex);

        setmOnItemSelectedListenerCenter(listener_center);
    }

    @Override
    public void bindAllListeners(){
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick(view);
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOkClick(view);
            }
        });
        // The selected item string is forwarded to onTouchWheelSelectedCenter, the same hook the
        // three-wheel dialog uses for its middle wheel.
        mLoopViewCenter.setListenerCenter(new OnItemSelectedListenerCenter() {
            @Override
            public void onItemSelectedCenter(String item) {
                onTouchWheelSelectedCenter(item);
            }
        });
    }
}
