// Stand-in for MPAndroidChart's PieEntry: a labelled slice value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) { super(0, value); this.label = label; }

    public float getValue() { return getY(); }
    public String getLabel() { return label; }
}
