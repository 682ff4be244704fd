/*
 * Binds the child views of an AbsSteamOvenWorking620View to its fields and routes three clickable
 * frames to handler methods on that view. The constructor does all lookups at once, so the layout
 * must already be inflated under the source view when it runs. unbind() undoes the work: it nulls
 * every field, detaches the three click listeners and marks the binding cleared, so it may be
 * called only once.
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
 * Holds one live binding. Each instance is tied to a single target until unbind() runs.
 */
public class AbsSteamOvenWorking620View_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. It becomes null in unbind(), and unbind() checks this to refuse a
     * second call.
     */
    private AbsSteamOvenWorking620View target;

    /**
     * Kept here so unbind() can remove the listeners even after the target's own fields have been
     * nulled. Each listener captures the target, so leaving one attached would keep the target
     * reachable.
     */
    private View flRunStopView;
    private View flPauseView;
    private View flAddSteamView;

    /**
     * Uses the target itself as the root to search, so every id must be found inside the target's
     * own view tree.
     */
    public AbsSteamOvenWorking620View_ViewBinding(AbsSteamOvenWorking620View target) {
        this(target, target);
    }

    /**
     * Source is the view whose hierarchy is searched, while target receives the fields and handles
     * the clicks. They differ when the layout lives outside the target.
     */
    public AbsSteamOvenWorking620View_ViewBinding(final AbsSteamOvenWorking620View target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is absent or the view is
        // not of the given class. A layout that is missing even one of these ids therefore cannot
        // be bound.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.ll_rika_z = Utils.findRequiredViewAsType(source, R.id.ll_rika_z, "field 'll_rika_z'", LinearLayout.class);
        target.tv_recipe = Utils.findRequiredViewAsType(source, R.id.tv_recipe, "field 'tv_recipe'", TextView.class);
        target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
        target.tv_steam = Utils.findRequiredViewAsType(source, R.id.tv_steam, "field 'tv_steam'", TextView.class);
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'mTvModelContent'", TextView.class);
        target.tv_steam_content = Utils.findRequiredViewAsType(source, R.id.tv_steam_content, "field 'tv_steam_content'", TextView.class);
        target.mTvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'mTvTempContent'", TextView.class);
        target.mTvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'mTvTimeContent'", TextView.class);
        target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
        target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
        target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
        target.mLlMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mLlMult'", LinearLayout.class);
        target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
        target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
        target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
        target.mTvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'mTvWorkStateName'", TextView.class);
        target.mTvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'mTvWorkDec'", TextView.class);
        // Views with a click handler are looked up as plain View first, then cast. This lets the
        // same reference serve both the typed field and the listener, and the message names both
        // the field and the method if the id is missing.
        view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
        target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", FrameLayout.class);
        flRunStopView = view;
        // The debouncing listener drops a click that arrives before it has re-enabled itself on
        // the main thread. A quick double tap therefore calls onMFlRunStopClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFlRunStopClicked();
            }
        });
        // Bound only as a field with no click handler, unlike the fl_run_stop frame bound above
        // it.
        target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.fl_pause, "field 'fl_pause' and method 'onMFlPauseClicked'");
        target.fl_pause = Utils.castView(view, R.id.fl_pause, "field 'fl_pause'", FrameLayout.class);
        flPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFlPauseClicked();
            }
        });
        target.iv_pause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'iv_pause'", ImageView.class);
        target.tv_pause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tv_pause'", TextView.class);
        // Same pattern as fl_pause: a typed field, a kept reference for unbind(), and a debounced
        // call to addSteam.
        view = Utils.findRequiredView(source, R.id.fl_add_steam, "field 'fl_add_steam' and method 'addSteam'");
        target.fl_add_steam = Utils.castView(view, R.id.fl_add_steam, "field 'fl_add_steam'", FrameLayout.class);
        flAddSteamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSteam();
            }
        });
        target.iv_add_steam = Utils.findRequiredViewAsType(source, R.id.iv_add_steam, "field 'iv_add_steam'", ImageView.class);
        target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
        // The field name differs from the id, so the match is made by R.id.finish_name, not by
        // name.
        target.txtFinishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'txtFinishName'", TextView.class);
        target.tv_chugou_message = Utils.findRequiredViewAsType(source, R.id.tv_chugou_message, "field 'tv_chugou_message'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the member, so the rest of the method can
        // still reach the view's fields.
        AbsSteamOvenWorking620View target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a repeated call hits the check above and throws
        // instead of touching nulled views.
        this.target = null;

        target.mIvBg = null;
        target.mTvDeviceModelName = null;
        target.ll_rika_z = null;
        target.tv_recipe = null;
        target.mTvModel = null;
        target.tv_steam = null;
        target.mTvTemp = null;
        target.mTvTime = null;
        target.mTvModelContent = null;
        target.tv_steam_content = null;
        target.mTvTempContent = null;
        target.mTvTimeContent = null;
        target.mBtnOne = null;
        target.mBtnTwo = null;
        target.mBtnThere = null;
        target.mLlMult = null;
        target.mLlRunAnimation = null;
        target.mIvRunDown = null;
        target.mIvRunUp = null;
        target.mTvWorkStateName = null;
        target.mTvWorkDec = null;
        target.mFlRunStop = null;
        target.mFlRunAndStop = null;
        target.fl_pause = null;
        target.iv_pause = null;
        target.tv_pause = null;
        target.fl_add_steam = null;
        target.iv_add_steam = null;
        target.iv_finish = null;
        target.txtFinishName = null;
        target.tv_chugou_message = null;

        // Listeners are removed through the kept references, because target.mFlRunStop and the
        // other fields were already set to null above.
        flRunStopView.setOnClickListener(null);
        flRunStopView = null;
        flPauseView.setOnClickListener(null);
        flPauseView = null;
        flAddSteamView.setOnClickListener(null);
        flAddSteamView = null;
    }
}
