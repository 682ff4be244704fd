package com.elsaria.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of one form (one BaseActivity): the home page at the bottom, posted pages above
 * it, each a fragment in the activity's container; only the top page is shown.
 */
public class FormManager {

    /** Argument holding the key a page was posted under. */
    public static final String ARG_PAGE_KEY = "pageKey";

    private final FragmentActivity activity;
    private final String formKey;
    private final int containerId;
    private final List<IPage> pages = new ArrayList<>();

    public FormManager(FragmentActivity activity, String formKey, int containerId) {
        this.activity = activity;
        this.formKey = formKey;
        this.containerId = containerId;
    }

    /** Shows the form's home page with args. */
    public void start(Bundle args) {
        postPage(UIService.homeKeyOf(formKey), args);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public IPage getCurrentPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public String getCurrentPageKey() {
        IPage page = getCurrentPage();
        return page == null ? null : page.getPageKey();
    }

    public boolean isHome() {
        return pages.size() <= 1;
    }

    public boolean hasPage(String pageKey) {
        for (IPage page : pages) {
            if (UIService.samePage(pageKey, page.getPageKey())) {
                return true;
            }
        }
        return false;
    }

    public void postPage(String pageKey, Bundle args) {
        IPage page = UIService.createPage(pageKey, args);
        if (page == null || activity.isFinishing()) {
            return;
        }
        IPage previous = getCurrentPage();
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        if (previous != null) {
            tx.hide((Fragment) previous);
        }
        tx.add(containerId, (Fragment) page, pageKey);
        tx.commitAllowingStateLoss();
        pages.add(page);
        if (previous != null) {
            previous.onPageInActivated();
        }
        activate(page);
    }

    /** Closes the top page; at the home page the activity closes. */
    public void popBack() {
        if (isHome()) {
            activity.finish();
            return;
        }
        popTo(pages.size() - 2);
    }

    public void returnToPage(String pageKey) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (UIService.samePage(pageKey, pages.get(i).getPageKey())) {
                popTo(i);
                return;
            }
        }
    }

    public void returnHome() {
        popTo(0);
    }

    /** The key goes to the top page first. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IPage page = getCurrentPage();
        return page != null && page.onKeyDown(keyCode, event);
    }

    /** Removes the pages above index and shows the one at index. */
    private void popTo(int index) {
        if (index < 0 || index >= pages.size() - 1 || activity.isFinishing()) {
            return;
        }
        IPage top = getCurrentPage();
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        while (pages.size() > index + 1) {
            tx.remove((Fragment) pages.remove(pages.size() - 1));
        }
        IPage shown = pages.get(index);
        tx.show((Fragment) shown);
        tx.commitAllowingStateLoss();
        top.onPageInActivated();
        activate(shown);
    }

    /** Tells page it is on top once its transaction has run. */
    private void activate(final IPage page) {
        activity.getWindow().getDecorView().post(() -> {
            if (getCurrentPage() == page) {
                page.onPageActivated();
            }
        });
    }
}
