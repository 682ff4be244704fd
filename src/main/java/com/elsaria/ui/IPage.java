package com.elsaria.ui;

import android.view.KeyEvent;

/**
 * A page of a form: a screen part shown in a BaseActivity by FormManager.
 */
public interface IPage {

    /** Key the page was posted under. */
    String getPageKey();

    String getPageTitle();

    /** The page became the visible page of its form. */
    void onPageActivated();

    /** Another page covered this one, or it left. */
    void onPageInActivated();

    /** Key press while this page is visible; true when handled. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
