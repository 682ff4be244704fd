/*
 * A MyBaseView page that only supplies the view_diary_web layout id; its view and data setup hooks
 * do nothing. FRAGMENT_TAG is a public constant that this class itself never reads.
 */
package com.valmebex.roki.ui.page;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.mine.MyBaseView;

public class DiaryWebViewPage extends MyBaseView {

    public final static String FRAGMENT_TAG = "DiaryWebFragment";

    public DiaryWebViewPage(Context context,FragmentActivity fragmentActivity) {
        super(context,fragmentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_diary_web;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
