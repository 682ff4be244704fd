/*
 * Binds the title TextView of a Microwave526CleanDialog and forwards debounced clicks: imgreturn
 * calls onClickBack and start_cook calls onClickCook. unbind nulls the field and detaches both
 * listeners. A second call throws, because target is cleared on the first call.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Microwave526CleanDialog_ViewBinding implements Unbinder {
    private Microwave526CleanDialog target;

    private View view2131820781;

    private View view2131821033;

    public Microwave526CleanDialog_ViewBinding(Microwave526CleanDialog target) {
        // The window's decor view serves as the root, so lookups cover the whole dialog.
        this(target, target.getWindow().getDecorView());
    }

    public Microwave526CleanDialog_ViewBinding(final Microwave526CleanDialog target, View source) {
        this.target = target;

        View view;
        // Binding fails with an error naming 'title' if the layout lacks this id.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgreturn, "method 'onClickBack'");
        view2131820781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_cook, "method 'onClickCook'");
        view2131821033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCook();
            }
        });
    }

    @Override
    public void unbind() {
        Microwave526CleanDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;

        // Detaching the listeners frees the anonymous classes that capture the dialog.
        view2131820781.setOnClickListener(null);
        view2131820781 = null;
        view2131821033.setOnClickListener(null);
        view2131821033 = null;
    }
}
