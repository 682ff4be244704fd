/*
 * Connects the oven "more" dialog's four clickable views to both its fields and its click
 * handlers. Each view is found once by resource id and cast to its field type, LinearLayout for
 * three of them and Button for one. It is also stored in a private field so unbind can detach its
 * listener. Unbind clears the dialog's four fields, removes every listener, and throws if called a
 * second time.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DialogOvenCommonMore_ViewBinding implements Unbinder {
    private DialogOvenCommonMore target;
    private View viewProductDesc;
    private View viewSale;
    private View viewCommit;
    private View viewMicroBtn;

    public DialogOvenCommonMore_ViewBinding(DialogOvenCommonMore target) {
        // The decor view is the root of the dialog window, so every id below is searched across
        // the window's whole tree.
        this(target, target.getWindow().getDecorView());
    }

    public DialogOvenCommonMore_ViewBinding(final DialogOvenCommonMore target, View source) {
        this.target = target;

        View view;
        // A lookup failure names both the field and the method, since this one id supplies
        // ovenProductDesc and OnClickProductDesc.
        view = Utils.findRequiredView(source, R.id.oven_product_desc, "field 'ovenProductDesc' and method 'OnClickProductDesc'");
        target.ovenProductDesc = Utils.castView(view, R.id.oven_product_desc, "field 'ovenProductDesc'", LinearLayout.class);
        viewProductDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickProductDesc();
            }
        });
        view = Utils.findRequiredView(source, R.id.oven_sale, "field 'ovenSale' and method 'OnClickSaleAfter'");
        target.ovenSale = Utils.castView(view, R.id.oven_sale, "field 'ovenSale'", LinearLayout.class);
        viewSale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSaleAfter();
            }
        });
        view = Utils.findRequiredView(source, R.id.oven_commit, "field 'ovenCommit' and method 'OnClickCommit'");
        target.ovenCommit = Utils.castView(view, R.id.oven_commit, "field 'ovenCommit'", LinearLayout.class);
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCommit();
            }
        });
        // The view with id micro_btn is bound as a Button, and its tap goes to OnClickCannel. It
        // is the only binding here whose view type is not LinearLayout.
        view = Utils.findRequiredView(source, R.id.micro_btn, "field 'microBtn' and method 'OnClickCannel'");
        target.microBtn = Utils.castView(view, R.id.micro_btn, "field 'microBtn'", Button.class);
        viewMicroBtn = view;
        // Debouncing keeps a double tap from calling OnClickCannel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCannel();
            }
        });
    }

    @Override
    public void unbind() {
        DialogOvenCommonMore target = this.target;
        // Clearing this.target first marks the binding as spent, so any later unbind throws before
        // touching views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovenProductDesc = null;
        target.ovenSale = null;
        target.ovenCommit = null;
        target.microBtn = null;

        // The anonymous listeners hold references to the dialog, so they are removed to let the
        // dialog be released while its views may still exist.
        viewProductDesc.setOnClickListener(null);
        viewProductDesc = null;
        viewSale.setOnClickListener(null);
        viewSale = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
        viewMicroBtn.setOnClickListener(null);
        viewMicroBtn = null;
    }
}
