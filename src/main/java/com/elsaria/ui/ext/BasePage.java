/*
 * Base fragment for pages. It keeps the context and activity from attach and registers with the
 * event bus from onCreate to onDestroy. It reads its key and title from the arguments bundle that
 * UIService.createPage fills. Its activation and key hooks do nothing here, so subclasses override
 * only those they need.
 */
package com.elsaria.ui.ext;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsaria.ui.FormManager;
import com.elsaria.ui.IPage;
import com.elsaria.utils.EventUtils;

/**
 * A page: a fragment shown by a form. Subscribes itself to the event bus while alive.
 */
public class BasePage extends Fragment implements IPage {

    protected Context cx;
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        cx = context;
        // Neither field is cleared on detach, so both keep the last host.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.regist(this);
    }

    @Override
    public void onDestroy() {
        EventUtils.unregist(this);
        super.onDestroy();
    }

    @Override
    public String getPageKey() {
        Bundle args = getArguments();
        // Null for a page created without arguments, that is, not through createPage.
        return args == null ? null : args.getString(FormManager.ARG_PAGE_KEY);
    }

    @Override
    public String getPageTitle() {
        Bundle args = getArguments();
        // The title comes from a "title" argument supplied by whoever posted the page, and is null
        // when absent.
        return args == null ? null : args.getString("title");
    }

    @Override
    public void onPageActivated() {
    }

    @Override
    public void onPageInActivated() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets BaseActivity fall back to its own back handling.
        return false;
    }
}
