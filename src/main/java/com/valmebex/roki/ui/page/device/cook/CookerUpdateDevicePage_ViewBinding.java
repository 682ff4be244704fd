/*
 * Binds a CookerUpdateDevicePage to its layout. The constructor resolves eighteen required views
 * under source and attaches click listeners to the back, concal and confirm views. Back calls the
 * page's no-argument onViewClicked, while concal and confirm both call onViewClicked(View). The
 * page therefore needs both overloads and must tell the last two apart by the view passed in. The
 * other fields cover the version text, update containers, three check-and-step pairs and a circle
 * image.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookerUpdateDevicePage_ViewBinding implements Unbinder {
    private CookerUpdateDevicePage target;

    /**
     * The three clickable views are kept here so unbind can detach each listener; nothing else
     * reads them.
     */
    private View view7f0a062a;
    private View view7f0a0244;
    private View view7f0a0245;

    public CookerUpdateDevicePage_ViewBinding(final CookerUpdateDevicePage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a062a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the two handlers below, this one passes no view, so back reaches a
                // different overload of onViewClicked.
                target.onViewClicked();
            }
        });
        target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
        target.versionShow = Utils.findRequiredViewAsType(source, R.id.version_show, "field 'versionShow'", TextView.class);
        target.updateStep = Utils.findRequiredViewAsType(source, R.id.update_step, "field 'updateStep'", FrameLayout.class);
        target.updateTxt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'updateTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.concal, "field 'concal' and method 'onViewClicked'");
        // castView throws if the view found for concal is not a TextView, so a type change in the
        // layout fails at bind time.
        target.concal = Utils.castView(view, R.id.concal, "field 'concal'", TextView.class);
        view7f0a0244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        view7f0a0245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.updateTip = Utils.findRequiredViewAsType(source, R.id.update_tip, "field 'updateTip'", FrameLayout.class);
        target.updateFinish = Utils.findRequiredViewAsType(source, R.id.update_finish, "field 'updateFinish'", ImageView.class);
        target.imgUpdate = Utils.findRequiredViewAsType(source, R.id.img_update, "field 'imgUpdate'", ImageView.class);
        target.currentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'currentStatus'", RelativeLayout.class);
        // checkShow and stepShow come in numbered pairs, one image and one text view per step,
        // bound from check_show1 to check_show3 and step_show1 to step_show3.
        target.checkShow1 = Utils.findRequiredViewAsType(source, R.id.check_show1, "field 'checkShow1'", ImageView.class);
        target.stepShow1 = Utils.findRequiredViewAsType(source, R.id.step_show1, "field 'stepShow1'", TextView.class);
        target.checkShow2 = Utils.findRequiredViewAsType(source, R.id.check_show2, "field 'checkShow2'", ImageView.class);
        target.stepShow2 = Utils.findRequiredViewAsType(source, R.id.step_show2, "field 'stepShow2'", TextView.class);
        target.checkShow3 = Utils.findRequiredViewAsType(source, R.id.check_show3, "field 'checkShow3'", ImageView.class);
        target.stepShow3 = Utils.findRequiredViewAsType(source, R.id.step_show3, "field 'stepShow3'", TextView.class);
        target.cookerCircle = Utils.findRequiredViewAsType(source, R.id.cooker_circle, "field 'cookerCircle'", ImageView.class);
    }

    @Override
    public void unbind() {
        CookerUpdateDevicePage target = this.target;
        // Throws on a repeat call, because target is cleared before the fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.versionShow = null;
        target.updateStep = null;
        target.updateTxt = null;
        target.concal = null;
        target.confirm = null;
        target.updateTip = null;
        target.updateFinish = null;
        target.imgUpdate = null;
        target.currentStatus = null;
        target.checkShow1 = null;
        target.stepShow1 = null;
        target.checkShow2 = null;
        target.stepShow2 = null;
        target.checkShow3 = null;
        target.stepShow3 = null;
        target.cookerCircle = null;

        // All three listeners captured the final constructor parameter, so each must be removed
        // for the views to stop calling into the released page.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
        view7f0a0244.setOnClickListener(null);
        view7f0a0244 = null;
        view7f0a0245.setOnClickListener(null);
        view7f0a0245 = null;
    }
}
