/*
 * Shows a bottom dialog with two linked wheels, a front and a rear, plus cancel and confirm
 * buttons and a description line. initDialog inflates the views and builds the dialog,
 * setWheelViewData fills both wheels and stores the caller's listeners, and bindAllListeners wires
 * the buttons and the wheel callbacks. The wheel callbacks share frontText, rearText and the
 * working list listMin: picking the last front item cuts the rear wheel down to a single zero
 * entry, and a pair that reads 0 on both wheels is moved to index 1 on the other wheel.
 */
package com.valmebex.roki.ui.dialog.type;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.ui.dialog.BaseDialog;
import com.valmebex.roki.ui.dialog.CoreDialog;
import com.valmebex.roki.ui.view.wheelview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogType_22 extends BaseDialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvDesc;

    /**
     * Digits-only form of the current front selection, compared with "0" by the wheel callbacks;
     * it stays null until a front item is picked.
     */
    String frontText;//前一项
    String rearText;//后一项
    List<String> listFrnot = new ArrayList<>();//前一项列表
    List<String> listRear = new ArrayList<>();//后一项
    /**
     * Working copy shown on the rear wheel; the front callback swaps its contents between all of
     * listRear and a single zero entry, so listRear itself is left unchanged.
     */
    List<String> listMin = new ArrayList<>();//临时
    public DialogType_22(Context context) {
        super(context);

    }

    @Override
    public void initDialog() {

        // Must run before any setter or bindAllListeners, since they dereference the views found
        // here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_layout_type_17, null);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mLoopViewFront = (LoopView) view.findViewById(R.id.wheel_view_front);
        mLoopViewRear = (LoopView) view.findViewById(R.id.wheel_view_rear);
        createDialog(view);

    }

    @Override
    protected void createDialog(View view) {
        // Builds the CoreDialog only once; later calls keep the existing dialog.
        if (mDialog == null) {
            mDialog = new CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, view, true);
            mDialog.setPosition(Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setOkBtn(int textResId, View.OnClickListener listener) {

        mTvConfirm.setText(textResId);
        setOnOkClickListener(listener);
    }

    @Override
    public void setOkBtn(CharSequence text, View.OnClickListener listener) {
        mTvConfirm.setText(text);
        setOnOkClickListener(listener);
    }

    @Override
    public void setWheelViewData(List<String> frontlteList, List<String> centerlteList, List<String> rearlteList, List<DeviceConfigurationFunctions> mListFunctions, boolean isNotLoop, int frontposition, int centerposition, int rearposition, OnItemSelectedListenerFrone frontListener, OnItemSelectedListenerCenter centerListener, OnItemSelectedListenerRear rearListener) {
        // When isNotLoop is false, both wheels are set not to wrap around.
        if (!isNotLoop) {
            //不能无限循环
            mLoopViewFront.setNotLoop();
            mLoopViewRear.setNotLoop();
        }
        listFrnot = frontlteList;
        listRear = rearlteList;
        if (listMin != null) {
            listMin.clear();
        }
        // The rear wheel gets listMin rather than rearlteList, so the front callback can later
        // change what the rear wheel shows without touching the caller's list.
        listMin.addAll(rearlteList);
        mLoopViewFront.setItems(frontlteList);
        mLoopViewRear.setItems(listMin);

        mLoopViewFront.setInitPosition(frontposition);
        mLoopViewFront.setCurrentPosition(frontposition);
        mLoopViewRear.setInitPosition(rearposition);
        mLoopViewRear.setCurrentPosition(rearposition);
        setmOnItemSelectedListenerFrone(frontListener);
        setmOnItemSelectedListenerRear(rearListener);
        // With no functions the description text is left as it is; the wheels and listeners are
        // already set by this point.
        if (mListFunctions == null || mListFunctions.size() == 0) {
            return;
        }
        this.mListFunctions = mListFunctions;
        // Only the first function's msg is shown.
        mTvDesc.setText(this.mListFunctions.get(0).msg);
    }

    @Override
    public void setWheelViewData(List<String> frontlteList, List<String> centerlteList, List<String> rearlteList, String desc, boolean isNotLoop, int frontposition, int centerposition, int rearposition, OnItemSelectedListenerFrone frontListener, OnItemSelectedListenerCenter centerListener, OnItemSelectedListenerRear rearListener) {
        if (!isNotLoop) {
            //不能无限循环
            mLoopViewFront.setNotLoop();
            mLoopViewRear.setNotLoop();
        }
        // Keeps the source lists; the front listener reads listFrnot and listRear.
        listFrnot = frontlteList;
        listRear = rearlteList;
        if (listMin != null) {
            listMin.clear();
        }
        listMin.addAll(rearlteList);
        mLoopViewFront.setItems(frontlteList);
        mLoopViewRear.setItems(listMin);

        mLoopViewFront.setInitPosition(frontposition);
        mLoopViewFront.setCurrentPosition(frontposition);
        mLoopViewRear.setInitPosition(rearposition);
        mLoopViewRear.setCurrentPosition(rearposition);
        setmOnItemSelectedListenerFrone(frontListener);
        setmOnItemSelectedListenerRear(rearListener);
        // An empty desc leaves the current description text in place.
        if (!"".equals(desc)) {
            mTvDesc.setText(desc);
        }

    }

    @Override
    public void bindAllListeners() {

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

        mLoopViewFront.setListenerFrone(new OnItemSelectedListenerFrone() {
            @Override
            public void onItemSelectedFront(String item) {
                // getNumeric keeps digits only, so "0分钟" gives "0".
                frontText = getNumeric(item);

                if (listFrnot != null && listFrnot.size() > 0) {
                    // Selecting the last front entry limits the rear wheel to the one item "0分钟"
                    // and records rearText as "0"; any other front entry restores the full rear
                    // list.
                    if (listFrnot.get(listFrnot.size() - 1).equals(item)) {
                        //当时最后1位数时

                        if (listMin != null) {
                            listMin.clear();
                            listMin.add("0分钟");
                            rearText = getNumeric(listMin.get(0));
                            onTouchWheelSelectedRear(listMin.get(0));//更新Rear选择项
                            mLoopViewRear.setCurrentPosition(0);//设置当前选定项
                            mLoopViewRear.setItems(listMin);
                        }

                    } else {
                        if (listMin != null) {
                            listMin.clear();
                            listMin.addAll(listRear);
                        }
                        mLoopViewRear.setItems(listMin);
                    }
                }

                // If both wheels now read 0, the rear wheel moves to index 1 so a zero-zero pair
                // is not kept; this needs listMin to hold at least two items.
                if ("0".equals(frontText)) {
                    if ("0".equals(rearText)) {
                        //更新当前选择项
                        onTouchWheelSelectedRear(listMin.get(1));
                        //更新选择项
                        mLoopViewRear.setCurrentPosition(1);

                    }

                }
                // The front item is reported last, after any rear adjustment.
                onTouchWheelSelectedFrone(item);
            }
        });
        mLoopViewRear.setListenerRear(new OnItemSelectedListenerRear() {
            @Override
            public void onItemSelectedRear(String item) {
                rearText = getNumeric(item);
                // Mirror of the front check: a zero-zero pair moves the front wheel to index 1 and
                // reports that item, which needs listFrnot to hold at least two entries.
                if ("0".equals(frontText)) {
                    if ("0".equals(rearText)) {
                        //更新选择项
                        mLoopViewFront.setCurrentPosition(1);
                        onTouchWheelSelectedFrone(listFrnot.get(1));
                    }

                }
                onTouchWheelSelectedRear(item);
            }
        });
    }

    /**
     * Removes every non-digit character, so "12分钟" gives "12" and "1.5" gives "15"; a string with
     * no digits gives an empty string.
     */
    public static String getNumeric(String str) {
        //截取字符窜数字
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return (m.replaceAll("").trim());
    }

}
