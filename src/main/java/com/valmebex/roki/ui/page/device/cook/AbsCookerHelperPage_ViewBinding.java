/*
 * Binds an AbsCookerHelperPage to its layout: a back image whose clicks go to onClickT, a title
 * text view and a RecyclerView of help items. unbind, valid once after construction, nulls the
 * three fields and removes the back listener.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsCookerHelperPage_ViewBinding implements Unbinder {
    private AbsCookerHelperPage target;

    private View view7f0a062a;

    public AbsCookerHelperPage_ViewBinding(final AbsCookerHelperPage target, View source) {
        this.target = target;

        View view;
        // The message names onClickT, so a missing iv_back fails binding with an error that points
        // at both the field and its handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickT'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a062a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickT();
            }
        });
        target.deviceHelpTitle = Utils.findRequiredViewAsType(source, R.id.device_help_title, "field 'deviceHelpTitle'", TextView.class);
        target.itemHelp = Utils.findRequiredViewAsType(source, R.id.item_help, "field 'itemHelp'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AbsCookerHelperPage target = this.target;
        // A repeat call throws, because target is already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.deviceHelpTitle = null;
        target.itemHelp = null;

        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
    }
}
