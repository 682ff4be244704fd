package com.valmebex.roki.ui.activity3.device.pot;

import android.os.Bundle;

import com.valmebex.roki.ui.activity3.device.stove.StoveCookingCurveActivity;

/**
 * The live cooking curve of the smart pot: the pot cooks on a stove head, so this is the stove's
 * curve page opened for the stove under the pot (extra "stove"; "HeadId", "curveId" as there).
 */
public class PotCookingCurveActivity extends StoveCookingCurveActivity {

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);
        if (bundle != null && bundle.getString("stove") != null) {
            bundle.putString("guid", bundle.getString("stove"));
            getIntent().putExtra(BUNDLE, bundle);
        }
        super.initData();
    }
}
