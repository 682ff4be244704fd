// Stand-in for MPAndroidChart's ILineDataSet: the interface type of a line's data set, which LineData takes.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
