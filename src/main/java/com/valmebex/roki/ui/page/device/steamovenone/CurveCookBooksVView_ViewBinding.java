/*
 * Connects a CurveCookBooksVView to the same nine ids, field names and five click sources that
 * CurveCookBooksHView_ViewBinding uses. Each view is fetched under the source view, type-checked
 * and assigned to the target. All click sources share one handler, onViewClicked(View). The
 * binding remembers the clickable views so that unbind() can strip their listeners. unbind() must
 * run at most once, and it leaves the target with null view fields.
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

public class CurveCookBooksVView_ViewBinding implements Unbinder {
    /**
     * This reference doubles as the bound or unbound flag. unbind() sets it to null and refuses to
     * run again afterwards.
     */
    private CurveCookBooksVView target;

    /**
     * Only the views that carry a listener are kept here. unbind() uses these fields to reach them
     * again.
     */
    private View view2131296958;
    private View view2131297349;
    private View view2131296336;
    private View view2131296329;
    private View view2131296986;

    public CurveCookBooksVView_ViewBinding(CurveCookBooksVView target) {
        // Convenience form for when the target is its own view root, so all lookups search beneath
        // the target.
        this(target, target);
    }

    public CurveCookBooksVView_ViewBinding(final CurveCookBooksVView target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field and method when iv_back is missing.
        // Binding stops at the first missing view, and later fields stay unset.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296958 = view;
        // All listeners call the same method with the clicked view, so any branching per button
        // happens in onViewClicked. The debouncing base class drops a rapid second click until it
        // re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A missing view or a wrong class makes this call throw, so the field is never left null
        // after a successful constructor.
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
        CurveCookBooksVView target = this.target;
        // A second call fails fast here. Clearing the target first marks the binding as spent
        // before any other work happens.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the target's hold on the view tree, while the target object itself can remain
        // in use.
        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.banner = null;
        target.tvVoiceLong = null;
        target.llVoiceLong = null;
        target.cookChart = null;
        target.btnSuspend = null;
        target.btnFinish = null;
        target.img_screen = null;

        // Removing the listeners matters because each one captures the target. A view that kept
        // its listener would keep the target reachable after unbind().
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
