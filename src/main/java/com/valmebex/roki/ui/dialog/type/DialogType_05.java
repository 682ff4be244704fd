/*
 * Builds a bottom-anchored picker dialog with three wheels, a description label, and cancel and
 * confirm labels, following the BaseDialog contract. initDialog inflates the layout, finds the
 * views and passes the content view to createDialog. It must come first, because the other methods
 * dereference those views. Of the two setWheelViewData overloads, the one taking desc fills only
 * wheels whose lists are non-empty and stores the text in descText. The other sets items, loop
 * mode, default positions and listeners on all three wheels without checks.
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

public class DialogType_05 extends BaseDialog{

    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * mTvDesc is written only by setContentText; the desc overload of setWheelViewData writes
     * descText instead.
     */
    private TextView mTvDesc;

    public DialogType_05(Context context){
        super(context);
    }

    @Override
    public void setContentText(CharSequence text){
        // A null text passes this test, because "".equals(null) is false, and is set on the label;
        // an empty String is skipped and keeps the old text. String.equals is false for any
        // non-String CharSequence, so an empty SpannableString still reaches setText.
        if (!"".equals(text)) {
            mTvDesc.setText(text);
        }
    }

    @Override
    public void initDialog(){
        View contentView=LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_05,null);
        mTvCancel=(TextView)contentView.findViewById(R.id.tv_cancel);
        mTvConfirm=(TextView)contentView.findViewById(R.id.tv_confirm);
        mLoopViewFront=(LoopView)contentView.findViewById(R.id.wheel_view_front);
        mLoopViewCenter=(LoopView)contentView.findViewById(R.id.wheel_view_center);
        mTvDesc=(TextView)contentView.findViewById(R.id.tv_desc);
        mLoopViewRear=(LoopView)contentView.findViewById(R.id.wheel_view_rear);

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
    public void setOkBtn(int resId, View.OnClickListener onClickListener){
        // The listener goes to setOnOkClickListener. The confirm view's own listener, set in
        // bindAllListeners, is what calls onOkClick.
        mTvConfirm.setText(resId);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener onClickListener){
        mTvConfirm.setText(text);
        setOnOkClickListener(onClickListener);
    }

    @Override
    public void setWheelViewData(List<String> list_front, List<String> list_center, List<String> list_rear, String desc, boolean isLoop, int frontDefaultIndex, int centerDefaultIndex, int rearDefaultIndex, OnItemSelectedListenerFrone listener_front, OnItemSelectedListenerCenter listener_center, OnItemSelectedListenerRear listener_rear) {
        // Branches are tried in order and only the first match runs: three non-empty lists fill
        // all wheels, otherwise a non-empty center list wins and the outer wheels are left untouched.
        if (mLoopViewFront != null && mLoopViewRear != null && list_front != null && list_front.size() != 0 && list_rear != null && list_rear.size() != 0 && mLoopViewCenter != null && list_center != null && list_center.size() != 0) {
            mLoopViewFront.setItems(list_front);
            mLoopViewCenter.setItems(list_center);
            mLoopViewRear.setItems(list_rear);
        } else if (mLoopViewCenter != null && list_center != null && list_center.size() != 0) {
            mLoopViewCenter.setItems(list_center);
        } else if (mLoopViewFront != null && mLoopViewRear != null && list_front != null && list_front.size() != 0 && list_rear != null && list_rear.size() != 0) {
            mLoopViewFront.setItems(list_front);
            mLoopViewRear.setItems(list_rear);
        }

        // A null desc passes this test, because "".equals(null) is false, and sets descText to
        // null; an empty string keeps the previous descText.
        if (!"".equals(desc)) {
            descText = desc;
        }
    }

    @Override
    public void setWheelViewData(List<String> list_front,List<String> list_center,List<String> list_rear, boolean isLoop, int frontDefaultIndex, int centerDefaultIndex, int rearDefaultIndex, OnItemSelectedListenerFrone listener_front,OnItemSelectedListenerCenter listener_center,OnItemSelectedListenerRear listener_rear){
        // Unlike the desc overload, nothing here checks the wheel views for null, so all three
        // must exist in the inflated layout.
        if (!isLoop) {
            mLoopViewFront.setNotLoop();
            mLoopViewCenter.setNotLoop();
            mLoopViewRear.setNotLoop();
        }


        // Items are set on every wheel regardless of list size or null, unlike the other overload,
        // which skips empty lists.
        mLoopViewFront.setItems(list_front);
        mLoopViewCenter.setItems(list_center);
        mLoopViewRear.setItems(list_rear);

        // Each wheel receives its default index as both initial and current position; for example,
        // centerDefaultIndex 4 sets both to 4 on the center wheel.
        mLoopViewFront.setInitPosition(frontDefaultIndex);
        mLoopViewFront.setCurrentPosition(frontDefaultIndex);

        mLoopViewCenter.setInitPosition(centerDefaultIndex);
        mLoopViewCenter.setCurrentPosition(centerDefaultIndex);

        mLoopViewRear.setInitPosition(rearDefaultIndex);
        mLoopViewRear.setCurrentPosition(rearDefaultIndex);


        // All three caller listeners are stored through base class setters, while the wheel views
        // report through the listeners bindAllListeners installs.
        setmOnItemSelectedListenerFrone(listener_front);
        setmOnItemSelectedListenerCenter(listener_center);
        setmOnItemSelectedListenerRear(listener_rear);



    }

    @Override
    public void bindAllListeners(){
        // Cancel and confirm taps pass their view straight to the inherited onCancelClick and
        // onOkClick hooks.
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
        // Each wheel's selected item string goes to its own inherited hook, so front, center and
        // rear selections stay distinguishable downstream.
        mLoopViewFront.setListenerFrone(new OnItemSelectedListenerFrone() {
            @Override
            public void onItemSelectedFront(String item) {
                onTouchWheelSelectedFrone(item);
            }
        });

        mLoopViewCenter.setListenerCenter(new OnItemSelectedListenerCenter() {
            @Override
            public void onItemSelectedCenter(String item) {
                onTouchWheelSelectedCenter(item);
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
