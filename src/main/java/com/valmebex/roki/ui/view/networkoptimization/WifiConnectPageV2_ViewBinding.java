/*
 * Binds the views of a WifiConnectPageV2 under a source view into its fields and routes clicks on
 * the connect button, password icon, back image, FAQ image and password field to the page. The
 * constructor throws as soon as a required view is missing. Four clickable views become page
 * fields, the input tips text becomes a field with no handler and the password field gets a
 * handler but no field. unbind reverses both steps once and throws on a second call.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WifiConnectPageV2_ViewBinding implements Unbinder {
    /**
     * Non-null only between the constructor and unbind.
     */
    private WifiConnectPageV2 target;

    /**
     * One reference per clicked view, kept only so unbind can remove its listener.
     */
    private View view2131296420;
    private View view2131296850;
    private View view2131297057;
    private View view2131297088;
    private View view2131296696;

    public WifiConnectPageV2_ViewBinding(final WifiConnectPageV2 target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are done separately so the same view serves both as the field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btn_connect' and method 'onClickBtn_Connect'");
        target.btn_connect = Utils.castView(view, R.id.btn_connect, "field 'btn_connect'", Button.class);
        view2131296420 = view;
        // Debounced, so a quick double tap on connect calls onClickBtn_Connect once.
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
                // Unlike the other handlers, onClickPwd gets the clicked view.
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
        // The FAQ image is bound both as a field and to onQuestionClicked.
        view = Utils.findRequiredView(source, R.id.img_faq, "field 'img_faq' and method 'onQuestionClicked'");
        target.img_faq = Utils.castView(view, R.id.img_faq, "field 'img_faq'", ImageView.class);
        view2131297088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestionClicked();
            }
        });
        // Field only: the tips text gets no listener and no kept view reference.
        target.tv_input_tips = Utils.findRequiredViewAsType(source, R.id.tv_input_tips, "field 'tv_input_tips'", TextView.class);
        // The password field is bound by method only, so the page has no field for it and unbind
        // clears only its listener.
        view = Utils.findRequiredView(source, R.id.edtPwd, "method 'onMEdtPwdClicked'");
        view2131296696 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMEdtPwdClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WifiConnectPageV2 target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_connect = null;
        target.imgPwd = null;
        target.mImgBack = null;
        target.img_faq = null;
        target.tv_input_tips = null;

        // Each listener is detached and its reference dropped, so the views no longer keep the
        // page alive.
        view2131296420.setOnClickListener(null);
        view2131296420 = null;
        view2131296850.setOnClickListener(null);
        view2131296850 = null;
        view2131297057.setOnClickListener(null);
        view2131297057 = null;
        view2131297088.setOnClickListener(null);
        view2131297088 = null;
        view2131296696.setOnClickListener(null);
        view2131296696 = null;
    }
}
