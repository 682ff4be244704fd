/*
 * Binds the views of an inflated layout into an AbsListViewPage and sends two click events back to
 * it. The constructor finds each required id in the source view, casts it to the field's widget
 * type and stores it on the target. The two clickable views are also kept in this class so their
 * listeners can be removed later. unbind may run once after construction: it nulls the target's
 * view fields and detaches both listeners, and a second call throws.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmebex.roki.R;

public class AbsListViewPage_ViewBinding implements Unbinder {
    private AbsListViewPage target;
    /**
     * This raw view is kept beside the target's field so unbind can still clear its listener after
     * that field is nulled.
     */
    private View listview_titlebar_ll_right;
    private View home_recipe_live_imgv_return;

    public AbsListViewPage_ViewBinding(final AbsListViewPage target, View source) {
        this.target = target;
        View view;
        target.home_recipe_ll_livelist = Utils.findRequiredViewAsType(source, R.id.home_recipe_ll_livelist, "field 'home_recipe_ll_livelist'", PullToRefreshListView.class);
        target.home_recipe_live_title = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_title, "field 'home_recipe_live_title'", TextView.class);
        // Fetched first as a plain View so the same instance can be cast for the field and also
        // get the listener; the description names both uses in the error raised if the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.listview_titlebar_ll_right, "field 'listview_titlebar_ll_right' and method 'OnClickRight'");
        target.listview_titlebar_ll_right = Utils.castView(view, R.id.listview_titlebar_ll_right, "field 'listview_titlebar_ll_right'", LinearLayout.class);
        this.listview_titlebar_ll_right = view;
        // The debouncing listener drops rapid repeat taps, so one burst of clicks calls
        // OnClickRight only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return' and method 'OnClickLeft'");
        target.home_recipe_live_imgv_return = Utils.castView(view, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return'", ImageView.class);
        this.home_recipe_live_imgv_return = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLeft();
            }
        });
        target.rlAbsTab = Utils.findRequiredViewAsType(source, R.id.rl_abs_tab, "field 'rlAbsTab'", RelativeLayout.class);
        target.ivArwLeft = Utils.findRequiredViewAsType(source, R.id.iv_arw_left, "field 'ivArwLeft'", ImageView.class);
        target.ivArwRight = Utils.findRequiredViewAsType(source, R.id.iv_arw_right, "field 'ivArwRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        AbsListViewPage target = this.target;
        // The target is cleared on the first unbind, so any later call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.home_recipe_ll_livelist = null;
        target.home_recipe_live_title = null;
        target.listview_titlebar_ll_right = null;
        target.home_recipe_live_imgv_return = null;
        target.rlAbsTab = null;
        target.ivArwLeft = null;
        target.ivArwRight = null;

        // Listeners are removed through the views kept in this class, because the target's fields
        // are already null at this point.
        this.listview_titlebar_ll_right.setOnClickListener(null);
        this.listview_titlebar_ll_right = null;
        this.home_recipe_live_imgv_return.setOnClickListener(null);
        this.home_recipe_live_imgv_return = null;
    }
}
