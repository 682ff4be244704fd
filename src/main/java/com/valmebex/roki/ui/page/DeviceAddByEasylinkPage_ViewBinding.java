/*
 * Connects a DeviceAddByEasylinkPage to its layout with ButterKnife. The constructor finds the
 * Wi-Fi name text, the password field and the connect button, stores them in the page's fields,
 * and sends connect clicks and show-password toggles to page methods. unbind undoes this by
 * removing the listeners and dropping the references, and it may run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceAddByEasylinkPage_ViewBinding implements Unbinder {
    private DeviceAddByEasylinkPage target;

    private View viewTxtConnect;
    private View viewChkShowPwd;

    public DeviceAddByEasylinkPage_ViewBinding(final DeviceAddByEasylinkPage target, View source) {
        this.target = target;

        View view;
        target.txtWifi = Utils.findRequiredViewAsType(source, R.id.txtWifi, "field 'txtWifi'", TextView.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
        // The connect view is both a field and a click source, so it is looked up once untyped and
        // then cast; the description names both uses in any missing-view error.
        view = Utils.findRequiredView(source, R.id.txtConnect, "field 'txtConnect' and method 'onClickConnect'");
        target.txtConnect = Utils.castView(view, R.id.txtConnect, "field 'txtConnect'", TextView.class);
        viewTxtConnect = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // onClickConnect only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickConnect();
            }
        });
        // The checkbox has no field on the page; it is kept only in viewChkShowPwd so that unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.chkShowPwd, "method 'onCheckedChanged'");
        viewChkShowPwd = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }

        });
    }

    @Override
    public void unbind() {
        DeviceAddByEasylinkPage target = this.target;
        // A second unbind fails here, because the first call sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtWifi = null;
        target.edtPwd = null;
        target.txtConnect = null;

        viewTxtConnect.setOnClickListener(null);
        viewTxtConnect = null;
        ((CompoundButton) viewChkShowPwd).setOnCheckedChangeListener(null);
        viewChkShowPwd = null;
    }
}
