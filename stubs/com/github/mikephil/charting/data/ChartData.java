// Stand-in for MPAndroidChart's ChartData: the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData(List<T> sets) { mDataSets = sets == null ? new ArrayList<>() : sets; }

    @SafeVarargs
    public ChartData(T... sets) { this(new ArrayList<>(Arrays.asList(sets))); }

    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public T getDataSetByIndex(int i) { return i >= 0 && i < mDataSets.size() ? mDataSets.get(i) : null; }
    public void addDataSet(T set) { mDataSets.add(set); }
    public boolean removeDataSet(T set) { return mDataSets.remove(set); }
    public void clearValues() { mDataSets.clear(); }
    /**
     * Empty here, while MPAndroidChart's ChartData recomputes its min and max values.
     */
    public void notifyDataChanged() {}

    public int getEntryCount() {
        int n = 0;
        for (T s : mDataSets) n += s.getEntryCount();
        return n;
    }
}
