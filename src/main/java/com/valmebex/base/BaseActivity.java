/*
 * onCreate runs layout, view and data set-up in a fixed order. The activity also acts as the click
 * listener for any views passed to setOnClickListener, and their clicks land in an empty onClick
 * for subclasses to override.
 */
package com.valmebex.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base: sets the layout from getLayoutId (0 = none), then runs initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero or negative ids leave the content view unset, so initView must provide one itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
