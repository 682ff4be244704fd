/*
 * Declares package-private pause, restore and back controls for a stove cook task, with callback
 * variants and matching event hooks.
 */
package com.valmebex.common.services;

import com.elsaria.VoidCallback;

interface StoveCookTaskInterface {

    public void pause();

    public void restore();

    public void back();

    void pause(VoidCallback cb);

    void restore(VoidCallback cb);

    public void onPause();

    public void onRestore();

    public void onBack();
}
