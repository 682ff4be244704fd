/*
 * Binds the views of a SoftAPConnectPage, found under a source view, into the page's fields and
 * sends clicks on the connect button, password icon and back image to the page's handlers. The
 * constructor does every lookup at once and throws if a required view is missing. unbind later
 * clears the page's fields and detaches the three click listeners, and it may run only once per
 * binding.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SoftAPConnectPage_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null here marks the binding as cleared.
     */
    private SoftAPConnectPage target;

    /**
     * Each clickable view is kept here so unbind can detach the listener from the same view it was
     * attached to.
     */
    private View view2131296850;
    private View view2131297242;
    private View view2131297057;

    public SoftAPConnectPage_ViewBinding(final SoftAPConnectPage target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so a layout without this view fails as
        // the page is bound rather than on the first click.
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onSoftAP'");
        target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", TextView.class);
        view2131297242 = view;
        // The debouncing listener ignores clicks that arrive after a handled one until the main
        // thread runs its posted re-enable, so a double tap calls onSoftAP once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoftAP();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgPwd, "field 'imgPwd' and method 'onClickPwd'");
        target.imgPwd = Utils.castView(view, R.id.imgPwd, "field 'imgPwd'", ImageView.class);
        view2131296850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPwd();
            }
        });
        // These two views are bound as fields only, with no click handler, so no view reference is
        // kept for them and unbind only nulls the fields.
        target.etWiFiName = Utils.findRequiredViewAsType(source, R.id.edt_wifiName, "field 'etWiFiName'", TextView.class);
        target.etWiFiPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'etWiFiPwd'", EditText.class);
        // The back image is bound by method only, so the page gets no field for it.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onMImgBackClicked'");
        view2131297057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMImgBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SoftAPConnectPage target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnConnect = null;
        target.imgPwd = null;
        target.etWiFiName = null;
        target.etWiFiPwd = null;

        // Removing the listeners stops the views from holding the page through the anonymous
        // listener classes after unbind.
        view2131297242.setOnClickListener(null);
        view2131297242 = null;
        view2131296850.setOnClickListener(null);
        view2131296850 = null;
        view2131297057.setOnClickListener(null);
        view2131297057 = null;
    }
}
