/*
 * A MyBaseView page that inflates the view_ai_web layout and does no setup of its own, since both
 * initView and initData are empty.
 */
package com.valmebex.roki.ui.page;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.mine.MyBaseView;

public class EmptyViewPage extends MyBaseView {

    public EmptyViewPage(Context context, FragmentActivity fragmentActivity) {
        super(context, fragmentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_web;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
