/*
 * Shows a dishwasher's water use and water saved, by week, month or year, on a statistics screen
 * whose views and hooks come from DeviceStatisticsActivity. dealData asks DeviceApi for the
 * device's first-event time. Its answer, or a failure, feeds setDateSelect, which builds the
 * period lists, wires the type tabs and period strip, and requests history for the latest week.
 * Each history response is kept in mDishHistoryDataBean and redrawn first by setShowTotalData and
 * then by setChartData. selectType, mPeriodList and that bean are the state shared between the
 * click handlers and the response callbacks.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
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
import com.valmebex.roki.utils.chart.DishWaterChartBarUtils;
import com.valmebex.roki.utils.chart.YearWeeksUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Every DeviceApi response arrives through the OnRequestListener callbacks at the end, which tell
 * requests apart by their what code.
 */
public class DishWaterStatisticsActivity extends DeviceStatisticsActivity implements OnRequestListener {

    /**
     * Tab order fixes the meaning of a click: index 0, 1 and 2 become selectType 1, 2 and 3, so
     * adding or reordering tabs changes what gets requested.
     */
    private final List<DishPeriodBean> mTab = new ArrayList<>();
    /**
     * Swapped between the week, month and year lists on a tab click. Its last entry is treated as
     * the latest period for the default request and for the refresh after clearing. It stays empty
     * until setDateSelect runs.
     */
    private List<DishWaterChartDateBean> mPeriodList = new ArrayList<>();
    private DeviceApi deviceApi;
    AbsDishWasher dishWasher;
    private DishDialogHelper dishDialogHelper;
    /**
     * Null until the first history response arrives; both the totals and the chart read it.
     */
    private DishHistoryDataBean mDishHistoryDataBean;

    /**
     * The request type sent to the server is selectType - 1, so week, month and year go out as 0,
     * 1 and 2.
     */
    private int selectType = 1;//1周2月3年

    RvDishChartAdapter rvDishChartAdapter;
    RvDishPeriodAdapter rvDishPeriodAdapter;
    RvDishPeriodListAdapter rvDishPeriodListAdapter;

    @Override
    protected void dealData() {
        super.dealData();
        // The activity is passed in as the listener, so every response lands in onSuccess or
        // onFailure below.
        deviceApi = new DeviceApi(this);
        // No period list, tab handler or history request exists until this call answers, because
        // setDateSelect is only reached from its callbacks.
        deviceApi.getDishEventBeginTime(mGuid);
        tv_bg_tip.setText("用水量");
        tv_show_tip.setText("节水量");
        tv_reminder_title.setText("温馨提示：");
        tv_reminder.setText("本数据根据清洗次数计算，存在一定误差，仅供参考。");
    }

    @Override
    protected void setTabStrip() {
        // Week starts selected, which matches the initial selectType of 1 and the week list chosen
        // in setDateSelect.
        tv_title.setText("水量统计");
        mTab.add(new DishPeriodBean("周", true));
        mTab.add(new DishPeriodBean("月", false));
        mTab.add(new DishPeriodBean("年", false));
    }

    /**
     * The three lists are built once from NowTime and reused on every tab click, so their
     * selection flags persist between switches until the click handler resets them.
     */
    private void setDateSelect(long NowTime) {

        List<DishWaterChartDateBean> weekList = YearWeeksUtil.getWeekList(NowTime);
        // Marks the newest week so that the strip opens highlighting the period requested at the
        // end of this method.
        weekList.get(weekList.size() - 1).isSelect = true;
        tv_chart_title.setText("一周水量统计");
        List<DishWaterChartDateBean> monthList = YearWeeksUtil.getMonthList(NowTime);
        List<DishWaterChartDateBean> yearList = YearWeeksUtil.getYearList(NowTime);
        mPeriodList = weekList;
        rvDishPeriodAdapter = new RvDishPeriodAdapter();
        id_tab_category.setAdapter(rvDishPeriodAdapter);
        rvDishPeriodAdapter.setNewInstance(mTab);
        // Switching the type swaps the period list, resets its selection to the newest period and
        // requests that period's history.
        rvDishPeriodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                for (int s = 0; s < mTab.size(); s++) {
                    mTab.get(s).isSelect = (s == position);
                }
                rvDishPeriodAdapter.notifyDataSetChanged();
                if (position == 0) {
                    tv_chart_title.setText("一周水量统计");
                    tv_period_unit.setText("");
                    mPeriodList = weekList;
                    selectType = 1;
                } else if (position == 1) {
                    tv_chart_title.setText("月度水量统计");
                    tv_period_unit.setText("日");
                    mPeriodList = monthList;
                    selectType = 2;
                } else if (position == 2) {
                    tv_chart_title.setText("年度水量统计");
                    tv_period_unit.setText("月");
                    mPeriodList = yearList;
                    selectType = 3;
                }
                tv_chart_decs.setText("");
                // Clears every flag before selecting the last entry, so a tab switch always lands
                // on the newest period rather than one picked earlier.
                for (int i = 0; i < mPeriodList.size(); i++) {
                    mPeriodList.get(i).isSelect = false;
                }
                mPeriodList.get(mPeriodList.size() - 1).isSelect = true;
                // rvDishPeriodListAdapter is assigned further down, but this handler only runs on
                // a click, after setDateSelect has returned.
                rvDishPeriodListAdapter.setNewInstance(mPeriodList);
                rvDishPeriodListAdapter.notifyDataSetChanged();
                //请求改数据
                for (int i = 0; i < mPeriodList.size(); i++) {
                    // Only the last entry was just marked, so exactly one request is sent and the
                    // strip scrolls to the end.
                    if (mPeriodList.get(i).isSelect) {
                        id_tab_sub.scrollToPosition(i);
                        DishWaterChartDateBean thisDate = mPeriodList.get(i);
                        DishHistoryDataParam dishHistoryDataParam = new DishHistoryDataParam();
                        dishHistoryDataParam.deviceGuid = mGuid;
                        // For example, the month tab sets selectType to 2 and sends type 1.
                        dishHistoryDataParam.type = selectType - 1;
                        dishHistoryDataParam.st = thisDate.startTime;
                        dishHistoryDataParam.et = thisDate.endTime;
                        deviceApi.getDishHistoryData( dishHistoryDataParam);
                    }
                }
            }
        });
        rvDishPeriodListAdapter = new RvDishPeriodListAdapter();
        id_tab_sub.setAdapter(rvDishPeriodListAdapter);
        // Starting at the end keeps the newest, selected period in view.
        id_tab_sub.scrollToPosition(mPeriodList.size() - 1);
        rvDishPeriodListAdapter.setNewInstance(mPeriodList);
        // Picking a period keeps the current type and requests only that period's start and end
        // time.
        rvDishPeriodListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                for (int s = 0; s < mPeriodList.size(); s++) {
                    mPeriodList.get(s).isSelect = (s == position);
                }
                rvDishPeriodListAdapter.notifyDataSetChanged();
                // The item is the same object held in mPeriodList, so the flag set above is the
                // one the adapter draws.
                DishWaterChartDateBean data = (DishWaterChartDateBean) adapter.getItem(position);
                //请求改时间段数据
                DishHistoryDataParam param = new DishHistoryDataParam();
                param.deviceGuid = mGuid;
                param.type = selectType - 1;
                param.st = data.startTime;
                param.et = data.endTime;
                deviceApi.getDishHistoryData( param);
                // Drops the previous bar's text because the chart is rebuilt when the new data
                // arrives.
                tv_chart_decs.setText("");
            }
        });

        // The first request is always for the newest week, type 0, and relies on the week list
        // having at least one entry.
        DishHistoryDataParam param = new DishHistoryDataParam();
        param.deviceGuid = mGuid;
        param.type = 0;
        param.st = mPeriodList.get(mPeriodList.size() - 1).startTime;
        param.et = mPeriodList.get(mPeriodList.size() - 1).endTime;
        deviceApi.getDishHistoryData( param);
    }


    @Override
    protected void clearPageData() {
        // Created lazily on the first clear and then reused for later dialogs.
        if (null == dishDialogHelper) {
            dishDialogHelper = new DishDialogHelper(DishWaterStatisticsActivity.this, 1);
        }
        BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean("确认清除数据？", "彻底清除您使用洗碗机时产生的全部数据,\n数据清除后不可恢复", null, "确认");
        dishDialogHelper.bottomMessageDialog(bottomMessageDialogBean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                // Only the confirm path sends the clear request; its success in onSuccess reloads
                // the current period.
                deviceApi.dishclearData(mGuid);
            }

            @Override
            public void onCancal() {

            }
        });
    }

    @Override
    protected void setShowTotalData() {
        tv_desc_title.setText("节水总量");
        tv_desc_tip.setText("(对比手洗)");
        double mSaveWaterNumber = DishWaterChartBarUtils.getTotalWaterSaved(mDishHistoryDataBean);
        // The 999.5 threshold sends any value that would round to 1000 L into tonnes instead:
        // 999.4 shows "999L" and 999.5 becomes 0.9995, shown as "1.0t".
        if (mSaveWaterNumber >= 999.5) {
            double waterT = mSaveWaterNumber / 1000;
            tv_decs_number.setText(new BigDecimal(waterT).setScale(1, RoundingMode.HALF_UP).doubleValue() + "");
            tv_decs_number_nuit.setText("t");
            BigDecimal number = new BigDecimal(waterT);
            double doubleValue = number.setScale(1, RoundingMode.HALF_UP).doubleValue();
        } else {
            tv_decs_number.setText(Math.round(mSaveWaterNumber) + "");
            tv_decs_number_nuit.setText("L");
            Math.round(mSaveWaterNumber);
        }
        // Each saved litre counts as two bottles. For example, 6000 L gives 12000 bottles, which
        // is shown as about 1.2 in units of ten thousand.
        double bottles = DishWaterChartBarUtils.getTotalWaterSaved(mDishHistoryDataBean) * 2;
        if (bottles >= 10000) {
            BigDecimal number = new BigDecimal(bottles / 10000);
            tv_decs_around_number.setText("≈" + (number.setScale(2, RoundingMode.HALF_UP).doubleValue()) + "万瓶水");
        } else {
            tv_decs_around_number.setText("≈" + Math.round(bottles) + "瓶水");
        }

        tv_desc_total.setText("用水总量");
        double costWater = DishWaterChartBarUtils.getTotalWaterCost(mDishHistoryDataBean);
        // Uses the same 999.5 litre-to-tonne rule as the saved total above.
        if (costWater >= 999.5) {
            BigDecimal number = new BigDecimal(costWater / 1000);
            tv_desc_total_number.setText((number.setScale(1, RoundingMode.HALF_UP).doubleValue()) + "t");
        } else {
            tv_desc_total_number.setText(Math.round(costWater) + "L");
        }
    }

    @Override
    protected void setChartData() {
        double maxCost = DishWaterChartBarUtils.getDishWaterChartDataMaxCost(mDishHistoryDataBean);
        // With no positive value, the axis keeps fixed default labels.
        if (maxCost <= 0) {
            tv_y_3.setText("60L");
            tv_y_2.setText("30");
            tv_y_1.setText("10");
        } else {
            // The labels mark the maximum and 66% and 33% of it, each truncated toward zero. For
            // example, 2500 gives "2t", 1650 gives "1t" and 825 gives "825L".
            if (maxCost >= 1000) {
                tv_y_3.setText((int) (maxCost / 1000) + "t");
            } else {
                tv_y_3.setText((int) maxCost + "L");
            }

            // Like the other two checks, this compares the unrounded 66% value against 1000.
            if ((maxCost * 0.66) >= 1000) {
                tv_y_2.setText((int) ((0.66 * maxCost) / 1000) + "t");
            } else {
                tv_y_2.setText((int) (0.66 * maxCost) + "L");
            }

            if ((maxCost * 0.33) >= 1000) {
                tv_y_1.setText((int) ((maxCost * 0.33) / 1000) + "t");
            } else {
                tv_y_1.setText((int) (maxCost * 0.33) + "L");
            }
        }

        // Every history response builds a new bar list, layout manager and adapter, so any bar
        // selection from the previous data is discarded.
        List<DishChartBean> mChartDataList = DishWaterChartBarUtils.getDishWaterChartDataList(mDishHistoryDataBean, selectType);
        rl_chart.setLayoutManager(new LinearLayoutManager(DishWaterStatisticsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvDishChartAdapter = new RvDishChartAdapter(selectType, DishWaterStatisticsActivity.this);
        rl_chart.setAdapter(rvDishChartAdapter);
        rvDishChartAdapter.setNewInstance(mChartDataList);
        // The slider starts at bar 0's position for the current type's scale.
        seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(),0));
        rvDishChartAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Exactly one bar is flagged, then the caption and slider follow the clicked
                // position.
                for (int i = 0; i < mChartDataList.size(); i++) {
                    mChartDataList.get(i).waterStatistiItemSelect = (i == position);
                }
                DishChartBean item = (DishChartBean) adapter.getItem(position);
                setChartTopText(item);
                rvDishChartAdapter.notifyDataSetChanged();
                seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(), position));
            }
        });

        // Replaced on each setChartData, so it always refers to the current mChartDataList; it
        // only acts when the touch is released.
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
                // The progress is mapped to a bar index for the current type and clamped to the
                // last bar when the scale reaches past the data.
                int positon = DishWaterChartBarUtils.progressToAdapter(selectType, progress);
                if (positon >= mChartDataList.size()) {
                    positon = mChartDataList.size() - 1;
                }
                for (int i = 0; i < mChartDataList.size(); i++) {
                    mChartDataList.get(i).waterStatistiItemSelect = (i == positon);
                }
                DishChartBean item = mChartDataList.get(positon);
                setChartTopText(item);
                rvDishChartAdapter.notifyDataSetChanged();
                // Snaps the thumb back onto the chosen bar's exact position.
                seek_bar.setProgress(DishWaterChartBarUtils.adapterToProgress(rvDishChartAdapter.getType(), positon));
            }
        });
    }

    /**
     * Builds the caption for one bar, using the same 999.5 litre-to-tonne rule as the totals.
     */
    private void setChartTopText(DishChartBean item) {
        String costT;
        String saveT;
        if (item.waterCoastAmount >= 999.5) {
            BigDecimal wCost = new BigDecimal((item.waterCoastAmount / 1000));
            costT = wCost.setScale(1, RoundingMode.HALF_UP).doubleValue() + "t";
        } else {
            costT = Math.round(item.waterCoastAmount) + "L";
        }

        if (item.waterSavedAmount >= 999.5) {
            BigDecimal wSaved = new BigDecimal((item.waterSavedAmount / 1000));
            saveT = wSaved.setScale(1, RoundingMode.HALF_UP).doubleValue() + "t";
        } else {
            saveT = Math.round(item.waterSavedAmount) + "L";
        }

        tv_chart_decs.setText(item.chartTime + " " + "用水" + costT + " " + "节水" + saveT);
    }

    @Override
    public void onFailure(int what, int code, String msg, Object arg) {
        // Only a failed first-event request is handled; the screen then builds its periods from
        // the current time, and other failures are ignored.
        if(what == DeviceApi.getDishEventBeginTimeCode){
            setDateSelect(System.currentTimeMillis());
        }
    }
    @Override
    public void onSuccess(int what, int code, Object object) {
        if(what == DeviceApi.getDishEventBeginTimeCode){
            DishEventBeginTimeBean deltb = (DishEventBeginTimeBean) object;
            // A missing payload, a missing date or a date of 0 falls back to the start of the
            // current year.
            if(deltb.payload == null || deltb.payload.date == null || deltb.payload.date == 0){
                //第一次使用日期从当前时间戳到本年的1月1号显示
                setDateSelect(YearWeeksUtil.getYearStartTime());
            }else{
                setDateSelect(deltb.payload.date);
            }

        }
        if(what == DeviceApi.getDishHistoryDataCode){
            // The totals are refreshed before the chart, and both read this field.
            mDishHistoryDataBean = (DishHistoryDataBean)object;
            setShowTotalData();
            setChartData();
        }

        if(what == DeviceApi.dishclearDataCode){
            // After clearing, reloads the newest period of the selected type so the screen shows
            // the cleared figures.
            DishHistoryDataParam param = new DishHistoryDataParam();
            param.deviceGuid = mGuid;
            param.type = selectType - 1 ;
            param.st = mPeriodList.get(mPeriodList.size() - 1).startTime;
            param.et = mPeriodList.get(mPeriodList.size() - 1).endTime;
            deviceApi.getDishHistoryData( param);
        }
    }
    @Override
    public void onSaveCache(int what, int code, Object object) {}
}
