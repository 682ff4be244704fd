/*
 * Binds a WaterPurifierShareMoreDialog to its layout. The constructor looks up three LinearLayout
 * rows and a cancel Button by id and stores each in a field of the dialog. It gives each one a
 * debounced listener that calls onClickDesc, onClickServer, onClickSuggest or onClickCancel. The
 * same four views are kept here so unbind can null the dialog's fields and remove the listeners. A
 * missing id or a view of another class makes the constructor throw, and a second unbind throws as
 * well.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierShareMoreDialog_ViewBinding implements Unbinder {
    private WaterPurifierShareMoreDialog target;

    /**
     * Kept solely so unbind can still reach each view after it has cleared the dialog's fields.
     */
    private View view2131298226;
    private View view2131298227;
    private View view2131298228;
    private View view2131298221;

    public WaterPurifierShareMoreDialog_ViewBinding(WaterPurifierShareMoreDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view
        // must already be set when this is called.
        this(target, target.getWindow().getDecorView());
    }

    public WaterPurifierShareMoreDialog_ViewBinding(final WaterPurifierShareMoreDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.waterpurifiy_trade_desc, "field 'waterpurifiy_trade_desc' and method 'onClickDesc'");
        target.waterpurifiy_trade_desc = Utils.castView(view, R.id.waterpurifiy_trade_desc, "field 'waterpurifiy_trade_desc'", LinearLayout.class);
        view2131298226 = view;
        // The debounced listener suppresses a rapid repeat tap, so a quick double tap reaches
        // onClickDesc only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDesc();
            }
        });
        view = Utils.findRequiredView(source, R.id.waterpurifiy_trade_server, "field 'Waterpurifiy_trade_server' and method 'onClickServer'");
        target.Waterpurifiy_trade_server = Utils.castView(view, R.id.waterpurifiy_trade_server, "field 'Waterpurifiy_trade_server'", LinearLayout.class);
        view2131298227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickServer();
            }
        });
        view = Utils.findRequiredView(source, R.id.waterpurifiy_trade_suggest, "field 'waterpurifiy_trade_suggest' and method 'onClickSuggest'");
        target.waterpurifiy_trade_suggest = Utils.castView(view, R.id.waterpurifiy_trade_suggest, "field 'waterpurifiy_trade_suggest'", LinearLayout.class);
        view2131298228 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSuggest();
            }
        });
        // The cancel id is stored in the dialog's waterpurifiy_more field and cast to Button, so
        // the layout element with this id must be a Button or a subclass of it.
        view = Utils.findRequiredView(source, R.id.waterpurifiy_cancel, "field 'waterpurifiy_more' and method 'onClickCancel'");
        target.waterpurifiy_more = Utils.castView(view, R.id.waterpurifiy_cancel, "field 'waterpurifiy_more'", Button.class);
        view2131298221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        WaterPurifierShareMoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waterpurifiy_trade_desc = null;
        target.Waterpurifiy_trade_server = null;
        target.waterpurifiy_trade_suggest = null;
        target.waterpurifiy_more = null;

        // Each listener is removed before its reference is dropped, since once the field is nulled
        // there is no way left to reach that view.
        view2131298226.setOnClickListener(null);
        view2131298226 = null;
        view2131298227.setOnClickListener(null);
        view2131298227 = null;
        view2131298228.setOnClickListener(null);
        view2131298228 = null;
        view2131298221.setOnClickListener(null);
        view2131298221 = null;
    }
}
