/*
 * Binds five views of a SterilizerIntelligenceCleaningPage: the back image, a title, a sterilizer
 * title and content text, and a CheckBoxView. Clicks on the back image and on the checkbox both
 * call the page's onClick with the clicked view, so onClick must branch on that view. unbind,
 * allowed once, nulls the five fields and removes the two listeners.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class SterilizerIntelligenceCleaningPage_ViewBinding implements Unbinder {
    private SterilizerIntelligenceCleaningPage target;

    private View imgBackView;
    /**
     * The checkbox is stored here so that unbind can clear its listener.
     */
    private View cbSterilizerView;

    public SterilizerIntelligenceCleaningPage_ViewBinding(SterilizerIntelligenceCleaningPage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSterilizerTitle = Utils.findRequiredViewAsType(source, R.id.tv_sterilizer_title, "field 'tvSterilizerTitle'", TextView.class);
        target.tvSterilizerContent = Utils.findRequiredViewAsType(source, R.id.tv_sterilizer_content, "field 'tvSterilizerContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_sterilizer, "field 'cbSterilizer' and method 'onClick'");
        // The checkbox's click goes through the debounced listener to onClick, so a second tap
        // that arrives before clicks are re-enabled does not reach the page.
        target.cbSterilizer = Utils.castView(view, R.id.cb_sterilizer, "field 'cbSterilizer'", CheckBoxView.class);
        cbSterilizerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SterilizerIntelligenceCleaningPage target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvSterilizerTitle = null;
        target.tvSterilizerContent = null;
        target.cbSterilizer = null;

        // Removing the listeners drops the page reference they captured.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        cbSterilizerView.setOnClickListener(null);
        cbSterilizerView = null;
    }
}
