/*
 * Binds the views of a WIFIConnectFailPage under a source view and sends clicks on the try-again
 * text, the online-service text and the back image to the page. The constructor looks up each view
 * and throws if one is missing. unbind nulls the two text fields and removes all three listeners,
 * and it throws if called twice.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WIFIConnectFailPage_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is the only record that the binding was cleared.
     */
    private WIFIConnectFailPage target;

    private View view2131297395;
    private View view2131297389;
    private View view2131297057;

    public WIFIConnectFailPage_ViewBinding(final WIFIConnectFailPage target, View source) {
        this.target = target;

        View view;
        // tryAgain and serviceOnline both call the same onClick and pass the clicked view, so the
        // page must tell them apart by that view.
        view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'onClick'");
        target.tryAgain = Utils.castView(view, R.id.try_again, "field 'tryAgain'", TextView.class);
        view2131297395 = view;
        // Debounced: clicks following a handled one are ignored until the main thread re-enables
        // clicks, so one tap starts only one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_online, "field 'serviceOnline' and method 'onClick'");
        target.serviceOnline = Utils.castView(view, R.id.service_online, "field 'serviceOnline'", TextView.class);
        view2131297389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back image gets a handler but no field, so unbind has no page field to clear for it.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view2131297057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WIFIConnectFailPage target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tryAgain = null;
        target.serviceOnline = null;

        // Listeners are removed so the views stop referring to the page after unbind.
        view2131297395.setOnClickListener(null);
        view2131297395 = null;
        view2131297389.setOnClickListener(null);
        view2131297389 = null;
        view2131297057.setOnClickListener(null);
        view2131297057 = null;
    }
}
