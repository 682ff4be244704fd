package com.valmebex.roki.utils;

import android.app.Activity;

/** Keeps the page's content above the soft keyboard in a full-screen window. */
public class KeyBoardListener {

    public void init(Activity activity) {
        AndroidBug54971Workaround.assistActivity(activity);
    }
}
