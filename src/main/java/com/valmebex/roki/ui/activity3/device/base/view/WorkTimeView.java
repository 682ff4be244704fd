/*
 * Shows one of three forms in the same place: hours with minutes, minutes alone, or a single text.
 * Each setter first switches visibility so that only the views of its form are shown, then fills
 * in the numbers or the text.
 */
package com.valmebex.roki.ui.activity3.device.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmebex.roki.R;

/** The big remaining-time text of a work page: hours and minutes, minutes, a free text, or a message. */
public class WorkTimeView extends LinearLayout {

    private final TextView tvHour;
    private final TextView tvHourUnit;
    private final TextView tvMin;
    private final TextView tvMinUnit;
    private final TextView tvMessage;

    public WorkTimeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_work_time, this, true);
        tvHour = findViewById(R.id.tv_hour);
        tvHourUnit = findViewById(R.id.tv_hour_unit);
        tvMin = findViewById(R.id.tv_min);
        tvMinUnit = findViewById(R.id.tv_min_unit);
        tvMessage = findViewById(R.id.tv_message);
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts take no room and the visible ones close up.
     */
    private void show(boolean hour, boolean minute, boolean message) {
        tvHour.setVisibility(hour ? View.VISIBLE : View.GONE);
        tvHourUnit.setVisibility(hour ? View.VISIBLE : View.GONE);
        tvMin.setVisibility(minute ? View.VISIBLE : View.GONE);
        tvMinUnit.setVisibility(minute ? View.VISIBLE : View.GONE);
        tvMessage.setVisibility(message ? View.VISIBLE : View.GONE);
    }

    public void setTvHourMinu(int hour, int minute) {
        show(true, true, false);
        // Numbers are shown as they are, without padding: 1 hour 5 minutes reads 1 and 5, not 01
        // and 05.
        tvHour.setText(String.valueOf(hour));
        tvMin.setText(String.valueOf(minute));
    }

    public void setTvMinu(int minute) {
        show(false, true, false);
        tvMin.setText(String.valueOf(minute));
    }

    /** A ready-made time text such as "05:30", without units. */
    public void setTvTemp(String text) {
        show(false, false, true);
        tvMessage.setText(text);
    }

    /**
     * Same view and same effect as setTvTemp; the two differ only in what callers pass.
     */
    public void setMessage(String message) {
        show(false, false, true);
        tvMessage.setText(message);
    }
}
