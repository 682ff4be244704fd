/*
 * Wires the first ventilation page's layout into a DeviceFanVentilationPage through ButterKnife's
 * Unbinder interface. Construction looks up fourteen views under the root and assigns them to the
 * page's fields. Seven of them get debounced listeners, each calling its own no-argument handler
 * on the page. The binding remembers those seven views, and unbind() later clears the page's
 * fields and detaches the listeners. unbind() works once, and a second call throws.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanVentilationPage_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(). Null signals that the bindings were already
     * cleared.
     */
    private DeviceFanVentilationPage target;

    /**
     * These fields hold the seven views that received listeners, kept so that unbind() can remove
     * the listeners directly.
     */
    private View viewIvBack;
    private View viewChkIsInternalDays;
    private View viewFanPicShow1;
    private View viewTvDay;
    private View viewTvWeek;
    private View viewTvTime;
    private View viewTvRecovery;

    /**
     * A missing id or wrong view class makes a lookup throw IllegalStateException. The constructor
     * then stops at that view, so the layout must define every id used below.
     */
    public DeviceFanVentilationPage_ViewBinding(final DeviceFanVentilationPage target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the handler. It appears only in the
        // exception message when the lookup fails, to show which binding broke.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops repeat clicks that arrive before the previous debounced
        // click has been handled, so onMIvBackClicked runs once per quick burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvBackClicked();
            }
        });
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
        target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
        viewChkIsInternalDays = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMChkIsInternalDaysClicked();
            }
        });
        target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
        // The id fan_pic_show_1 maps to the field mFanPicShow1 and the handler
        // onMFanPicShow1Clicked. All three names must change together.
        view = Utils.findRequiredView(source, R.id.fan_pic_show_1, "field 'mFanPicShow1' and method 'onMFanPicShow1Clicked'");
        target.mFanPicShow1 = Utils.castView(view, R.id.fan_pic_show_1, "field 'mFanPicShow1'", ImageView.class);
        viewFanPicShow1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMFanPicShow1Clicked();
            }
        });
        // The day, week and time views each have their own handler rather than a shared one, so
        // the page needs no id check to tell them apart.
        view = Utils.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'onMTvDayClicked'");
        target.mTvDay = Utils.castView(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
        viewTvDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvDayClicked();
            }
        });
        // mTvDayDec and mTvDecFront, like the other views bound with findRequiredViewAsType, are
        // display-only and keep no listener.
        target.mTvDayDec = Utils.findRequiredViewAsType(source, R.id.tv_day_dec, "field 'mTvDayDec'", TextView.class);
        target.mTvDecFront = Utils.findRequiredViewAsType(source, R.id.tv_dec_front, "field 'mTvDecFront'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_week, "field 'mTvWeek' and method 'onMTvWeekClicked'");
        target.mTvWeek = Utils.castView(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        viewTvWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvWeekClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onMTvTimeClicked'");
        target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvTimeClicked();
            }
        });
        target.mTvDecAfter = Utils.findRequiredViewAsType(source, R.id.tv_dec_after, "field 'mTvDecAfter'", TextView.class);
        target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onMTvRecoveryClicked'");
        target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
        viewTvRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvRecoveryClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceFanVentilationPage target = this.target;
        // Calling unbind() a second time fails here, with nothing yet changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the page's fields drops its hold on the views. Page code that runs after
        // unbind() must expect these fields to be null.
        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mTvFanName = null;
        target.mChkIsInternalDays = null;
        target.mTvFanFolding = null;
        target.mFanPicShow1 = null;
        target.mTvDay = null;
        target.mTvDayDec = null;
        target.mTvDecFront = null;
        target.mTvWeek = null;
        target.mTvTime = null;
        target.mTvDecAfter = null;
        target.mFanLinkageDec = null;
        target.mTvRecovery = null;

        // The listeners still reference the page through the captured constructor parameter.
        // Detaching them stops clicks on a view that outlives the binding from reaching the page.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewChkIsInternalDays.setOnClickListener(null);
        viewChkIsInternalDays = null;
        viewFanPicShow1.setOnClickListener(null);
        viewFanPicShow1 = null;
        viewTvDay.setOnClickListener(null);
        viewTvDay = null;
        viewTvWeek.setOnClickListener(null);
        viewTvWeek = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewTvRecovery.setOnClickListener(null);
        viewTvRecovery = null;
    }
}
