/*
 * Connects a MicrowaveProfessionalDialog to its layout with ButterKnife. The constructor looks up
 * six views by resource id and stores the restaurant linkage row in the dialog's linkageRestaurant
 * field. Each of the six views gets a DebouncingOnClickListener that calls one handler on the
 * dialog. Each view is also kept in a field here so that unbind can later detach its listener.
 * Binding happens once, at construction; unbind may run only once, and it clears the dialog's
 * field and every view held here.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MicrowaveProfessionalDialog_ViewBinding implements Unbinder {
    private MicrowaveProfessionalDialog target;

    private View view7f080353;

    private View view7f08057f;

    private View view7f0801f5;

    private View view7f080354;

    private View view7f080356;

    private View view7f080355;

    public MicrowaveProfessionalDialog_ViewBinding(MicrowaveProfessionalDialog target) {
        // This form binds against the window's decor view, so the dialog's window must already
        // exist and hold its content view when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MicrowaveProfessionalDialog_ViewBinding(final MicrowaveProfessionalDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageRestaurant, "field 'linkageRestaurant' and method 'onClickLinkageRestaurant'");
        target.linkageRestaurant = Utils.castView(view, R.id.mic_dialog_pro_LinkageRestaurant, "field 'linkageRestaurant'", LinearLayout.class);
        view7f080353 = view;
        // The listener captures the final target, so every click reaches this dialog. A click that
        // comes in while an earlier debounced click is still pending is dropped, so a fast double
        // tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLinkageRestaurant();
            }
        });
        // Views bound only to a method get no field on the dialog; the reference kept here exists
        // only so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.mic_profession_heatingagain, "method 'onHeatingAgain'");
        view7f08057f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeatingAgain();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageUnfreeze, "method 'onClickUnfreeze'");
        view7f0801f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUnfreeze();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_Linkagebarbecue, "method 'onClickBarbecue'");
        view7f080354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBarbecue();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_LinkageMicrowave, "method 'onClickMicrowave'");
        view7f080356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMicrowave();
            }
        });
        view = Utils.findRequiredView(source, R.id.mic_dialog_pro_CombineHeating, "method 'onClickCombineHeating'");
        view7f080355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCombineHeating();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before anything else makes a second unbind throw the
        // IllegalStateException instead of calling setOnClickListener on views already set to
        // null.
        MicrowaveProfessionalDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linkageRestaurant = null;

        // Removing each listener drops the anonymous listener, and with it the captured dialog,
        // from views that may outlive this binding.
        view7f080353.setOnClickListener(null);
        view7f080353 = null;
        view7f08057f.setOnClickListener(null);
        view7f08057f = null;
        view7f0801f5.setOnClickListener(null);
        view7f0801f5 = null;
        view7f080354.setOnClickListener(null);
        view7f080354 = null;
        view7f080356.setOnClickListener(null);
        view7f080356 = null;
        view7f080355.setOnClickListener(null);
        view7f080355 = null;
    }
}
