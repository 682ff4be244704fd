package com.valmebex.roki.ui.citypicker;

import com.valmebex.roki.ui.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    /** The located-city row was tapped while no location was known yet. */
    void onLocate();

    void onCancel();
}
