package com.valmebex.roki.ui;

import com.valmebex.common.pojos.device.fan.IFan;

/** Contracts between device pages and the control views they host. */
public final class UIListeners {

    private UIListeners() {
    }

    /** A range hood control panel: bound to one hood and redrawn when its state changes. */
    public interface IFanCtrView {
        void attachFan(IFan fan);

        void onRefresh();
    }
}
