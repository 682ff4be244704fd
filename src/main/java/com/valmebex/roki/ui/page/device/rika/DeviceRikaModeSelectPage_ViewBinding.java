/*
 * Connects views from a page's layout to that page's fields and sends back-button clicks to it.
 * unbind undoes both steps. The constructor finds three MyGridView grids and four TextViews by id.
 * Utils fails if any of them is missing or has the wrong type. The back view's reference is stored
 * only so unbind can remove its listener later.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.MyGridView;

public class DeviceRikaModeSelectPage_ViewBinding implements Unbinder {
    private DeviceRikaModeSelectPage target;

    /**
     * Kept so unbind can detach the click listener, since the page itself holds no field for the
     * back view.
     */
    private View ivBackView;

    public DeviceRikaModeSelectPage_ViewBinding(final DeviceRikaModeSelectPage target, View source) {
        this.target = target;

        View view;
        target.ovenGrid = Utils.findRequiredViewAsType(source, R.id.mgv_oven_mode, "field 'ovenGrid'", MyGridView.class);
        target.steamGrid = Utils.findRequiredViewAsType(source, R.id.mgv_steam_mode, "field 'steamGrid'", MyGridView.class);
        target.roastGrid = Utils.findRequiredViewAsType(source, R.id.mgv_roast_mode, "field 'roastGrid'", MyGridView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mMode1 = Utils.findRequiredViewAsType(source, R.id.tv_mode1, "field 'mMode1'", TextView.class);
        target.mMode2 = Utils.findRequiredViewAsType(source, R.id.tv_mode2, "field 'mMode2'", TextView.class);
        target.mMode3 = Utils.findRequiredViewAsType(source, R.id.tv_mode3, "field 'mMode3'", TextView.class);
        // Found without a cast because only its click is used, not its type.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        this.ivBackView = view;
        // The debouncing listener drops rapid repeat clicks, so OnClick is not run twice for one
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }


    @Override
    public void unbind() {
        DeviceRikaModeSelectPage target = this.target;
        // Clearing target before nulling fields makes a second unbind throw instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovenGrid = null;
        target.steamGrid = null;
        target.roastGrid = null;
        target.mTitle = null;
        target.mMode1 = null;
        target.mMode2 = null;
        target.mMode3 = null;

        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
    }
}
