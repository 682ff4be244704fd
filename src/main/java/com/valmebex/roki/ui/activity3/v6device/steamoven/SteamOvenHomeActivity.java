/*
 * Runs the home screen of a steam-oven device. It builds function and sub-mode pickers from the
 * device configuration, sends start, pause, steam, finish and power commands, and lists device
 * recipes with paging, category tags and a tag filter popup. onLoadData is the entry point after
 * initView: it stores the device and its configuration, wires the adapters, builds the recipe
 * request and starts the recipe, tag and cooking-curve queries. Status, connection, alarm and
 * report events then drive setDeviceState and setBottomStatu, which switch panels, images and
 * texts by workState. While a curve mode runs, a timer appends a temperature point every two
 * seconds to entryList, while appointList and operationList hold the marked points; when work
 * ends, the curve is closed and passed to the summary page.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.io.cloud.Requests;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceRecipesBean;
import com.elsaria.plat.pojos.device.ListTagGroupItemBean;
import com.elsaria.plat.pojos.device.RunRecordDto;
import com.elsaria.services.TaskService;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.ValmebexApp;
import com.valmebex.common.events.CureFinishEvent;
import com.valmebex.common.events.NewSteamOvenOneAlarmEvent;
import com.valmebex.common.events.NewSteamOvenOneReportValueEvent;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.LineChartDataBean;
import com.valmebex.roki.model.bean.MicPowerParamBean;
import com.valmebex.roki.model.bean.OvenExpParamBean;
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean;
import com.valmebex.roki.request.param.RequestsParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeSingleParam;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.HorizontalItemDecoration;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.fan.other.FanDialogHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.activity3.device.steamoven.other.ModeParamHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvCookbookTagsAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvPopModeAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvPopTagAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvRecipeAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvSteamOvenModeAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.SoModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.bean.HomeTagListGroupBean;
import com.valmebex.roki.ui.activity3.v6device.steamoven.other.SteamOvenUtils;
import com.valmebex.roki.ui.activity3.v6device.steamoven.other.SteamOvenV6DialogUtils;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.ui.helper3.EasyFloatHelp;
import com.valmebex.roki.ui.helper3.RecipeHelper;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.view.LineChartMarkView_v6;
import com.valmebex.roki.ui.view.networkoptimization.DeviceWifiConnectActivity;
import com.valmebex.roki.utils.ButtonUtils;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.HighTempUtils;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;
import com.valmebex.roki.utils.chart.DynamicLineChartManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter is bound to AbsSteameOvenOneNew, so every cast of mDevice or an event pojo to
 * SteamOven is checked only against that base type. Device state is read from the steamOven field,
 * which is replaced on each status event. Mode selection, picker indexes and curve lists live in
 * fields that several callbacks share on the UI thread.
 */
public class SteamOvenHomeActivity<SteamOven extends AbsSteameOvenOneNew> extends DeviceBaseActivity implements OnRequestListener {

    private ImageView device_bg;//设备背景图
    private LinearLayout ll_device_offline;//设备离线；
    private TextView tv_to_networking;//立即联网
    private LinearLayout ll_device_error;//设备异常
    private TextView tv_error;//异常
    private TextView tv_after_sales;//联系售后服务
    private ImageView img_error_close;//关闭异常提示

    private RecyclerView rl_fun;//功能模式
    private RelativeLayout rl_mode_incl;//功能模式区域
    private RelativeLayout rl_mode_chocie;//当前选中模式
    private RecyclerView rel_item;//当前模式参数列表
    private View v_triangle;//模式参数三角形
    private LinearLayout llParam;
    private LinearLayout llParam1;
    private TextView tvParamDes1;
    private TextView tvParamUnit1;
    private LinearLayout llParam2;
    private TextView tvParamDes2;
    private TextView tvParamUnit2;
    private LinearLayout llParam3;
    private TextView tvParamDes3;
    private TextView tvParamUnit3;

    private RecyclerView rvModeParam1;
    private RecyclerView rvModeParam2;
    private RecyclerView rvModeParam3;

    private LinearLayout ll_work;//设备工作时参数

    private RelativeLayout rl_work_time;//设备工作时间
    private TextView tv_remaining_time_title;//设备工作时间参数标题
    private TextView tv_remaining_time;//设备工作时间参数

    private TextView tv_temp_title;//设备当前温度参数描述
    private TextView tv_temp;//设备当前温度
    private ProgressBar progress;//进度条
    private TextView tv_work_dec;//工作描述

    private RelativeLayout rl_chart;//曲线图
    private LineChart act_steam_cook_chart;//曲线
    private RelativeLayout act_steam_add_rl;//曲线加蒸汽

    private RelativeLayout rl_add_step;//标记打点
    private TextView tv_start_heating;
    private ImageView img_end;
    private ImageView img_pause;
    private ImageView img_device_switch;

    private RelativeLayout rl_recipe_head;
    private TextView tv_filter1;
    private ImageView img_search1;
    private RecyclerView rl_class1;

    private NestedScrollView net_home;
    private RelativeLayout rl_title;
    private View status_bar_fix;
    private RecyclerView rl_recipe;
    private TextView tv_filter;
    private ImageView img_search;
    private LinearLayout ll_empty;
    private RelativeLayout load_more_load_end_view;

    private TextView tv_mode;
    private TextView rv_mode_param;

    /**
     * Shared Glide options for the device background image. The recipe default icon serves as both
     * placeholder and error image. The memory cache is skipped while the disk cache keeps all
     * variants, and RGB_565 halves the bytes per pixel of the large background bitmap.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)// 加载成功之前占位图
            .error(R.mipmap.icon_recipe_default)//加载错误之后的错误图
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Only used to seed mDeviceDetailCookbooks in onLoadData. After that, paging advances
     * mDeviceDetailCookbooks.pageIndex and never this field.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Wheel pickers for the up to three mode parameters. Each one is paired with its
     * rvHoursAdapter, rvHours2Adapter or rvHours3Adapter, whose stored index is what gets sent to
     * the device.
     */
    private PickerLayoutManager manager;//参数1选择器
    private PickerLayoutManager manager2;
    private PickerLayoutManager manager3;


    /**
     * Set at the end of onLoadData. Status events are ignored until then, because modeAdapter and
     * the recipe adapter only exist after setChoiceFun has run.
     */
    protected boolean loadSuccess = false;
    /**
     * Cleared when the user closes the error banner with img_error_close.
     */
    protected boolean isShowError = true;
    /**
     * True after a recipe was started from this screen. setDeviceState then skips all curve
     * handling (chart, add-steam button, curve query) until an active finish resets it.
     */
    protected boolean isWorkRecipe = false;

    /**
     * Handle of the repeating drawPoint task. Non-null means a timer is already running, which is
     * how setDeviceState avoids starting a second one. It is cancelled and nulled when the oven is
     * off, paused or the activity is destroyed.
     */
    protected ScheduledFuture<?> future;//折线图定时器
    /**
     * Temperature points of the current cooking curve. X values advance by 2 per point, matching
     * the 2000 ms timer period, and goEditCurvePage and the finish logic treat an X below 60 as a
     * short curve.
     */
    ArrayList<Entry> entryList = new ArrayList<>();
    /**
     * Becomes true once query() has returned, on success or failure, and gates the start of the
     * drawPoint timer so live points are appended after any stored curve.
     */
    private boolean isLoadCurveData = false;
    /**
     * Chart positions of the marked points. pageAddEntry updates the end mark by the same index in
     * appointList and operationList, so both lists must keep the same order; they are sorted by
     * the same X/time key.
     */
    ArrayList<Entry> appointList = new ArrayList<>();
    /**
     * Mark descriptions (name, temperature, time) shown as point labels and uploaded as curve
     * steps. Entries are parallel to appointList.
     */
    ArrayList<RecipeCurveSuccessBean.StepList> operationList = new ArrayList<>();
    /**
     * Mark names placed on the curve: preheat start, work start, end, and a user-placed mark.
     * endStr is searched by name in pageAddEntry to move the end mark to the newest point.
     */
    final private String preHotMark = "预热";
    final private String startStr = "工作";
    final private String endStr = "结束";
    final private String pointStr = "标记打点";

    /**
     * True while a curve-mode run is being tracked. With curveId set and no active finish, a
     * switch to workState 0 shows the completion dialog.
     */
    private boolean isIntoCurveWorking = false;
    /**
     * Set when the user ends work through the finish dialog, so the power-off branch of
     * setDeviceState does not also show the completion dialog; reset on that branch.
     */
    private boolean isActiveFinish = false;
    /**
     * Recipe list request. Its pageIndex, totalPage, mode and tag-id lists are mutated in place by
     * paging, category clicks and the filter popup before each getCookbooksForDeviceDetail call.
     * It stays null until onLoadData, which the paging and filter code check.
     */
    Requests.DeviceDetailCookbooks mDeviceDetailCookbooks;


    /**
     * Chart helper created in initChart. Recreated on every clearChartData, so drawCurve,
     * pageAddEntry and addAppoint always use the instance bound to the current dataset.
     */
    private DynamicLineChartManager dm;
    /**
     * Raw stored temperature curve from the query response, parsed in drawCurve.
     */
    private String temperatureCurveParams;

    private CurveListApi curveListApi;
    private RvCookbookTagsAdapter rvCookbookTagsAdapter;


    /**
     * Code of the last sub-function chosen in setModeParam. It is assigned before parsing, so it
     * is set even when the parameters fail to parse, and is passed along with modeParam when
     * heating starts.
     */
    private String functionCode;
    /**
     * Parameters of the selected sub-mode, null when nothing is selected. The start button returns
     * early on null, and setBottomStatu and setDeviceState use null to choose between the idle and
     * selected layouts.
     */
    private ModeParam modeParam;
    /**
     * Adapters of the three pickers. They are replaced by setParams on each mode choice; their
     * current indexes are read when sending the start command and when building the bottom text.
     */
    private SoModeParamPickerAdapter rvHoursAdapter;
    private SoModeParamPickerAdapter rvHours2Adapter;
    private SoModeParamPickerAdapter rvHours3Adapter;
    private RvRecipeAdapter rvRecipeAdapter;
    private PopupWindow popupWindow;
    private View popView;
    private RvPopTagAdapter rvPopTagAdapter;
    private View recipeHeadview;
    private SteamOven steamOven;
    private RvSteamOvenModeAdapter modeAdapter;
    private SteamOvenV6DialogUtils mDialogUtils;//信息弹窗
    /**
     * Full device configuration. The main, background and hidden function lists read by
     * setChoiceFun, setDeviceImg and toMore all come from its modelMap.
     */
    private Reponses.DeviceResponse mDeviceResponse;

    /**
     * Handles status pushes for this oven only, matched by ID. It swaps in the pushed object as
     * the new steamOven, so every later read sees the latest state, then refreshes the work panel,
     * the bottom text and the function list in that order.
     */
    @Subscribe
    public void onEvent(SteamOvenOneStatusChangedEvent event) {
        if (this.steamOven != null && (Objects.equal(this.steamOven.getID(), event.pojo.getID()))) {

            // Events before onLoadData finishes are dropped, since modeAdapter and the chart are
            // not built yet and the calls below would dereference null.
            if (!loadSuccess) {
                return;
            }
            this.steamOven = (SteamOven) (event.pojo);
            if (this.steamOven.workState == 7) {//状态7时不刷新显示
                return;
            }
            // A status push means the device is reachable, so the offline banner is hidden before
            // the state is redrawn.
            ll_device_offline.setVisibility(View.GONE);
            setDeviceState();
            setBottomStatu();
            modeAdapter.steameOvenOneNotify(steamOven);//刷新模式
        }
    }

    /**
     * Only the current steamOven's isConnected is read, not the event's device. The offline
     * banner, function list, image and bottom text follow that flag. setDeviceImg(null) takes the
     * offline branch when the oven is disconnected.
     */
    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        if (this.steamOven != null && (Objects.equal(this.steamOven.getID(), event.device.getID()))) {
            ll_device_offline.setVisibility(steamOven.isConnected() ? View.GONE : View.VISIBLE);
            modeAdapter.steameOvenOneNotify(steamOven);
            setDeviceImg(null);
            setBottomStatu();
        }
    }

    /**
     * For a matching new-generation oven, shows the alarm dialog and then clears any mode choice
     * the same way a deselect does: the sub-mode row and params are hidden, modeAdapter selection
     * goes to -1 and modeParam to null. The empty function passed to setDeviceImg loads the key
     * "0" image, and both adapters are refreshed.
     */
    @Subscribe
    public void onEvent(NewSteamOvenOneAlarmEvent event) {
        if (event.steameOvenOne instanceof AbsSteameOvenOneNew && steamOven != null && modeAdapter != null
                && Objects.equal(steamOven.getID(), ((AbsSteameOvenOneNew) event.steameOvenOne).getID())) {
            mDialogUtils.steamOvenOneAlarmStatus((AbsSteameOvenOneNew) event.steameOvenOne, (short) event.alarmId, false, this);
            rl_mode_chocie.setVisibility(View.INVISIBLE);
            rel_item.setVisibility(View.GONE);
            llParam.setVisibility(View.GONE);
            modeAdapter.setSelectPosition(-1);
            modeParam = null;
            setDeviceImg(new DeviceConfigurationFunctions());
            modeAdapter.steameOvenOneNotify(steamOven);//刷新模式
            rvRecipeAdapter.steameOvenOneNotify(steamOven);//刷新模式
        }
    }


    /**
     * Compares the oven ID with the GUID carried by the event's device. A report value of 4 shows
     * the work-complete dialog, and dismissing it closes the curve on the server only if a curve
     * is being tracked.
     */
    @Subscribe
    public void onEvent(NewSteamOvenOneReportValueEvent event) {
        if (steamOven == null)
            return;
        if (Objects.equal(steamOven.getID(), ((NewSteamOvenOneReportValueEvent) event).steameOvenOne.getGuid().getGuid())) {
            if (event.eventReportValue == 4) {//完成工作
                mDialogUtils.workComplete(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        // curveId 0 means no curve was created or it was already closed, so
                        // nothing is sent.
                        if (curveId != 0) {
                            cookingCurveUpdateCurveState(curveId + "", "4");
                        }
                    }
                });
            }
        }
    }

    /**
     * Server id of the active cooking curve, or 0 when there is none. Set by query(), and cleared
     * after the summary page opens or when a finished run is too short to keep.
     */
    private long curveId;

    /**
     * Binds all views and builds the three linked wheel pickers, the recipe grid with its header,
     * the filter handlers and the popup. Nothing here reads steamOven except inside click
     * handlers, because the device is only assigned later in onLoadData.
     */
    @Override
    protected void initView() {
        status_bar_fix = (View) findViewById(R.id.status_bar_fix);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        net_home = (NestedScrollView) findViewById(R.id.net_home);
        // One scroll listener does three jobs: the title background, the sticky filter header and
        // paging of recipes at the bottom.
        net_home.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Below 900 px of scroll the title bar and status bar stay transparent; from 900 px on
            // both turn the same opaque grey, so the header reads over scrolled content.
            if (scrollY < 900) {
                rl_title.setBackgroundColor(Color.parseColor("#00000000"));
                status_bar_fix.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                rl_title.setBackgroundColor(Color.parseColor("#E2E7EB"));
                status_bar_fix.setBackgroundColor(Color.parseColor("#E2E7EB"));
            }
            // Once scrolling passes 200 px above the recipe grid's top, the sticky copy of the
            // filter bar (rl_recipe_head) appears, standing in for the header row that has
            // scrolled away.
            if (scrollY > rl_recipe.getTop() - 200) {
                rl_recipe_head.setVisibility(View.VISIBLE);
            } else {
                rl_recipe_head.setVisibility(View.GONE);
            }
            // Reaching the bottom of the scroll view loads the next recipe page, but only once the
            // device data has set up the request, while none is running and more pages remain.
            if (!v.canScrollVertically(1)) {
                if (isLoadCookbook || mDeviceDetailCookbooks == null) return;//执行中翻页则不请求
                if (mDeviceDetailCookbooks.pageIndex < mDeviceDetailCookbooks.totalPage) {//请求翻页获取更多数据
                    mDeviceDetailCookbooks.pageIndex++;
                    getCookbooksForDeviceDetail();
                }
            }

        });
        device_bg = (ImageView) findViewById(R.id.device_bg);
        ll_device_offline = (LinearLayout) findViewById(R.id.ll_device_offline);
        tv_to_networking = (TextView) findViewById(R.id.tv_to_networking);
        ll_device_error = (LinearLayout) findViewById(R.id.ll_device_error);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_after_sales = (TextView) findViewById(R.id.tv_after_sales);
        img_error_close = (ImageView) findViewById(R.id.img_error_close);

        rl_fun = (RecyclerView) findViewById(R.id.rl_fun);
        // Main functions scroll in one horizontal row. Their positions 0 to 3 are also the indexes
        // choiceMode uses to place the sub-mode row.
        rl_fun.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//功能列表


        rl_mode_incl = (RelativeLayout) findViewById(R.id.rl_mode_incl);//未选择功能的区域
        rl_mode_chocie = (RelativeLayout) findViewById(R.id.rl_mode_chocie);//选择功能的区域


        rel_item = (RecyclerView) findViewById(R.id.rel_item);//模式参数区域
        // Rounds the sub-mode row's corners by 17 dp converted to pixels.
        ViewExtKt.setRadius(rel_item,SizeUtils.dp2px(17));

        v_triangle = (View) findViewById(R.id.v_triangle);//选择模式的三角形


        llParam = (LinearLayout) findViewById(R.id.ll_param);//模式参数区域

        llParam1 = (LinearLayout) findViewById(R.id.ll_param1);//模式参数区域
        tvParamDes1 = (TextView) findViewById(R.id.tv_param_des1);//模式参数名
        tvParamUnit1 = (TextView) findViewById(R.id.tv_param_unit1);//模式参数单位

        llParam2 = (LinearLayout) findViewById(R.id.ll_param2);//模式参数区域
        tvParamDes2 = (TextView) findViewById(R.id.tv_param_des2);//模式参数名
        tvParamUnit2 = (TextView) findViewById(R.id.tv_param_unit2);//模式参数单位

        llParam3 = (LinearLayout) findViewById(R.id.ll_param3);//模式参数区域
        tvParamDes3 = (TextView) findViewById(R.id.tv_param_des3);//模式参数名
        tvParamUnit3 = (TextView) findViewById(R.id.tv_param_unit3);//模式参数单位

        rvModeParam1 = (RecyclerView) findViewById(R.id.rv_mode_param1);//模式参数选择1
        rvModeParam2 = (RecyclerView) findViewById(R.id.rv_mode_param2);//模式参数选择2
        rvModeParam3 = (RecyclerView) findViewById(R.id.rv_mode_param3);//模式参数选择3


        // Lets the wheels take part in nested scrolling inside the NestedScrollView.
        rvModeParam1.setNestedScrollingEnabled(true);
        rvModeParam2.setNestedScrollingEnabled(true);
        rvModeParam3.setNestedScrollingEnabled(true);

        ll_work = (LinearLayout) findViewById(R.id.ll_work);//底部设备工作时状态区域

        rl_work_time = (RelativeLayout) findViewById(R.id.rl_work_time);//设备工作时间区域
        tv_remaining_time_title = (TextView) findViewById(R.id.tv_remaining_time_title);//设备工作时间参数名
        tv_remaining_time = (TextView) findViewById(R.id.tv_remaining_time);//设备工作时间参数

        tv_temp_title = (TextView) findViewById(R.id.tv_temp_title);//设备工作时当前的参数名
        tv_temp = (TextView) findViewById(R.id.tv_temp);//设备工作时当前的参数
        progress = (ProgressBar) findViewById(R.id.progress);//加熱進度條
        tv_work_dec = (TextView) findViewById(R.id.tv_work_dec);//工作描述

        rl_chart = (RelativeLayout) findViewById(R.id.rl_chart);//曲线区域
        act_steam_cook_chart = (LineChart) findViewById(R.id.act_steam_cook_chart);//曲线


        act_steam_add_rl = (RelativeLayout) findViewById(R.id.act_steam_add_rl);//蒸汽补充
        rl_add_step = (RelativeLayout) findViewById(R.id.rl_add_step);//标记打点

        tv_start_heating = (TextView) findViewById(R.id.tv_start_heating);//开始预热按钮
        img_end = (ImageView) findViewById(R.id.img_end);//结束按钮
        img_pause = (ImageView) findViewById(R.id.img_pause);//暂停按钮
        img_device_switch = (ImageView) findViewById(R.id.img_device_switch);//开关按钮

        tv_mode = (TextView) findViewById(R.id.tv_mode);//底部模式名
        rv_mode_param = (TextView) findViewById(R.id.rv_mode_param);//底部模式参数


        // Registers these views with the inherited click helper, so their taps all reach onClick
        // below, which tells them apart with equals.
        setOnClickListener(new View[]{
                tv_start_heating,
                img_end,
                img_pause,
                img_device_switch,
                act_steam_add_rl,
                rl_add_step,
                tv_to_networking,
                tv_after_sales,
                img_error_close
        });

        //初始化选择器
        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(5)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Stores the first wheel's choice. In microwave mode that choice is a
                        // power level, which picks which minute and second lists the other wheels
                        // show.
                        rvHoursAdapter.setIndex(position);
                        // micPowers[position] is the power value at that wheel slot, and times
                        // maps it to that power's minute and second ranges. Both wheels are
                        // refilled and scrolled to their default indexes, so a power change always
                        // resets the time to that power's default.
                        if (modeParam.isMicPower()) {//微波才联动
                            rvHours2Adapter.setData(modeParam.micPowerParamBean.times
                                    .get(modeParam.micPowerParamBean.micPowers[position])
                                    .minuteTime.getTimeList());
                            rvHours2Adapter.setIndex(modeParam.micPowerParamBean.times
                                    .get(modeParam.micPowerParamBean.micPowers[position])
                                    .minuteTime.getDefaultIndex());
                            manager2.scrollToPosition(rvHours2Adapter.getIndex());
                            List<Integer> secData = modeParam.micPowerParamBean.times
                                    .get(modeParam.micPowerParamBean.micPowers[position]).secTimes.getTimeList();
                            rvHours3Adapter.setData(secData);
                            int defIndex = modeParam.micPowerParamBean.times
                                    .get(modeParam.micPowerParamBean.micPowers[position]).secTimes.getDefaultIndex();
                            rvHours3Adapter.setIndex(defIndex);
                            manager3.scrollToPosition(rvHours3Adapter.getIndex());

                            //当时间是0时 秒判断
                            if (rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) == 0 && secData.contains(0)) {
                                // remove(0) on a List<Integer> removes the element at index 0, the
                                // first seconds value, so a zero-minute time cannot also have zero
                                // seconds. The list is the one returned by getTimeList.
                                secData.remove(0);
                                rvHours3Adapter.setData(secData);
                                // Moves the index down one to stay on the same seconds value after
                                // the first entry was dropped, never below 0. Example: a default
                                // index of 2 becomes 1.
                                int i = (defIndex - 1) < 0 ? 0 : (defIndex - 1);
                                manager3.scrollToPosition(i);
                                rvHours3Adapter.setIndex(i);
                            }
                        } else {
                            if (modeParam.code == 14) {//该模式下参数2随参数1联动
                                // For mode code 14 the second wheel's list depends on the first
                                // wheel's value. getDownTempData builds it from that value, and
                                // the second wheel restarts at its first entry.
                                List<Integer> list = modeParam.getDownTempData(rvHoursAdapter.getItem(rvHoursAdapter.getIndex()));
                                rvHours2Adapter.setData(list);
                                manager2.scrollToPosition(0);
                                rvHours2Adapter.setIndex(0);
                            }
                        }

                    }
                })
                .build();
        rvModeParam1.setLayoutManager(manager);//参数1

        manager2 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(5)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Stores the minute choice. The seconds wheel is only adjusted in
                        // microwave mode while that wheel is shown.
                        rvHours2Adapter.setIndex(position);
                        //微波才联动秒
                        if (modeParam.isMicPower() && rvModeParam3.getVisibility() == View.VISIBLE) {
                            MicPowerParamBean.MicPoserInfo micPower = modeParam.micPowerParamBean.times
                                    .get(modeParam.micPowerParamBean.micPowers[rvHoursAdapter.getIndex()]);
                            // Minutes at this slot are minValue + step × position, times 60 to
                            // compare with maxTime in seconds. Example: minValue 0, step 1,
                            // position 5 gives 300; if maxTime is 300, the seconds wheel is
                            // reduced to a single 0 so the total cannot go past the maximum.
                            if ((micPower.minuteTime.minValue + micPower.minuteTime.step * position) * 60 >= micPower.maxTime) {
                                rvHours3Adapter.setData(Arrays.asList(0));
                                rvHours3Adapter.setIndex(0);
                                manager3.scrollToPosition(0);
                                return;
                            } else {
                                List<Integer> secData = micPower.secTimes.getTimeList();
                                if (secData.size() > 0 && position == 0 && rvHours2Adapter.getItem(position) == 0) {//如果时间是0则秒不能为0
                                    secData.remove(0);
                                    rvHours3Adapter.setData(secData);
                                } else {
                                    rvHours3Adapter.setData(micPower.secTimes.getTimeList());
                                }
                                // After the seconds list changed, an index past its end is clamped
                                // to the last entry. Example: index 5 with 5 entries becomes 4.
                                if (rvHours3Adapter.getIndex() >= rvHours3Adapter.getData().size())
                                    rvHours3Adapter.setIndex(rvHours3Adapter.getData().size() - 1);
                                manager3.scrollToPosition(rvHours3Adapter.getIndex());
                            }
                        }
                    }
                })
                .build();
        rvModeParam2.setLayoutManager(manager2);


        manager3 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(5)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // The seconds wheel feeds no other wheel, so only its index is stored.
                        rvHours3Adapter.setIndex(position);
                    }
                })
                .build();
        rvModeParam3.setLayoutManager(manager3);


        //菜谱搜索相关初始化

        rl_recipe_head = (RelativeLayout) findViewById(R.id.rl_recipe_head);//筛选顶部
        // The sticky filter bar starts hidden; the scroll listener shows it once the grid's header
        // has scrolled out of view.
        rl_recipe_head.setVisibility(View.GONE);

        tv_filter1 = (TextView) findViewById(R.id.tv_filter);//筛选顶部
        img_search1 = (ImageView) findViewById(R.id.img_search);//搜索顶部
        rl_class1 = (RecyclerView) findViewById(R.id.rl_class);//菜谱分类顶部

        // The sticky bar's search opens recipe search for this device's category and platform code
        // with statistics type "15" and the device GUID, the same extras as the header search
        // icon.
        img_search1.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RecipeSearch2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deviceCategory", steamOven.getDc());
            bundle.putString("platformCode", steamOven.getDp());
            bundle.putString("RecipeDataStatisticsType", "15");
            bundle.putString("guid", mGuid);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        });

        rl_recipe = (RecyclerView) findViewById(R.id.rl_recipe);//菜谱
        rl_recipe.setLayoutManager(new GridLayoutManager(this, 3));
        rvRecipeAdapter = new RvRecipeAdapter(steamOven);
        rl_recipe.setAdapter(rvRecipeAdapter);
        //添加头部筛选和搜索
        recipeHeadview = getLayoutInflater().inflate(R.layout.item_device_recipe_head, null);
        tv_filter = (TextView) recipeHeadview.findViewById(R.id.tv_filter);
        img_search = (ImageView) recipeHeadview.findViewById(R.id.img_search);
        img_search.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RecipeSearch2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deviceCategory", steamOven.getDc());
            bundle.putString("platformCode", steamOven.getDp());
            bundle.putString("RecipeDataStatisticsType", "15");
            bundle.putString("guid", mGuid);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            MobclickAgent.onEventObject(getContext(), "click_9030_search", new HashMapBuilder().add("user_id", Plat.accountService.getCurrentUserId()).buildCommonParams());
        });
        // The filter and search row is added as the grid's header, so it scrolls with the recipes;
        // rl_recipe_head duplicates it as the sticky copy.
        rvRecipeAdapter.addHeaderView(recipeHeadview);
        recipeHeadview.findViewById(R.id.tv_filter).setOnClickListener(v -> {
            // Scrolls so the grid sits 220 px below the top, then opens the popup in a post so it
            // anchors to the header where it will be after the scroll.
            int top = rl_recipe.getTop();
            net_home.smoothScrollTo(0, top - 220);
            net_home.post(new Runnable() {
                @Override
                public void run() {
                    showModeListPopWindow(recipeHeadview);
                    // && binds tighter than ||, so the label shows the plain filter text when the
                    // request is missing or both tag lists are empty, and the already-filtered
                    // text otherwise.
                    if (mDeviceDetailCookbooks == null || mDeviceDetailCookbooks.firstTagIds.isEmpty() && mDeviceDetailCookbooks.secondTagIds.isEmpty()) {
                        tv_filter.setText("筛选");
                        tv_filter1.setText("筛选");
                    } else {
                        tv_filter.setText("已筛选");
                        tv_filter1.setText("已筛选");
                    }
                    tv_filter.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_sele, 0);
                    tv_filter1.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_sele, 0);
                }
            });


        });
        tv_filter1.setOnClickListener(v -> {
            int top = rl_recipe.getTop();
            // When the sticky bar is already visible the page is far enough down, so it does not
            // scroll; the popup drops below the sticky bar.
            if (rl_recipe_head.getVisibility() != View.VISIBLE) {
                net_home.smoothScrollTo(0, top - 220);
            }
            net_home.post(new Runnable() {
                @Override
                public void run() {
                    showModeListPopWindow(rl_recipe_head);


                    tv_filter.setText("筛选");
                    tv_filter.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_sele, 0);
                    tv_filter1.setText("筛选");
                    tv_filter1.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_sele, 0);
                }
            });


        });
        // Two child targets per recipe cell: the add button starts cooking the recipe on the oven,
        // and the cell body opens the recipe page.
        rvRecipeAdapter.addChildClickViewIds(R.id.tv_add, R.id.rl_device_recipe);
        rvRecipeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_add) {
                    // The add path needs a connected oven with faultCode 0; otherwise a toast is
                    // shown and nothing is fetched.
                    if (!steamOven.isConnected()) {
                        ToastUtils.show("当前状态无法进行此操作");
                        return;
                    }
                    if (steamOven.faultCode != 0) {
                        ToastUtils.show("当前状态无法进行此操作");
                        return;
                    }
                    // Fetches the full recipe first; the start dialog appears only once it has
                    // loaded, in getCookDetail.
                    getCookDetail((DeviceRecipesBean) (rvRecipeAdapter.getItem(position)));
                    MobclickAgent.onEventObject(getContext(), "click_9030_recipe_add", new HashMapBuilder().add("recipe_id", rvRecipeAdapter.getData().get(position).id).buildCommonParams());
                } else if (view.getId() == R.id.rl_device_recipe) {
                    // Only the recipe id and the device GUID are passed on; the two nulls are left
                    // to the jump helper.
                    StringConstantsUtil.jumpToAiRecipeH5(rvRecipeAdapter.getData().get(position).id, null, null, mGuid);//跳ai菜谱流程
                }
            }
        });
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);//空白布局

        load_more_load_end_view = (RelativeLayout) findViewById(R.id.load_more_load_end_view);

        popView = getActivity().getLayoutInflater().inflate(R.layout.popuplist_steamoven_tags, null);
        // The popup is created once and reused. It is focusable (last argument true), so touches
        // outside dismiss it and trigger the label update in its dismiss listener.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        // This activity is the listener of the curve API, whose callbacks here have empty bodies,
        // so mark-step uploads are sent without a result being handled.
        curveListApi = new CurveListApi(this);

        mDialogUtils = new SteamOvenV6DialogUtils(this);

    }


    /**
     * Called with the device configuration after initView. A null response stops with a toast and
     * leaves loadSuccess false, so later status events stay ignored.
     */
    @Override
    public void onLoadData(Reponses.DeviceResponse deviceResponse) {
        if (deviceResponse == null) {
            toast("设备参数为空");
            return;
        }
        mDeviceResponse = deviceResponse;

        // steamOven is only set when the base device is a new-generation oven. The rest of this
        // method reads it without a null check, so it assumes that type.
        if (mDevice instanceof AbsSteameOvenOneNew) {
            steamOven = (SteamOven) mDevice;


            if (!steamOven.isConnected()) {
                ll_device_offline.setVisibility(View.VISIBLE);
            }
            if (((AbsSteameOvenOneNew) mDevice).isUserNoAuth()) {
                ((AbsSteameOvenOneNew) mDevice).showUserAuthDialog();
            }
        }
        // Order matters: the image and function list are built before loadSuccess becomes true, so
        // the first status event finds modeAdapter ready.
        setDeviceImg(null);//设置图片
        setChoiceFun();//设置功能
        loadSuccess = true;//加载成功
        //菜谱请求参数
        mDeviceDetailCookbooks = new Requests.DeviceDetailCookbooks(steamOven.getDc(),
                steamOven.getDp(),
                new ArrayList<>(),
                new ArrayList<>(),
                "综合",
                pageIndex,
                pageSize);
        //算法曲线
        initChart();
        //菜谱tag
        getRecipeClass();
        //筛选数据
        getListTagGroupByDeviceAndScene();//获取菜谱筛选
        // The recipe request has just been built with empty tag lists, the default mode name and
        // page 1 of 20, so this first load fills the grid.
        getCookbooksForDeviceDetail();//根据设备编号获取菜谱

        // Looks up whether a cooking curve already exists for this device, so a run in progress
        // can be shown after reopening the screen.
        query();
    }

    /**
     * 新版曲线初始化
     */
    private void initChart() {
        // Rebuilds the chart helper on the same LineChart view, clears old datasets and binds the
        // single curve dataset to entryList. That is why later adds to entryList show up after
        // notify calls.
        dm = new DynamicLineChartManager(act_steam_cook_chart, getContext(), true);

        act_steam_cook_chart.getLineData().getDataSets().clear();
        dm.initLineDataSetV6("烹饪曲线", getResources().getColor(R.color.line_chart_v6), entryList, true);
        dm.setChartAttribute(false, false);


        act_steam_cook_chart.notifyDataSetChanged();//刷新

        // One-slot array so the anonymous listener below can update the last highlight from
        // inside.
        Highlight[] highlightsOld = new Highlight[1];
        act_steam_cook_chart.valuesToHighlight();
        // The marker needs the chart's X axis formatter, which is ready after layout, so it is
        // attached in a post.
        act_steam_cook_chart.post(new Runnable() {
            @Override
            public void run() {
                LineChartMarkView_v6 lineChartMarkView_v6 = new LineChartMarkView_v6(getContext(), act_steam_cook_chart.getXAxis().getValueFormatter());
                lineChartMarkView_v6.setChartView(act_steam_cook_chart);
                act_steam_cook_chart.setMarker(lineChartMarkView_v6);
            }
        });

        act_steam_cook_chart.invalidate();
        // Keeps the last selected point and restores it when a tap selects nothing, so the marker
        // does not vanish on empty taps. pageAddEntry's highlight call feeds this listener too.
        act_steam_cook_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                highlightsOld[0] = h;
            }

            @Override
            public void onNothingSelected() {
                act_steam_cook_chart.highlightValues(highlightsOld);
            }
        });


    }

    /**
     * Category row inside the recipe grid header, bound once the category list arrives.
     */
    private RecyclerView rl_class;

    /**
     * 获取菜谱分类
     */
    private void getRecipeClass() {
        // Loads recipe categories by platform code. One adapter serves both the header row and the
        // sticky row, so a selection shows in both. Failures leave both rows empty.
        CloudHelper.getListModeByPlatformCode(steamOven.getDp(), new Callback<Reponses.GetListMode>() {
            @Override
            public void onSuccess(Reponses.GetListMode getListMode) {
                rvCookbookTagsAdapter = new RvCookbookTagsAdapter();
                rl_class = recipeHeadview.findViewById(R.id.rl_class);
                rl_class.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                rl_class.setAdapter(rvCookbookTagsAdapter);

                rl_class1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                rl_class1.setAdapter(rvCookbookTagsAdapter);

                rvCookbookTagsAdapter.setNewInstance(getListMode.Keys);//添加数据


                //谱分类点击事件
                rvCookbookTagsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // A category click restarts paging at page 1 and uses the tag string as
                        // the request mode; the first page then replaces the grid contents.
                        rvCookbookTagsAdapter.setSelectPosition(position);
                        mDeviceDetailCookbooks.pageIndex = 1;//翻页置为1
                        mDeviceDetailCookbooks.mode = rvCookbookTagsAdapter.getItem(position);
                        getCookbooksForDeviceDetail();
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }


    /**
     * 获取菜谱筛选分类
     */
    private void getListTagGroupByDeviceAndScene() {
        // Loads filter tag groups for this device type with scene "3" and flattens them into one
        // adapter: one title row per group followed by its tags. Failures leave rvPopTagAdapter
        // null, which showModeListPopWindow covers with an empty adapter.
        CloudHelper.getListTagGroupByDeviceAndScene(steamOven.getDt(), "3", new Callback<Reponses.ListTagGroupBean>() {
            @Override
            public void onSuccess(Reponses.ListTagGroupBean listTagGroupBean) {
                rvPopTagAdapter = new RvPopTagAdapter();
                for (int i = 0; i < listTagGroupBean.tagGroups.size(); i++) {
                    HomeTagListGroupBean homeTagListGroupBean = new HomeTagListGroupBean();
                    homeTagListGroupBean.setItemType(HomeTagListGroupBean.TYPE_TITLE);
                    homeTagListGroupBean.title = listTagGroupBean.tagGroups.get(i).name;
                    rvPopTagAdapter.addData(homeTagListGroupBean);

                    for (ListTagGroupItemBean.ChildrenListDTO itemchilderen : listTagGroupBean.tagGroups.get(i).childrenList) {
                        HomeTagListGroupBean homeTagListGroupBean2 = new HomeTagListGroupBean();
                        homeTagListGroupBean2.setItemType(HomeTagListGroupBean.TYPE_TAG);
                        homeTagListGroupBean2.childrenitem = itemchilderen;
                        // The group's position is written onto each tag so the popup's confirm can
                        // sort selected ids into the first or second id list.
                        homeTagListGroupBean2.childrenitem.group = i;
                        rvPopTagAdapter.addData(homeTagListGroupBean2);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }


    /**
     * True while a recipe request is running. The scroll paging check reads it so a page is not
     * requested twice; both success and failure reset it.
     */
    boolean isLoadCookbook = false;

    /**
     * 根据设备编号获取菜谱
     */
    private void getCookbooksForDeviceDetail() {
        // Sends mDeviceDetailCookbooks as it is right now, so callers set pageIndex, mode and tags
        // before calling.
        isLoadCookbook = true;
        CloudHelper.getCookbooksForDeviceDetail(mDeviceDetailCookbooks, new Callback<Reponses.GetDeviceRecipes>() {
            @Override
            public void onSuccess(Reponses.GetDeviceRecipes getDeviceRecipes) {
                isLoadCookbook = false;
                // Page 1 means a new query: the grid is cleared and the total page count is taken
                // from this response; later pages only append.
                if (mDeviceDetailCookbooks.pageIndex == 1) {
                    rvRecipeAdapter.getData().clear();
                    mDeviceDetailCookbooks.totalPage = getDeviceRecipes.totalPage;
                }
                mDeviceDetailCookbooks.totalPage = mDeviceDetailCookbooks.totalPage;
                // Appends this page's recipes after any earlier pages.
                rvRecipeAdapter.addData(getDeviceRecipes.recipes);
                rvRecipeAdapter.notifyDataSetChanged();
                // An empty response shows the empty view and hides the end footer, on any page.
                if (getDeviceRecipes.recipes.isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    load_more_load_end_view.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    load_more_load_end_view.setVisibility(View.VISIBLE);

                    // Fewer than 12 recipes gives a taller end footer so the page still scrolls
                    // far enough. Rows of three are counted with integer division: 5 recipes gives
                    // 4 − (4/3) = 3, so 3 × 350 = 1050 px; 11 recipes gives 4 − 3 = 1, so 350 px.
                    // From 12 recipes on, the footer wraps its content.
                    if (getDeviceRecipes.recipes.size() < 12) {
                        int totalHeight = 4 - (int) Math.floor((getDeviceRecipes.recipes.size() - 1) / 3);
                        load_more_load_end_view.getLayoutParams().height = totalHeight * 350;
                        load_more_load_end_view.requestLayout();
                    } else {
                        load_more_load_end_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        load_more_load_end_view.requestLayout();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                isLoadCookbook = false;
            }
        });
    }


    /**
     * Dispatches all registered clicks by view identity after the base handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(tv_start_heating)) {
            // Start needs a selected sub-mode; a double tap within the button's guard window is
            // refused with a toast.
            if (modeParam == null)
                return;

            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                ToastUtils.show("请不要连续点击");
                return;
            }
            // The first wheel's value, or 0 when no picker exists, together with the mode code
            // decides if a high-temperature warning is needed first. The same send call then runs
            // either after that dialog or right away.
            if (HighTempUtils.isShowHighTempRemind(mDevice, rvHoursAdapter != null ? rvHoursAdapter.getItem(rvHoursAdapter.getIndex()) : 0, modeParam.code)) {
                HighTempUtils.showHighDialog(getContext(), () -> {
                    SteamOvenUtils.sendSteamOven(getContext(), mDevice, modeParam, functionCode, rvHoursAdapter, rvHours2Adapter, rvHours3Adapter);
                });
            } else {
                SteamOvenUtils.sendSteamOven(getContext(), mDevice, modeParam, functionCode, rvHoursAdapter, rvHours2Adapter, rvHours3Adapter);
            }
        } else if (v.equals(img_end)) {
            initiativeFinishWork();
        } else if (v.equals(img_device_switch)) {
            onMIvDeviceSwitchClicked();
            MobclickAgent.onEventObject(getContext(), "click_9030_switch", new HashMapBuilder().add("user_id", Plat.accountService.getCurrentUserId()).buildCommonParams());
        } else if (v.equals(img_pause)) {
            setPause();
        } else if (v.equals(act_steam_add_rl)) {
            addSteam();
        } else if (v.equals(rl_add_step)) {
            onCurveMarkClicked();
        } else if (v.equals(tv_to_networking)) {
            // Opens network setup with the device's display type and device type, using the
            // inherited bundle, then finishes this screen.
            Intent intent = new Intent(this, DeviceWifiConnectActivity.class);
            bundle.putString("NetImgUrl", null);
            bundle.putString("NetTips", "");
            bundle.putString("displayType", mDevice.getDispalyType());//设置页面显示规则
            bundle.putString("chnName", "一体机");
            bundle.putString("strDeviceName", "CQ9030");
            bundle.putString("dt", mDevice.getDt());
            bundle.putString("netAccess", "1");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            finish();
        } else if (v.equals(tv_after_sales)) {
            callAfterSale();
        } else if (v.equals(img_error_close)) {
            ll_device_error.setVisibility(View.GONE);
            isShowError = false;//关闭异常提示
        }
    }


    /**
     * 主动结束工作
     */
    private void initiativeFinishWork() {
        // Ending a run in the CHUGOU mode goes through the power switch path instead of the finish
        // dialog.
        if (steamOven.mode == SteamOvenModeEnum.CHUGOU.getCode()) {
            onMIvDeviceSwitchClicked();
        } else {
            // After the user confirms, isActiveFinish is set first so the coming power-off status
            // does not show the completion dialog again. The floating window is refreshed if
            // shown, then work status is sent.
            mDialogUtils.finishRecord(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isActiveFinish = true;
                    SteamOvenUtils.finishWork("3", mDevice);
                    if (EasyFloatHelp.isFloatWindowShowing){
                        EventUtils.postEvent(new FloatHelperEvent(true, 99));//刷新悬浮窗
                    }
                    // Taken before the command is sent: preheat only counts when the mode uses a
                    // curve. A preheat-only run is not closed on the server and its curve is
                    // dropped.
                    boolean isPreHeatWork = steamOven.workState == 2;
                    boolean IsPreHeat = SteamOvenHelper.isNeedCurveMode(steamOven) ? isPreHeatWork : false;
                    steamOven.setSteamWorkStatus((short) 0, (short) 4, new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            // Example: 20 points advance X by 2 each, so the last X is 38, below
                            // 60, and the curve counts as short.
                            boolean isShortCurve = entryList.isEmpty() || entryList.get(entryList.size() - 1).getX() < 60;
                            // The curve id is turned into a string here, before the reset below,
                            // so the server update still names the right curve.
                            if (!IsPreHeat) {
                                cookingCurveUpdateCurveState(curveId + "", "4");
                            }
                            isWorkRecipe = false;
                            // Preheat-only, short or alarm-ended runs drop the curve here; longer
                            // runs keep their data until the update callback opens the summary
                            // page.
                            if (IsPreHeat || isShortCurve || steamOven.alarm != 0) {
                                curveId = 0;
                                clearChartData();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
                }
            });
        }
    }

    /**
     * 清理曲线数据
     */
    private void clearChartData() {
        // Empties all three curve lists and rebuilds the chart, so the next run starts with a
        // blank dataset and no marks.
        entryList.clear();
        appointList.clear();
        operationList.clear();
        initChart();
    }

    /**
     * 加蒸汽
     */
    private void addSteam() {
        // Runs the shared pre-work check first; a failed check returns without sending. The
        // command result is shown as a toast.
        if (!Util.workBeforeCheck(-1, steamOven, false, true, false, false, -1, null)) {
            return;
        }
        steamOven.addSteam((short) 1, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show("加蒸汽成功");
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("指令下发失败");
            }
        });
    }

    /**
     * 暂停工作
     */
    private void setPause() {
        // Pause and resume share one button. Only resuming runs the pre-work check, so pausing
        // always goes through.
        if (SteamOvenHelper.isPause(steamOven.workState)) {
            if (!Util.workBeforeCheck(steamOven.mode, steamOven, false, false, false, false, -1, null)) {
                return;
            }
        }
        // From a paused state the control value 4 is sent, otherwise 2; only a successful 2 shows
        // the paused toast.
        short workCtrl_continue = SteamOvenHelper.isPause(steamOven.workState) ? (short) 4 : (short) 2;
        steamOven.setSteamWorkStatus(workCtrl_continue, (short) 4, new VoidCallback() {
            @Override
            public void onSuccess() {
                if (workCtrl_continue == 2) {
                    ToastUtils.show("已暂停工作");
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Sliding window of the last two modes seen by setDeviceState, with 0 standing for an off
     * oven. setDeviceImg compares its two entries to reload the background only when the mode
     * changes.
     */
    ArrayList<Short> modeCacheList = new ArrayList<>();


    /**
     * 各工作状态处理
     */
    private void setDeviceState() {
        //记录模式的集合
        if (modeCacheList.size() < 2) {
            if (steamOven.workState == 0) {//关机时用0填充
                modeCacheList.add((short) 0);
            } else {
                modeCacheList.add(steamOven.mode);
            }
        } else {
            // When full, the oldest entry is dropped before the new one is added. Example: [0, 3]
            // then mode 3 gives [3, 3].
            modeCacheList.remove(0);
            if (steamOven.workState == 0) {//关机时用0填充
                modeCacheList.add((short) 0);
            } else {
                modeCacheList.add(steamOven.mode);
            }
        }

        // Off: the function chooser returns and the work controls hide. A tracked curve that ended
        // without an active finish gets the completion dialog, then all run flags are reset and
        // the timer is cancelled.
        if (steamOven.workState == 0) {//关机
            rl_mode_incl.setVisibility(View.VISIBLE);
            img_end.setVisibility(View.GONE);
            img_pause.setVisibility(View.GONE);
            ll_work.setVisibility(View.GONE);

            if (isIntoCurveWorking && curveId != 0 && !isActiveFinish) {//当设备不是正常退出时,弹窗 完成工作
                mDialogUtils.workComplete(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        cookingCurveUpdateCurveState(curveId + "", "4");
                    }
                });
            } else if (isIntoCurveWorking && curveId != 0 && !isActiveFinish) {
                isActiveFinish=false;
                cookingCurveUpdateCurveState(curveId + "", "4");
            }
            // These resets run on every off update, so a new run starts tracking from scratch.
            isIntoCurveWorking = false;
            isActiveFinish = false;
            // Cancelling with interrupt stops further drawPoint posts; nulling lets the next run
            // start a new timer.
            if (future != null) {
                future.cancel(true);
                future = null;
            }

        } else {//工作中

            // runRecordDto is read from the sub-device info without a null check before the door
            // test.
            RunRecordDto runRecordDto = mDevice.getSubDeviceInfo().runRecordDto;
            // The door dialog shows when the door is open, the user has not dismissed it yet, and
            // the run is not a recordType 2 run of function "ck49". Any update with those
            // conditions false re-arms the dialog.
            if (steamOven.doorState > 0 && !isActiveCloseDialog && !(runRecordDto.getRecordType() == 2 && Objects.equal("ck49", runRecordDto.getHistoryFunction().functionCode))) {//开门弹窗提醒功能
                mDialogUtils.openDoor(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        isActiveCloseDialog = true;
                    }
                });

            } else {
                isActiveCloseDialog = false;
            }
            // The chosen-mode panel stays in place as INVISIBLE when no mode is selected, so the
            // layout does not jump.
            rl_mode_incl.setVisibility(View.GONE);
            if (modeParam != null)
                rl_mode_chocie.setVisibility(View.VISIBLE);
            else
                rl_mode_chocie.setVisibility(View.INVISIBLE);
            tv_start_heating.setVisibility(View.GONE);
            img_end.setVisibility(View.VISIBLE);
            img_pause.setVisibility(View.VISIBLE);
            ll_work.setVisibility(View.VISIBLE);


            short totalRemainSeconds = steamOven.totalRemainSeconds;
            // Percentage of set time elapsed, 0 when no time is set. Example: setTime 600 and
            // restTime 150 give (450 × 100) / 600 = 75.
            int progress_int = steamOven.setTime == 0 ? 0 : (steamOven.setTime - steamOven.restTime) * 100 / (steamOven.setTime);//加热百分比
            progress.setProgress(progress_int);
            if (steamOven.workState == 2 || steamOven.workState == 3) {//预热中 || 预热暂停
                tv_work_dec.setText("等待设备预热");//加热描述
            } else if (steamOven.workState == 4 || steamOven.workState == 5) {//工作中 || 工作暂停
                tv_work_dec.setText("预计" + SteamOvenUtils.completeTimeFormat(steamOven.totalRemain) + "工作完成");//加热描述
            }


            //算法模式处理
            if (SteamOvenHelper.isNeedCurveMode(steamOven) && !isWorkRecipe) {
                // While no curve id is known, each working update asks the server again. query()
                // marks curve data as loaded even on failure, which lets the timer start.
                if (curveId == 0) {//首次进入获取算法
                    query();
                }
                isIntoCurveWorking = true;
                rl_chart.setVisibility(View.VISIBLE);

                // The add-steam button needs all of these: waiting-for-steam state, at most one
                // section, working state 4, a mode with an add-steam program, steam not shown for
                // the mode, and not the direct-steam mode.
                if (steamOven.steamState == 2 &&//等待加蒸汽状态
                        steamOven.sectionNumber <= 1 &&//一段式 或 预热中
                        steamOven.workState == 4 &&//工作中
                        SteamOvenHelper.isAddonProcessSteam(steamOven.mode) &&//模式有支持加蒸汽程序
                        !SteamOvenHelper.isShowSteam(steamOven.mode, steamOven) &&
                        SteamOvenModeEnum.match(steamOven.mode) != SteamOvenModeEnum.ZHIKONGZHENG//不是直控蒸
                ) {
                    act_steam_add_rl.setVisibility(View.VISIBLE);
                } else {
                    act_steam_add_rl.setVisibility(View.GONE);
                }

            } else {//无算法模式不显示曲线
                rl_chart.setVisibility(View.GONE);
            }
            // The CHUGOU mode shows dashes for time and temperature; other modes show remaining
            // time and temperature.
            if (steamOven.mode == SteamOvenModeEnum.CHUGOU.getCode()) {//除垢模式
                tv_remaining_time.setText("-");
                tv_temp.setText("-");
            } else {
                tv_remaining_time.setText(SteamOvenUtils.convertSecondsToTime(steamOven.totalRemain));
                // The NTC reading is shown when positive, otherwise curTemp is used; drawPoint
                // uses the same choice.
                if (steamOven.curTempNtc > 0) {
                    tv_temp.setText((int) (steamOven.curTempNtc) + "°C");//显示的实际温度
                } else {
                    tv_temp.setText((int) (steamOven.curTemp) + "°C");//显示的实际温度
                }
            }


            // Pausing cancels the point timer so the curve does not grow while paused. The local
            // copy is only used to cancel before the field is cleared.
            if (steamOven.workState == 5 || steamOven.workState == 3) {//工作暂停 || 预热暂停
                ScheduledFuture<?> future = this.future;
                if (future != null) {
                    future.cancel(true);
                    this.future = null;
                }
                img_pause.setSelected(true);
                tv_remaining_time_title.setText("暂停中");

            } else {//工作中 || 预热中
                img_pause.setSelected(false);

                String title = "";
                if(steamOven.mode == SteamOvenModeEnum.CHUGOU.getCode()){
                    if(steamOven.chugouType== 1){
                        title = "第一段";
                    }else if(steamOven.chugouType== 2){
                        title = "第二段";
                    }else  if(steamOven.chugouType== 3){
                        title = "第三段";
                    }
                    tv_remaining_time_title.setText(title);
                }else {
                    tv_remaining_time_title.setText("剩余时间");
                }
                // Starts one timer only when none runs, curve data has loaded and the mode uses a
                // curve. After 1 s it posts drawPoint to the UI thread every 2 s with the current
                // temperature.
                if (future == null && isLoadCurveData && SteamOvenHelper.isNeedCurveMode(steamOven)) {//曲线数据加载完毕 并且 有算法模式
                    future = TaskService.getInstance().scheduleAtFixedRate(() -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            drawPoint(steamOven.curTempNtc > 0 ? steamOven.curTempNtc : steamOven.curTemp);
                        }
                    }), 1000, 2000, TimeUnit.MILLISECONDS);
                }
            }


        }
        // Each state update ends by refreshing the background image and the bottom status line.
        setDeviceImg(null);//设置图片
        setBottomStatu();//同步主页底部状态
    }

    /**
     * 底部状态文字
     */
    private void setBottomStatu() {
        // Builds the bottom name and value text and the power button's alpha. Later checks
        // override earlier ones: the workState branches first, then fault, then offline, then the
        // CHUGOU, GANZAO and QINGJIE overrides.
        String name = "";
        String value = "";
        float alpha = 0.3f;

        // A selected mode on an off oven shows the planned mode and its parameter string, and this
        // is the only branch that shows the start button.
        if (modeParam != null && steamOven.workState == 0) {//选择模式但还未开始加热,显示功能模式和参数

            name = modeParam.name;
            value = SteamOvenUtils.getModeParamParamsStr(mDevice, modeParam, rvHoursAdapter, rvHours2Adapter, rvHours3Adapter);
            alpha = 0.3f;
            tv_start_heating.setVisibility(View.VISIBLE);
        } else if (steamOven.powerState == 1 ||
                steamOven.workState == 0
        ) {//待机
            value = (int) steamOven.curTemp + "℃";
            name = "待机中";
            alpha = 0.3f;
            tv_start_heating.setVisibility(View.GONE);
        } else if (steamOven.workState == 2) {//正在预热
            name = SteamOvenModeEnum.match(steamOven.mode).getValue() + " 预热中";
            // setTime is divided by 60 for whole minutes. Example: 1800 shows as 30min, and 90
            // shows as 1min because integer division drops the remainder.
            value = (int) steamOven.setUpTemp + "℃" + " | " + (int) steamOven.setTime / 60 + "min";

            alpha = 1f;
            tv_start_heating.setVisibility(View.GONE);

        } else if (steamOven.workState == 4) {//正在工作中,
            name = SteamOvenModeEnum.match(steamOven.mode).getValue() + " 工作中";
            value = (int) steamOven.setUpTemp + "℃" + " | " + (int) steamOven.setTime / 60 + "min";
            alpha = 1f;
            tv_start_heating.setVisibility(View.GONE);

            // Once a working run has more than one mark and one of them is named with preheat but
            // none with work, a work mark is added at the newest point and uploaded.
            if(operationList.size()>1){//有预热节点但没有工作节点时补充工作节点
                AtomicBoolean isHasPreHeat= new AtomicBoolean(false);
                AtomicBoolean isHasWork= new AtomicBoolean(false);
                operationList.forEach(a->{
                    if(a.getMarkName()!=null && a.getMarkName().contains("预热")){
                        isHasPreHeat.set(true);
                    }
                    if(a.getMarkName()!=null &&a.getMarkName().contains("工作")){
                        isHasWork.set(true);
                    }
                });
                if(isHasPreHeat.get()==true&& isHasWork.get()==false){
                    addAppoint("工作",true);
                }
            }
        } else if (steamOven.workState == 5 || steamOven.workState == 3) {//工作暂停 || 预热暂停
            //显示模式和参数 和暂停中

            name = SteamOvenModeEnum.match(steamOven.mode).getValue() + " 暂停中";


            value = (int) steamOven.setUpTemp + "℃" + " | " + (int) steamOven.setTime / 60 + "min";
            alpha = 1f;
            tv_start_heating.setVisibility(View.GONE);

        } else {
            name = "";
            value = "";
            alpha = 1f;
            tv_start_heating.setVisibility(View.GONE);
        }


        // A fault replaces the text with the current temperature and dims the power button.
        if (steamOven.faultCode != 0) {//故障异常
            name = "异常";
            value = (int) steamOven.curTemp + "℃";
            alpha = 0.3f;
        }

        // Offline takes priority over everything above.
        if (!steamOven.isConnected()) {//是否在线
            value = "-";
            name = "离线";
            alpha = 0.3f;
        }

        //显示模式和参数
        SteamOvenModeEnum modeEnum = null;
        String suffix = "";
        // Preheat and work share one suffix, and both paused states share the other; the override
        // below only applies to these four states.
        if (steamOven.workState == 4 || steamOven.workState == 2) {//预热中 工作中
            modeEnum = SteamOvenModeEnum.match(steamOven.mode);
            suffix = " 工作中";
        } else if (steamOven.workState == 5 || steamOven.workState == 3) {//预热暂停 工作暂停
            modeEnum = SteamOvenModeEnum.match(steamOven.mode);
            suffix = " 暂停中";
        }
        // CHUGOU hides the description and pause button and shows a dash. GANZAO and QINGJIE show
        // temperature and minutes under the mode name.
        if (modeEnum != null) {
            if (modeEnum == SteamOvenModeEnum.CHUGOU) {//除垢
                tv_work_dec.setVisibility(View.GONE);
                value = "-";
                name = SteamOvenModeEnum.match(steamOven.mode).getValue() + suffix;
                img_pause.setVisibility(View.GONE);
            } else if (modeEnum == SteamOvenModeEnum.GANZAO||modeEnum == SteamOvenModeEnum.QINGJIE) {//干燥
                name = SteamOvenModeEnum.match(steamOven.mode).getValue() + suffix;
                value = (int) steamOven.setUpTemp + "℃" + " | " + steamOven.setTime / 60 + "min";
            }
        }

        tv_mode.setText(name);
        rv_mode_param.setText(value);

        img_device_switch.setAlpha(alpha);


    }

    /**
     * 设置设配图
     */
    private void setDeviceImg(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        // Picks the background URL from a JSON object in the first background function, keyed by
        // mode code string, each holding URLs under two labels. A non-null argument means a mode
        // was just chosen or cleared; null means a state-driven refresh.
        String imgUrl = "";
        try {
            // A parse error or missing key is printed and imgUrl stays empty, which Glide loads as
            // its error image.
            JSONObject j = new JSONObject(mDeviceResponse.modelMap.backgroundFunc.deviceConfigurationFunctions.get(0).functionParams);
            // Chosen path: a fault or a cleared selection use the key "0" entries; otherwise the
            // entry of the selected mode code is used.
            if (deviceConfigurationFunctions != null) {//选择模式图片
                if (steamOven.faultCode != 0) {//故障异常
                    imgUrl = j.getJSONObject("0").getString("无");
                } else if (modeParam == null) {
                    imgUrl = j.getJSONObject("0").getString("工作中");
                } else {
                    imgUrl = j.getJSONObject(modeParam.code + "").getString("无");
                }
            } else {
                // State path: offline gives the key "0" image, an empty window gives the idle
                // image, and one non-zero mode gives that mode's image.
                if (!steamOven.isConnected()) {//离线图片
                    imgUrl = j.getJSONObject("0").getString("无");
                } else if (modeCacheList.size() == 0) {//通电未工作时
                    imgUrl = j.getJSONObject("0").getString("工作中");
                } else if (modeCacheList.size() == 1 && modeCacheList.get(0) != 0) {//工作中 or 有异常
                    if (modeCacheList.get(0) != 0) {
                        imgUrl = j.getJSONObject(String.valueOf(modeCacheList.get(0))).getString("工作中");
                    } else {
                        imgUrl = j.getJSONObject(String.valueOf(modeCacheList.get(0))).getString("工作中");
                    }
                    rvRecipeAdapter.steameOvenOneNotify(steamOven);//刷新设配状态
                } else if (modeCacheList.size() == 2 && modeCacheList.get(0) != modeCacheList.get(1)) {//工作中 or 有异常
                    if (modeCacheList.get(1) != 0) {//当前模式不为0
                        imgUrl = j.getJSONObject(String.valueOf(modeCacheList.get(1))).getString("工作中");
                    } else {//当前模式为0 ,关机
                        imgUrl = j.getJSONObject(String.valueOf(modeCacheList.get(1))).getString("工作中");
                    }
                    rvRecipeAdapter.steameOvenOneNotify(steamOven);//刷新设配状态
                } else {
                    // An unchanged mode returns without loading, so status pushes do not reload
                    // the same image every time.
                    return;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Loads into device_bg with the shared options defined in maskOption.
        Glide.with(getContext())
                .load(imgUrl)
                .apply(maskOption)
                .into(device_bg);
    }

    /**
     * 设置模式参数 并 展示
     */
    private void setModeParam(DeviceConfigurationFunctions function, int index) {
        // Builds modeParam from the sub-function's JSON parameters and fills the pickers.
        // Functions that ModeParamHelper marks as expert go through its fill helper; all others
        // are parsed as a temperature mode.
        functionCode = function.functionCode;
        try {
            String functionCode = function.functionCode;
            String functionParams = function.functionParams;
            // The expert check also depends on whether the device is an IoT SSE device.
            if (ModeParamHelper.isExpFunction(functionCode, functionParams, IotHelp.isIotSseDevice(this.mDevice))) {
                llParam.setVisibility(View.VISIBLE);
                OvenExpParamBean expParam = JsonUtils.json2Pojo(functionParams, OvenExpParamBean.class);
                modeParam = new ModeParam();
                ModeParamHelper.fillExpModeParam(expParam.getParam(), modeParam, function.functionName, function.deviceType);
                setParams(modeParam.getSingleParams());
            } else {//温度模式
                llParam.setVisibility(View.VISIBLE);
                SteamOvenModelFunctionParams params = JsonUtils.json2Pojo(functionParams, SteamOvenModelFunctionParams.class);

                // Model and default time are parsed as shorts, so a non-numeric or out-of-range
                // value throws and is caught below.
                short model = Short.parseShort(params.getParam().getModel().getValue());
                String defSetTimestr = params.getParam().getDefaultSetTime().getValue();
                modeParam = new ModeParam();
                modeParam.deviceType = function.deviceType;
                modeParam.hasMicrowave = params.getDeepMicrowave();
                // The temperature range is optional. setTemp holds [min, max] and an optional
                // third step value; a missing default temperature leaves all temperature fields
                // unset.
                if (params.getParam().getDefaultSetTemp() != null) {
                    short defSetTemp = Short.parseShort(params.getParam().getDefaultSetTemp().getValue());
                    modeParam.defTemp = defSetTemp;
                    List<Integer> Temp = params.getParam().getSetTemp().getValue();
                    modeParam.minTemp = Temp.get(0);
                    modeParam.maxTemp = Temp.get(1);
                    if (Temp.size() >= 3) {
                        modeParam.tempStepLength = Temp.get(2);
                    }
                }
                short defSetTime = Short.parseShort(defSetTimestr);
                List<Integer> timeLimit = params.getParam().getSetTime().getValue();
                String msg = function.msg;
                modeParam.code = model;
                modeParam.name = function.functionName;
                modeParam.defTime = defSetTime;
                modeParam.minTime = timeLimit.get(0);
                modeParam.maxTime = timeLimit.get(1);
                modeParam.desc = msg;
                //加蒸汽的判断 防止解析空指针
                if (params.getParam().getSetSteam() == null || params.getParam().getSetSteam().getValue() == null || params.getParam().getSetSteam().getValue().size() == 0) {
                } else {
                    // The steam minimum is the first value. With titles the maximum is the last
                    // value, otherwise the second.
                    List<Integer> Steam = params.getParam().getSetSteam().getValue();
                    String defSetSteamStr = params.getParam().getDefaultSetSteam().getValue();
                    List<String> steamName = params.getParam().getSetSteam().getTitle();
                    modeParam.minSteam = Steam.get(0);

                    if (steamName != null && steamName.size() > 0) {
                        modeParam.maxSteam = Steam.get(Steam.size() - 1);
                    } else {
                        modeParam.maxSteam = Steam.get(1);
                    }
                    // A span above 10 is read as a numeric steam level and the default is parsed
                    // as an int. Example: [0, 100] is numeric; [0, 1] is an on/off choice and the
                    // default string is mapped through SteamOvenSteamEnum.
                    if (modeParam.maxSteam - modeParam.minSteam > 10) {//数字
                        modeParam.defSteam = Integer.parseInt(defSetSteamStr);
                    } else {//bool
                        modeParam.defSteam = SteamOvenSteamEnum.catchMessage(defSetSteamStr).getCode();
                    }
                }
                setParams(modeParam.getSingleParams());
            }
        } catch (Exception e) {
            // Any parse failure shows the wrong-configuration toast; the pickers are left as they
            // were.
            e.printStackTrace();
            toast("模式参数配置不正确");
        }
    }

    /**
     * 设置模式参数选择
     */
    private void setParams(List<ModeSingleParam> params) {
        // Lays out the pickers for 1, 2 or 3 parameters. Each adapter is recreated, filled,
        // scrolled and indexed to its default.
        int count = params.size();
        // With two or more parameters, the first two go into pickers 1 and 2.
        if (count >= 2) {
            //参数1
            ModeSingleParam param1 = params.get(0);
            tvParamDes1.setText(param1.name);
            tvParamUnit1.setText(param1.unit);
            rvHoursAdapter = new SoModeParamPickerAdapter(getContext(), param1.unit);
            tvParamDes1.setVisibility(View.VISIBLE);
            rvModeParam1.setAdapter(rvHoursAdapter);
            rvHoursAdapter.setData(param1.datas);
            manager.scrollToPosition(param1.defIndex);
            rvHoursAdapter.setIndex(param1.defIndex);
            rvModeParam1.setVisibility(View.VISIBLE);
            llParam1.setVisibility(View.VISIBLE);

            //参数2
            ModeSingleParam param2 = params.get(1);
            tvParamDes2.setText(param2.name);
            tvParamUnit2.setText(param2.unit);
            rvHours2Adapter = new SoModeParamPickerAdapter(getContext(), param2.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);

            rvHours2Adapter.setData(param2.datas);
            manager2.scrollToPosition(param2.defIndex);
            rvHours2Adapter.setIndex(param2.defIndex);
        }

        //参数3
        if (params.size() == 3) {
            ModeSingleParam param3 = params.get(2);
            tvParamDes3.setText(param3.name);
            tvParamUnit3.setText(param3.unit);
            rvHours3Adapter = new SoModeParamPickerAdapter(getContext(), param3.unit);
            rvModeParam3.setAdapter(rvHours3Adapter);
            rvHours3Adapter.setData(param3.datas);
            manager3.scrollToPosition(param3.defIndex);
            rvHours3Adapter.setIndex(param3.defIndex);
            llParam3.setVisibility(View.VISIBLE);
            rvModeParam3.setVisibility(View.VISIBLE);

            // With a zero default in the second picker, the first seconds entry is removed and the
            // index stepped back, the same rule as the picker listener. Example: seconds [0, 10,
            // 20] with default index 2 becomes [10, 20] at index 1, still 20. This changes
            // param3.datas itself.
            if (rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) == 0 && param3.datas.contains(0)) {
                param3.datas.remove(0);
                rvHours3Adapter.setData(param3.datas);
                int i = (param3.defIndex - 1) < 0 ? 0 : (param3.defIndex - 1);
                manager3.scrollToPosition(i);
                rvHours3Adapter.setIndex(i);
            }
        } else if (params.size() == 1) {
            // A single parameter is shown in the second picker labelled as time, with the first
            // and third columns hidden.
            ModeSingleParam param2 = params.get(0);
            rvHours2Adapter = new SoModeParamPickerAdapter(getContext(), param2.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(param2.datas);
            manager2.scrollToPosition(param2.defIndex);
            rvHours2Adapter.setIndex(param2.defIndex);
            tvParamDes2.setText("时间");
            tvParamDes3.setVisibility(View.GONE);
            rvModeParam2.setVisibility(View.VISIBLE);
            tvParamDes1.setVisibility(View.GONE);
            tvParamDes2.setVisibility(View.VISIBLE);
            tvParamDes3.setVisibility(View.GONE);

            llParam1.setVisibility(View.GONE);
            llParam2.setVisibility(View.VISIBLE);
            llParam3.setVisibility(View.GONE);
            rvModeParam1.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);

        } else {
            // Exactly two parameters (or none) hide the third column.
            llParam3.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);

        }
        // posTemp is set to -99 on all three managers after each new parameter set.
        manager.posTemp = -99;
        manager2.posTemp = -99;
        manager3.posTemp = -99;
    }

    /**
     * 选择模式
     */
    private void choiceMode(DeviceConfigurationFunctions subDeviceConfigurationFunctions, int index) {
        // Shows the sub-mode row for the chosen main function, sorted by SortUtils, and positions
        // the row and its pointer triangle under the tapped function.
        rl_mode_chocie.setVisibility(View.VISIBLE);
        rel_item.setVisibility(View.VISIBLE);
        rel_item.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        RvPopModeAdapter rvPopModeAdapter = new RvPopModeAdapter();
        rel_item.setAdapter(rvPopModeAdapter);
        rvPopModeAdapter.setNewInstance(SortUtils.funSortModule3(subDeviceConfigurationFunctions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions));


        //按功能位置定位模式区域和三角形
        int x = 0;
        int tx = 0;
        // Fixed offsets per main-function slot 0 to 3; any other index leaves both at 0.
        if (index == 0) {
            x = (int) getActivity().getResources().getDimension(R.dimen.dp_16);
            tx = (int) getActivity().getResources().getDimension(R.dimen.dp_32);

        } else if (index == 1) {
            x = (int) getActivity().getResources().getDimension(R.dimen.dp_16);
            tx = (int) getActivity().getResources().getDimension(R.dimen.dp_130);

        } else if (index == 2) {
            x = (int) getActivity().getResources().getDimension(R.dimen.dp_180);
            tx = (int) getActivity().getResources().getDimension(R.dimen.dp_60);

        } else if (index == 3) {
            x = (int) getActivity().getResources().getDimension(R.dimen.dp_184);
            tx = (int) getActivity().getResources().getDimension(R.dimen.dp_150);

        }
        rl_mode_chocie.setX(x);
        v_triangle.setX(tx);

        rvPopModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Tapping a sub-mode rebuilds modeParam and the pickers, then shows that mode's
                // image.
                rvPopModeAdapter.setSelectPosition(position);
                setModeParam(rvPopModeAdapter.getItem(rvPopModeAdapter.selectPosition), rvPopModeAdapter.selectPosition);
                setDeviceImg(rvPopModeAdapter.getItem(rvPopModeAdapter.selectPosition));
                // Main function 1 with sub-mode 快焗 relabels the start button; setChoiceFun sets
                // the label again on the next main-function tap.
                if (modeAdapter.selectPosition == 1 && "快焗".equals((rvPopModeAdapter.getItem(position)).functionName)) {
                    tv_start_heating.setText("开始烹饪");
                }
            }
        });


        // The first sub-function is chosen by default, so parameters and image are ready as soon
        // as the row opens.
        setModeParam(subDeviceConfigurationFunctions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0), 0);//选择功能
        setDeviceImg(subDeviceConfigurationFunctions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions.get(0));//第一个子功能作为默认图

    }

    /**
     * 功能初始化
     */

    private void setChoiceFun() {
        // Fills the main function row from the first main function's sub view and handles taps on
        // it.
        modeAdapter = new RvSteamOvenModeAdapter(steamOven);
        int space = 32;
        // A 32-pixel horizontal spacing decoration is added to the function row here.
        rl_fun.addItemDecoration(new HorizontalItemDecoration(space, 0, getContext()));
        rl_fun.setAdapter(modeAdapter);
        List<DeviceConfigurationFunctions> deviceConfigurationFunctions = mDeviceResponse.modelMap.mainFunc.deviceConfigurationFunctions.get(0).subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        modeAdapter.setNewInstance(deviceConfigurationFunctions);//添加模式数据

        modeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {//选择模式
                // Choosing is blocked while offline or faulted, with the same toast.
                if (!steamOven.isConnected()) {
                    ToastUtils.show("当前状态无法进行此操作");
                    return;
                }

                if (steamOven.faultCode != 0) {
                    ToastUtils.show("当前状态无法进行此操作");
                    return;
                }

                DeviceConfigurationFunctions function;
                // Tapping the selected function again clears the choice and shows the
                // cleared-selection image through the chosen path of setDeviceImg.
                if (modeAdapter.selectPosition == position) {//取消选择
                    rl_mode_chocie.setVisibility(View.INVISIBLE);
                    rel_item.setVisibility(View.GONE);
                    llParam.setVisibility(View.GONE);
                    modeAdapter.setSelectPosition(-1);
                    modeParam = null;
                    function = new DeviceConfigurationFunctions();
                    setDeviceImg(function);
                } else {
                    function = deviceConfigurationFunctions.get(position);
                    modeAdapter.setSelectPosition(position);
                    choiceMode(function, position);
                }
                // Function slot 3 gets the start-work label; every other slot, including a cleared
                // choice, gets the start-preheat label.
                if (modeAdapter.selectPosition == 3) {
                    tv_start_heating.setText("开始工作");
                } else {
                    tv_start_heating.setText("开始预热");
                }
            }
        });
    }


    /**
     * 弹出标签筛选
     */
    private void showModeListPopWindow(View view) {
        // Opens the tag filter below the given view. Layout, adapter and button handlers are set
        // again on every open, and an already open popup is dismissed first.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (rvPopTagAdapter == null) {
            rvPopTagAdapter = new RvPopTagAdapter();
        }
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(SteamOvenHomeActivity.this, 3);//分组排列适配器
        // Three columns: rows of view type 1 span all three, the rest take one cell each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //分组标题占满一行，标签占1格
                return rvPopTagAdapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rvPopTagAdapter);
        popupWindow.showAsDropDown(view);

        TextView tv_reset = (TextView) popView.findViewById(R.id.tv_reset);
        TextView tv_confirm = (TextView) popView.findViewById(R.id.tv_confirm);
        // A no-op item listener is set on the recipe adapter; cell taps are handled by its
        // child-click listener.
        rvRecipeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        // Reset only clears selection flags; the recipe list is reloaded by confirm.
        tv_reset.setOnClickListener(v -> {
            for (HomeTagListGroupBean item : rvPopTagAdapter.getData()) {
                if (item.childrenitem == null) continue;
                item.childrenitem.isSelect = false;//重置
            }
            rvPopTagAdapter.notifyDataSetChanged();

        });
        // Rebuilds both tag id lists from the selected tags by group. Group 0 goes to the first
        // list, group 1 to the second, other groups are skipped. Then page 1 is requested.
        tv_confirm.setOnClickListener(v -> {
            if (mDeviceDetailCookbooks == null) {//设备数据未加载
                popupWindow.dismiss();
                return;
            }
            mDeviceDetailCookbooks.firstTagIds.clear();
            mDeviceDetailCookbooks.secondTagIds.clear();
            for (HomeTagListGroupBean item : rvPopTagAdapter.getData()) {
                if (item.childrenitem == null) continue;//为空直接跳出
                if (item.childrenitem.isSelect) {//选中的坐标
                    if (item.childrenitem.group == 0) {//第一组标签
                        mDeviceDetailCookbooks.firstTagIds.add(item.childrenitem.id);
                    } else if (item.childrenitem.group == 1) {//第二组标签
                        mDeviceDetailCookbooks.secondTagIds.add(item.childrenitem.id);
                    }
                }
            }
            //重置index请求参数并请求新数据
            mDeviceDetailCookbooks.pageIndex = 1;
            getCookbooksForDeviceDetail();

            MobclickAgent.onEventObject(getContext(), "click_9030_sift_confirm", new HashMapBuilder().add("classify_id", mDeviceDetailCookbooks.secondTagIds.toString()).buildCommonParams());
            popupWindow.dismiss();
        });
        // After any dismissal, the filter labels, colours and arrows of both bars show whether any
        // tag is selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                boolean isSelect = false;
                for (HomeTagListGroupBean item : rvPopTagAdapter.getData()) {
                    if (item.childrenitem == null) continue;
                    if (item.childrenitem.isSelect) {//选中的坐标!
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    tv_filter.setText("已筛选");
                    tv_filter.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_sele, 0);
                    tv_filter.setSelected(true);
                    tv_filter1.setText("已筛选");
                    tv_filter1.setTextColor(Color.parseColor("#FF005DA7"));
                    tv_filter1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_sele, 0);
                    tv_filter1.setSelected(true);
                } else {
                    tv_filter.setText("筛选");
                    tv_filter.setTextColor(Color.parseColor("#FF060F2F"));
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_comm, 0);
                    tv_filter.setSelected(false);
                    tv_filter1.setText("筛选");
                    tv_filter1.setTextColor(Color.parseColor("#FF060F2F"));
                    tv_filter1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_comm, 0);
                    tv_filter1.setSelected(false);

                }
            }
        });
    }


    /**
     * Fetches the device's current cooking curve. Both callbacks mark curve data as loaded; a
     * payload also sets curveId and the stored curve, then draws it.
     */
    private void query() {
        RokiRestHelper.cookingCurvequery(mGuid, new Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes>() {
            @Override
            public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes cookingCurveQueryRes) {
                isLoadCurveData = true;
                if (cookingCurveQueryRes.payload != null) {
                    curveId = cookingCurveQueryRes.payload.curveCookbookId;
                    temperatureCurveParams = cookingCurveQueryRes.payload.temperatureCurveParams;
                    drawCurve(cookingCurveQueryRes.payload.curveStepList);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isLoadCurveData = true;
            }
        });
    }

    /**
     * 显示算法曲线
     */
    private void drawCurve(List<Reponses.PotPCookBean.DatasDTO.CurveStepListDTO> datasDTOList) {
        // Turns the stored curve and its steps into chart points and marks. It returns without
        // marks when the stored curve has no points.
        List<LineChartDataBean> lineChartDataBeans = new ArrayList<>();
        if (temperatureCurveParams != null && !temperatureCurveParams.isEmpty()) {
            // Drops the first character and everything from the first "}" before the revise helper
            // parses it. Example: "{a,b}" becomes "a,b".
            String str = temperatureCurveParams.substring(1, temperatureCurveParams.indexOf("}"));
            lineChartDataBeans.addAll(ChartDataReviseUtil.steamOvenCurveDataToLine(str));
        }

        for (int i = 0; i < lineChartDataBeans.size(); i++) {
            entryList.add(new Entry(lineChartDataBeans.get(i).xValue, lineChartDataBeans.get(i).yValue));
        }
        if (entryList.isEmpty()) {
            return;
        }
        // With stored steps, marks run in order: a work mark at the first point, each stored step
        // at its mark time, and an end mark at the last point.
        if (datasDTOList != null && datasDTOList.size() > 0) {
            appointList.clear();
            appointList.add(0, new Entry(entryList.get(0).getX(), entryList.get(0).getX()));
            RecipeCurveSuccessBean.StepList stepList = new RecipeCurveSuccessBean.StepList();
            stepList.setMarkTemp((int) entryList.get(0).getY() + "");
            stepList.setMarkTime((int) entryList.get(0).getX() + "");
            stepList.setMarkName("工作");
            operationList.add(0, stepList);

            for (int i = 0; i < datasDTOList.size(); i++) {
                //标记点
                appointList.add(new Entry(Float.parseFloat(datasDTOList.get(i).getMarkTime()), 1));
                RecipeCurveSuccessBean.StepList stepList2 = new RecipeCurveSuccessBean.StepList();
                stepList2.setMarkTemp(datasDTOList.get(i).markTemp);
                stepList2.setMarkTime(datasDTOList.get(i).markTime);
                stepList2.setMarkName(datasDTOList.get(i).markName);
                operationList.add(stepList2);
            }
            appointList.add(new Entry(entryList.get(entryList.size() - 1).getX(), 1));
            RecipeCurveSuccessBean.StepList stepList2 = new RecipeCurveSuccessBean.StepList();
            stepList2.setMarkTemp(entryList.get(entryList.size() - 1).getY() + "");
            stepList2.setMarkTime(entryList.get(entryList.size() - 1).getX() + "");
            stepList2.setMarkName("结束");
            operationList.add(stepList2);

        } else {
            // Without stored steps, only a start mark is added, named for preheat or work by the
            // current state.
            appointList.add(new Entry(entryList.get(0).getX(), entryList.get(0).getX()));
            RecipeCurveSuccessBean.StepList stepList2 = new RecipeCurveSuccessBean.StepList();
            if (steamOven.workState == 2 || steamOven.workState == 3) {//预热中 || 预热暂停
                stepList2.setMarkName(preHotMark);
            } else {
                stepList2.setMarkName(startStr);
            }
            stepList2.setMarkTemp((int) entryList.get(0).getY() + "");
            stepList2.setMarkTime((int) entryList.get(0).getX() + "");
            operationList.add(stepList2);
        }

        // Adds the points, refreshes the chart, then sets marks and labels.
        dm.lineDataAddList(entryList);
        dm.setChartAttribute(false, false);
        act_steam_cook_chart.notifyDataSetChanged();//刷新
        act_steam_cook_chart.invalidate();
        dm.lineDataAppointSet(appointList);
        dm.setPointText(operationList);
    }

    /**
     * Appends one live temperature point 2 units after the last, or at 0 on an empty curve.
     * Example: last X 38 gives 40.
     */
    public void drawPoint(short curTemp) {
        LineChartDataBean lineChartDataBean = new LineChartDataBean();
        lineChartDataBean.yValue = curTemp;
        if (entryList.isEmpty()) {
            lineChartDataBean.xValue = 0;
        } else {
            lineChartDataBean.xValue = entryList.get(entryList.size() - 1).getX() + 2;
        }
        entryList.add(new Entry(lineChartDataBean.xValue, lineChartDataBean.yValue));

        pageAddEntry(entryList);

    }


    /**
     * Once there are more than two points, marks are maintained: the start mark first, then an end
     * mark, and after that the end mark follows the newest point. Both mark lists are re-sorted,
     * and the newest point is added and highlighted.
     */
    public void pageAddEntry(List<Entry> entryList) {
        if (entryList.size() > 2) {
            if (operationList.size() == 0) {//起始节点
                if (steamOven.workState == 2 || steamOven.workState == 3) {//预热中 || 预热暂停
                    addAppoint(preHotMark, false);
                } else {
                    addAppoint(startStr, false);
                }

            } else {
                if (operationList.size() == 1) {//结束
                    addAppoint(endStr, false);
                } else {//更新结束节点到最新点
                    // Finds the end mark by name and moves it and the appointList entry at the
                    // same index to the last point.
                    for (int i = 0; i < operationList.size(); i++) {
                        if (endStr.equals(operationList.get(i).getMarkName())) {
                            operationList.get(i).setMarkTemp((int) entryList.get(entryList.size() - 1).getY() + "");
                            operationList.get(i).setMarkTime((int) entryList.get(entryList.size() - 1).getX() + "");
                            appointList.get(i).setX(entryList.get(entryList.size() - 1).getX());
                            break;
                        }
                    }
                }

            }
            Collections.sort(appointList, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    if (a.getX() > b.getX()) {
                        return 1;
                    } else if (a.getX() < b.getX()) {
                        return -1;
                    }
                    return 0;
                }
            });
            Collections.sort(operationList, new Comparator<RecipeCurveSuccessBean.StepList>() {
                @Override
                public int compare(RecipeCurveSuccessBean.StepList a, RecipeCurveSuccessBean.StepList b) {
                    if (Float.parseFloat(a.getMarkTime()) > Float.parseFloat(b.getMarkTime())) {
                        return 1;
                    } else if (Float.parseFloat(a.getMarkTime()) < Float.parseFloat(b.getMarkTime())) {
                        return -1;
                    }
                    return 0;
                }
            });
            dm.lineDataAppointSet(appointList);
            dm.setPointText(operationList);
        }
        // Adds the new point to the chart, then highlights the point nearest the chart's right
        // edge so the marker follows the latest reading.
        dm.addEntryWithMV(entryList.get(entryList.size() - 1));
        //定位到最新数据
        Highlight highlightByTouchPoint = act_steam_cook_chart.getHighlightByTouchPoint(act_steam_cook_chart.getRight(),
                act_steam_cook_chart.getTop());
        act_steam_cook_chart.highlightValue(highlightByTouchPoint, true);
    }

    /**
     * Places a user mark at the newest point and uploads it. With fewer than two marks or during
     * preheat, only a toast is shown.
     */
    private void onCurveMarkClicked() {
        //标记打点
        if (appointList.size() < 2 || steamOven.workState == 2) {//预热中不可打点
            ToastUtils.show("预热中不可标记打点");
            return;
        }
        if (appointList.size() < 2) {
            return;
        }
        ToastUtils.show("已标记该点");
        addAppoint("", true);

    }


    /**
     * 标记点data add
     */
    private void addAppoint(String markName, boolean isStep) {
        // Adds a mark at the newest point and names it markName, or the user-mark text when
        // markName is empty. With no marks yet, a start mark at the first point is added instead.
        RecipeCurveSuccessBean.StepList stepList2 = new RecipeCurveSuccessBean.StepList();

        if (appointList.size() == 0 && !entryList.isEmpty()) {
            appointList.add(0, new Entry(entryList.get(0).getX(), entryList.get(0).getX()));
            stepList2 = new RecipeCurveSuccessBean.StepList();
            stepList2.setMarkTemp((int) entryList.get(0).getY() + "");
            stepList2.setMarkTime((int) entryList.get(0).getX() + "");
            if (steamOven.workState == 2 || steamOven.workState == 3) {//预热中 || 预热暂停
                stepList2.setMarkName(preHotMark);
            } else {
                stepList2.setMarkName(startStr);
            }

            operationList.add(0, stepList2);
        } else {
            appointList.add(new Entry(entryList.get(entryList.size() - 1).getX(), 1));
            stepList2.setMarkTemp((int) entryList.get(entryList.size() - 1).getY() + "");
            stepList2.setMarkTime((int) entryList.get(entryList.size() - 1).getX() + "");
            operationList.add(stepList2);
        }

        dm.lineDataAppointSet(appointList);
        // The name is set after the mark is added, on the same object held in operationList, so
        // the list entry gets it too.
        stepList2.setMarkName(TextUtils.isEmpty(markName) ? pointStr : markName);


        // Only step marks are uploaded; marks made while drawing are kept on the screen.
        if (isStep) {
            cookingCurveMarkStep();
        }

    }

    /**
     * Uploads the newest mark as one step of the current curve. It only sends when there are more
     * than two marks, so the start and end marks alone are not uploaded.
     */
    private void cookingCurveMarkStep() {
        ArrayList<RequestsParam.CookingCurveMarkStepList> cookingCurveMarkStepLists = new ArrayList<>();
        if (operationList != null && operationList.size() > 2) {
            int index = operationList.size() - 1;
            cookingCurveMarkStepLists.add(new RequestsParam.CookingCurveMarkStepList(curveId + "", operationList.get(index).getMarkName(), operationList.get(index).getMarkTemp(), operationList.get(index).getMarkTime()));
            curveListApi.cookingCurveMarkStep(curveListApi.getCURVE_MARK_STEP(), curveId + "", cookingCurveMarkStepLists);
        }
    }

    /**
     * Posts CureFinishEvent first, so the cooking record list refreshes even if the request fails.
     * The state update itself runs against the server.
     */
    private void cookingCurveUpdateCurveState(String curveId, String curveState) {
        EventUtils.postEvent(new CureFinishEvent());//刷新烹饪记录
        RokiRestHelper.cookingCurveUpdateCurveState(curveId, curveState, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // Example: a last X of 58 skips the summary page; 60 or more opens it.
                if (entryList.isEmpty() || entryList.get(entryList.size() - 1).getX() < 60) {//无曲线或工作时间少于60秒不进入曲线提示页
                    return;
                }
                goEditCurvePage();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 跳转算法总结提示页
     */
    private void goEditCurvePage() {
        // Sorts marks by time, opens the summary page with the curve id, marks, GUID and both
        // point lists, then clears the curve so the next run starts empty. An oven alarm skips it.
        if (steamOven.alarm != 0) {//异常,不弹出结束提示
            return;
        }
        Collections.sort(operationList, new Comparator<RecipeCurveSuccessBean.StepList>() {
            @Override
            public int compare(RecipeCurveSuccessBean.StepList a, RecipeCurveSuccessBean.StepList b) {
                if (Float.parseFloat(a.getMarkTime()) > Float.parseFloat(b.getMarkTime())) {
                    return 1;
                } else if (Float.parseFloat(a.getMarkTime()) < Float.parseFloat(b.getMarkTime())) {
                    return -1;
                }
                return 0;
            }
        });
        RecipeSuccessActivity.show(getActivity(),
                RecipeSuccessActivity.Companion.getCURVE(),
                curveId,
                operationList,
                mGuid,
                entryList,
                appointList);
        // The tracking flag, curve id and chart are cleared only after the lists are handed to the
        // summary page.
        isIntoCurveWorking = false;
        curveId = 0;
        clearChartData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_steam_oven_home;
    }

    /**
     * The curve API listener callbacks have empty bodies.
     */
    @Override
    public void onSuccess(int requestType, int dataType, Object data) {

    }

    @Override
    public void onFailure(int requestType, int errorCode, String description, Object data) {

    }

    @Override
    public void onSaveCache(int requestType, int dataType, Object data) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Opens the more-settings page with the hidden function whose code is "multiStepModel"; if
     * none matches, null is passed. The loop does not break, so the last match wins.
     */
    @Override
    protected void toMore() {
        super.toMore();

        DeviceConfigurationFunctions deviceConfigurationFunctions = null;
        for (DeviceConfigurationFunctions function : mDeviceResponse.modelMap.hideFunc.deviceConfigurationFunctions) {
            if ("multiStepModel".equals(function.functionCode)) {
                deviceConfigurationFunctions = function;
            }
        }
        Intent intent = new Intent(this, SteamMoreActivityV6.class);
        bundle.putSerializable("function", deviceConfigurationFunctions);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Set when the user dismisses the door-open dialog, which stops it reappearing while the door
     * stays open.
     */
    private boolean isActiveCloseDialog = false;//开门弹窗已主动关闭

    /**
     * Cancels the point timer so it stops posting drawPoint to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }


    //进入筛选好的菜谱
    private void getCookDetail(DeviceRecipesBean bean) {
        // Shows a progress dialog while the full recipe loads and hides it on both outcomes.
        ProgressDialogHelper.setRunning(getContext(), true);
        RecipeHelper.getCookbookById(bean.id, null, null, "", new Callback<Recipe>() {
            @Override
            public void onSuccess(Recipe recipe) {
                mDialogUtils.starRecipe(mDevice, recipe, new SteamOvenV6DialogUtils.OnStartRecipeListener() {
                    @Override
                    public void onStartRecipe() {
                        // Starting the recipe turns off curve tracking in setDeviceState until an
                        // active finish.
                        isWorkRecipe = true;
                    }
                });
                ProgressDialogHelper.setRunning(getContext(), false);
            }

            @Override
            public void onFailure(Throwable t) {
                ProgressDialogHelper.setRunning(getContext(), false);
            }
        });
    }

    /**
     * 开关机
     */
    public void onMIvDeviceSwitchClicked() {
        // Powers off the oven. Nothing is sent when it is already off (state 0) or has a fault.
        // States 4, 3, 2 and 1 ask for confirmation first; others are sent directly.
        if(steamOven==null) return;
        if (steamOven.workState == 0) {
            return;
        }
        if (steamOven.faultCode != 0) {
            ToastUtils.show("当前状态无法进行此操作");
            return;
        }

        if (steamOven.workState == 4 || steamOven.workState == 3 || steamOven.workState == 2 || steamOven.workState == 1) {
            mDialogUtils.DeviceSwitch("设备正在工作，\n是否结束工作并关机？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    steamOven.setSteamWorkStatus((short) 0, (short) 2, new VoidCallback() {
                        @Override
                        public void onSuccess() {
                            toast(ValmebexApp.getInstance().getString(R.string.oven_common_off));
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
                }
            });
        } else {
            steamOven.setSteamWorkStatus((short) 0, (short) 2, new VoidCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.show(ValmebexApp.getInstance().getString(R.string.oven_common_off));
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }
    /**
     * 联系售后
     */
    public void callAfterSale() {
        // On confirm, a logged-out user goes to login with a return-page marker; a logged-in user
        // gets the Flutter page "ServiceHallPage" through FlutterBoost.
        FanDialogHelper fanDialogHelper = new FanDialogHelper(this);
        fanDialogHelper.bottomMessageDialog(new BottomMessageDialogBean(getString(R.string.after_sale_phone), null, null, "服务预约")
                , new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        if (!Plat.accountService.isLogon()) {
                            Bundle b = new Bundle();
                            b.putString("to_page_name", "to_page_name_recipe_his");
                            CmccLoginHelper.getInstance().toLogin(b);
                            return;
                        }

                        FlutterBoostRouteOptions build = new FlutterBoostRouteOptions.Builder()
                                .pageName("ServiceHallPage")
                                .build();
                        FlutterBoost.instance().open(build);
                    }

                    @Override
                    public void onCancal() {
                    }
                });
    }


}
