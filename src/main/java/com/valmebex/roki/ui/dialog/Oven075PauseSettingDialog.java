/*
 * Builds a pause-setting dialog with three number wheels: an upper trigger temperature in ℃, a
 * lower trigger temperature and a time in minutes. Their ranges and starting positions come from
 * the model passed to the constructor. The constructor stores its arguments and calls init, which
 * fills the wheels through initTempUp, initTempDown and initMin; those calls use the bound wheel
 * fields directly, so binding must already have happened by then. Picking an upper value rebuilds
 * the lower wheel from getDownTempRange, and the confirm button passes the selected values of all
 * three wheels to the PickListener.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceExpNumWheel;

import java.util.ArrayList;
import java.util.List;

public class Oven075PauseSettingDialog extends AbsDialog {

    /**
     * Receives the three selected values on confirm; when it is null the confirm button does
     * nothing, not even dismiss.
     */
    PickListener callback;
    Context cx;
    @BindView(R.id.oven026_pausesetting_uptemp)
    DeviceExpNumWheel oven026_pausesetting_uptemp;
    @BindView(R.id.oven026_pausesetting_downtemp)
    DeviceExpNumWheel oven026_pausesetting_downtemp;
    @BindView(R.id.oven026_pausesetting_min)
    DeviceExpNumWheel oven026_pausesetting_min;

    public static Oven075PauseSettingDialog dlg;
    private PickListener listener;
     short autoModel;
     /**
      * Chooses which ranges init loads; a value with no case in init, such as 5, leaves every
      * wheel as the layout defines it.
      */
     short model;


    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);
    }


    @Override
    protected int getViewResId() {
        return R.layout.dialog_oven026_pausesetting;
    }

    public Oven075PauseSettingDialog(Context cx, short autoModel, short model, PickListener callback) {
        super(cx, R.style.Dialog_Microwave_professtion);
        this.cx = cx;
        this.callback = callback;
        this.autoModel = autoModel;
        this.model = model;
        init();
    }

    /**
     * Made visible only for model 9, the one case that also fills the lower-temperature wheel.
     */
    @BindView(R.id.ll_exp_model_fg)
    LinearLayout llExpModelFg;

    /**
     * Each case passes a list plus an index into it as the wheel's starting position, so the
     * starting value is list.get(pos), not pos itself. Models 1 to 8 take the upper list from
     * getList2 and the minutes from init1to120_min, and fill only the upper and minute wheels.
     */
    private void init() {
        switch (model){
            case 1:

                List<Integer> listUpTemp = getList2(1); //上触发50~250
                initTempUp(listUpTemp, 250-100);//默认150
                List<Integer> listMin = init1to120_min();//1~90
                initMin(listMin, 90 - 41);//49 分钟
                break;

            case 2:

                List<Integer> listUpTemp2 = getList2(2);//上触发60~250
                initTempUp(listUpTemp2, 250 - 110);//默认140

                List<Integer> listMin2 = init1to120_min(); //1~90
                initMin(listMin2, 90 - 31);//59分钟

                break;

            case 3:

                List<Integer> listUpTemp3 = getList2(3);//上触发60~250
                initTempUp(listUpTemp3, 250 - 150);//默认100

                List<Integer> listMin3 = init1to120_min(); //1~90
                initMin(listMin3, 90 - 31);//59分钟

                break;

            case 4:

                List<Integer> listUpTemp4 = getList2(4);//上触发50~180
                initTempUp(listUpTemp4, 110);//默认110

                List<Integer> listMin4 = init1to120_min(); //1~90
                initMin(listMin4, 90 - 41);//49分钟

                break;

            case 6:

                List<Integer> listUpTemp6 = getList2(6);//上触发60~250
                initTempUp(listUpTemp6, 250 - 90);//默认160

                List<Integer> listMin6 = init1to120_min(); //1~90
                initMin(listMin6, 90 - 31);//59分钟

                break;

            case 7:

                List<Integer> listUpTemp7 = getList2(7);//上触发50~250
                initTempUp(listUpTemp7, 250 - 120);//默认130

                List<Integer> listMin7 = init1to120_min();//1~90
                initMin(listMin7, 90 - 41);//49 分钟

                break;

            case 8:

                List<Integer> listUpTemp8 = getList2(8);//上触发40~250
                initTempUp(listUpTemp8, 250 - 110);//默认140

                List<Integer> listMin8 = init1to120_min();//1~90
                initMin(listMin8, 90 - 51);//39 分钟

                break;

            // Model 9 builds its lists inline: index 60 of 100..250 starts the upper wheel at 160,
            // index 0 of 130..190 starts the lower wheel at 130, and index 19 of 1..90 starts the
            // minutes at 20.
            case 9://上触发 100~250，下触发 130~190，分 1~90

                llExpModelFg.setVisibility(View.VISIBLE);

                List<Integer> listUpTemp9 = Lists.newArrayList();
                for (int i = 100; i <=250 ; i++) {
                    listUpTemp9.add(i);
                }
                initTempUp( listUpTemp9,  60);//上

                List<Integer> listDownTemp9 = Lists.newArrayList();
                for (int i = 130; i <=140+50 ; i++) {
                    listDownTemp9.add(i);
                }
                initTempDown(listDownTemp9,0);//下

                List<Integer> listMin9 = Lists.newArrayList();// 1 ~ 90
                for (int i = 1; i <=90 ; i++) {
                    listMin9.add(i);
                }
                initMin(listMin9,19);//分

                break;
        }

    }
    /**
     * 初始化上触发温度
     */
    public void initTempUp(List<Integer> list, int pos) {
        // A null list returns before the wheel is made visible, leaving it as the layout defines;
        // otherwise the wheel gets the list, a starting index and a ℃ unit.
        if (list == null) {
            return;
        }

        oven026_pausesetting_uptemp.setVisibility(View.VISIBLE);
        oven026_pausesetting_uptemp.setData(list);
        oven026_pausesetting_uptemp.setDefault(pos);
        oven026_pausesetting_uptemp.setUnit("℃");
        oven026_pausesetting_uptemp.setOnSelectListener(new DeviceExpNumWheel.OnSelectListener() {
            // When scrolling stops on an upper value, the lower wheel's list is replaced by the
            // range derived from that value and reset to index 0, its lowest entry, so any earlier
            // lower choice is dropped.
            @Override
            public void endSelect(int id, Object text) {

                //控制下触发温度
                List<?> targetTemp = getDownTempRange(text);

                //初始化 下触发
                oven026_pausesetting_downtemp.setData(targetTemp);
                oven026_pausesetting_downtemp.setDefault(0);

            }

            @Override
            public void selecting(int id, Object text) {

            }
        });
    }

    /**
     * 取得下触发温度范围 -根据上限量得到下限
     */
    protected List<?> getDownTempRange(Object mTemp) {
        // Maps an upper temperature to the allowed lower temperatures, all bounds inclusive; a
        // null input returns null, and a non-Integer input fails the cast below.
        if (mTemp == null) {
            return null;
        }
        List<Integer> list = Lists.newArrayList();
        Integer temp = (Integer) mTemp;
        //上≤130时 下100~上+30   130~220时 下为上±30   220以上时 下为上-30~250
        if (temp <= 130) {
            // Up to 130 the range runs from 100 to upper+30: upper 120 gives 100..150, and an
            // upper of 69 or less gives an empty list because the start exceeds the end.
            for (int i = 100; i <= temp + 30; i++) {
                list.add(i);
            }
            return list;
        } else if (temp > 130 && temp <= 220) {
            // From 131 to 220 the range is upper±30: upper 200 gives 170..230, and 220 itself
            // lands here as 190..250.
            for (int i = temp - 30; i <= temp + 30; i++) {
                list.add(i);
            }
            return list;
        } else if (temp >= 220) {
            // Above 220 the range is upper-30 up to 250: upper 240 gives 210..250.
            for (int i = temp - 30; i <= 250; i++) {
                list.add(i);
            }
            return list;
        }

        return list;
    }



    /**
     * 初始化下触发温度
     */
    public void initTempDown(List<Integer> list, int pos) {
        // Fills the lower wheel like initTempUp but adds no selection listener; in this class only
        // model 9 calls it directly.
        if (list == null) {
            return;
        }

        oven026_pausesetting_downtemp.setVisibility(View.VISIBLE);
        oven026_pausesetting_downtemp.setData(list);
        oven026_pausesetting_downtemp.setDefault(pos);
        oven026_pausesetting_downtemp.setUnit("℃");
    }


    /**
     * Fills the minutes wheel with the given list, starting index and unit 分; a null list returns
     * early and leaves the wheel as the layout defines.
     */
    public void initMin(List<Integer> list, int pos) {
        if (list == null) {
            return;
        }

        oven026_pausesetting_min.setVisibility(View.VISIBLE);
        oven026_pausesetting_min.setData(list);
        oven026_pausesetting_min.setDefault(pos);
        oven026_pausesetting_min.setUnit("分");
    }


    /**
     * Dismisses only while the dialog is showing, so a click after dismissal has no effect.
     */
    @OnClick(R.id.oven026_pausesetting_close)
    public void OnCloseClick() {
        if (isShowing()) dismiss();
    }


    /**
     * Each wheel's selected tag is cast to Integer, so the wheel data must hold Integers, as every
     * list built here does.
     */
    @OnClick(R.id.oven026_pausesetting_confirm)
    public void OnStartClick() {
        if (callback != null) {
            callback.onConfirm((Integer) oven026_pausesetting_uptemp.getSelectedTag(),
                    (Integer) oven026_pausesetting_downtemp.getSelectedTag(),
                    (Integer) oven026_pausesetting_min.getSelectedTag()
            );

            dismiss();
        }
    }


    List<Integer> initDefault90() {//显示默认 90 的集合
        List<Integer> list = Lists.newArrayList();
        list.add(90);

        return list;
    }

    /**
     * Returns the integers 1 through 90 inclusive as a new list on each call.
     */
    List<Integer> init1to120_min() {//显示 1~ 90的集合
        List<Integer> list = Lists.newArrayList();
        for (int i = 1; i <= 90; i++) {
            list.add(i);
        }
        return list;
    }

    List<Integer> init5to90_min() {//显示5 ~ 90 的集合
        List<Integer> list = Lists.newArrayList();
        for (int i = 5; i <= 90; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Result callback for the dialog; within this class only onConfirm is invoked.
     */
    public interface PickListener {
        void onCancel();

        /**
         * 按下 “确定” 按钮时调用
         *
         * @param upTemp   烤箱上触发
         * @param downTemp 烤箱下触发
         * @param min      分钟
         */
        void onConfirm(Integer upTemp, Integer downTemp, Integer min);
    }


    /**
     * 根据 模式 初始化数值
     */
    protected List<Integer> getList2(int model) {
        // Upper-temperature ranges per model, inclusive: 4 gives 50..180, 1 and 7 give 50..250, 2,
        // 3 and 6 give 60..250, 8 gives 40..250, and any other model gets an empty list.
        List<Integer> list = Lists.newArrayList();
        if (4 == model) {
            for (int i = 50; i <= 180; i++) {
                //上触发50~180
                list.add(i);
            }
        } else if (1 == model || 7 == model) {
            for (int i = 50; i <= 250; i++) {
                //上触发50~250
                list.add(i);
            }
        } else if (2 == model || 6 == model || 3 == model) {
            for (int i = 60; i <= 250; i++) {
                //上触发60~250
                list.add(i);
            }
        } else if (8 == model) {
            for (int i = 40; i <= 250; i++) {
                //上触发40~250
                list.add(i);
            }
        }

        return list;
    }


}
