/*
 * Connects a CurveCookBooksHView to its child views. The constructor looks up each required view
 * by id under the source view, casts it to the field's type and stores it on the target. Five of
 * those views also get debounced click listeners, and every listener forwards to the target's
 * single onViewClicked(View). The binding keeps its own references to those five views so that
 * unbind() can detach their listeners later. Binding happens once, during construction, and
 * unbind() may run only once; after it, all nine view fields on the target are null.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;
import com.youth.banner.Banner;

public class CurveCookBooksHView_ViewBinding implements Unbinder {
    /**
     * Holds the target until unbind(). Once this is null, the bindings count as cleared and any
     * further unbind() call throws.
     */
    private CurveCookBooksHView target;

    /**
     * These five fields are the clickable views, kept only so unbind() can remove their listeners.
     * Views without a listener are stored solely on the target.
     */
    private View view2131296958;
    private View view2131297349;
    private View view2131296336;
    private View view2131296329;
    private View view2131296986;

    public CurveCookBooksHView_ViewBinding(CurveCookBooksHView target) {
        // Passes the target as its own lookup root, so every id must exist inside this view's
        // hierarchy.
        this(target, target);
    }

    public CurveCookBooksHView_ViewBinding(final CurveCookBooksHView target, View source) {
        this.target = target;

        View view;
        // If the id is absent, findRequiredView throws IllegalStateException and the message names
        // this field and method. A layout that lacks one of these views therefore fails here,
        // rather than leaving a null field behind.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296958 = view;
        // Every listener passes the clicked View through, so the one onViewClicked method receives
        // the source and can branch on it. The debouncing base class ignores repeat clicks that
        // arrive before it re-arms itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step. If the view has a
        // different class, it throws instead of returning null.
        target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.recipethemebanner, "field 'banner'", Banner.class);
        target.tvVoiceLong = Utils.findRequiredViewAsType(source, R.id.tv_voice_long, "field 'tvVoiceLong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_voice_long, "field 'llVoiceLong' and method 'onViewClicked'");
        target.llVoiceLong = Utils.castView(view, R.id.ll_voice_long, "field 'llVoiceLong'", LinearLayout.class);
        view2131297349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cookChart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cookChart'", LineChart.class);
        view = Utils.findRequiredView(source, R.id.btn_suspend, "field 'btnSuspend' and method 'onViewClicked'");
        target.btnSuspend = Utils.castView(view, R.id.btn_suspend, "field 'btnSuspend'", Button.class);
        view2131296336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
        target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_screen, "field 'img_screen' and method 'onViewClicked'");
        target.img_screen = Utils.castView(view, R.id.img_screen, "field 'img_screen'", ImageView.class);
        view2131296986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CurveCookBooksHView target = this.target;
        // Rejects a second unbind(). The target reference is cleared before any field, so the
        // cleared state is set even if a later step throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields drops its references to the views while the target object
        // itself stays alive.
        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.banner = null;
        target.tvVoiceLong = null;
        target.llVoiceLong = null;
        target.cookChart = null;
        target.btnSuspend = null;
        target.btnFinish = null;
        target.img_screen = null;

        // Each anonymous listener captures the target, so a view that keeps its listener would
        // keep the target reachable. Detaching the listeners prevents that.
        view2131296958.setOnClickListener(null);
        view2131296958 = null;
        view2131297349.setOnClickListener(null);
        view2131297349 = null;
        view2131296336.setOnClickListener(null);
        view2131296336 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
        view2131296986.setOnClickListener(null);
        view2131296986 = null;
    }
}
