/*
 * Binds the DeviceRikaSteamOvenWorkPage's view fields to a layout. The constructor finds every
 * required view in source, type-checks it and assigns it to the page. Only two views react to
 * clicks: the back image and the run/stop frame. Each has its own no-argument handler on the page.
 * unbind reverses all of this exactly once, nulling every bound field and removing the two
 * listeners.
 */
package com.valmebex.roki.ui.page.device.rika;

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

public class DeviceRikaSteamOvenWorkPage_ViewBinding implements Unbinder {
    /**
     * The page that receives the views; it is null after unbind, and that null is how a repeated
     * unbind is detected.
     */
    private DeviceRikaSteamOvenWorkPage target;

    /**
     * These two fields hold the clickable views only so that unbind can reach them to remove their
     * listeners.
     */
    private View view2131363510;
    private View view2131362834;

    public DeviceRikaSteamOvenWorkPage_ViewBinding(final DeviceRikaSteamOvenWorkPage target,
            View source) {
        this.target = target;

        View view;
        // If iv_back is absent from source, this throws with a message naming mIvBack and
        // onMIvBackClicked.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131363510 = view;
        // The debouncing listener swallows rapid repeat taps, so the back handler is not fired
        // twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike a handler that takes the view, onMIvBackClicked gets no argument, since
                // only one view is wired to it.
                target.onMIvBackClicked();
            }
        });
        // From here to mTvWorkDec the views are only assigned, with no listeners; each one must
        // still exist in source and match the class given, or binding throws.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'mTvModelContent'", TextView.class);
        target.mTvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'mTvTempContent'", TextView.class);
        target.mTvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'mTvTimeContent'", TextView.class);
        target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
        target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
        target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
        target.mLlMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mLlMult'", LinearLayout.class);
        // The lookup requires a RelativeLayout at ll_run_animation, so the field must accept that
        // type whatever its name suggests.
        target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
        target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
        target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
        target.mTvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'mTvWorkStateName'", TextView.class);
        target.mTvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'mTvWorkDec'", TextView.class);
        // fl_run_stop is the second clickable view; a missing id makes the message name both
        // mFlRunStop and onMFlRunStopClicked.
        view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
        target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", FrameLayout.class);
        view2131362834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMFlRunStopClicked();
            }
        });
        // fl_run_and_stop is bound as a plain FrameLayout with no listener, so taps on it are not
        // routed to any page method.
        target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        DeviceRikaSteamOvenWorkPage target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the page's references to the views.
        target.mIvBack = null;
        target.mIvBg = null;
        target.mTvDeviceModelName = null;
        target.mTvModel = null;
        target.mTvTemp = null;
        target.mTvTime = null;
        target.mTvModelContent = null;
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

        // The anonymous listeners hold the page, so removing them keeps the views from holding it
        // after unbind.
        view2131363510.setOnClickListener(null);
        view2131363510 = null;
        view2131362834.setOnClickListener(null);
        view2131362834 = null;
    }
}
