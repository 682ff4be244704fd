/*
 * Wires the views of a multi-step mode page to the fields of a MultiStepC908ModePage and routes
 * its clicks back to that page. The constructor looks up each view by id in the source view, casts
 * it to the field's type and stores it on the target. The back button, the begin-work view and the
 * add layout also get click listeners that call target.onClickView. Those three views are kept
 * here so that unbind can detach their listeners, clear every bound field and then refuse a second
 * call.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MultiStepC908ModePage_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null here marks bindings that were already
     * cleared.
     */
    private MultiStepC908ModePage target;
    /**
     * Holds the iv_back view for as long as it is bound, so unbind can remove its listener. The
     * next two fields do the same for tv_begin_work and rl_add.
     */
    private View view7f0a062a;
    private View view7f0a0edc;
    private View view7f0a0ba9;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with an exception
     * whose message uses the description string, rather than leaving a null field.
     */
    public MultiStepC908ModePage_ViewBinding(final MultiStepC908ModePage target, View source) {
        this.target = target;

        View view;
        // A separate lookup and cast are used because the raw view is also needed for the listener
        // and the stored field below.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a062a = view;
        // The debouncing listener drops a quick repeat click, so one double tap does not run
        // onClickView twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views share this one handler, so onClickView has to tell
                // them apart by the id of v.
                target.onClickView(v);
            }
        });
        // Each of these lines combines the lookup and the cast, and throws if the view is not a
        // TextView or LinearLayout as declared.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llMultiOne = Utils.findRequiredViewAsType(source, R.id.ll_multi_one, "field 'llMultiOne'", LinearLayout.class);
        target.tvMode1 = Utils.findRequiredViewAsType(source, R.id.tv_mode1, "field 'tvMode1'", TextView.class);
        target.tvTemp1 = Utils.findRequiredViewAsType(source, R.id.tv_temp1, "field 'tvTemp1'", TextView.class);
        target.tvTemp1Title = Utils.findRequiredViewAsType(source, R.id.tv_temp1_title, "field 'tvTemp1Title'", TextView.class);
        target.tvTemp1_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp1_2, "field 'tvTemp1_2'", TextView.class);
        target.tvTemp1_2Title = Utils.findRequiredViewAsType(source, R.id.tv_temp1_2_title, "field 'tvTemp1_2Title'", TextView.class);
        target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
        target.llMultiTwo = Utils.findRequiredViewAsType(source, R.id.ll_multi_two, "field 'llMultiTwo'", LinearLayout.class);
        target.tvMode2 = Utils.findRequiredViewAsType(source, R.id.tv_mode2, "field 'tvMode2'", TextView.class);
        target.tvTemp2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2, "field 'tvTemp2'", TextView.class);
        target.tvTemp2Title = Utils.findRequiredViewAsType(source, R.id.tv_temp2_title, "field 'tvTemp2Title'", TextView.class);
        target.tvTemp2_2Title = Utils.findRequiredViewAsType(source, R.id.tv_temp2_2_title, "field 'tvTemp2_2Title'", TextView.class);
        target.tvTemp2_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp2_2, "field 'tvTemp2_2'", TextView.class);
        target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
        target.llMultiThree = Utils.findRequiredViewAsType(source, R.id.ll_multi_three, "field 'llMultiThree'", LinearLayout.class);
        target.tvMode3 = Utils.findRequiredViewAsType(source, R.id.tv_mode3, "field 'tvMode3'", TextView.class);
        target.tvTemp3Title = Utils.findRequiredViewAsType(source, R.id.tv_temp3_title, "field 'tvTemp3Title'", TextView.class);
        target.tvTemp3_2Title = Utils.findRequiredViewAsType(source, R.id.tv_temp3_2_title, "field 'tvTemp3_2Title'", TextView.class);
        target.tvTemp3 = Utils.findRequiredViewAsType(source, R.id.tv_temp3, "field 'tvTemp3'", TextView.class);
        target.tvTemp3_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp3_2, "field 'tvTemp3_2'", TextView.class);
        target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
        target.tvMultiName = Utils.findRequiredViewAsType(source, R.id.tv_multi_name, "field 'tvMultiName'", TextView.class);
        target.tvShowMultiTxt = Utils.findRequiredViewAsType(source, R.id.tv_show_multi_txt, "field 'tvShowMultiTxt'", TextView.class);
        // The field name is spelled tvBeginiWork in the page, and this line must match that
        // spelling.
        view = Utils.findRequiredView(source, R.id.tv_begin_work, "field 'tvBeginiWork' and method 'onClickView'");
        target.tvBeginiWork = Utils.castView(view, R.id.tv_begin_work, "field 'tvBeginiWork'", TextView.class);
        view7f0a0edc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // This is the third and last view that forwards its clicks to onClickView.
        view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClickView'");
        target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
        view7f0a0ba9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        MultiStepC908ModePage target = this.target;
        // The check runs before target is cleared, so a second unbind throws instead of
        // dereferencing null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, any code in the page that touches a bound field gets null, so it must
        // not use the views once unbind has run.
        target.ivBack = null;
        target.tvTitle = null;
        target.llMultiOne = null;
        target.tvMode1 = null;
        target.tvTemp1 = null;
        target.tvTemp1Title = null;
        target.tvTemp1_2 = null;
        target.tvTemp1_2Title = null;
        target.tvTime1 = null;
        target.llMultiTwo = null;
        target.tvMode2 = null;
        target.tvTemp2 = null;
        target.tvTemp2Title = null;
        target.tvTemp2_2Title = null;
        target.tvTemp2_2 = null;
        target.tvTime2 = null;
        target.llMultiThree = null;
        target.tvMode3 = null;
        target.tvTemp3Title = null;
        target.tvTemp3_2Title = null;
        target.tvTemp3 = null;
        target.tvTemp3_2 = null;
        target.tvTime3 = null;
        target.tvMultiName = null;
        target.tvShowMultiTxt = null;
        target.tvBeginiWork = null;
        target.rlAdd = null;

        // The listeners are removed before the references are dropped. Without this, a click on a
        // view that is still attached would call onClickView on an unbound page.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
        view7f0a0edc.setOnClickListener(null);
        view7f0a0edc = null;
        view7f0a0ba9.setOnClickListener(null);
        view7f0a0ba9 = null;
    }
}
