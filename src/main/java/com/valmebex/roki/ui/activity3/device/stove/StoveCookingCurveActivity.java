/*
 * Records a live cooking temperature curve for one burner of a stove and shows it on a line chart
 * with start, end and user-marked steps. On open, dealData either restores state saved before an
 * orientation switch or, through query, loads any curve the cloud already holds for the burner's
 * pot and draws it. After that, a two-second timer appends the current burner temperature as a new
 * point. entryList holds the points, while appointList and operationList hold the markers and
 * their step records side by side, kept sorted by time. When a burner goes off or the user
 * finishes, cookingCurveUpdateCurveState stops the timer and reports the state to the server; on
 * success it opens the result page with all three lists.
 */
package com.valmebex.roki.ui.activity3.device.stove;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.events.CureFinishEvent;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.LineChartDataBean;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean;
import com.valmebex.roki.request.param.RequestsParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.PotDialogUtils;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;
import com.valmebex.roki.ui.view.LineChartMarkView;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;
import com.valmebex.roki.utils.chart.DynamicLineChartManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoveCookingCurveActivity extends DeviceBaseFuntionActivity implements OnRequestListener {

    LineChart cookChart;
    TextView tv_cook_time;
    ImageView img_switch_screen;
    Button btn_sign_step;
    Button btn_complete;
    Button bt_continue;
    Button bt_ten_second_fry;

    //循环继续和十秒爆炒 上面指示短线
    View v_ten_above;
    View v_continue_above;

    //循环继续和十秒爆炒 上面的图标 继续循环的图标
    ImageView img_continue;
    ImageView img_ten;

    TextView tv_cooking_temp;
    TextView tv_cooking_power;
    TextView tv_cooking_time_tip;
    /**
     * Burner chosen by the caller through the "HeadId" extra: 0 reads leftHead and 1 reads
     * rightHead in the timer, the status checks and setStatus.
     */
    int headId;
    String strTemp;
    String strGear;
    String strTime;
    LinearLayout ll_continue;
    LinearLayout ll_ten;
    //折线图数据list
    ArrayList<Entry> entryList = new ArrayList<>();

    private DynamicLineChartManager dm;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Set once the cloud query has finished, failed or been skipped. A reconnect restarts the
     * timer only when this is true, so a reconnect cannot start ticking before the stored curve is
     * handled.
     */
    private boolean isLoadCurveData = false;

    /**
     * True while this page still waits to finish. cookingCurveUpdateCurveState clears it so that
     * further status events and reconnects don't send a second state update or restart the timer;
     * its failure path sets it back.
     */
    private boolean isGoEditCurvePage = true;
    private CurveListApi curveListApi;

    /**
     * Curve id read from the "curveId" extra, 0 if absent, and sent with every mark and state
     * update.
     */
    private long curveId;
    private String temperatureCurveParams;
    /**
     * Pot attached to the stove's hub. When it is null no cloud curve is queried and connection
     * events never match.
     */
    private Pot pot = null;
    Stove mStove;
    private String mPotDt;
    //切换次数
    int changeCont = 0;
    //标记点打点打点信息
    ArrayList<Entry> appointList = new ArrayList<>();
    //记录操作步骤数据
    ArrayList<RecipeCurveSuccessBean.StepList> operationList = new ArrayList<>();

    //倒计时计时器
    private void startCountdown() {
        // A fresh Timer is made on each call because stopCountdown cancels the old one, and a
        // cancelled Timer can't schedule again.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so view and chart updates are
                // moved to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Devices that show a right title are read from the right burner only.
                        // Other devices are read only when their type contains "9B328", with
                        // headId picking the burner; otherwise no point is drawn on that tick.
                        if (mStove != null && DeviceUtils.isStoveShowRightTitle(mStove.getDt())) {
                            drawPoint(mStove.rightTemp);
                            tv_cooking_power.setText(mStove.rightHead.level + "档");
                            tv_cooking_temp.setText(mStove.rightTemp + "");
                        } else {
                            if (mStove != null && mStove.getDt().contains("9B328")) {
                                if (headId == 0) {
                                    drawPoint(mStove.leftTemp);
                                    tv_cooking_power.setText(mStove.leftHead.level + "档");
                                    tv_cooking_temp.setText(mStove.leftTemp + "");
                                } else if (headId == 1) {
                                    drawPoint(mStove.rightTemp);
                                    tv_cooking_power.setText(mStove.rightHead.level + "档");
                                    tv_cooking_temp.setText(mStove.rightTemp + "");
                                }
                            }
                        }
                        if (entryList.size() > 0) {
                            // getX is a float in seconds, two per tick, so this shows elapsed
                            // minutes rounded up: a last x of 130 gives 130 / 60 = 2.17, shown as
                            // 3.
                            tv_cook_time.setText((int) Math.ceil(entryList.get(entryList.size() - 1).getX() / 60) + "");
                        }

                    }
                });
            }
        };
        // The first tick comes after 2 s and then one every 2 s; the x step of 2 in drawPoint
        // matches this period.
        mTimer.schedule(mTimerTask, 2000, 2000);
    }

    //停止倒计时计时器
    private void stopCountdown() {
        // This only cancels; the timer and task are replaced on the next startCountdown.
        if (mTimer != null) mTimer.cancel();
    }

    //拔电接口
    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        // Only connection changes of this activity's pot count.
        if (pot != null && Objects.equal(pot.getID(), event.device.getID())) {
            if (event.isConnected == false) {
                stopCountdown();
            } else if (isLoadCurveData && isGoEditCurvePage) {
                // Stopping first keeps a single timer running after the restart.
                stopCountdown();
                startCountdown();
            }
        }
    }

    //炉头状态
    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        // Events for other devices are ignored. The stored pojo is what the timer reads
        // temperatures and levels from.
        if (!Objects.equal(event.pojo.getID(), mDevice.getID())) return;
        mStove = event.pojo;
        if (DeviceUtils.isStoveShowRightTitle(mStove.getDt())) {
            // Status 0 on the right burner ends the recording with state "3", but only while
            // isGoEditCurvePage holds, so repeated events send it once unless a failure resets the
            // flag.
            if (mStove.rightHead.status == 0 && isGoEditCurvePage) {
                cookingCurveUpdateCurveState(curveId + "", "3");
            }
        } else {
            if (mStove.getDt().contains("9B328")) {
                // For this device type the chosen burner ends the recording once its status drops
                // below 2.
                if ((headId == 0 && mStove.leftHead.status < 2) || (headId == 1 && mStove.rightHead.status < 2)) {
                    cookingCurveUpdateCurveState(curveId + "", "3");
                }
            }
        }
    }

    @Override
    protected void dealData() {
        // Falls back to the display type when the device name is blank.
        setTitle(StringUtils.isBlank(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName());
        curveListApi = new CurveListApi(this);
        changeCont = bundle.getInt("changeCont", 0);
        curveId = bundle.getLong("curveId", 0);
        // null for the burners of an integrated stove, which holds its pot itself
        mStove = mDevice instanceof Stove ? (Stove) mDevice : null;
        headId = bundle.getInt("HeadId", 0);
        // The hub lookup uses the stove parent's guid for a plain stove and this page's own guid
        // otherwise.
        String stove_id = mStove != null ? mStove.getParent().getGuid().getGuid() : mGuid;
        pot = (Pot) ((AbsDeviceHub) Plat.deviceService.lookupChild(stove_id)).getChildPot();
        if (pot != null) {
            mPotDt = pot.getDt();
        }
        // A positive changeCont means the page was rebuilt after img_switch_screen saved its
        // state. The chart lists and the three labels come back from the bundle, and ticking
        // resumes without a new cloud query.
        if (changeCont > 0) {
            strTemp = bundle.getString("strTemp");
            strGear = bundle.getString("strGear");
            strTime = bundle.getString("strTime");
            entryList = (ArrayList<Entry>) bundle.getSerializable("entryList");
            operationList = (ArrayList<RecipeCurveSuccessBean.StepList>) bundle.getSerializable("operationList");
            appointList = (ArrayList<Entry>) bundle.getSerializable("appointList");
            isLoadCurveData = bundle.getBoolean("isLoadCurveData", false);
            tv_cooking_temp.setText(strTemp);
            tv_cooking_power.setText(strGear);
            tv_cook_time.setText(strTime);
            boolean isComplete = bundle.getBoolean("isComplete", false);
            // Set when complete was pressed in landscape. The finish dialog is shown now that the
            // page is portrait.
            if (isComplete) {
                potDialogUtils.finishRecord(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStatus();
                    }
                });
            }
            startCountdown();
        } else {
            query();
        }
        // The chart is set up from entryList as it is now: restored points after a switch, or an
        // empty list while query is still running. drawCurve sets it up again when cloud data
        // arrives.
        dm = new DynamicLineChartManager(cookChart, getContext());
        dm.initLineDataSet("烹饪曲线", getResources().getColor(R.color.line_chart_easy), entryList, true);
        dm.setChartAttribute(false, false);
        cookChart.notifyDataSetChanged();
        // Highlights the point nearest a spot 100 px in from the chart's top right corner, so a
        // value is selected as soon as the chart shows.
        Highlight highlightByTouchPoint = cookChart.getHighlightByTouchPoint(cookChart.getRight() - 100, cookChart.getTop() + 100);
        cookChart.highlightValue(highlightByTouchPoint, true);
        // One-slot holder, so the anonymous listener below can keep and reuse the last highlight.
        Highlight[] highlightsOld = new Highlight[1];
        cookChart.valuesToHighlight();
        //设置折线图的标记
        cookChart.post(new Runnable() {
            @Override
            public void run() {
                // Marker creation is posted to the chart's queue, so it runs after this setup pass
                // and can use the chart's x-axis formatter.
                LineChartMarkView mv = new LineChartMarkView(getContext(), cookChart.getXAxis().getValueFormatter());
                mv.setChartView(cookChart);  // For bounds control
                cookChart.setMarker(mv); // Set the marker to the chart
            }
        });
        cookChart.invalidate();
        cookChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Remembers each selection so it can be restored.
                highlightsOld[0] = h;
            }

            @Override
            public void onNothingSelected() {
                // Tapping empty space would clear the highlight; applying the last one again keeps
                // the marker visible.
                cookChart.highlightValues(highlightsOld);
            }
        });
    }

    @Override
    public void onSaveCache(int requestType, int code, Object data) {

    }

    @Override
    public void onSuccess(int requestType, int code, Object data) {

    }

    @Override
    public void onFailure(int requestType, int code, String msg, Object data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_switch_screen:
                // Stops ticking and writes all chart state and labels into the bundle, which
                // dealData reads back when changeCont is above zero. isComplete is reset so the
                // restored page shows no finish dialog.
                stopCountdown();
                changeCont++;
                bundle.putString("strTemp", tv_cooking_temp.getText().toString());
                bundle.putString("strGear", tv_cooking_power.getText().toString());
                bundle.putString("strTime", tv_cook_time.getText().toString());
                bundle.putInt("changeCont", changeCont);
                bundle.putBoolean("isLoadCurveData", isLoadCurveData);
                bundle.putSerializable("entryList", entryList);
                bundle.putSerializable("operationList", operationList);
                bundle.putSerializable("appointList", appointList);
                bundle.putBoolean("isComplete", false);
                // Flips the requested orientation and sets the video's full-screen flag to match
                // landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    JzvdStdCustomUi.isVideoFullScreen=false;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    JzvdStdCustomUi.isVideoFullScreen=true;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_sign_step:
                // Manual mark at the latest point, also posted to the server.
                addAppoint("标记打点", true);
                break;
            case R.id.btn_complete:
                // In landscape the finish dialog is deferred: the flag is saved and the page
                // rotated to portrait, where dealData shows it.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    stopCountdown();
                    bundle.putBoolean("isComplete", true);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    potDialogUtils.finishRecord(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setStatus();
                        }
                    });
                }
                break;

        }
    }


    /**
     * Ends cooking on the chosen head by sending the opposite on/off state. Success tells the user
     * and records state 5; a refusal shows its reason. head is null if headId is neither 0 nor 1.
     */
    private void setStatus() {
        if (!checkConnection())
            return;
        // An integrated stove, where mStove is null, is shut down on the chosen burner at once,
        // with no power check and no callback, and the state is reported straight away.
        if (mStove == null) {
            ((AbsIntegratedStove) mDevice).shutdownStoveCmd(headId);
            ToastUtils.show("结束烹饪");
            cookingCurveUpdateCurveState(curveId + "", "5");
            return;
        }
        Stove.StoveHead head = null;
        if (headId == 0) {
            head = mStove.leftHead;
        } else if (headId == 1) {
            head = mStove.rightHead;
        }
        if (!checkIsPowerOn(head))
            return;
        // checkIsPowerOn has already rejected status 0, so st is always 0 here.
        int st = head.status == 0 ? 1 : 0;
        mStove.setStoveStatus(false, head.ihId, (short) st, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("结束烹饪");
                //5-结束烹饪
                cookingCurveUpdateCurveState(curveId + "", "5");
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    boolean checkIsPowerOn(Stove.StoveHead head) {
        // A burner with status 0 is already off, so no off command is sent; the toast shows only
        // when the stove isn't locked.
        if (head.status == 0) {
            if (!mStove.isLock)
                ToastUtils.showLong(R.string.device_stove_isLock);
            return false;
        }
        return true;
    }

    boolean checkConnection() {
        // Shows a toast and stops the action when the device reports no connection.
        if (!mDevice.isConnected()) {
            ToastUtils.showLong(R.string.device_connected);
            return false;
        }
        return true;
    }

    /**
     * 查询锅的烹饪曲线数据并绘制
     */
    private void query() {
        // Without a pot there is no cloud curve to load, so live recording starts at once on an
        // empty chart.
        if (pot == null) {
            isLoadCurveData = true;
            startCountdown();
            return;
        }
        RokiRestHelper.cookingCurvequery(pot.getID(), new Callback<Reponses.CookingCurveQueryRes>() {
            @Override
            public void onSuccess(Reponses.CookingCurveQueryRes res) {
                // The flag is set on every outcome so reconnect events can restart the timer. An
                // empty payload or a failure starts recording on an empty chart, while a payload
                // goes to drawCurve, which starts the timer itself.
                isLoadCurveData = true;
                if (res.payload != null) {
                    temperatureCurveParams = res.payload.temperatureCurveParams;
                    drawCurve(res.payload.curveStepList);
                } else {
                    startCountdown();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isLoadCurveData = true;
                startCountdown();
            }
        });
    }

    private void drawCurve(List<com.elsaria.plat.io.cloud.Reponses.PotPCookBean.DatasDTO.CurveStepListDTO> credits) {
        List<LineChartDataBean> list = new ArrayList<>();
        // The params text is cut from its second character up to the first "}", so "{abc}" becomes
        // "abc". The result is turned into chart points, which are appended after any points
        // already held.
        if (temperatureCurveParams != null && !temperatureCurveParams.isEmpty()) {
            list = ChartDataReviseUtil.steamOvenCurveDataToLine(temperatureCurveParams.substring(1, temperatureCurveParams.indexOf("}")));
        }
        for (int i = 0; i < list.size(); i++) {
            entryList.add(new Entry(list.get(i).xValue, list.get(i).yValue));
        }
        // 设置打点数据
        if (credits != null && credits.size() > 0) {
            // Markers are rebuilt from scratch: a start marker at x 0 taken from the first point,
            // one per cloud step at its markTime, and an end marker at the last point's x. Start
            // and step markers get y 1; the end marker gets y 2.
            appointList.clear();
            operationList.clear();
            appointList.add(0, new Entry(0, 1));
            RecipeCurveSuccessBean.StepList step = new RecipeCurveSuccessBean.StepList();
            step.setMarkTemp((int) entryList.get(0).getY() + "");
            step.setMarkTime((int) entryList.get(0).getX() + "");
            step.setMarkName("开始");
            operationList.add(0, step);
            for (int i = 0; i < credits.size(); i++) {
                // markTime must be an integer string, since parseInt reads it.
                appointList.add(new Entry(Integer.parseInt(credits.get(i).getMarkTime()), 1));
                RecipeCurveSuccessBean.StepList data = new RecipeCurveSuccessBean.StepList();
                data.setMarkTemp(credits.get(i).markTemp);
                data.setMarkTime(credits.get(i).markTime);
                data.setMarkName(credits.get(i).markName);
                operationList.add(data);
            }
            appointList.add(new Entry(entryList.get(entryList.size() - 1).getX(), 2));
            RecipeCurveSuccessBean.StepList data = new RecipeCurveSuccessBean.StepList();
            data.setMarkTemp(entryList.get(entryList.size() - 1).getY() + "");
            data.setMarkTime((int) entryList.get(entryList.size() - 1).getX() + "");
            data.setMarkName("结束");
            operationList.add(data);
        }
        // The chart is rebuilt over the merged points before markers and labels are applied, and
        // live ticking then begins.
        dm = new DynamicLineChartManager(cookChart, getContext());
        dm.initLineDataSet("烹饪曲线", getResources().getColor(R.color.line_chart_easy), entryList, true);
        dm.setChartAttribute(false, false);
        Highlight highlightByTouchPoint = cookChart.getHighlightByTouchPoint(cookChart.getRight(), cookChart.getTop());
        cookChart.highlightValue(highlightByTouchPoint, true);
        cookChart.notifyDataSetChanged();
        cookChart.invalidate();
        dm.lineDataAppointSet(appointList);
        dm.setPointText(operationList, true);
        startCountdown();
    }

    /**
     * Each new point lands 2 s after the previous one, or at 0 on an empty list. For example, a
     * last x of 10 gives a new point at 12, with y equal to the burner temperature.
     */
    public void drawPoint(short temp) {
        float xValue;
        LineChartDataBean bean = new LineChartDataBean();
        bean.yValue = temp;
        if (entryList.isEmpty()) {
            xValue = 0;
        } else {
            xValue = entryList.get(entryList.size() - 1).getX() + 2;
        }
        bean.xValue = xValue;
        entryList.add(new Entry(xValue, temp));
        pageAddEntry(entryList);
    }

    public void pageAddEntry(List<Entry> entries) {
        // Markers are managed only from the third point on: the third adds the start marker, the
        // next adds the end marker, and after that the end marker follows the newest point. Trace:
        // points at x 0, 2 and 4 add 开始 at 0; x 6 adds 结束 at 6; x 8 moves 结束 to 8.
        if (entries.size() > 2) {
            //超过两个点时添加开始结束
            if (operationList.size() == 0) {
                addAppoint("开始", false);
            } else if (operationList.size() == 1) {
                addAppoint("结束", false);
            } else {
                for (int i = 0; i < operationList.size(); i++) {
                    if (operationList.get(i).getMarkName().equals("结束"))
                    {
                        operationList.get(i).setMarkTemp((int) entries.get(entries.size() - 1).getY() + "");
                        operationList.get(i).setMarkTime((int) entries.get(entries.size() - 1).getX() + "");
                        // The same index i is used in appointList, so this relies on the two lists
                        // holding matching entries in the same order, which the paired sorts below
                        // keep.
                        appointList.get(i).setX(entries.get(entries.size() - 1).getX());
                        break;
                    }
                }
            }
            // Both lists are sorted by time, so a manual mark added after the end marker falls
            // before it once the end moves on. Collections.sort is stable, so equal times keep
            // their order.
            Collections.sort(appointList, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry c) {
                    if (a.getX() > c.getX()) {
                        return 1;
                    } else if (a.getX() < c.getX()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            Collections.sort(operationList, new Comparator<RecipeCurveSuccessBean.StepList>() {
                @Override
                public int compare(RecipeCurveSuccessBean.StepList a, RecipeCurveSuccessBean.StepList c) {
                    if (Integer.parseInt(a.getMarkTime()) > Integer.parseInt(c.getMarkTime())) {
                        return 1;
                    } else if (Integer.parseInt(a.getMarkTime()) < Integer.parseInt(c.getMarkTime())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            dm.lineDataAppointSet(appointList);
            dm.setPointText(operationList, true);
        }
        // Every call, including those for the first two points, adds the newest point to the chart
        // and highlights again at the top right corner.
        dm.addEntryWithMV(entries.get(entries.size() - 1));
        Highlight highlightByTouchPoint = cookChart.getHighlightByTouchPoint(cookChart.getRight(), cookChart.getTop());
        cookChart.highlightValue(highlightByTouchPoint, true);
    }

    private final String startStr = "开始";
    private final String endStr = "结束";
    private final String pointStr = "标记打点";

    private void addAppoint(String tag, boolean isPost) {
        // No marker is added before the first point exists. The first marker is pinned to the
        // first point at x 0, and later ones go at the latest point, all with y 1.
        if (entryList.isEmpty()) return;
        RecipeCurveSuccessBean.StepList data = new RecipeCurveSuccessBean.StepList();
        if (appointList.size() == 0) {
            appointList.add(new Entry(0, 1));
            data.setMarkTemp((int) entryList.get(0).getY() + "");
            data.setMarkTime((int) entryList.get(0).getX() + "");
        } else {
            appointList.add(new Entry(entryList.get(entryList.size() - 1).getX(), 1));
            data.setMarkTemp((int) entryList.get(entryList.size() - 1).getY() + "");
            data.setMarkTime((int) entryList.get(entryList.size() - 1).getX() + "");
        }
        dm.lineDataAppointSet(appointList);
        // An empty tag falls back to the manual-mark name.
        if (TextUtils.isEmpty(tag))
            tag = pointStr;
        data.setMarkName(tag);
        operationList.add(data);
        // Posting happens before any sort, so the record just appended is still last when
        // cookingCurveMarkStep reads it.
        if (isPost)
            cookingCurveMarkStep();
    }

    /***命令标记曲线步骤
     */
    private void cookingCurveMarkStep() {
        List<RequestsParam.CookingCurveMarkStepList> stepList = new ArrayList<>();
        //传入最新的数据
        if (operationList == null || operationList.size() <= 2) return;
        int size = operationList.size() - 1;
        RequestsParam.CookingCurveMarkStepList con = new RequestsParam.CookingCurveMarkStepList(curveId + "",
                operationList.get(size).getMarkName(), operationList.get(size).getMarkTemp(),
                operationList.get(size).getMarkTime());
        stepList.add(con);
        curveListApi.cookingCurveMarkStep(curveListApi.getCURVE_MARK_STEP(), curveId + "", stepList);
    }

    /***更新曲线状态
     */
    private void cookingCurveUpdateCurveState(String id, String state) {
        // The timer stops and the flag drops before the request, so no new points or repeated
        // state updates arrive while it runs. CureFinishEvent is posted at once, whatever the
        // outcome.
        stopCountdown();
        isGoEditCurvePage = false;
        EventUtils.postEvent(new CureFinishEvent());
        RokiRestHelper.cookingCurveUpdateCurveState(id, state, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                goEditCurvePage();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure, recording resumes and status events may trigger the update again.
                isGoEditCurvePage = true;
                startCountdown();
            }
        });

    }

    /**
     * 跳转到编辑菜谱页面
     */
    private void goEditCurvePage() {
        // markTime strings are compared as integers, so the steps reach the result page in time
        // order.
        Collections.sort(operationList, new Comparator<RecipeCurveSuccessBean.StepList>() {
            @Override
            public int compare(RecipeCurveSuccessBean.StepList a, RecipeCurveSuccessBean.StepList c) {
                if (Integer.parseInt(a.getMarkTime()) > Integer.parseInt(c.getMarkTime())) {
                    return 1;
                } else if (Integer.parseInt(a.getMarkTime()) < Integer.parseInt(c.getMarkTime())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // Passes the curve id, steps, guid, points and markers to the result page; this page then
        // closes.
        RecipeSuccessActivity.Companion.show(getActivity(), RecipeSuccessActivity.Companion.getCURVE(),
                curveId, operationList, mGuid, entryList, appointList);
        finish();
    }

    PotDialogUtils potDialogUtils;

    @Override
    protected void initView() {
        tv_cooking_power = findViewById(R.id.tv_cooking_power);
        tv_cooking_temp = findViewById(R.id.tv_cooking_temp);
        tv_cook_time = findViewById(R.id.tv_cook_time);
        tv_cooking_time_tip = findViewById(R.id.tv_cooking_time_tip);
        img_switch_screen = findViewById(R.id.img_switch_screen);
        btn_sign_step = findViewById(R.id.btn_sign_step);
        bt_continue = findViewById(R.id.bt_continue);
        bt_ten_second_fry = findViewById(R.id.bt_ten_second_fry);
        btn_complete = findViewById(R.id.btn_complete);
        cookChart = findViewById(R.id.cook_chart);
        v_continue_above = findViewById(R.id.v_continue_above);
        v_ten_above = findViewById(R.id.v_ten_above);
        img_continue = findViewById(R.id.img_continue);
        img_ten = findViewById(R.id.img_ten);
        ll_continue = findViewById(R.id.ll_continue);
        ll_ten = findViewById(R.id.ll_ten);
        // Only these three views get click handling, and onClick switches on their ids.
        setOnClickListener(R.id.img_switch_screen, R.id.btn_sign_step, R.id.btn_complete);
        // Created here so the restore path in dealData can show the finish dialog.
        potDialogUtils = new PotDialogUtils(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_cooking_curve;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick posts to a destroyed activity.
        stopCountdown();
        super.onDestroy();
    }


}
