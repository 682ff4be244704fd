/*
 * Shows the view_friend layout through MyBaseView, with empty view and data setup hooks.
 */
package com.valmebex.roki.ui.page.friend;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.mine.MyBaseView;

public class FriendView extends MyBaseView {

    public FriendView(Context context, FragmentActivity mActivity) {
        super(context, mActivity);

    }

    @Override
    protected void initView() {


    }

    @Override
    protected int getLayoutId() {
        // Layout resource that MyBaseView inflates for this view.
        return R.layout.view_friend;
    }

    @Override
    protected void initData() {

    }
}
