/*
 * Binds a DeviceDetailPage to its layout with ButterKnife. The constructor finds the device and
 * user RecyclerViews, the device text and the delete and back controls, stores them in the page's
 * fields, and forwards their clicks to onMTvDeleteClicked and onMImgBackClicked. The two clickable
 * views are also kept here, so unbind can remove their listeners after it clears the page's
 * fields.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceDetailPage_ViewBinding implements Unbinder {
    private DeviceDetailPage target;

    private View viewTvDelete;
    private View viewImgBack;

    public DeviceDetailPage_ViewBinding(final DeviceDetailPage target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source lacks the id or the view is not of the given
        // class, so a mismatched layout fails at bind time rather than later.
        target.deviceListView = Utils.findRequiredViewAsType(source, R.id.deviceListView, "field 'deviceListView'", RecyclerView.class);
        target.userListView = Utils.findRequiredViewAsType(source, R.id.userListView, "field 'userListView'", RecyclerView.class);
        target.mTxtDevice = Utils.findRequiredViewAsType(source, R.id.txtDevice, "field 'mTxtDevice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onMTvDeleteClicked'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        viewTvDelete = view;
        // Debounced, so a rapid double tap on delete runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMTvDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onMImgBackClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMImgBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared below; a second call
        // throws because target is already null.
        DeviceDetailPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceListView = null;
        target.userListView = null;
        target.mTxtDevice = null;
        target.mTvDelete = null;
        target.mImgBack = null;

        // The listeners are removed as well as the references dropped, because each anonymous
        // listener holds the page and would keep it reachable through these views.
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
    }
}
