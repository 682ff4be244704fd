/*
 * Binds the child views of an AbsSteamOvenWorking906View to its fields and wires two frames,
 * fl_run_stop and fl_left, to its finishWork and onViewClicked handlers. The constructor looks up
 * each id under the source view and throws if any is missing. unbind() reverses this in a fixed
 * order: it clears the target reference, nulls the fields, then detaches the listeners through
 * references this class keeps.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * One instance serves exactly one bind/unbind cycle for its target.
 */
public class AbsSteamOvenWorking906View_ViewBinding implements Unbinder {
    /**
     * A null value marks the binding as already undone.
     */
    private AbsSteamOvenWorking906View target;

    /**
     * References to the two clickable views, kept so their listeners can be detached after the
     * target's fields are nulled.
     */
    private View flRunStopView;
    private View flLeftView;

    /**
     * Searches the target's own subtree, which requires the target's content to be inflated before
     * this runs.
     */
    public AbsSteamOvenWorking906View_ViewBinding(AbsSteamOvenWorking906View target) {
        this(target, target);
    }

    /**
     * The target is captured as final, so the anonymous listeners below can call its handler
     * methods.
     */
    public AbsSteamOvenWorking906View_ViewBinding(final AbsSteamOvenWorking906View target, View source) {
        this.target = target;

        View view;
        // The id tv_model also appears in the 620 binding. Each binding resolves ids only within
        // its own source tree, so the layouts do not clash.
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
        target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
        target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
        target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
        target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
        target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
        target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
        target.llMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'llMult'", LinearLayout.class);
        target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
        target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
        target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
        target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
        target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
        target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
        target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
        target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
        target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
        // Found untyped so that the same view can be cast into flRunStop and also kept in
        // flRunStopView for listener removal.
        view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
        target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
        flRunStopView = view;
        // Debounced, so repeated taps in quick succession trigger finishWork once rather than
        // several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishWork();
            }
        });
        // normalShow and expShow are both required, so the layout must contain both frames even if
        // only one is visible at a time. Which one shows is left to the target.
        target.normalShow = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normalShow'", FrameLayout.class);
        target.expShow = Utils.findRequiredViewAsType(source, R.id.exp_show, "field 'expShow'", FrameLayout.class);
        target.expModelContent = Utils.findRequiredViewAsType(source, R.id.exp_model_content, "field 'expModelContent'", TextView.class);
        target.expTempContent1 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content1, "field 'expTempContent1'", TextView.class);
        target.expTempContent2 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content2, "field 'expTempContent2'", TextView.class);
        target.expTimeContent = Utils.findRequiredViewAsType(source, R.id.exp_time_content, "field 'expTimeContent'", TextView.class);
        target.expModel = Utils.findRequiredViewAsType(source, R.id.exp_model, "field 'expModel'", TextView.class);
        target.expTemp1 = Utils.findRequiredViewAsType(source, R.id.exp_temp1, "field 'expTemp1'", TextView.class);
        target.expTemp2 = Utils.findRequiredViewAsType(source, R.id.exp_temp2, "field 'expTemp2'", TextView.class);
        target.expTime = Utils.findRequiredViewAsType(source, R.id.exp_time, "field 'expTime'", TextView.class);
        // The field named ll maps to the id ll and must be a RelativeLayout, or binding fails.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
        target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'mLeftImg'", ImageView.class);
        target.mLeftName = Utils.findRequiredViewAsType(source, R.id.left_name, "field 'mLeftName'", TextView.class);
        // Missing fl_left fails with a message naming both mFlLeft and onViewClicked.
        view = Utils.findRequiredView(source, R.id.fl_left, "field 'mFlLeft' and method 'onViewClicked'");
        target.mFlLeft = Utils.castView(view, R.id.fl_left, "field 'mFlLeft'", FrameLayout.class);
        flLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AbsSteamOvenWorking906View target = this.target;
        // A second call throws IllegalStateException rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the target's hold on its child views after unbind.
        target.tvModel = null;
        target.tvTemp = null;
        target.tvTime = null;
        target.tvModelContent = null;
        target.tvTempContent = null;
        target.tvTimeContent = null;
        target.mBtnOne = null;
        target.mBtnTwo = null;
        target.mBtnThere = null;
        target.mLlBtn = null;
        target.llMult = null;
        target.ivRunDown = null;
        target.ivRunUp = null;
        target.llRunAnimation = null;
        target.tvWorkStateName = null;
        target.tvWorkDec = null;
        target.imageView9 = null;
        target.flRunAndStop = null;
        target.finishImg = null;
        target.finishName = null;
        target.flRunStop = null;
        target.normalShow = null;
        target.expShow = null;
        target.expModelContent = null;
        target.expTempContent1 = null;
        target.expTempContent2 = null;
        target.expTimeContent = null;
        target.expModel = null;
        target.expTemp1 = null;
        target.expTemp2 = null;
        target.expTime = null;
        target.ll = null;
        target.mLeftImg = null;
        target.mLeftName = null;
        target.mFlLeft = null;

        // Uses the kept views, not target.flRunStop or target.mFlLeft, because those fields are
        // already null at this point.
        flRunStopView.setOnClickListener(null);
        flRunStopView = null;
        flLeftView.setOnClickListener(null);
        flLeftView = null;
    }
}
