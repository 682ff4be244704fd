// Stand-in for MPAndroidChart's LineData.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() { super(); }

    public LineData(LineDataSet... sets) { super(sets); }

    public LineData(List<LineDataSet> sets) { super(sets); }

    public void addEntry(Entry e, int dataSetIndex) {
        LineDataSet s = getDataSetByIndex(dataSetIndex);
        if (s != null) s.addEntry(e);
    }
}
