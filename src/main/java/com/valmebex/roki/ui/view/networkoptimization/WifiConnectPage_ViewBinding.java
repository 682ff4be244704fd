/*
 * Binds the views of a WifiConnectPage under a source view and sends clicks to its handlers, in
 * the same way as the V2 binding but with a password row layout in place of the FAQ image and an
 * extra Wi-Fi settings text. The constructor throws if any required view is missing. unbind clears
 * the five page fields and the five listeners, and it throws on a second call.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WifiConnectPage_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are gone.
     */
    private WifiConnectPage target;

    /**
     * Views kept only so unbind can detach their listeners.
     */
    private View view2131296420;
    private View view2131296850;
    private View view2131297057;
    private View view2131296696;
    private View view2131297381;

    public WifiConnectPage_ViewBinding(final WifiConnectPage target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btn_connect' and method 'onClickBtn_Connect'");
        target.btn_connect = Utils.castView(view, R.id.btn_connect, "field 'btn_connect'", Button.class);
        view2131296420 = view;
        // Debounced: clicks after a handled one are ignored until the main thread re-enables
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtn_Connect();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgPwd, "field 'imgPwd' and method 'onClickPwd'");
        target.imgPwd = Utils.castView(view, R.id.imgPwd, "field 'imgPwd'", ImageView.class);
        view2131296850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickPwd receives the clicked view; it is shared with the Wi-Fi settings text,
                // which passes its own view.
                target.onClickPwd(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onMImgBackClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        view2131297057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMImgBackClicked();
            }
        });
        // The password row and the tips text are bound as fields only, with no handlers.
        target.mRelPwd = Utils.findRequiredViewAsType(source, R.id.relPwd, "field 'mRelPwd'", LinearLayout.class);
        target.tv_input_tips = Utils.findRequiredViewAsType(source, R.id.tv_input_tips, "field 'tv_input_tips'", TextView.class);
        // The password field is bound by method only, so no page field exists for it.
        view = Utils.findRequiredView(source, R.id.edtPwd, "method 'onMEdtPwdClicked'");
        view2131296696 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMEdtPwdClicked();
            }
        });
        // A second view calling onClickPwd; the page can tell it from imgPwd only by the view
        // argument.
        view = Utils.findRequiredView(source, R.id.tv_wifi_set, "method 'onClickPwd'");
        view2131297381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPwd(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WifiConnectPage target = this.target;
        // Fails fast on a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_connect = null;
        target.imgPwd = null;
        target.mImgBack = null;
        target.mRelPwd = null;
        target.tv_input_tips = null;

        // Listeners are removed so the views drop their references to the page.
        view2131296420.setOnClickListener(null);
        view2131296420 = null;
        view2131296850.setOnClickListener(null);
        view2131296850 = null;
        view2131297057.setOnClickListener(null);
        view2131297057 = null;
        view2131296696.setOnClickListener(null);
        view2131296696 = null;
        view2131297381.setOnClickListener(null);
        view2131297381 = null;
    }
}
