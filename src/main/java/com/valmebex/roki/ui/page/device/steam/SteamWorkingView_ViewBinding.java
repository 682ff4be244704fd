/*
 * Looks up the child views of a SteamWorkingView by resource id, stores them in the view's fields,
 * and attaches debounced click listeners that call tanWater, finishWork and runAndStop on that
 * view. A missing or wrongly typed child fails construction at once. unbind reverses the work: it
 * nulls every field and removes the three listeners. It may run only once per binding, and a
 * second call throws.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Holds the bound target and the three clickable views until unbind. unbind needs those views to
 * detach the listeners after the target's own fields have been nulled.
 */
public class SteamWorkingView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. The null value also marks the binding as
     * cleared.
     */
    private SteamWorkingView target;
    /**
     * Raw view behind target.rotate, kept only so unbind can remove its listener.
     */
    private View rotateView;
    private View flRunStopView;
    private View flWaitAndPauseView;

    public SteamWorkingView_ViewBinding(SteamWorkingView target) {
        // Uses the target itself as the root to search, so every id must resolve inside
        // SteamWorkingView's own hierarchy.
        this(target, target);
    }

    /**
     * Each required lookup throws IllegalStateException if the id is absent or the view is not the
     * expected class. The quoted description names the field in that message, so a layout mismatch
     * surfaces here rather than as a later NullPointerException.
     */
    public SteamWorkingView_ViewBinding(final SteamWorkingView target, View source) {
        this.target = target;

        // Reused for the three views that need both a field and a click handler.
        View view;
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
        target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
        target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
        target.normalShow = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normalShow'", FrameLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
        target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
        target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
        target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
        target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
        target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
        target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
        target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
        target.rotateImg = Utils.findRequiredViewAsType(source, R.id.rotate_img, "field 'rotateImg'", ImageView.class);
        target.rotateName = Utils.findRequiredViewAsType(source, R.id.rotate_name, "field 'rotateName'", TextView.class);
        // Looked up untyped first because the same view object serves the field cast, the stored
        // reference and the listener. The description names both the field and the handler method,
        // so an error points at both.
        view = Utils.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'tanWater'");
        target.rotate = Utils.castView(view, R.id.rotate, "field 'rotate'", FrameLayout.class);
        rotateView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run on the main thread, so a double tap calls tanWater once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tanWater();
            }
        });
        // Plain fields with no handler need only the typed lookup. No reference to them is kept
        // here, because unbind has no listener to remove from them.
        target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
        target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
        target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
        // Same field-plus-handler pattern as rotate; a tap calls finishWork.
        view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
        target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
        flRunStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishWork();
            }
        });
        // Same pattern; a tap calls runAndStop.
        view = Utils.findRequiredView(source, R.id.fl_wait_and_pause, "field 'flWaitAndPause' and method 'runAndStop'");
        target.flWaitAndPause = Utils.castView(view, R.id.fl_wait_and_pause, "field 'flWaitAndPause'", FrameLayout.class);
        flWaitAndPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.runAndStop();
            }
        });
        target.ivWaitAndPause = Utils.findRequiredViewAsType(source, R.id.iv_wait_and_pause, "field 'ivWaitAndPause'", ImageView.class);
        target.tvWaitAndPause = Utils.findRequiredViewAsType(source, R.id.tv_wait_and_pause, "field 'tvWaitAndPause'", TextView.class);
        target.fllocalcookbook = Utils.findRequiredViewAsType(source, R.id.fl_localcookbook, "field 'fllocalcookbook'", FrameLayout.class);
        target.localcookbook_mode = Utils.findRequiredViewAsType(source, R.id.localcookbook_mode, "field 'localcookbook_mode'", TextView.class);
        target.flAutoStep = Utils.findRequiredViewAsType(source, R.id.fl_auto_step, "field 'flAutoStep'", FrameLayout.class);
        target.tvAutoStep = Utils.findRequiredViewAsType(source, R.id.tv_auto_step, "field 'tvAutoStep'", TextView.class);
        target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
        target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
        target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
        target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the member can be cleared before the fields are nulled.
        SteamWorkingView target = this.target;
        // Guards the single-use rule: after one unbind the target is null, and any later call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view references lets the view objects be collected even if the
        // SteamWorkingView instance outlives its layout.
        target.tvModel = null;
        target.tvTemp = null;
        target.tvTime = null;
        target.tvModelContent = null;
        target.tvTempContent = null;
        target.tvTimeContent = null;
        target.normalShow = null;
        target.ll = null;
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
        target.flWaitAndPause = null;
        target.ivWaitAndPause = null;
        target.tvWaitAndPause = null;
        target.fllocalcookbook = null;
        target.localcookbook_mode = null;
        target.flAutoStep = null;
        target.tvAutoStep = null;
        target.mBtnOne = null;
        target.mBtnTwo = null;
        target.mBtnThere = null;
        target.mLlBtn = null;

        // The anonymous listeners capture target, so leaving them on the views would keep the
        // SteamWorkingView reachable through its own children. These views must still be non-null
        // here, which holds only because unbind cannot run twice.
        rotateView.setOnClickListener(null);
        rotateView = null;
        flRunStopView.setOnClickListener(null);
        flRunStopView = null;
        flWaitAndPauseView.setOnClickListener(null);
        flWaitAndPauseView = null;
    }
}
