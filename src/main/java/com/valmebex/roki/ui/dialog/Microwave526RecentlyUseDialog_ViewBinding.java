/*
 * Connects a dialog to its layout. It looks up the title text and the list view and stores them in
 * the dialog's fields. It also attaches debounced click listeners so that the back and start-cook
 * buttons call the dialog's onClickBack and onClickStartCook. The constructor does all the binding
 * at once, and unbind undoes it and may be called only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * 526最近使用弹窗
 */
public class Microwave526RecentlyUseDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private Microwave526RecentlyUseDialog target;

    /**
     * Clicked views are kept so that unbind can remove their listeners.
     */
    private View view7f0a0547;
    private View view7f0a0d3a;

    public Microwave526RecentlyUseDialog_ViewBinding(Microwave526RecentlyUseDialog target) {
        // Searches the dialog window's decor view, so the window must already hold the inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public Microwave526RecentlyUseDialog_ViewBinding(final Microwave526RecentlyUseDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.imgreturn, "method 'onClickBack'");
        view7f0a0547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_cook, "method 'onClickStartCook'");
        view7f0a0d3a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartCook();
            }
        });
    }

    @Override
    public void unbind() {
        Microwave526RecentlyUseDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.listView = null;

        view7f0a0547.setOnClickListener(null);
        view7f0a0547 = null;
        view7f0a0d3a.setOnClickListener(null);
        view7f0a0d3a = null;
    }
}
