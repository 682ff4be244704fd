/*
 * Abstract base screen for device statistics. It inflates one fixed layout and binds its summary,
 * chart, reminder and tab views into protected fields, leaving the data to subclasses. initView
 * binds every field, makes both tab lists scroll horizontally, and only then calls setTabStrip.
 * Clicks pass through the parent's onClick first, and a click on the clear view then calls
 * clearPageData.
 */
package com.valmebex.roki.ui.activity3.device.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

/**
 * Desc:设备统计页面
 */
public abstract class DeviceStatisticsActivity extends DeviceBaseFuntionActivity {
    /**
     * 使用总时长 和使用总次数
     */
    protected LinearLayout ll_use_total;
    protected TextView tv_desc_title;

    protected TextView tv_desc_tip;
    protected TextView tv_decs_number;
    protected TextView tv_decs_number_nuit;
    protected TextView tv_decs_around_number;
    protected TextView tv_desc_total;
    protected TextView tv_desc_total_number;
    protected View v_split;


    protected TextView tv_chart_title;
    protected TextView tv_bg_tip;
    protected TextView tv_show_tip;
    protected TextView tv_chart_decs;
    protected TextView tv_y_3;
    protected TextView tv_y_2;
    protected TextView tv_y_1;
    protected RecyclerView rl_chart;
    protected TextView tv_period_unit;
    protected SeekBar seek_bar;

    protected TextView tv_reminder_title;
    protected TextView tv_reminder;
    protected TextView tv_title;

    protected RecyclerView id_tab_category;
    protected RecyclerView id_tab_sub;

    protected TextView iv_clear_data;//清除

    /**
     * Subclasses share this one layout, so every id looked up in initView must exist in it or the
     * matching field stays null.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_statis;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_clear_data = findViewById(R.id.iv_clear_data);

        id_tab_category = findViewById(R.id.id_tab_category);
        id_tab_sub = findViewById(R.id.id_tab_sub);

        // Both tab lists scroll horizontally in normal, non-reversed order.
        id_tab_category.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        id_tab_sub.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_desc_title = findViewById(R.id.tv_desc_title);
        tv_desc_tip = findViewById(R.id.tv_desc_tip);
        tv_decs_number = findViewById(R.id.tv_decs_number);
        tv_decs_number_nuit = findViewById(R.id.tv_decs_number_nuit);
        tv_decs_around_number = findViewById(R.id.tv_decs_around_number);
        tv_desc_total = findViewById(R.id.tv_desc_total);
        tv_desc_total_number = findViewById(R.id.tv_desc_total_number);

        v_split = findViewById(R.id.v_split);
        ll_use_total = findViewById(R.id.ll_use_total);

        tv_chart_title = findViewById(R.id.tv_chart_title);
        tv_bg_tip = findViewById(R.id.tv_bg_tip);
        tv_show_tip = findViewById(R.id.tv_show_tip);
        tv_chart_decs = findViewById(R.id.tv_chart_decs);
        tv_y_3 = findViewById(R.id.tv_y_3);
        tv_y_2 = findViewById(R.id.tv_y_2);
        tv_y_1 = findViewById(R.id.tv_y_1);
        rl_chart = findViewById(R.id.rl_chart);
        tv_period_unit = findViewById(R.id.tv_period_unit);
        seek_bar = findViewById(R.id.seek_bar);

        tv_reminder_title = findViewById(R.id.tv_reminder_title);
        tv_reminder = findViewById(R.id.tv_reminder);

        // The clear view is the only view this class wires for clicks.
        setOnClickListener(iv_clear_data);

        // This is called last so that subclasses building tabs can use any bound field, including
        // both tab lists with their layout managers already set.
        setTabStrip();
    }

    protected abstract void setTabStrip();

    /**
     * This class never calls this method or setChartData, so each subclass must decide when to
     * fill the summary and the chart.
     */
    protected abstract void setShowTotalData();



    protected abstract void setChartData();


    /**
     * This is left empty, so this base class does no data setup of its own.
     */
    @Override
    protected void dealData() {
    }

    @Override
    public void onClick(View v) {
        // The parent's handling runs first, and the view is then matched by reference against the
        // bound clear view.
        super.onClick(v);
        if (v == iv_clear_data) {
            clearPageData();
        }
    }

    /**
     * 清除页面数据
     */
    protected abstract void clearPageData();

}
