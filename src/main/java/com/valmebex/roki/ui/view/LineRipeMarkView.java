/*
 * Marker for the ripening chart that shows either a percentage or a temperature with a time label,
 * chosen by showType. setShowType should be called before points are highlighted so that the name
 * label and the value format agree. refreshContent reads showType on every refresh.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.valmebex.roki.R;

import java.text.DecimalFormat;

/**
 * 熟成曲线MarkView
 */
public class LineRipeMarkView extends MarkerView {

    public static final int SHOW_TYPE_RIPENESS = 0;//熟成度
    public static final int SHOW_TYPE_HUMIDITY = 1;//湿度
    public static final int SHOW_TYPE_TEMP = 2;//温度

    private DecimalFormat decimalFormat = new DecimalFormat("0.#");
    private final TextView tv_name;
    private final TextView tvValue;
    /**
     * Defaults to the ripeness type, so without a setShowType call values show as percentages and
     * the name label keeps its layout text.
     */
    private int showType = SHOW_TYPE_RIPENESS;

    public LineRipeMarkView(Context context) {
        super(context, R.layout.layout_ripe_markview);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }

    /**
     * 设置显示类型
     *
     * @param showType
     */
    public void setShowType(int showType) {
        this.showType = showType;
        // Values other than the three constants still update showType but leave the label text
        // unchanged.
        if (showType == SHOW_TYPE_RIPENESS) {
            tv_name.setText("熟度：");
        } else if (showType == SHOW_TYPE_HUMIDITY) {
            tv_name.setText("湿度：");
        } else if (showType == SHOW_TYPE_TEMP) {
            tv_name.setText("");
        }
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
    }

    /**
     * 在markviewlayout上面设置数据显示：熟度/湿度百分比，或温度和时间
     *
     * @param e
     * @param highlight
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Ripeness and humidity are both at or below 1, so they share the percent branch. Any
        // negative value also lands here, and any value above 2 is shown as temperature. The "0.#"
        // pattern keeps at most one decimal: 72.46 gives "72.5%" and 80.0 gives "80%".
        if (showType <= SHOW_TYPE_HUMIDITY) {
            tvValue.setText(decimalFormat.format(e.getY()) + "%");
        } else {
            String time = "";

            //X轴为秒数，一小时内显示分:秒，否则显示时h分
            int transferSec = Math.round(highlight.getX());
            // Rounded X seconds below one hour become mm:ss, so 125 gives "02:05". From 3600 on
            // they become hours and minutes, so 3725 gives "1h02".
            if (transferSec < 60 * 60) {
                time = String.format("%02d:%02d", transferSec / 60, transferSec % 60);
            } else {
                time = String.format("%dh%02d", transferSec / 60 / 60, transferSec % 3600 / 60);
            }
            // The temperature comes from the entry's Y, truncated, so 36.8 shows as "36℃".
            tvValue.setText((int)e.getY() + "℃" + "\n\n" + time);
        }
        super.refreshContent(e, highlight);
    }

    public void setTvValue(String value) {
        this.tvValue.setText(value);
    }


    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
