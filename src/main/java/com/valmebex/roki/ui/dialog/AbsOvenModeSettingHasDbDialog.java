/*
 * Bottom dialog for picking an oven temperature and time from two wheels, plus an open or close
 * radio choice. The constructor stores the value lists and labels, then initAbsOvenModeSetting
 * labels the views, gives each wheel its adapter and start position, and keeps the selected
 * indices current through wheel listeners. On confirm, the indices are turned into list values and
 * passed with both radio states to the PickListener; cancel only notifies it. show sizes the
 * window to full width and part of the screen height before showing it.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter.TimeAdapter;
import com.valmebex.roki.ui.wheel.WheelView;

import java.util.List;

public class AbsOvenModeSettingHasDbDialog extends AbsDialog {
    @BindView(R.id.wv1)
    WheelView wv1;
    @BindView(R.id.wv2)
    WheelView wv2;
    /**
     * Values on the temperature wheel; indexSelectTemp indexes into this list, so confirm reports
     * a value, not a position.
     */
    List<Integer> temp;
    List<Integer> time;
    int indexSelectTemp;
    int indexSelectTime;
    private PickListener listener;
    @BindView(R.id.cannel)
    TextView cannel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.rb_switch_open)
    RadioButton rbSwitchOpen;
    @BindView(R.id.rb_switch_close)
    RadioButton rbSwitchClose;
    @BindView(R.id.text_desc)
    TextView textDesc;
    boolean isOpen;
    boolean isClose;
    int defaultTemp;
    int defaultTime;
    List<String> buttonList;

    String tempUnit;
    String timeUnit;

    /**
     * buttonList needs at least five entries: temperature unit, time unit, cancel label, confirm
     * label, description. defaultTemp and defaultTime are indices into temp and time, not values.
     */
    public AbsOvenModeSettingHasDbDialog(Context context, List<Integer> temp, List<Integer> time, List<String> buttonList,int defaultTemp,int defaultTime) {
        super(context, R.style.Dialog_Microwave_professtion_bottom);
        this.temp=temp;
        this.time=time;
        this.defaultTemp=defaultTemp;
        this.defaultTime=defaultTime;
        this.buttonList=buttonList;
        tempUnit=buttonList.get(0);
        timeUnit=buttonList.get(1);
        // This reads the bound views, so they must already be bound by initView when the
        // constructor reaches this call.
        initAbsOvenModeSetting();
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getViewResId() {
        return R.layout.time_temp_has_db_dialog;
    }

    @OnClick({R.id.cannel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cannel:
                // Dismissing and onCancel happen only while the dialog is showing.
                if (isShowing()) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }

                }

                break;
            case R.id.confirm:
                if (listener != null) {
                    isOpen = rbSwitchOpen.isChecked();
                    isClose = rbSwitchClose.isChecked();
                    // Example: temp [100, 150, 200] with defaultTemp 1 and an untouched wheel
                    // reports 150.
                    listener.onConfirm(temp.get(indexSelectTemp), time.get(indexSelectTime), isOpen, isClose);
                }

                // Dismisses even when no listener is set; the radio states are then not read.
                AbsOvenModeSettingHasDbDialog.this.dismiss();
                break;
        }

    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    public interface PickListener {
        void onConfirm(int pos1, int pos2, boolean isChecked1, boolean isChecked2);

        void onCancel();

    }

    protected void initAbsOvenModeSetting() {
        cannel.setText(buttonList.get(2));
        confirm.setText(buttonList.get(3));
        textDesc.setText(buttonList.get(4));
        wv1.setDefaultPosition(defaultTemp);
        wv2.setDefaultPosition(defaultTime);
        // Seeding the indices to the wheels' start positions means confirming without scrolling
        // reports the default entries.
        indexSelectTemp = defaultTemp;
        indexSelectTime = defaultTime;
        wv1.setAdapter(new TimeAdapter(temp, tempUnit));
        wv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                indexSelectTemp = i;
            }
        });

        wv2.setAdapter(new TimeAdapter(time, timeUnit));
        wv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                indexSelectTime = i;
            }
        });

    }


    public void show(AbsOvenModeSettingHasDbDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        // For example, a display 1920 px tall gives a window 864 px tall.
        params.height = (int) (dm.heightPixels * 0.45);
        window.setAttributes(params);
        dialog.show();
        // Set after show, so tapping outside the window then dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
    }


}
