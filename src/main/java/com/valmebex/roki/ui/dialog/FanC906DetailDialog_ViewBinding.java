/*
 * Binds four views of a FanC906DetailDialog to its fields and click handlers, and later undoes
 * that binding. The constructor finds each view by id under the source view, casts it into the
 * matching dialog field, keeps its own reference to the view, and sends debounced clicks to a
 * dialog method. unbind reverses this and may run only once; a second call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FanC906DetailDialog_ViewBinding implements Unbinder {

    private FanC906DetailDialog target;

    private View cancelBtnView;
    private View opinionView;
    private View productView;
    private View salesServiceView;

    public FanC906DetailDialog_ViewBinding(FanC906DetailDialog dialog) {
        // Uses the dialog window's decor view as the root for every id lookup.
        this(dialog, dialog.getWindow().getDecorView());
    }

    public FanC906DetailDialog_ViewBinding(final FanC906DetailDialog target, View source) {
        this.target = target;

        // Find and assign views
        View cancelView = Utils.findRequiredView(source, R.id.fan8700_detail_btn_cancel, "field 'fan8700DetailBtnCancel' and method 'onClickConfirm'");
        // findRequiredView throws if the id is absent, quoting the description string, and
        // castView fails unless the view is a Button.
        target.fan8700DetailBtnCancel = Utils.castView(cancelView, R.id.fan8700_detail_btn_cancel, "field 'fan8700DetailBtnCancel'", Button.class);
        this.cancelBtnView = cancelView;
        // ButterKnife's debouncing listener ignores clicks on any debounced view until a posted
        // reset runs, so a quick double tap calls the handler once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The cancel button's click goes to onClickConfirm.
                target.onClickConfirm();
            }
        });

        View opinionView = Utils.findRequiredView(source, R.id.ll_opinion, "field 'mLlOpinion' and method 'onViewClicked'");
        target.mLlOpinion = Utils.castView(opinionView, R.id.ll_opinion, "field 'mLlOpinion'", LinearLayout.class);
        this.opinionView = opinionView;
        opinionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });

        View productView = Utils.findRequiredView(source, R.id.fan8700_detail_linear_product, "field 'mFan8700DetailLinearProduct' and method 'onMFan8700DetailLinearProductClicked'");
        target.mFan8700DetailLinearProduct = Utils.castView(productView, R.id.fan8700_detail_linear_product, "field 'mFan8700DetailLinearProduct'", LinearLayout.class);
        // The binding keeps its own copy of each view because unbind clears the dialog's fields
        // before it detaches the listeners.
        this.productView = productView;
        productView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMFan8700DetailLinearProductClicked();
            }
        });

        View salesServiceView = Utils.findRequiredView(source, R.id.ll_sales_service, "field 'mLlSalesService' and method 'onMLlSalesServiceClicked'");
        target.mLlSalesService = Utils.castView(salesServiceView, R.id.ll_sales_service, "field 'mLlSalesService'", LinearLayout.class);
        this.salesServiceView = salesServiceView;
        salesServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMLlSalesServiceClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FanC906DetailDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the bindings as released, so a repeat unbind throws instead
        // of dereferencing views already set to null.
        this.target = null;

        // Clear views
        target.fan8700DetailBtnCancel = null;
        target.mLlOpinion = null;
        target.mFan8700DetailLinearProduct = null;
        target.mLlSalesService = null;

        // Clear listeners
        this.cancelBtnView.setOnClickListener(null);
        this.cancelBtnView = null;

        // Each listener is detached before the reference is dropped, because the anonymous
        // listener holds the dialog through target.
        this.opinionView.setOnClickListener(null);
        this.opinionView = null;

        this.productView.setOnClickListener(null);
        this.productView = null;

        this.salesServiceView.setOnClickListener(null);
        this.salesServiceView = null;
    }
}
