/*
 * Edits the smart settings of the first range hood that Utils.getFan returns. On create it asks
 * the hood for its config and shows it. Each of the five switches flips itself and then sends a
 * full SmartParams built by readParams. readParams takes the switch states from the screen and
 * every other field from fan.smartParams. After any send, whether it works or fails, and when the
 * hood is offline, refresh redraws the screen from fan.smartParams. Restore sends a freshly built
 * SmartParams after a confirm dialog.
 */
package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.ui.ext.HeadPage;
import com.elsaria.ui.ext.views.CheckBoxView;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.Utils;
import com.valmebex.common.pojos.device.SmartParams;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.ui.view.EmojiEmptyView;

import java.util.List;

/**
 * 油烟机智能设定 (page key "SmartParams"): the smart settings of the user's range hood — linkage
 * with the stove, delayed shutdown, timed and weekly ventilation. A tapped switch sends the
 * settings to the hood; "restore" sends the factory settings. Without a hood the empty view shows.
 */
public class SmartParamsPage extends HeadPage {

    EmojiEmptyView emptyView;
    ScrollView mainView;
    CheckBoxView chkIsPowerLinkage;
    TextView txtShutdownDelay;
    CheckBoxView chkIsShutdownLinkage;
    CheckBoxView chkIsLevelLinkage;
    TextView txtTimingVentilationPeriod;
    CheckBoxView chkIsTimingVentilation;
    TextView txtWeeklyVentilationDateWeek;
    TextView txtWeeklyVentilationDateTime;
    CheckBoxView chkIsWeeklyVentilation;
    ImageView fanShow1;
    ImageView fanShow2;
    LinearLayout fanSet;
    LinearLayout fanAirRefresh;
    TextView disconnecTip;

    /**
     * Null when the user has no hood; the switch listeners are attached only when it is set, and
     * restore checks it.
     */
    AbsFan fan;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_smart_params, container, false);
        ButterKnife.bind(this, view);
        getTitleBar().setTitle("智能设定");
        List<AbsFan> fans = Utils.getFan();
        // Only the first hood in the list is edited.
        fan = fans.isEmpty() ? null : fans.get(0);
        emptyView.setVisibility(fan == null ? View.VISIBLE : View.GONE);
        mainView.setVisibility(fan == null ? View.GONE : View.VISIBLE);
        // Without a hood the method returns early, so the switches get no listeners and the fields
        // stay unset.
        if (fan == null) {
            return view;
        }
        // The offline tip is set once at creation and is not updated again on this page.
        disconnecTip.setVisibility(fan.isConnected() ? View.GONE : View.VISIBLE);
        for (CheckBoxView chk : new CheckBoxView[]{chkIsPowerLinkage, chkIsShutdownLinkage, chkIsLevelLinkage,
                chkIsTimingVentilation, chkIsWeeklyVentilation}) {
            chk.setOnClickListener(v -> {
                // The switch flips before readParams runs, so the params sent carry the new state.
                chk.toggle();
                setSmartParams(readParams());
            });
        }
        fan.getSmartConfig(new Callback<SmartParams>() {
            @Override
            public void onSuccess(SmartParams params) {
                refresh(params);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
        return view;
    }

    void refresh(SmartParams p) {
        chkIsPowerLinkage.setChecked(p.IsPowerLinkage);
        chkIsLevelLinkage.setChecked(p.IsLevelLinkage);
        chkIsShutdownLinkage.setChecked(p.IsShutdownLinkage);
        // The delay is shown in minutes, so a ShutdownDelay of 3 reads 3分钟; the delay, period, day
        // and time texts are written only here.
        txtShutdownDelay.setText(p.ShutdownDelay + "分钟");
        chkIsTimingVentilation.setChecked(p.IsTimingVentilation);
        txtTimingVentilationPeriod.setText(p.TimingVentilationPeriod + "天");
        chkIsWeeklyVentilation.setChecked(p.IsWeeklyVentilation);
        short week = p.WeeklyVentilationDate_Week;
        // A day outside 1..7 shows nothing; day 3 takes the third character of the seven-character
        // string.
        txtWeeklyVentilationDateWeek.setText(week >= 1 && week <= 7 ? "每周" + "一二三四五六日".charAt(week - 1) : "");
        // Both values are zero-padded to two digits, so hour 7 and minute 5 give 07:05.
        txtWeeklyVentilationDateTime.setText(String.format("%02d:%02d", p.WeeklyVentilationDate_Hour, p.WeeklyVentilationDate_Minute));
    }

    /** The hood's settings with the switches as shown. */
    SmartParams readParams() {
        // Every field that has no switch on this screen is copied from fan.smartParams, so a
        // switch tap leaves those values as the hood last reported them.
        SmartParams now = fan.smartParams, p = new SmartParams();
        p.IsPowerLinkage = chkIsPowerLinkage.isChecked();
        p.IsLevelLinkage = chkIsLevelLinkage.isChecked();
        p.IsShutdownLinkage = chkIsShutdownLinkage.isChecked();
        p.ShutdownDelay = now.ShutdownDelay;
        p.IsNoticClean = now.IsNoticClean;
        p.IsTimingVentilation = chkIsTimingVentilation.isChecked();
        p.TimingVentilationPeriod = now.TimingVentilationPeriod;
        p.IsWeeklyVentilation = chkIsWeeklyVentilation.isChecked();
        p.WeeklyVentilationDate_Week = now.WeeklyVentilationDate_Week;
        p.WeeklyVentilationDate_Hour = now.WeeklyVentilationDate_Hour;
        p.WeeklyVentilationDate_Minute = now.WeeklyVentilationDate_Minute;
        p.IsOverTempProtectSwitch = now.IsOverTempProtectSwitch;
        p.IsOverTempProtectSet = now.IsOverTempProtectSet;
        p.IsAutoPowerOpenCloseSwitch = now.IsAutoPowerOpenCloseSwitch;
        return p;
    }

    /** Sends p; the switches show the hood's settings again after its answer. */
    void setSmartParams(SmartParams p) {
        // When offline it shows a toast and redraws from the stored settings, which undoes the
        // toggle the tap made.
        if (!fan.isConnected()) {
            ToastUtils.show(R.string.fan_invalid_error);
            refresh(fan.smartParams);
            return;
        }
        fan.setSmartConfig(p, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.device_sterilizer_succeed);
                // The screen is redrawn from fan.smartParams, not from p, so it shows whatever the
                // fan object holds after the call.
                refresh(fan.smartParams);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
                refresh(fan.smartParams);
            }
        });
    }

    public void onClickShow1() {
        toggle(fanSet, fanShow1);
    }

    public void onClickSHow2() {
        toggle(fanAirRefresh, fanShow2);
    }

    /** Folds or unfolds a group of settings under its arrow. */
    void toggle(View group, ImageView arrow) {
        // A visible group folds and a hidden one unfolds; the arrow image changes to match.
        boolean fold = group.getVisibility() == View.VISIBLE;
        group.setVisibility(fold ? View.GONE : View.VISIBLE);
        arrow.setImageResource(fold ? R.mipmap.img_fan8230s_expand : R.mipmap.img_8230s_expand_shang);
    }

    public void onClickRestore() {
        if (fan == null) {
            return;
        }
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(cx, 10);
        dialog.setTitleText(R.string.title_leave_factory);
        dialog.setContentText(R.string.regain_leave_factory_setting);
        dialog.show();
        dialog.setCancelBtn(R.string.can_btn, v -> {
        });
        dialog.setOkBtn(R.string.ok_btn, v -> {
            dialog.dismiss();
            // Restore goes through setSmartParams, so the offline check and the redraw apply to it
            // too.
            setSmartParams(new SmartParams());
        });
    }
}
