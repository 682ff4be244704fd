/*
 * Supplies only the view_my layout to MyBaseView; its initView and initData hooks are empty.
 */
package com.valmebex.roki.ui.page.mine;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;

public class MyView extends MyBaseView {

    public MyView(Context cx, FragmentActivity fActivity) {
        super(cx,fActivity);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my;
    }

}
