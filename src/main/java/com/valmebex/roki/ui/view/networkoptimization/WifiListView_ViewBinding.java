/*
 * Binds the list view inside a WifiListView and forwards its item clicks to the WifiListView's
 * onItemClick. The one-argument constructor uses the WifiListView itself as the view to search.
 * unbind clears the field and the item click listener once and throws if called again.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WifiListView_ViewBinding implements Unbinder {
    /**
     * Null after unbind.
     */
    private WifiListView target;

    private View view2131297398;

    public WifiListView_ViewBinding(WifiListView target) {
        // The WifiListView is passed as both target and source, so the list is looked up among its
        // own child views.
        this(target, target);
    }

    public WifiListView_ViewBinding(final WifiListView target, View source) {
        this.target = target;

        View view;
        // Throws if no view with this id exists under the source.
        view = Utils.findRequiredView(source, R.id.wifiList, "field 'wifiList' and method 'onItemClick'");
        target.wifiList = Utils.castView(view, R.id.wifiList, "field 'wifiList'", ListView.class);
        view2131297398 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    public void unbind() {
        WifiListView target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wifiList = null;

        ((AdapterView<?>) view2131297398).setOnItemClickListener(null);
        view2131297398 = null;
    }
}
