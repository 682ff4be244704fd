/*
 * A page view that only supplies the view_cook_web layout to MyBaseView; its data and view setup
 * hooks are empty, so the page adds nothing beyond that layout.
 */
package com.valmebex.roki.ui.page;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.mine.MyBaseView;

public class CookWebViewPage extends MyBaseView {
    public static final String FRAGMENT_TAG = "CookWebFragment";

    public CookWebViewPage(Context context, FragmentActivity fragmentActivity) {
        super(context, fragmentActivity);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cook_web;
    }


    @Override
    protected void initView() {

    }


}
