/*
 * Lets the user pick a power level, minutes and seconds on three wheels for one microwave mode,
 * then hands the picks to a PickListener. The constructor stores the mode and the device and fills
 * the wheels through init. initView attaches listeners that refill the minutes and seconds wheels
 * when a selection ends. onClickStartCook converts the three selected tags to shorts for the
 * listener. The static dlg, set by show, is the instance that the event handlers and buttons
 * dismiss, so the dialog closes when the connection flag drops or the device state becomes 2 or 3.
 */
package com.valmebex.roki.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.eventbus.Subscribe;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.valmebex.common.events.MicroWaveConnectStatus;
import com.valmebex.common.events.MicroWaveStatusChangedEvent;
import com.valmebex.common.pojos.device.microwave.AbsMicroWave;
import com.valmebex.common.pojos.device.microwave.MicroWaveM526;
import com.valmebex.common.pojos.device.microwave.MicrowaveUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceMicrowaveTimeWheel;

public class Microwave526WeightTimeSettingDialog1 extends AbsDialog {

    Context cx;
    short model;
    MicroWaveM526 microWave;
    /**
     * Starts true for model 50 because init loads the same minutes list that choosing 6 loads, so
     * the first move off 6 swaps it out.
     */
    private boolean preItemIs6 = false; //上一个选择的是否是6

    @BindView(R.id.weighttime_firewheel)
    DeviceMicrowaveTimeWheel fireNum;
    @BindView(R.id.weighttime_timewheel)
    DeviceMicrowaveTimeWheel minites;
    @BindView(R.id.weighttime_timesecond)
    DeviceMicrowaveTimeWheel second;

    private View customView;

    /**
     * Holds the last instance created by show; every dismiss path below closes this instance
     * rather than the one receiving the call, and nothing clears it on dismiss.
     */
    public static Microwave526WeightTimeSettingDialog1 dlg;

    private PickListener listener;

    /**
     * init reads the wheel fields, so they must already be bound when it runs; the device is cast
     * to MicroWaveM526, so any other AbsMicroWave subtype throws ClassCastException.
     */
    public Microwave526WeightTimeSettingDialog1(Context context, short ms, AbsMicroWave mw) {
        super(context, R.style.Dialog_Microwave_professtion_bottom);
        this.model = ms;
        this.cx=context;
        this.microWave = (MicroWaveM526) mw;
        init();
    }

    /**
     * Runs only when this object is registered on a Guava EventBus; a false flag closes the shown
     * dialog.
     */
    @Subscribe
    public void onEvent(MicroWaveConnectStatus event) {
        if (!event.flag) {
           if (dlg != null && dlg.isShowing())
                dlg.dismiss();
        }
    }
    /**
     * Each mode gets its own power list and default index, with seconds starting at index 0; any
     * model other than 50, 51 or 52 leaves the wheels as they are.
     */
    private void init() {
        switch (model) {
            case 50: {
                this.fireNum.setData(MicrowaveUtils.createMicroFireList());
                this.fireNum.setDefault(5);
                this.minites.setData(MicrowaveUtils.create30TimeMinList());
                this.minites.setDefault(1);
                this.second.setData(MicrowaveUtils.create526R30TimeList());
                this.second.setDefault(0);
                preItemIs6 = true;
                break;
            }
            case 51: {
                this.fireNum.setData(MicrowaveUtils.createBarbecueFireList());
                this.fireNum.setDefault(2);
                this.minites.setData(MicrowaveUtils.create526R90TimeList());
                this.minites.setDefault(2);
                this.second.setData(MicrowaveUtils.create526R30TimeList());
                second.setDefault(0);
                break;
            }
            case 52: {
                this.fireNum.setData(MicrowaveUtils.createCombineFireList());
                this.fireNum.setDefault(2);
                this.minites.setData(MicrowaveUtils.create526R90TimeList());
                this.minites.setDefault(1);
                this.second.setData(MicrowaveUtils.create526R30TimeList());
                second.setDefault(0);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        this.fireNum.setUnit("火力");
        this.minites.setUnit("分");
        this.minites.setMinimumWidth(30);
        this.second.setUnit("秒");


        fireNum.setOnSelectListener(new DeviceMicrowaveTimeWheel.OnSelectListener() {
            @Override
            public void selecting(int arg0, Object arg1) {
            }

            @Override
            public void endSelect(int arg0, Object arg1) {
                // Only model 50 reacts. For example, going from 6 to 3 reloads the 90 list with
                // minutes at index 1, but a later move from 3 to 4 leaves both wheels untouched
                // because preItemIs6 is already false.
                if (model == 50) {
                    // The selected value arrives as an Object tag, and a non-Integer tag would
                    // throw ClassCastException.
                    int currentSelect = ((Integer) arg1).intValue();
                    if (currentSelect == 6) {
                        minites.setData(MicrowaveUtils.create30TimeMinList());
                        minites.setDefault(1);
                        second.setData(MicrowaveUtils.create526R30TimeList());
                        second.setDefault(0);
                        preItemIs6 = true;
                    } else {
                        if (preItemIs6) {
                            minites.setData(MicrowaveUtils.create526R90TimeList());
                            minites.setDefault(1);
                            second.setData(MicrowaveUtils.create526R30TimeList());
                            second.setDefault(0);
                            preItemIs6 = false;
                        }
                    }
                }
            }
        });
        minites.setOnSelectListener(new DeviceMicrowaveTimeWheel.OnSelectListener() {
            @Override
            public void selecting(int arg0, Object arg1) {
            }

            @Override
            public void endSelect(int arg0, Object arg1) {
                // The seconds list follows the minutes value: 0 gives the 5-second list, 1 to 2
                // the 30 list, 3 to 9 the 30-second list, and 10 or more (or a negative value) the
                // 0-second list. For example, picking 5 loads the 30-second list and resets
                // seconds to index 0.
                int time = (Integer) minites.getSelectedTag();
                if (time == 0) {
                    second.setData(MicrowaveUtils.create526R5SecTimeList());
                    second.setDefault(0);
                } else {
                    if (time > 0 && time < 3) {
                        second.setData(MicrowaveUtils.create526R30TimeList());
                        second.setDefault(0);
                    } else {
                        if (time >= 3 && time < 10) {
                            second.setData(MicrowaveUtils.create526R30SecTimeList());
                            second.setDefault(0);
                        } else {
                            second.setData(MicrowaveUtils.create526R0SecTimeList());
                            second.setDefault(0);
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void OnEvent(MicroWaveStatusChangedEvent result) {
        // Looks at the stored device's state rather than the event's contents, and closes the
        // shown dialog for state 2 or 3.
        if (microWave.state == 2 || microWave.state == 3) {
           if (dlg != null && dlg.isShowing())
                dlg.dismiss();
        }
    }

    @OnClick(R.id.start_cook)
    public void onClickStartCook() {
        // Each tag is turned into text and parsed, so a tag of 5 becomes (short) 5 and a
        // non-numeric or out-of-range tag throws NumberFormatException; the dialog closes even
        // when no listener is set.
        if (null != listener && model >= 0) {
            listener.onConfirm(model,
                    Short.valueOf(String.valueOf(fireNum.getSelectedTag())),
                    Short.valueOf(String.valueOf(minites.getSelectedTag())),
                    Short.valueOf(String.valueOf(second.getSelectedTag())));
        }
       if (dlg != null && dlg.isShowing())
            dlg.dismiss();
    }

    public static Microwave526WeightTimeSettingDialog1 show(Context context, short mode, AbsMicroWave microWavePot) {
        dlg = new Microwave526WeightTimeSettingDialog1(context, mode, microWavePot);
      Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT on the window attributes before show, so the
        // dialog fills the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dlg.show();
        return dlg;
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_microwave526_weighttimesetting1;
    }

    public void setPickListener(PickListener listener) {
        this.listener = listener;
    }

    public interface PickListener {
        void onCancel();

        void onConfirm(short model, short fire, short minis, short second);
    }

    @OnClick(R.id.tvreturn)
    public void onViewClicked() {
        // Closes without calling the listener.
        if (dlg != null && dlg.isShowing())
            dlg.dismiss();
    }
}
