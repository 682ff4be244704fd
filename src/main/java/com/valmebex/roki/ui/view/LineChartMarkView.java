package com.valmebex.roki.ui.view;

import android.content.Context;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Marker of the stove cooking curve: the highlighted point's temperature and time, the same
 * marker as {@link LineChartMarkView_v6}.
 */
public class LineChartMarkView extends LineChartMarkView_v6 {

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, xAxisValueFormatter);
    }
}
