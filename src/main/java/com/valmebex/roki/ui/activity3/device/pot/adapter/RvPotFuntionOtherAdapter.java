package com.valmebex.roki.ui.activity3.device.pot.adapter;

import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvIntelPotFuntionOtherAdapter;

/** The pot's other functions as a list; the pot's state arrives through potNotify. */
public class RvPotFuntionOtherAdapter extends RvIntelPotFuntionOtherAdapter {

    public RvPotFuntionOtherAdapter() {
        super(null);
    }
}
