package com.elsaria.plat.events;

import android.os.Bundle;

/**
 * Shows (or, with isHiden, hides) the floating recipe window. form picks the page a tap opens.
 */
public class FloatHelperEvent {
    public long id;
    public Bundle bd;
    public String url;
    public int form;
    public int step;
    public String guid;
    public boolean isHiden;
    public int pageKey;

    public FloatHelperEvent(long id, Bundle bd, String url, int form, int step) {
        this.id = id;
        this.bd = bd;
        this.url = url;
        this.form = form;
        this.step = step;
    }

    public FloatHelperEvent(boolean isHiden, int pageKey) {
        this.isHiden = isHiden;
        this.pageKey = pageKey;
    }
}
