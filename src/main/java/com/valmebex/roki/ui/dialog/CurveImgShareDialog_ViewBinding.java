/*
 * Wires CurveImgShareDialog to its layout. The constructor looks up each annotated view by id,
 * stores it in the dialog's fields, and attaches debounced click listeners that call the dialog's
 * handlers; unbind reverses this. The single-argument constructor uses the dialog window's decor
 * view as the lookup root. unbind may run only once, and it clears the fields and listeners so the
 * views no longer reach the dialog.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;

public class CurveImgShareDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CurveImgShareDialog target;

    /**
     * Views that received click listeners, kept so that unbind can detach them.
     */
    private View view2131365647;
    private View view2131362993;
    private View view2131362982;
    private View view2131362986;
    private View view2131363034;

    public CurveImgShareDialog_ViewBinding(CurveImgShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CurveImgShareDialog_ViewBinding(final CurveImgShareDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a wrong view type throws instead of leaving a
        // null field.
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", AppCompatImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
        target.cv_img = Utils.findRequiredViewAsType(source, R.id.cv_img, "field 'cv_img'", CardView.class);
        target.img_cook = Utils.findRequiredViewAsType(source, R.id.img_cook, "field 'img_cook'", ImageView.class);
        target.tv_cook_name = Utils.findRequiredViewAsType(source, R.id.tv_cook_name, "field 'tv_cook_name'", TextView.class);
        target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
        target.rv_recipe_step = Utils.findRequiredViewAsType(source, R.id.rv_recipe_step, "field 'rv_recipe_step'", RecyclerView.class);
        target.cook_chart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cook_chart'", LineChart.class);
        target.img_QRcode = Utils.findRequiredViewAsType(source, R.id.img_QRcode, "field 'img_QRcode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        view2131365647 = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly on the previous one, so
        // a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        view2131362993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoment();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        view2131362982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        // Dingding and the album button share onViewClicked, which receives the clicked view and
        // switches on its id.
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        view2131362986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgKeepAlbum, "method 'onViewClicked'");
        view2131363034 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CurveImgShareDialog target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_share = null;
        target.img_user = null;
        target.tv_user_name = null;
        target.tv_type_name = null;
        target.cv_img = null;
        target.img_cook = null;
        target.tv_cook_name = null;
        target.tv_device_name = null;
        target.rv_recipe_step = null;
        target.cook_chart = null;
        target.img_QRcode = null;

        // Detaching the listeners drops the listener objects' references to the dialog.
        view2131365647.setOnClickListener(null);
        view2131365647 = null;
        view2131362993.setOnClickListener(null);
        view2131362993 = null;
        view2131362982.setOnClickListener(null);
        view2131362982 = null;
        view2131362986.setOnClickListener(null);
        view2131362986 = null;
        view2131363034.setOnClickListener(null);
        view2131363034 = null;
    }
}
