/*
 * Binds one view, the FrameLayout with id contain, into the AbsSteamOvenWorkingCurve925Page. It
 * sets no listeners, so unbind only needs to null that field, and it may be called once.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsSteamOvenWorkingCurve925Page_ViewBinding implements Unbinder {
    private AbsSteamOvenWorkingCurve925Page target;

    public AbsSteamOvenWorkingCurve925Page_ViewBinding(AbsSteamOvenWorkingCurve925Page target,
            View source) {
        this.target = target;

        // This throws if contain is missing from source or is not a FrameLayout.
        target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AbsSteamOvenWorkingCurve925Page target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contain = null;
    }
}
