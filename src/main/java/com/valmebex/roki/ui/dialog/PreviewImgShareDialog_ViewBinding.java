/*
 * Connects PreviewImgShareDialog's annotated fields and click methods to the views under a root
 * view. The constructor finds each required view by id, stores it in the dialog's matching field,
 * and gives the five buttons listeners that call the dialog's handlers. The button views are also
 * kept here so unbind can later detach their listeners and clear every field; unbind may be called
 * only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;

public class PreviewImgShareDialog_ViewBinding implements Unbinder {
    private PreviewImgShareDialog target;

    /**
     * These hold the five clickable views so that unbind can remove their listeners; each is set
     * once in the constructor.
     */
    private View view2131365647;
    private View view2131362993;
    private View view2131362982;
    private View view2131363034;
    private View view2131362986;

    /**
     * With no root given, the dialog window's decor view is used as the root to search.
     */
    @UiThread
    public PreviewImgShareDialog_ViewBinding(PreviewImgShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewImgShareDialog_ViewBinding(final PreviewImgShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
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
        // DebouncingOnClickListener filters out rapid repeated taps before calling the handler, so
        // one tap starts at most one action.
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
        // img_Dingding and imgKeepAlbum both go to onViewClicked with the clicked view, and that
        // method picks its branch from the view's id.
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        view2131363034 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgKeepAlbum, "method 'onViewClicked'");
        view2131362986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewImgShareDialog target = this.target;
        // A second call finds target already null and throws IllegalStateException.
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

        // Removing the listeners drops each button's reference back to the dialog before the field
        // is cleared.
        view2131365647.setOnClickListener(null);
        view2131365647 = null;
        view2131362993.setOnClickListener(null);
        view2131362993 = null;
        view2131362982.setOnClickListener(null);
        view2131362982 = null;
        view2131363034.setOnClickListener(null);
        view2131363034 = null;
        view2131362986.setOnClickListener(null);
        view2131362986 = null;
    }
}
