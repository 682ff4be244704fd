/*
 * Connects MultiImgShareDialog's fields and click handlers to views found in a given view tree,
 * and undoes that in unbind. The constructor looks up each required view by id and stores it in
 * the matching field of target. It also attaches a debouncing click listener to the close,
 * Moments, WeChat, Dingding and album buttons. The clickable views are kept in fields so unbind
 * can detach their listeners; target doubles as the bound flag.
 */
package com.valmebex.roki.ui.mdialog;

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

public class MultiImgShareDialog_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private MultiImgShareDialog target;

    private View tvCloseView;
    private View imgMomentView;
    private View imgFriendView;
    private View imgDingdingView;
    private View imgKeepAlbumView;

    /**
     * Searches the dialog's whole window, starting at its decor view.
     */
    public MultiImgShareDialog_ViewBinding(MultiImgShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MultiImgShareDialog_ViewBinding(final MultiImgShareDialog target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in the message when the id is missing or
        // the view is of another type.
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

        View view;
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        tvCloseView = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive before the previous one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
        imgMomentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoment();
            }
        });

        view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
        imgFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechat();
            }
        });
        // Both Dingding and album buttons pass the clicked view so onViewClicked can switch on its
        // id.
        view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
        imgDingdingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgKeepAlbum, "method 'onViewClicked'");
        imgKeepAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MultiImgShareDialog target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the dialog stop holding the views.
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

        // Listeners are removed before the references are dropped.
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        imgMomentView.setOnClickListener(null);
        imgMomentView = null;
        imgFriendView.setOnClickListener(null);
        imgFriendView = null;
        imgDingdingView.setOnClickListener(null);
        imgDingdingView = null;
        imgKeepAlbumView.setOnClickListener(null);
        imgKeepAlbumView = null;
    }
}
