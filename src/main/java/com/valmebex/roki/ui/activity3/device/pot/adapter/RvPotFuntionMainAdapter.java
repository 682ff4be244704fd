package com.valmebex.roki.ui.activity3.device.pot.adapter;

import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvIntelPotFuntionMainAdapter;

/** The pot's main functions as a grid; the pot's state arrives through potNotify. */
public class RvPotFuntionMainAdapter extends RvIntelPotFuntionMainAdapter {

    public RvPotFuntionMainAdapter() {
        super(null);
    }
}
