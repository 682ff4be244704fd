/*
 * Marker for a highlighted point of an MPAndroidChart line chart. refreshContent writes the
 * point's Y as whole degrees and its X as a seconds or minutes label into one TextView. getOffset
 * then places the marker centred above the point.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valmebex.roki.R;

import java.text.DecimalFormat;

public class LineChartMarkView_v6 extends MarkerView {
    private static final String TAG = "LineChartMarkView";

    DecimalFormat df = new DecimalFormat(".00");//设置保留位数
    int temp = -10;
    private final TextView tv_name;
    private final TextView tvValue;
    private final IAxisValueFormatter xAxisValueFormatter;

    public LineChartMarkView_v6(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_markview_v6);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvValue = (TextView) findViewById(R.id.tv_value);
        temp = -10;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
    }

    /**
     * 在markviewlayout上面设置数据显示：温度和时间
     *
     * @param e
     * @param highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String time;
        // An X below 60 is shown as whole seconds, so 45.7 gives "45s". Anything else is shown as
        // whole minutes, where integer division already truncates, so 150 gives "2min".
        if (highlight.getX() < 60) {
            int i = (int) highlight.getX();
            if (i > 60) {
                time = (i / 60) + "s";
            } else {
                time = i + "s";
            }
        } else {
            time = (int) (Math.floor((((int) highlight.getX()) / 60))) + "min";
        }

        // Casting truncates the Y value, so 99.9 shows as "99℃". The temperature and the time are
        // separated by two line breaks.
        tvValue.setText((int) highlight.getY() + "℃" + "\n\n" + time);

        super.refreshContent(e, highlight);
    }

    public void setTvValue(String value) {
        this.tvValue.setText(value);
    }


    @Override
    public MPPointF getOffset() {
        // A negative half width and negative full height move the marker so that its bottom centre
        // sits on the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
