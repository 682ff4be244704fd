/*
 * Looks up four child views of a DeviceOvenView by id in a source view, stores them in the view's
 * fields, and makes any click on that source call the view's onClick(). unbind() reverses both
 * steps, so it must come after construction and can run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceOvenView_ViewBinding implements Unbinder {
    private DeviceOvenView target;
    private View viewSource;

    public DeviceOvenView_ViewBinding(DeviceOvenView target) {
        // With no separate source, the view itself is both the tree searched for the ids and the
        // view that gets the click listener.
        this(target, target);
    }

    public DeviceOvenView_ViewBinding(final DeviceOvenView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is of another class; the quoted name
        // identifies the field in that error.
        target.relOven = Utils.findRequiredViewAsType(source, R.id.relOven, "field 'relOven'", RelativeLayout.class);
        target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);

        // The click handler is attached to the whole root view
        viewSource = source;
        // The debouncing listener drops rapid repeat clicks before they reach doClick.
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceOvenView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of running again.
        this.target = null;

        target.relOven = null;
        target.imgDevice = null;
        target.txtTitle = null;
        target.txtDesc = null;

        // viewSource is kept so the listener is removed from the same view it was set on.
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
