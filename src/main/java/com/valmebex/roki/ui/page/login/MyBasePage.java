package com.valmebex.roki.ui.page.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.elsaria.ui.ext.BasePage;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Page of the app's forms: inflates getLayoutId, binds its views, then runs initView and initData.
 * activity is the hosting screen, typed for the page.
 */
public abstract class MyBasePage<A extends FragmentActivity> extends BasePage
        implements OnTitleBarListener, View.OnClickListener {

    /** The hosting screen, typed for the page (hides BasePage's). */
    protected A activity;
    private View pageView;
    private Unbinder unbinder;
    private boolean resumed;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, pageView);
        initView();
        initData();
        return pageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume(!resumed);
        resumed = true;
    }

    /** first is true on the page's first resume. */
    protected void onFragmentResume(boolean first) {
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return pageView == null ? null : (V) pageView.findViewById(id);
    }

    /** Sends clicks on views to {@link #onClick}; null views are skipped. */
    public void setOnClickListener(View... views) {
        for (View v : views) {
            if (v != null) v.setOnClickListener(this);
        }
    }

    /** Sends clicks on the page's views with these ids to {@link #onClick}. */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            setOnClickListener(findViewById(id));
        }
    }

    /** Clicks on views registered with setOnClickListener; pages override it. */
    @Override
    public void onClick(View v) {
    }

    /**
     * The user's family was removed (another member removed them); pages that show family data
     * override this with @Subscribe to leave or refresh.
     */
    public void onEvent(FamilyRemoveEvent event) {
    }

    /** The first TitleBar of the page's layout, or null. */
    public TitleBar getTitleBar() {
        return findTitleBar(pageView);
    }

    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    public void onLeftClick(View view) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onTitleClick(View view) {
    }

    public void onRightClick(View view) {
    }
}
