/*
 * Builds the bottom step dialog. initDialog finds the three wheels and the buttons and sets up a
 * four-column mode grid above them; the constructor then fills that grid with the modes and
 * selects the first. setWheelViewData fills the wheels and keeps their listeners, and wheel taps
 * reach those listeners through BaseDialog. Confirm reads each wheel's selected item, reduces it
 * with DialogType_22.getNumeric and hands the three values to OnItemSelectOkListener before
 * closing. The center wheel holds the second temperature and is reported only while set2Visible
 * has made it visible.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.ui.adapter.DeviceModelAdapter;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;
import com.valmebex.roki.ui.view.wheelview.LoopView;

import java.util.List;

/**
 * Bottom dialog to set one step of a multi-step recipe: the mode grid on top, then the
 * temperature wheel, a second (lower) temperature wheel for EXP mode, and the time wheel.
 */
public class Dialog_Type_27 extends BaseDialog {

    /**
     * Created in initDialog, which runs inside super(context), so the constructor body can already
     * use it.
     */
    public DeviceModelAdapter mDeviceModelAdapter;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * A listener of its own type, set only by setOkBtn(int, OnItemSelectOkListener); confirm calls
     * it in place of BaseDialog's onOkClick.
     */
    private OnItemSelectOkListener okListener;

    public interface OnItemSelectOkListener {
        /** Numbers of the front temperature, the time and (EXP only, else "") the lower temperature. */
        void onOkListener(String temp, String time, String tempBackup);
    }

    public Dialog_Type_27(Context context, List<DeviceConfigurationFunctions> modes, OnItemClickListener listener) {
        super(context);
        // The modes arrive here and not in initDialog, because initDialog runs before the
        // constructor's arguments can be stored.
        mDeviceModelAdapter.setNewInstance(modes);
        mDeviceModelAdapter.setOnItemClickListener(listener);
        // The first mode starts selected.
        mDeviceModelAdapter.setSelectPosition(0);
    }

    @Override
    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_27, null);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mLoopViewFront = view.findViewById(R.id.wheel_view_front);
        mLoopViewCenter = view.findViewById(R.id.wheel_view_center);
        mLoopViewRear = view.findViewById(R.id.wheel_view_rear);
        RecyclerView modes = view.findViewById(R.id.rv_model);
        modes.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Created empty; the constructor passes the modes in afterwards.
        mDeviceModelAdapter = new DeviceModelAdapter(null);
        modes.setAdapter(mDeviceModelAdapter);
        // Same effect as createBottomDialog: only a first call makes the bottom CoreDialog.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, view, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void bindAllListeners() {
        mTvCancel.setOnClickListener(this::onCancelClick);
        mTvConfirm.setOnClickListener(v -> {
            if (okListener != null) {
                // The center wheel is read only while visible; a hidden one gives an empty string,
                // so the listener gets no lower temperature.
                String tempBackup = mLoopViewCenter.getVisibility() == View.VISIBLE ? selected(mLoopViewCenter) : "";
                // The argument order is front, rear, center, which gives temperature, time, then
                // the lower temperature.
                okListener.onOkListener(selected(mLoopViewFront), selected(mLoopViewRear), tempBackup);
            }
            // Closes whether or not a listener was set.
            dismiss();
        });
        // Each wheel reports through BaseDialog to the listener that setWheelViewData kept for it.
        mLoopViewFront.setListenerFrone(this::onTouchWheelSelectedFrone);
        mLoopViewCenter.setListenerCenter(this::onTouchWheelSelectedCenter);
        mLoopViewRear.setListenerRear(this::onTouchWheelSelectedRear);
    }

    private static String selected(LoopView wheel) {
        // Takes the text of the wheel's selected item and passes it through
        // DialogType_22.getNumeric, so confirm reports that result and not the raw label.
        return DialogType_22.getNumeric(wheel.getItemsContent(wheel.getSelectedItem()));
    }

    /** Shows the second temperature wheel (EXP mode). */
    public void set2Visible(boolean visible) {
        mLoopViewCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the label and the confirm listener together.
     */
    public void setOkBtn(int resId, OnItemSelectOkListener listener) {
        mTvConfirm.setText(resId);
        okListener = listener;
    }

    @Override
    public void setCancelBtn(int resId, View.OnClickListener listener) {
        mTvCancel.setText(resId);
        setOnCancelClickListener(listener);
    }

    @Override
    public void setWheelViewData(List<String> front, List<String> center, List<String> rear, boolean isLoop,
                                 int frontIndex, int centerIndex, int rearIndex,
                                 OnItemSelectedListenerFrone frontListener, OnItemSelectedListenerCenter centerListener,
                                 OnItemSelectedListenerRear rearListener) {
        // isLoop false turns looping off on all three wheels; true leaves each wheel as it already
        // was.
        if (!isLoop) {
            mLoopViewFront.setNotLoop();
            mLoopViewCenter.setNotLoop();
            mLoopViewRear.setNotLoop();
        }
        // A null list leaves that wheel's items and position untouched.
        setWheel(mLoopViewFront, front, frontIndex);
        setWheel(mLoopViewCenter, center, centerIndex);
        setWheel(mLoopViewRear, rear, rearIndex);
        // The listeners are replaced even when null, which silences that wheel's callbacks.
        setmOnItemSelectedListenerFrone(frontListener);
        setmOnItemSelectedListenerCenter(centerListener);
        setmOnItemSelectedListenerRear(rearListener);
    }

    private static void setWheel(LoopView wheel, List<String> items, int index) {
        if (items == null) return;
        wheel.setItems(items);
        // index is used as given, with no range check here, for both the start and the current
        // position.
        wheel.setInitPosition(index);
        wheel.setCurrentPosition(index);
    }
}
