/*
 * Shows a heater's water-usage statistics on top of DeviceStatisticsActivity's shared chart
 * layout. dealData asks DeviceApi when the device's events begin, and both outcomes lead to
 * setDateSelect. setDateSelect builds the week, month and year period lists, wires the tab and
 * period adapters, and requests history for the newest week. Each history reply lands in
 * mDishHistoryDataBean, and then setShowTotalData and setChartData redraw the total, the Y-axis
 * labels, the bars and the seek bar. mPeriodList and selectType hold the current choice; every
 * request sends selectType minus one as its type, so week, month and year map to 0, 1 and 2.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.DishEventBeginTimeBean;
import com.valmebex.roki.net.request.bean.DishHistoryDataBean;
import com.valmebex.roki.net.request.param.DishHistoryDataParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceStatisticsActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishChartAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishPeriodAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishPeriodListAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishPeriodBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishWaterChartDateBean;
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.chart.DishWaterChartBarUtils;
import com.valmebex.roki.utils.chart.YearWeeksUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 热水器-用水量统计
 */

public class HeaterWaterStatisticsActivity extends DeviceStatisticsActivity implements OnRequestListener {

    private AbsHeater absHeater;

    RvDishPeriodAdapter rvDishPeriodAdapter;
    private final List<DishPeriodBean> mTab = new ArrayList<>();
    /**
     * Created in dealData with this activity as listener, so every reply comes back through
     * onSuccess or onFailure, told apart by its what code.
     */
    private DeviceApi deviceApi;

    /**
     * Holds the latest history reply and is replaced on each successful getDishHistoryData;
     * setShowTotalData and setChartData both read it.
     */
    private DishHistoryDataBean mDishHistoryDataBean;

    /**
     * Points at whichever of the week, month or year lists from setDateSelect is shown in
     * id_tab_sub. The same list objects are reused across tab switches, and the last entry is the
     * newest period.
     */
    private List<DishWaterChartDateBean> mPeriodList = new ArrayList<>();
    RvDishChartAdapter rvDishChartAdapter;
    RvDishPeriodListAdapter rvDishPeriodListAdapter;
    //当前时间选择的模式
    private int selectType = 1;

    /**
     * Created on first use in clearPageData and reused for later clear dialogs.
     */
    private DishDialogHelper dishDialogHelper;

    /**
     * The period lists and the first history request wait for the begin-time reply, because
     * setDateSelect runs only from onSuccess or onFailure.
     */
    @Override
    protected void dealData() {
        super.dealData();
        // Must exist before the request below, since the reply is delivered through this
        // activity's OnRequestListener methods.
        deviceApi = new DeviceApi(this);
        deviceApi.getDishEventBeginTime(mGuid);
        tv_show_tip.setText("用水量");
        tv_bg_tip.setVisibility(View.INVISIBLE);
        tv_reminder_title.setText("温馨提示：");
        tv_reminder.setText("本数据根据清洗次数计算，存在一定误差，仅供参考。");
    }

    /**
     * Adds the week, month and year tabs in the order the tab click handler expects (index 0, 1,
     * 2). Week starts selected to match the default selectType of 1.
     */
    @Override
    protected void setTabStrip() {
        tv_title.setText("水量统计");

        mTab.add(new DishPeriodBean("周", true));
        mTab.add(new DishPeriodBean("月", false));
        mTab.add(new DishPeriodBean("年", false));

    }


    /**
     * Builds all three period lists from the given start time, with the newest week selected by
     * default. It then installs the tab and period adapters and requests history for that week.
     * The tab handler and the period handler both reuse the lists captured here, so their
     * selection flags persist between switches until reset.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setDateSelect(long groupInfoSendTime) {
        List<DishWaterChartDateBean> weekList = YearWeeksUtil.getWeekList(groupInfoSendTime);
        // Assumes getWeekList returns at least one entry, because the last index is read directly.
        weekList.get(weekList.size() - 1).isSelect = true;
        tv_chart_title.setText("一周水量统计");
        List<DishWaterChartDateBean> monthList = YearWeeksUtil.getMonthList(groupInfoSendTime);
        List<DishWaterChartDateBean> yearList = YearWeeksUtil.getYearList(groupInfoSendTime);
        mPeriodList = weekList;
        rvDishPeriodAdapter = new RvDishPeriodAdapter();
        id_tab_category.setAdapter(rvDishPeriodAdapter);
        rvDishPeriodAdapter.setNewInstance(mTab);
        // On a tab tap it marks only that tab, swaps mPeriodList, and selects the newest period of
        // the new list. It then requests its history and, after layout, clicks the first chart
        // bar.
        rvDishPeriodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                //选择状态变更
                for (int j = 0; j < mTab.size(); j++) {
                    DishPeriodBean dishPeriodBean = mTab.get(j);
                    dishPeriodBean.isSelect = j == i;
                }
                rvDishPeriodAdapter.notifyDataSetChanged();
                // Maps tab index to selectType. For example, tapping "月" gives i=1, selectType=2,
                // and a request type of 1.
                if (i == 0) {
                    tv_chart_title.setText("一周水量统计");
                    tv_period_unit.setText("");
                    mPeriodList = weekList;
                    selectType = 1;
                } else if (i == 1) {
                    tv_chart_title.setText("月度水量统计");
                    tv_period_unit.setText("日");
                    mPeriodList = monthList;
                    selectType = 2;
                } else if (i == 2) {
                    tv_chart_title.setText("年度水量统计");
                    tv_period_unit.setText("月");
                    mPeriodList = yearList;
                    selectType = 3;
                }
                // Clears any selection left from an earlier visit to this list, so that only the
                // last entry ends up selected below.
                for (int j = 0; j < mPeriodList.size(); j++) {
                    mPeriodList.get(j).isSelect = false;
                }
                mPeriodList.get(mPeriodList.size() - 1).isSelect = true;
                rvDishPeriodListAdapter.setNewInstance(mPeriodList);
                rvDishPeriodListAdapter.notifyDataSetChanged();
                // Only the last entry is selected at this point, so this loop scrolls to it and
                // sends exactly one history request.
                for (int j = 0; j < mPeriodList.size(); j++) {
                    if (mPeriodList.get(j).isSelect) {
                        id_tab_sub.scrollToPosition(j);
                        DishWaterChartDateBean dishWaterChartDateBean = mPeriodList.get(j);
                        DishHistoryDataParam dishHistoryDataParam = new DishHistoryDataParam();
                        dishHistoryDataParam.deviceGuid = mGuid;
                        dishHistoryDataParam.type = selectType - 1;
                        dishHistoryDataParam.st = dishWaterChartDateBean.startTime;
                        dishHistoryDataParam.et = dishWaterChartDateBean.endTime;
                        deviceApi.getDishHistoryData(dishHistoryDataParam);
                    }
                }
                tv_chart_decs.setText("");
                // Posted so it runs after the RecyclerView lays out and the view for position 0
                // exists; clicking it selects the first bar and updates the top text and seek bar.
                rl_chart.post(() -> {
                    View firstChild = rl_chart.getLayoutManager().findViewByPosition(0);
                    if (firstChild != null) {
                        firstChild.performClick();
                    }
                });
            }
        });
        // The tab listener above reaches this field only when a tab is clicked, so creating the
        // adapter after registering the listener is safe once setDateSelect returns.
        rvDishPeriodListAdapter = new RvDishPeriodListAdapter();
        id_tab_sub.setAdapter(rvDishPeriodListAdapter);
        id_tab_sub.scrollToPosition(mPeriodList.size() - 1);
        rvDishPeriodListAdapter.setNewInstance(mPeriodList);
        // On a period tap it marks only that entry and requests its history with the current
        // selectType, so the chart keeps the active week, month or year granularity.
        rvDishPeriodListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                //选择状态变更
                for (int j = 0; j < mPeriodList.size(); j++) {
                    mPeriodList.get(j).isSelect = j == i;
                }
                rvDishPeriodListAdapter.notifyDataSetChanged();
                DishWaterChartDateBean dishWaterChartDateBean = (DishWaterChartDateBean) baseQuickAdapter.getItem(i);
                DishHistoryDataParam dishHistoryDataParam = new DishHistoryDataParam();
                dishHistoryDataParam.deviceGuid = mGuid;
                dishHistoryDataParam.type = selectType - 1;
                dishHistoryDataParam.st = dishWaterChartDateBean.startTime;
                dishHistoryDataParam.et = dishWaterChartDateBean.endTime;
                deviceApi.getDishHistoryData(dishHistoryDataParam);
                tv_chart_decs.setText("");
            }
        });

        // The initial load always uses type 0 (week) and the newest week, matching the defaults
        // set above.
        DishHistoryDataParam dishHistoryDataParam = new DishHistoryDataParam();
        dishHistoryDataParam.deviceGuid = mGuid;
        dishHistoryDataParam.type = 0;
        dishHistoryDataParam.st = mPeriodList.get(mPeriodList.size() - 1).startTime;
        dishHistoryDataParam.et = mPeriodList.get(mPeriodList.size() - 1).endTime;
        deviceApi.getDishHistoryData(dishHistoryDataParam);
    }

    /**
     * Asks for confirmation before calling dishclearData. When that succeeds, onSuccess reloads
     * the newest period of the current list.
     */
    @Override
    protected void clearPageData() {
        if (dishDialogHelper == null) {
            dishDialogHelper = new DishDialogHelper(this, 1);
        }
        BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean("确认清除数据？",
                "彻底清除您使用热水器时产生的全部数据,\n数据清除后不可恢复",
                null, "确定");
        dishDialogHelper.bottomMessageDialog(bottomMessageDialogBean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                deviceApi.dishclearData(mGuid);
            }

            @Override
            public void onCancal() {
            }
        });
    }

    /**
     * Hides the comparison, split and reminder views, then shows the total from
     * mDishHistoryDataBean.
     */
    @Override
    protected void setShowTotalData() {
        tv_desc_title.setText("用水总量");
        tv_desc_tip.setVisibility(View.GONE);
        //不展示环比
        tv_decs_around_number.setVisibility(View.INVISIBLE);
        v_split.setVisibility(View.GONE);
        ll_use_total.setVisibility(View.GONE);

        tv_reminder_title.setVisibility(View.GONE);
        tv_reminder.setVisibility(View.GONE);

        // Values from 999.5 up are shown in tonnes to one decimal, and lower values are rounded to
        // whole litres. For example, 1234 becomes "1.2" t and 420.6 becomes "421" L.
        double heaterTotalElectricity = DishWaterChartBarUtils.getHeaterTotalWaterCost(mDishHistoryDataBean);
        // 按吨显示时保留一位小数，按升显示时四舍五入取整
        if (heaterTotalElectricity >= 999.5) {
            tv_decs_number.setText("" + new BigDecimal(heaterTotalElectricity / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue());
            tv_decs_number_nuit.setText("t");
        } else {
            tv_decs_number.setText(Math.round(heaterTotalElectricity) + "");
            tv_decs_number_nuit.setText("L");
        }
    }


    /**
     * Labels the Y axis at 100%, 66% and 33% of the largest bar value, then rebuilds the bar
     * adapter and links bar clicks with the seek bar. A maximum of zero or less gets fixed labels.
     * Below 3, the labels get one decimal: 2.4 gives "2.4L", "1.6L" and "0.8L". From 3 up, each
     * label switches to tonnes at 1000 or more, so 1500 gives "1.5t", "990L" and "495L".
     */
    @Override
    protected void setChartData() {
        //获取当前图形最大值
        double heaterWaterChartDataMaxCost = DishWaterChartBarUtils.getHeaterWaterChartDataMaxCost(mDishHistoryDataBean);
        if (heaterWaterChartDataMaxCost <= 0) {
            tv_y_3.setText("60L");
            tv_y_2.setText("30");
            tv_y_1.setText("10");
        } else {
            if (heaterWaterChartDataMaxCost < 3) {
                tv_y_3.setText(new BigDecimal((heaterWaterChartDataMaxCost)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "L");
                tv_y_2.setText(new BigDecimal(0.66 * (heaterWaterChartDataMaxCost)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "L");
                tv_y_1.setText(new BigDecimal(0.33 * (heaterWaterChartDataMaxCost)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "L");
            } else {
                if (heaterWaterChartDataMaxCost >= 1000) {
                    tv_y_3.setText(new BigDecimal((heaterWaterChartDataMaxCost / 1000)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "t");
                } else {
                    // Casting truncates rather than rounds, so 999.9 shows as "999L".
                    tv_y_3.setText((int) (heaterWaterChartDataMaxCost) + "L");
                }
                if ((0.66 * (int) (heaterWaterChartDataMaxCost)) >= 1000) {
                    tv_y_2.setText(new BigDecimal((0.66 * (heaterWaterChartDataMaxCost) / 1000)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "t");
                } else {
                    tv_y_2.setText((int) (0.66 * (heaterWaterChartDataMaxCost)) + "L");
                }
                if (0.33 * (heaterWaterChartDataMaxCost) >= 1000) {
                    tv_y_1.setText(new BigDecimal((0.33 * (heaterWaterChartDataMaxCost) / 1000)).setScale(1, RoundingMode.HALF_UP).doubleValue() + "t");
                } else {
                    tv_y_1.setText((int) (0.33 * (heaterWaterChartDataMaxCost)) + "L");
                }
            }
        }

        //构造当前用水统计适配数据
        List<DishChartBean> mChartDataList = DishWaterChartBarUtils.getHeaterWaterChartDataList(mDishHistoryDataBean, selectType);
        // A new layout manager and adapter are created on every history reply, replacing the
        // previous chart; the listeners below are registered again each time too.
        rl_chart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDishChartAdapter = new RvDishChartAdapter(selectType, this);
        rl_chart.setAdapter(rvDishChartAdapter);
        rvDishChartAdapter.setNewInstance(mChartDataList);

        // Starts the seek bar at the progress for position 0, which the posted click at the end
        // also selects.
        seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(), 0));

        // Keeps exactly one bar selected, shows its text, and moves the seek bar to the progress
        // that matches the tapped position.
        rvDishChartAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                //重设当前选择变化
                for (int i = 0; i < mChartDataList.size(); i++) {
                    mChartDataList.get(i).waterStatistiItemSelect = i == position;
                }
                DishChartBean item = (DishChartBean) baseQuickAdapter.getItem(position);
                setChartTopText(item);
                rvDishChartAdapter.notifyDataSetChanged();
                int adapterToProgress = DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(), position);
                seek_bar.setProgress(adapterToProgress);

            }
        });

        // Only the release of the thumb acts; progress changes while dragging are ignored.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }


            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Converts the released progress to a bar index for the current selectType.
                int position = DishWaterChartBarUtils.progressToAdapter(selectType, progress);
                // Limits the index to the last bar, in case the mapping points past the end of a
                // shorter list.
                if (position >= mChartDataList.size()) {
                    position = mChartDataList.size() - 1;
                }
                for (int i = 0; i < mChartDataList.size(); i++) {
                    mChartDataList.get(i).waterStatistiItemSelect = i == position;
                }

                DishChartBean item = mChartDataList.get(position);
                setChartTopText(item);
                rvDishChartAdapter.notifyDataSetChanged();
                // Snaps the thumb back to the exact progress of the chosen bar, so it always rests
                // on a bar.
                seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(), position));

            }

        });
        // Runs after layout so the first bar's view exists; clicking it selects that bar and fills
        // the top text each time new data arrives.
        rl_chart.post(() -> {
            View firstChild = rl_chart.getLayoutManager().findViewByPosition(0);
            if (firstChild != null) {
                firstChild.performClick();
            }
        });
    }

    /**
     * Writes the bar's chartTime and its usage to tv_chart_decs, using the same 999.5
     * tonnes-or-litres rule as the total. For example, 1500 gives "1.5t" and 42.4 gives "42L".
     */
    private void setChartTopText(DishChartBean dishChartBean) {
        String soap = dishChartBean.waterCoastAmount >= 999.5 ? new BigDecimal(dishChartBean.waterCoastAmount / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue() + "t" : Math.round(dishChartBean.waterCoastAmount) + "L";
        String save = dishChartBean.waterSavedAmount >= 999.5 ? new BigDecimal(dishChartBean.waterSavedAmount / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue() + "t" : Math.round(dishChartBean.waterSavedAmount) + "L";
        tv_chart_decs.setText(dishChartBean.chartTime + " 用水" + soap);
    }

    /**
     * Passes a heater alarm's device and fault code on to AlarmDataUtils, with this activity as
     * the context.
     */
    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }

    /**
     * Only a failed begin-time request is handled: it falls back to the current time, so the
     * period lists and first request are still built. Other failures leave the screen as it was.
     */
    @Override
    public void onFailure(int what, int errorCode, String msg, Object tag) {
        if (what == DeviceApi.getDishEventBeginTimeCode) {
            setDateSelect(System.currentTimeMillis());
        }
    }

    /**
     * Dispatches on the what code. A begin-time reply sets up the periods, a history reply renders
     * the total and then the chart, and a clear reply reloads the data.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(int what, int errorCode, Object tag) {
        if (what == DeviceApi.getDishEventBeginTimeCode) {
            DishEventBeginTimeBean dishEventBeginTimeBean = (DishEventBeginTimeBean) tag;
            long time = 0;
            // A missing payload, or a date that is null or 0, falls back to the start of the year.
            if (dishEventBeginTimeBean.payload != null && dishEventBeginTimeBean.payload.date != null && dishEventBeginTimeBean.payload.date != 0) {
                time = dishEventBeginTimeBean.payload.date;
            } else {
                time = YearWeeksUtil.getYearStartTime();
            }
            setDateSelect(time);
        }
        if (what == DeviceApi.getDishHistoryDataCode) {
            mDishHistoryDataBean = (DishHistoryDataBean) tag;
            setShowTotalData();
            setChartData();
        }
        if (what == DeviceApi.dishclearDataCode) {
            DishHistoryDataParam dishHistoryDataParam = new DishHistoryDataParam();
            dishHistoryDataParam.deviceGuid = mGuid;
            dishHistoryDataParam.type = selectType - 1;
            // After clearing, the newest period of the current list is reloaded with the current
            // type, even if the user had selected an older period.
            dishHistoryDataParam.st = mPeriodList.get(mPeriodList.size() - 1).startTime;
            dishHistoryDataParam.et = mPeriodList.get(mPeriodList.size() - 1).endTime;
            deviceApi.getDishHistoryData(dishHistoryDataParam);
        }
    }

    /**
     * Cached replies are not used here.
     */
    @Override
    public void onSaveCache(int what, int errorCode, Object tag) {

    }
}
