package com.valmebex.roki.ui.citypicker.model;

/** The city the phone's location resolved to, shown first in the picker. */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
