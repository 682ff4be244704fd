/*
 * Binds twenty-one views of a SterilizerWorkingView, from the mode and state texts through the run
 * animation images to the finish and message views. Only two of them are clickable: the rotate
 * frame calls openClock and the flRunStop frame calls finishWork, and neither handler receives the
 * clicked view. The nested SterilizerParamShowView is stored only as a field, and its own children
 * are not bound here. unbind, allowed once, nulls all twenty-one fields and then detaches the two
 * listeners.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SterilizerWorkingView_ViewBinding implements Unbinder {
    private SterilizerWorkingView target;

    /**
     * Kept so that unbind can detach the listeners on the rotate and run-stop frames.
     */
    private View rotateView;
    private View runStopView;

    public SterilizerWorkingView_ViewBinding(SterilizerWorkingView target) {
        // The view is both target and source, so every ID below must belong to its own inflated
        // children.
        this(target, target);
    }

    public SterilizerWorkingView_ViewBinding(SterilizerWorkingView target, View source) {
        this.target = target;

        View view;
        target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt_mode, "field 'txtMode'", TextView.class);
        target.modeTxt = Utils.findRequiredViewAsType(source, R.id.mode_txt, "field 'modeTxt'", TextView.class);
        target.serWorkShow = Utils.findRequiredViewAsType(source, R.id.ser_work_show, "field 'serWorkShow'", LinearLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
        // Only the reference is stored here; this class does not bind the texts inside the param
        // view.
        target.paramShowWork = Utils.findRequiredViewAsType(source, R.id.param_show_work, "field 'paramShowWork'", SterilizerParamShowView.class);
        target.parWorkShow = Utils.findRequiredViewAsType(source, R.id.par_work_show, "field 'parWorkShow'", RelativeLayout.class);
        target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
        target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
        target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
        target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
        target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
        target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
        // flRunAndStop (fl_run_and_stop) is bound without a listener. The clickable stop frame is
        // the separate flRunStop (fl_run_stop) below, so the two must not be confused.
        target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
        target.rotateImg = Utils.findRequiredViewAsType(source, R.id.rotate_img, "field 'rotateImg'", ImageView.class);
        target.rotateName = Utils.findRequiredViewAsType(source, R.id.rotate_name, "field 'rotateName'", TextView.class);
        // If rotate is missing or is not a FrameLayout, binding stops here with
        // IllegalStateException and the fields after it stay unset.
        view = Utils.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'openClock'");
        target.rotate = Utils.castView(view, R.id.rotate, "field 'rotate'", FrameLayout.class);
        rotateView = view;
        // The clicked view p0 is ignored because openClock takes no arguments. Debouncing drops a
        // tap that comes before clicks are re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openClock();
            }
        });
        target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
        target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
        target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
        target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
        runStopView = view;
        // finishWork runs on a debounced click, so a rapid second tap before clicks are re-enabled
        // does not call it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishWork();
            }
        });
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        SterilizerWorkingView target = this.target;
        // this.target is cleared before anything else, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMode = null;
        target.modeTxt = null;
        target.serWorkShow = null;
        target.ll = null;
        target.paramShowWork = null;
        target.parWorkShow = null;
        target.ivRunDown = null;
        target.ivRunUp = null;
        target.llRunAnimation = null;
        target.tvWorkStateName = null;
        target.tvWorkDec = null;
        target.imageView9 = null;
        target.flRunAndStop = null;
        target.rotateImg = null;
        target.rotateName = null;
        target.rotate = null;
        target.ovenComplete = null;
        target.finishImg = null;
        target.finishName = null;
        target.flRunStop = null;
        target.tvMsg = null;

        // Detaching the listeners drops their captured reference to the working view.
        rotateView.setOnClickListener(null);
        rotateView = null;
        runStopView.setOnClickListener(null);
        runStopView = null;
    }
}
