/*
 * Binds a Microwave526ProfessionalDialog to its layout. It stores the view with id
 * mic_dialog_pro_LinkageRestaurant in linkageRestaurant and gives six views debounced click
 * listeners that call separate handlers on the dialog. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind nulls linkageRestaurant and every stored view, and it
 * can succeed only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Microwave526ProfessionalDialog_ViewBinding implements Unbinder {
    private Microwave526ProfessionalDialog target;

    private View view2131821041;

    private View view2131821043;

    private View view2131821045;

    private View view2131821047;

    private View view2131821049;

    private View view2131821053;

    public Microwave526ProfessionalDialog_ViewBinding(Microwave526ProfessionalDialog target) {
        // Uses the dialog window's decor view as the search root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    public Microwave526ProfessionalDialog_ViewBinding(final Microwave526ProfessionalDialog target, View source) {
        this.target = target;

        View view;
        // This one view serves as both the linkageRestaurant field and the source of
        // onClickLinkageRestaurant calls, so a single lookup feeds both.
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageRestaurant, "field 'linkageRestaurant' and method 'onClickLinkageRestaurant'");
        // castView fails with an error naming the field if the view is not a LinearLayout, so the
        // layout must declare this id with that type.
        target.linkageRestaurant = Utils.castView(view, R.id.mic_dialog_pro_LinkageRestaurant, "field 'linkageRestaurant'", LinearLayout.class);
        view2131821041 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLinkageRestaurant();
            }
        });
        // The remaining five views are bound only for clicks. Each lookup fails with an error
        // naming its handler if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.mic_profession_heatingagain, "method 'onHeatingAgain'");
        view2131821043 = view;
        // Debouncing drops rapid repeat taps, so one quick double tap does not call onHeatingAgain
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeatingAgain();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageUnfreeze, "method 'onClickUnfreeze'");
        view2131821045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUnfreeze();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_Linkagebarbecue, "method 'onClickBarbecue'");
        view2131821047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBarbecue();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageMicrowave, "method 'onClickMicrowave'");
        view2131821049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMicrowave();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_CombineHeating, "method 'onClickCombineHeating'");
        view2131821053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCombineHeating();
            }
        });
    }

    @Override
    public void unbind() {
        Microwave526ProfessionalDialog target = this.target;
        // After the first unbind target is null, so repeated calls throw instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only linkageRestaurant is assigned on the dialog, so it is the only dialog field reset
        // here.
        target.linkageRestaurant = null;

        // Each listener captures the dialog, so clearing them stops these views from keeping it
        // reachable.
        view2131821041.setOnClickListener(null);
        view2131821041 = null;
        view2131821043.setOnClickListener(null);
        view2131821043 = null;
        view2131821045.setOnClickListener(null);
        view2131821045 = null;
        view2131821047.setOnClickListener(null);
        view2131821047 = null;
        view2131821049.setOnClickListener(null);
        view2131821049 = null;
        view2131821053.setOnClickListener(null);
        view2131821053 = null;
    }
}
