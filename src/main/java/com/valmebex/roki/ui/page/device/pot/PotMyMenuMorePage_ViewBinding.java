/*
 * Connects the PotMyMenuMorePage's view fields and click handling to a layout. The constructor
 * looks up each required view in source, type-checks it and assigns it to the target page. Three
 * of those views also get click listeners, and all three route to the page's single OnClickView
 * method. unbind must run at most once, after construction: it nulls the page's view fields and
 * detaches the listeners it installed.
 */
package com.valmebex.roki.ui.page.device.pot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valmebex.roki.R;

public class PotMyMenuMorePage_ViewBinding implements Unbinder {
    /**
     * The page being bound; unbind sets it to null, and that null marks the binding as already
     * cleared.
     */
    private PotMyMenuMorePage target;

    /**
     * These three views are kept only so that unbind can remove the listeners set on them; the
     * page's own fields are nulled before that happens.
     */
    private View view2131363510;
    private View view2131363695;
    private View view2131366103;

    public PotMyMenuMorePage_ViewBinding(final PotMyMenuMorePage target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and its message names the
        // field and method given here, so a layout without iv_back fails at bind time and not
        // later.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClickView'");
        // castView checks that the found view is an ImageView, so a mismatched widget type in the
        // layout also fails here.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131363510 = view;
        // A DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap on back reaches the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, which lets OnClickView tell the back, search
                // and favourite-check clicks apart.
                target.OnClickView(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_failed_tips = Utils.findRequiredViewAsType(source, R.id.tv_failed_tips, "field 'tv_failed_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_recipe_search, "field 'iv_recipe_search' and method 'OnClickView'");
        target.iv_recipe_search = Utils.castView(view, R.id.iv_recipe_search, "field 'iv_recipe_search'", ImageView.class);
        view2131363695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        target.idTab = Utils.findRequiredViewAsType(source, R.id.id_tab, "field 'idTab'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_view_pager, "field 'mViewPager'", ViewPager.class);
        target.tv_fav_count = Utils.findRequiredViewAsType(source, R.id.tv_fav_count, "field 'tv_fav_count'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_fav_check, "field 'tv_fav_check' and method 'OnClickView'");
        target.tv_fav_check = Utils.castView(view, R.id.tv_fav_check, "field 'tv_fav_check'", TextView.class);
        view2131366103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        target.ll_page = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'll_page'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PotMyMenuMorePage target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tv_failed_tips = null;
        target.iv_recipe_search = null;
        target.idTab = null;
        target.mViewPager = null;
        target.tv_fav_count = null;
        target.tv_fav_check = null;
        target.ll_page = null;

        // Each listener is an anonymous class that holds the page, so it is cleared to stop these
        // views from keeping the page reachable.
        view2131363510.setOnClickListener(null);
        view2131363510 = null;
        view2131363695.setOnClickListener(null);
        view2131363695 = null;
        view2131366103.setOnClickListener(null);
        view2131366103 = null;
    }
}
