/*
 * Binds the main page's header, status texts and mode entries into the page's fields, and sends
 * clicks from six views to the page's single onViewClicked. Each click handler passes the clicked
 * view, so the page tells the sources apart by that view. The constructor needs every id present
 * in the source, since each lookup is required. unbind clears the page's fields, detaches each
 * listener and may run only once.
 */
package com.valmebex.roki.ui.page;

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

public class DeviceOven028MainPage_ViewBinding implements Unbinder {
    private DeviceOven028MainPage target;

    /**
     * These six fields hold the clickable views so that unbind can remove their listeners. The
     * return view is held only here and has no page field.
     */
    private View view7f0a0a69;
    private View view7f0a0a71;
    private View view7f0a0a6b;
    private View view7f0a0a67;
    private View view7f0a0a73;
    private View view7f0a0a6d;

    public DeviceOven028MainPage_ViewBinding(final DeviceOven028MainPage target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the quoted description when the id is missing or the view
        // has another type, so a layout change surfaces at bind time rather than at first use.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
        target.txtRecipe = Utils.findRequiredViewAsType(source, R.id.txtRecipe, "field 'txtRecipe'", TextView.class);
        target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
        // The view is found once and then cast, because it backs both the oven028Btn field and a
        // click handler.
        view = Utils.findRequiredView(source, R.id.oven028_btn, "field 'oven028Btn' and method 'onViewClicked'");
        target.oven028Btn = Utils.castView(view, R.id.oven028_btn, "field 'oven028Btn'", Button.class);
        view7f0a0a69 = view;
        // Each debouncing listener ignores a click that arrives before it re-enables, so a rapid
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets one page method serve every button. A tap on the expert row, for
                // example, arrives with that RelativeLayout as its argument.
                target.onViewClicked(p0);
            }
        });
        target.oven028ProfessionTxt = Utils.findRequiredViewAsType(source, R.id.oven028_profession_txt, "field 'oven028ProfessionTxt'", TextView.class);
        target.ovn028ProfessionImg = Utils.findRequiredViewAsType(source, R.id.ovn028_profession_img, "field 'ovn028ProfessionImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.oven028_profession, "field 'oven028Profession' and method 'onViewClicked'");
        target.oven028Profession = Utils.castView(view, R.id.oven028_profession, "field 'oven028Profession'", RelativeLayout.class);
        view7f0a0a71 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.oven028ExpertTxt = Utils.findRequiredViewAsType(source, R.id.oven028_expert_txt, "field 'oven028ExpertTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.oven028_expert, "field 'oven028Expert' and method 'onViewClicked'");
        target.oven028Expert = Utils.castView(view, R.id.oven028_expert, "field 'oven028Expert'", RelativeLayout.class);
        view7f0a0a6b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.oven028AssistTxt = Utils.findRequiredViewAsType(source, R.id.oven028_assist_txt, "field 'oven028AssistTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.oven028_assist, "field 'oven028Assist' and method 'onViewClicked'");
        target.oven028Assist = Utils.castView(view, R.id.oven028_assist, "field 'oven028Assist'", RelativeLayout.class);
        view7f0a0a67 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.oven028MainImgSwitch = Utils.findRequiredViewAsType(source, R.id.oven028_main_img_switch, "field 'oven028MainImgSwitch'", ImageView.class);
        target.oven028MainLlSwitch = Utils.findRequiredViewAsType(source, R.id.oven028_main_ll_switch, "field 'oven028MainLlSwitch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.oven028_main_fram_switch, "field 'oven028MainFramSwitch' and method 'onViewClicked'");
        target.oven028MainFramSwitch = Utils.castView(view, R.id.oven028_main_fram_switch, "field 'oven028MainFramSwitch'", FrameLayout.class);
        view7f0a0a6d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The return view binds only a click handler, so the error text mentions just the method
        // and no field is set.
        view = Utils.findRequiredView(source, R.id.oven028_return, "method 'onViewClicked'");
        view7f0a0a73 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceOven028MainPage target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails here instead
        // of clearing the page twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The page's view fields are nulled so they stop referring to views after unbind.
        target.imgHead = null;
        target.txtTitle = null;
        target.txtDesc = null;
        target.txtRecipe = null;
        target.disconnectHintView = null;
        target.oven028Btn = null;
        target.oven028ProfessionTxt = null;
        target.ovn028ProfessionImg = null;
        target.oven028Profession = null;
        target.oven028ExpertTxt = null;
        target.oven028Expert = null;
        target.oven028AssistTxt = null;
        target.oven028Assist = null;
        target.oven028MainImgSwitch = null;
        target.oven028MainLlSwitch = null;
        target.oven028MainFramSwitch = null;

        // Each listener wraps the page, so detaching it stops the views from keeping the page
        // reachable. The saved view fields are then nulled as well.
        view7f0a0a69.setOnClickListener(null);
        view7f0a0a69 = null;
        view7f0a0a71.setOnClickListener(null);
        view7f0a0a71 = null;
        view7f0a0a6b.setOnClickListener(null);
        view7f0a0a6b = null;
        view7f0a0a67.setOnClickListener(null);
        view7f0a0a67 = null;
        view7f0a0a6d.setOnClickListener(null);
        view7f0a0a6d = null;
        view7f0a0a73.setOnClickListener(null);
        view7f0a0a73 = null;
    }
}
