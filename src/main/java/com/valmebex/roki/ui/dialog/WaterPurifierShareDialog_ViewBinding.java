/*
 * Binds a WaterPurifierShareDialog to its views. The constructor finds tvClose, layout and
 * llCopyUrl by id and assigns them to the dialog's fields. It then attaches debounced click
 * listeners that forward taps to onClick, onViewClicked, onClickMoment and onClickWechat. Each
 * view that got a listener is also kept in a field here, because unbind must later detach those
 * listeners and the dialog holds no field for two of them. Binding needs a view tree that already
 * contains every id, and unbind may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierShareDialog_ViewBinding implements Unbinder {
    private WaterPurifierShareDialog target;

    /**
     * One field per clicked view, kept only so unbind can clear its listener after the dialog's
     * fields are nulled.
     */
    private View view2131297935;
    private View view2131297362;
    private View view2131297356;
    private View view2131297360;
    private View view2131297358;

    public WaterPurifierShareDialog_ViewBinding(WaterPurifierShareDialog target) {
        // Searches from the window's decor view, so the dialog's content must be set before this
        // runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public WaterPurifierShareDialog_ViewBinding(final WaterPurifierShareDialog target, View source) {
        this.target = target;

        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
        target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
        view2131297935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // Both this row and imgCopyUrl below call onViewClicked with the tapped view, which is how
        // the dialog can tell the two apart.
        view = Utils.findRequiredView(source, R.id.ll_copy_url, "field 'llCopyUrl' and method 'onViewClicked'");
        target.llCopyUrl = Utils.castView(view, R.id.ll_copy_url, "field 'llCopyUrl'", LinearLayout.class);
        view2131297362 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // imgMoment and imgFriend are bound for clicks only; the dialog has no field for them, so
        // only this binding holds them.
        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        view2131297356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        view2131297360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
        view2131297358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WaterPurifierShareDialog target = this.target;
        // Clearing target first makes a repeated unbind fail with this exception instead of
        // touching view fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClose = null;
        target.layout = null;
        target.llCopyUrl = null;

        // Removing the listeners drops the anonymous classes that captured the dialog, so the
        // views stop keeping it reachable.
        view2131297935.setOnClickListener(null);
        view2131297935 = null;
        view2131297362.setOnClickListener(null);
        view2131297362 = null;
        view2131297356.setOnClickListener(null);
        view2131297356 = null;
        view2131297360.setOnClickListener(null);
        view2131297360 = null;
        view2131297358.setOnClickListener(null);
        view2131297358 = null;
    }
}
