/*
 * Shows a water purifier's drinking-water statistics by day, month or year on top of the
 * DeviceStatisticsActivity screen. dealData first asks DeviceApi for the device's earliest event
 * time. Its success or failure callback calls setDateSelect, which builds the period tabs and date
 * lists and sends the first history request for the newest day. Each history response is stored in
 * mPurifierHistoryDataBean and then drawn by setShowTotalData (totals and bottle estimate) and
 * setChartData (bars, axis labels and seek bar). Tab and date selections rewrite the shared param
 * and selectType before each request, and the chart reads them back when the response arrives.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.WaterPurifierAlarmEvent;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.DishEventBeginTimeBean;
import com.valmebex.roki.net.request.bean.PurifierHistoryDataBean;
import com.valmebex.roki.net.request.param.DishHistoryDataParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceStatisticsActivity;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishPeriodAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishPeriodListAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishPeriodBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishWaterChartDateBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper;
import com.valmebex.roki.ui.activity3.device.waterpurifier.adapter.RvWaterPurifierChartAdapter;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.chart.DishWaterChartBarUtils;
import com.valmebex.roki.utils.chart.WaterPurifierChartBarUtils;
import com.valmebex.roki.utils.chart.YearWeeksUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class WaterPurifierStatisticsActivity extends DeviceStatisticsActivity implements OnRequestListener {
    /**
     * Tab entries for day, month and year, shared by the tab adapter and its click listener; the
     * day tab starts selected.
     */
    private final List<DishPeriodBean> mTab = new ArrayList<>();
    /**
     * Points at the day, month or year list built in setDateSelect, whichever tab is active; the
     * date adapter, both click handlers and the clear-data refresh all read it.
     */
    private List<DishWaterChartDateBean> mPeriodList = new ArrayList<>();

    private int selectType = 1;//1日，2月，3年

    private DeviceApi deviceApi;
    /**
     * One request object reused for every history request; each caller sets deviceGuid, type and
     * queryDate before sending, and setChartData reads queryDate back.
     */
    DishHistoryDataParam param = new DishHistoryDataParam();

    RvDishPeriodAdapter rvDishPeriodAdapter;
    RvDishPeriodListAdapter rvDishPeriodListAdapter;
    RvWaterPurifierChartAdapter rvWaterPurifierChartAdapter;

    private AbsWaterPurifierNew waterPurifierNew;
    private DishDialogHelper dishDialogHelper;

    /**
     * Latest history response, set in onSuccess before the totals and chart are drawn.
     */
    private PurifierHistoryDataBean mPurifierHistoryDataBean;

    /**
     * Creates the API client with this activity as its listener, so the request results below
     * arrive in onSuccess or onFailure. The begin-time request goes first because setDateSelect,
     * which sets up the date lists and the first data request, runs only from that request's
     * response.
     */
    @Override
    protected void dealData() {
        super.dealData();
        deviceApi = new DeviceApi(this);
        deviceApi.getPurifierEventBeginTime(mGuid);

        iv_clear_data.setVisibility(View.INVISIBLE);

        tv_period_unit.setText("时");
        tv_desc_total.setText("常用温度");
        tv_show_tip.setText("饮水量");
        tv_bg_tip.setVisibility(View.INVISIBLE);
        tv_reminder_title.setText("温馨提示：");
        tv_reminder.setText("本数据根据清洗次数计算，存在一定误差，仅供参考。");
    }

    @Override
    protected void setTabStrip() {
        tv_title.setText("饮水量记录");

        mTab.add(new DishPeriodBean("日", true));
        mTab.add(new DishPeriodBean("月", false));
        mTab.add(new DishPeriodBean("年", false));
    }

    /**
     * Builds the three period lists once from startTime, so the earliest day, month or year
     * offered follows the device's first event; switching tabs only swaps mPeriodList between
     * these same lists.
     */
    private void setDateSelect(long startTime) {
        final List<DishWaterChartDateBean> dayList = YearWeeksUtil.getDayList(startTime);
        // Selects the newest day, the last entry, matching the query sent at the end of this
        // method; this relies on getDayList returning at least one entry.
        dayList.get(dayList.size() - 1).isSelect = true;
        tv_desc_title.setText("当日饮水量");
        tv_chart_title.setText("当日饮水量统计");
        final List<DishWaterChartDateBean> monthList = YearWeeksUtil.getMonthList(startTime);
        final List<DishWaterChartDateBean> yearList = YearWeeksUtil.getYearList(startTime);

        mPeriodList = dayList;
        rvDishPeriodAdapter = new RvDishPeriodAdapter();
        id_tab_category.setAdapter(rvDishPeriodAdapter);
        rvDishPeriodAdapter.setNewInstance(mTab);
        // The tab listener uses rvDishPeriodListAdapter, which is assigned further down in this
        // method, before any tap can reach this listener.
        rvDishPeriodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                int tabCount = mTab.size();
                for (int i = 0; i < tabCount; i++) {
                    mTab.get(i).isSelect = i == position;
                }
                rvDishPeriodAdapter.notifyDataSetChanged();

                // Positions 0, 1 and 2 map to day, month and year; selectType becomes 1, 2 or 3,
                // and requests send selectType - 1, so the request type is 0, 1 or 2.
                if (position == 0) {
                    tv_desc_title.setText("当日饮水量");
                    tv_chart_title.setText("当日饮水量统计");
                    tv_period_unit.setText("时");
                    mPeriodList = dayList;
                    selectType = 1;
                } else if (position == 1) {
                    tv_desc_title.setText("当月饮水量");
                    tv_chart_title.setText("当前月饮水量统计");
                    tv_period_unit.setText("日");
                    mPeriodList = monthList;
                    selectType = 2;
                } else if (position == 2) {
                    tv_desc_title.setText("当年饮水量");
                    tv_chart_title.setText("当前年饮水量统计");
                    tv_period_unit.setText("月");
                    mPeriodList = yearList;
                    selectType = 3;
                }
                // Clears every entry and then selects only the last, so switching tabs jumps to
                // the newest period instead of keeping an earlier choice.
                for (int i = 0; i < mPeriodList.size(); i++) {
                    mPeriodList.get(i).isSelect = false;
                }
                mPeriodList.get(mPeriodList.size() - 1).isSelect = true;
                rvDishPeriodListAdapter.setNewInstance(mPeriodList);
                rvDishPeriodListAdapter.notifyDataSetChanged();

                // Only the last entry is selected at this point, so this loop scrolls to it and
                // sends exactly one history request.
                for (int i = 0; i < mPeriodList.size(); i++) {
                    if (mPeriodList.get(i).isSelect) {
                        id_tab_sub.scrollToPosition(i);

                        DishWaterChartDateBean selectTime = mPeriodList.get(i);
                        param.deviceGuid = mGuid;
                        param.type = selectType - 1;
                        param.queryDate = selectTime.getQueryDate(selectType - 1);
                        deviceApi.getWaterPurufierData(param);
                    }
                }
                // Clears the bar caption because it described the previous data; setChartData
                // leaves it empty until a bar or the seek bar is chosen.
                tv_chart_decs.setText("");
            }
        });

        rvDishPeriodListAdapter = new RvDishPeriodListAdapter();
        id_tab_sub.setAdapter(rvDishPeriodListAdapter);
        id_tab_sub.scrollToPosition(mPeriodList.size() - 1);
        rvDishPeriodListAdapter.setNewInstance(mPeriodList);

        rvDishPeriodListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Marks only the tapped date as selected and requests it with the current tab's
                // type; for example, in the month tab selectType is 2, so param.type is 1 and
                // queryDate comes from getQueryDate(1) on that entry.
                for (int i1 = 0; i1 < mPeriodList.size(); i1++) {
                    mPeriodList.get(i1).isSelect = i1 == i;
                }
                rvDishPeriodListAdapter.notifyDataSetChanged();

                DishWaterChartDateBean selectTime = (DishWaterChartDateBean) baseQuickAdapter.getItem(i);

                param.deviceGuid = mGuid;
                param.type = selectType - 1;
                param.queryDate = selectTime.getQueryDate(selectType - 1);
                deviceApi.getWaterPurufierData(param);
                tv_chart_decs.setText("");
            }
        });

        // First history request once the lists exist: type 0 for the newest day, matching the
        // initial selection above and the default selectType of 1.
        param.deviceGuid = mGuid;
        param.type = 0;
        param.queryDate = mPeriodList.get(mPeriodList.size() - 1).getQueryDate(0);
        deviceApi.getWaterPurufierData(param);
    }



    @Override
    protected void clearPageData() {

    }

    @Subscribe
    public void onEvent(WaterPurifierAlarmEvent event) {
        // Only alarm events that belong to this page's device are passed on.
        if (!Objects.equal(mGuid, event.waterPurifierNew.getID())) return;
        AlarmDataUtils.WaterPurifierAlarm(event.waterPurifierNew, event.faulCode, WaterPurifierStatisticsActivity.this);
    }


    /**
     * Fills the totals panel from mPurifierHistoryDataBean, so it runs only after onSuccess has
     * stored a history response; it also hides the reminder text that dealData set.
     */
    @Override
    protected void setShowTotalData() {
        tv_desc_tip.setVisibility(View.GONE);
        tv_decs_around_number.setVisibility(View.VISIBLE);
        v_split.setVisibility(View.GONE);
        ll_use_total.setVisibility(View.VISIBLE);
        tv_reminder_title.setVisibility(View.GONE);
        tv_reminder.setVisibility(View.GONE);

        // totalVolume is cut to a whole number first, so sumVolume has no fraction and the 999.5
        // test below acts as a test for 1000 or more.
        double sumVolume = mPurifierHistoryDataBean.payload.totalVolume.intValue();

        // The 999950 and 999.5 thresholds match the HALF_UP rounding. For example, 999960 mL
        // becomes 1.0 t rather than showing "1000.0 L".
        if (sumVolume  >= 999950) {
            double v = (sumVolume / 1000000f);
            BigDecimal one = new BigDecimal(v);
            double twoPlaces = one.setScale(1, RoundingMode.HALF_UP).doubleValue();

            tv_decs_number.setText(twoPlaces + "");
            tv_decs_number_nuit.setText("t");
        } else if (sumVolume >= 999.5) {
            double v = (sumVolume / 1000f);
            BigDecimal one = new BigDecimal(v);
            double twoPlaces = one.setScale(1, RoundingMode.HALF_UP).doubleValue();

            tv_decs_number.setText(twoPlaces + "");
            tv_decs_number_nuit.setText("L");
        } else {
            // A total that rounds to 0 is shown as 0 with unit L rather than mL; any other small
            // total, such as 250, is shown as 250 mL.
            if(Math.round(sumVolume)==0){
                tv_decs_number.setText(Math.round(sumVolume) + "");
                tv_decs_number_nuit.setText("L");
            }else{
                tv_decs_number.setText(Math.round(sumVolume) + "");
                tv_decs_number_nuit.setText("mL");
            }

        }
        // sumVolume * 2 equals the bottle count times 1000 when a bottle is 500 of these units, so
        // the 10000000 threshold means 10000 bottles or more, shown in units of 万. For example,
        // 6000000 gives 12000000, then 1.2 and the text ≈1.2万瓶水.
        double sumVolumeNum = sumVolume * 2;
        if (sumVolumeNum >= 10000000) {
            BigDecimal one = new BigDecimal((sumVolumeNum / 10000000f));
            double twoPlaces = one.setScale(2, RoundingMode.HALF_UP).doubleValue();
            tv_decs_around_number.setText("≈" + twoPlaces + "万瓶水");
        } else {
            // Below that threshold the bottle count is rounded to a whole number: 3000 gives 3000
            // / 1000 * 2 = 6, shown as ≈6瓶水.
            tv_decs_around_number.setText("≈" + Math.round(sumVolume / 1000f * 2) + "瓶水");
        }

        tv_desc_total_number.setText(WaterPurifierChartBarUtils.getWaterPurifierCommonTempe(mPurifierHistoryDataBean));
        // The listener reads mPurifierHistoryDataBean when tapped, so the record page gets the
        // temperatureRecords of the response stored at that moment, plus the activity's bundle.
        ll_use_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(WaterPurifierStatisticsActivity.this, WaterPurWaterRecordActivity.class);
                mIntent.putExtra("temperatureRecords", (Serializable) mPurifierHistoryDataBean.payload.temperatureRecords);
                mIntent.putExtra("bundle", bundle);
                startActivity(mIntent);
            }
        });
    }


    @Override
    protected void setChartData() {
        // The y-axis labels follow the largest bar value: top is the maximum, middle 0.66 and
        // bottom 0.33 of it, each formatted by getWaterPurifierWaterFormat; with no positive value
        // the fixed labels 60L, 30 and 10 are used.
        double maxCost = WaterPurifierChartBarUtils.getWaterPurifierChartDataMaxCost(mPurifierHistoryDataBean);
        if (maxCost <= 0) {
            tv_y_3.setText(60L+"L");
            tv_y_2.setText(30+"");
            tv_y_1.setText(10+"");
        } else {
            tv_y_3.setText(WaterPurifierChartBarUtils.getWaterPurifierWaterFormat(maxCost));
            tv_y_2.setText(WaterPurifierChartBarUtils.getWaterPurifierWaterFormat(maxCost * 0.66));
            tv_y_1.setText(WaterPurifierChartBarUtils.getWaterPurifierWaterFormat(maxCost * 0.33));
        }
        // The response is converted using param.queryDate, the date of the most recent request
        // sent, and bar items are built for the current selectType.
        List<DishChartBean> mChartDataList = DishWaterChartBarUtils.getWaterPurifierrChartDataList(
                WaterPurifierChartBarUtils.toDishHistoryDataBean(mPurifierHistoryDataBean, param.queryDate), selectType);

        rl_chart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter and new listeners are created for each response; the listeners capture
        // this response's mChartDataList, so selections act on the bars currently shown.
        rvWaterPurifierChartAdapter = new RvWaterPurifierChartAdapter(selectType,this);
        rl_chart.setAdapter(rvWaterPurifierChartAdapter);
        rvWaterPurifierChartAdapter.setNewInstance(mChartDataList);

        int start = 0;
        // Starts the seek bar at the position of the first bar; the caption stays empty until the
        // user picks a bar.
        seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvWaterPurifierChartAdapter.getType(), start));

        rvWaterPurifierChartAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Keeps exactly one bar selected, updates the caption from it and moves the seek
                // bar to that bar's position so both controls agree.
                for (int i1 = 0; i1 < mChartDataList.size(); i1++) {
                    mChartDataList.get(i1).waterStatistiItemSelect = (i1 == i);
                }
                DishChartBean theDishChartBean = (DishChartBean) baseQuickAdapter.getItem(i);
                setChartTopText(theDishChartBean);

                rvWaterPurifierChartAdapter.notifyDataSetChanged();

                seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvWaterPurifierChartAdapter.getType(), i));
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // On release the progress is mapped back to a bar index for the current selectType
                // and capped at the last bar, then the seek bar is snapped to that bar's own
                // progress so the thumb sits on a bar.
                int adapter = DishWaterChartBarUtils.progressToAdapter(selectType, progress);
                if (adapter >= mChartDataList.size()) {
                    adapter = mChartDataList.size() - 1;
                }
                for (int i1 = 0; i1 < mChartDataList.size(); i1++) {
                    mChartDataList.get(i1).waterStatistiItemSelect = (i1 == adapter);
                }
                DishChartBean theDishChartBean = mChartDataList.get(adapter);
                setChartTopText(theDishChartBean);

                rvWaterPurifierChartAdapter.notifyDataSetChanged();
                seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvWaterPurifierChartAdapter.getType(), adapter));
            }
        });
    }

    /**
     * Builds the caption from the bar's time and formatted amount; when the formatter returns an
     * empty string the caption is cleared instead of showing only the time.
     */
    private void setChartTopText(DishChartBean theDishChartBean) {
        String waterStatistiText = WaterPurifierChartBarUtils.getWaterPurifierWaterFormat(theDishChartBean.waterCoastAmount);
        if (!waterStatistiText.isEmpty()) {
            tv_chart_decs.setText(theDishChartBean.chartTime + "\t饮水" + waterStatistiText);
        } else {
            tv_chart_decs.setText("");
        }
    }


    /**
     * If the begin-time request fails, the date lists start from the current time so the page
     * still loads; failures of other requests are not handled here.
     */
    @Override
    public void onFailure(int requestCode, int i, String s, Object msg) {
        if (requestCode == DeviceApi.getPurifierEventBeginTimeCode) {
            setDateSelect(System.currentTimeMillis());
        }
    }

    @Override
    public void onSaveCache(int requestCode, int i, Object o) {

    }

    @Override
    public void onSuccess(int requestCode, int i, Object o) {
        // Begin-time response: a missing payload, a missing date or a date of 0 falls back to
        // YearWeeksUtil.getYearStartTime() as the start of the date lists.
        if (requestCode == DeviceApi.getPurifierEventBeginTimeCode) {
            DishEventBeginTimeBean theTime = (DishEventBeginTimeBean) o;
            long dateMillis;
            if (theTime.payload == null || theTime.payload.date == null || theTime.payload.date == 0) {
                dateMillis = YearWeeksUtil.getYearStartTime();
            } else {
                dateMillis = theTime.payload.date;

            }
            setDateSelect(dateMillis);
        }
        // History response: stored first because both drawing methods read
        // mPurifierHistoryDataBean; totals are drawn before the chart.
        if (requestCode == DeviceApi.getWaterPurufierDataCode) {
            mPurifierHistoryDataBean = (PurifierHistoryDataBean) o;
            setShowTotalData();
            setChartData();
        }
        // After a clear-data response, the newest period of the current tab is requested again
        // with that tab's type, not the date the user had picked.
        if (requestCode == DeviceApi.dishclearDataCode){
            param.deviceGuid = mGuid;
            param.type = selectType - 1;
            param.queryDate = mPeriodList.get(mPeriodList.size() - 1).getQueryDate(selectType - 1);
            deviceApi.getWaterPurufierData(param);
        }
    }

}
