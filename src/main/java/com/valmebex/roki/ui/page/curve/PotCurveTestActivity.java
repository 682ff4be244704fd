/*
 * Runs a line chart demo fed with random data. dealData creates the chart manager dm, adds a fixed
 * reference line of 100 random points and an initially empty live line backed by entryList. Each
 * tap on the switch view starts a Timer that every two seconds appends one random point to
 * entryList and hands it to dm on the UI thread. The timer task reads dm, so it relies on dealData
 * having run first, and onDestroy cancels the Timer.
 */
package com.valmebex.roki.ui.page.curve;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.utils.chart.DynamicLineChartManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PotCurveTestActivity extends DeviceBaseFuntionActivity  {

    private Timer mTimer;
    private TimerTask mTimerTask;
    private DynamicLineChartManager dm;

    private LineChart cook_chart;
    ArrayList<Entry> entryList = new ArrayList<>();


    private void startCountdown() {
        stopCountdown();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own background thread, so the list change and the
                // chart update are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Math.random() * 100 truncates to 0..99, so y lies in 20..119; for
                        // example 0.537 gives 53 + 20 = 73.
                        int ranY = (int) (Math.random() * 100) + 20;
                        // The x value is the list size before adding, so live points get x = 0, 1,
                        // 2 and so on without gaps.
                        entryList.add(new Entry(entryList.size(), ranY));
                        dm.addEntryManyLineWithId(entryList.get(entryList.size() - 1));
                    }
                });
            }
        };
        // The first point comes after 2000 ms, then one every 2000 ms until the Timer is
        // cancelled.
        mTimer.schedule(mTimerTask, 2000, 2000);
    }

    private void stopCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
        }

    }

    @Override
    protected void initView() {
        cook_chart = (LineChart) findViewById(R.id.cook_chart);
        findViewById(R.id.iv_device_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cancels any earlier Timer and then makes a new one in mTimer.
                startCountdown();
            }
        });
    }

    @Override
    protected void dealData() {
        dm = new DynamicLineChartManager(cook_chart, getContext());
        ArrayList<Entry> part2Entry = new ArrayList<>();
        for (int k = 0; k < 100; k++) {
            int ranY = (int) (Math.random() * 100) + 20;
            part2Entry.add(new Entry(k, ranY));
        }
        dm.addExtraLine("烹饪曲线0", getResources().getColor(R.color.color_cure_dotted_line), part2Entry);
        dm.initLineDataSet("烹饪曲线1", getResources().getColor(R.color.line_chart_easy), entryList, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pot_curve_test;
    }

}
