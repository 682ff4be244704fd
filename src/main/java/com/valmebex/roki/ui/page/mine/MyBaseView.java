package com.valmebex.roki.ui.page.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * A home tab's view, made for the given screen: inflates getLayoutId into itself, then runs initView
 * and initData.
 */
public abstract class MyBaseView extends FrameLayout {

    public MyBaseView(Context context, FragmentActivity activity) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
