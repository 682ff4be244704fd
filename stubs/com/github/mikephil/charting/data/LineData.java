// Stand-in for MPAndroidChart's LineData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() { super(); }

    public LineData(LineDataSet... sets) { super(sets); }

    // The sets are LineDataSets, the only ILineDataSet here.
    @SuppressWarnings("unchecked")
    public LineData(List<ILineDataSet> sets) { super((List<LineDataSet>) (List<?>) sets); }

    public void addEntry(Entry e, int dataSetIndex) {
        LineDataSet s = getDataSetByIndex(dataSetIndex);
        if (s != null) s.addEntry(e);
    }
}
