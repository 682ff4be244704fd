/*
 * Drives the control screen for a smart pot. After the device configuration loads, it fills a
 * function list, finds the stove or integrated stove attached to the pot's parent device, and asks
 * the cloud whether a curve cookbook is in progress. Event-bus handlers swap in fresh pot and
 * stove objects and refresh the battery, temperature, cooking-record and in-progress-curve views.
 * Curve creation is a chain: query the cloud for an existing curve, otherwise save a new one, then
 * send the pot interaction key 2 (retried while it fails), then open the curve page and send key 1
 * to the chosen stove head. The shared fields curveId, originCurveId and the reused intent bundle
 * carry state between these steps, and cloud API results come back through the OnRequestListener
 * callbacks at the end.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.OtherFunc;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.Utils;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.events.PotAlarmEvent;
import com.valmebex.common.events.PotStatusChangedEvent;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotDeviceShadowBean;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.api.RecipeSuccessApi;
import com.valmebex.roki.request.bean.CurveDetailCookBean;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.DevicePMenuActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.base.other.PotAbsIntegratedStoveDialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.PotDialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.pot.PotCookingCurveActivity;
import com.valmebex.roki.ui.activity3.device.pot.PotMoreActivity;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter.RvIntelPotFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotRestoreHelper;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotStoveDialogHelper;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.PotTempTipsUtil;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;
import com.valmebex.roki.utils.ota.BluetoothOtaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * MPot narrows the pot type cast from mDevice and from status events. Function-list taps arrive in
 * onClick(DeviceConfigurationFunctions), and CurveListApi and RecipeSuccessApi results arrive in
 * onSuccess(int, int, Object).
 */
public class IntelPotFunctionActivity<MPot extends Pot> extends DeviceBaseActivity
        implements RvIntelPotFuntionAdapter.FuntionOnClickListener, OnRequestListener {
    private RecyclerView rvFunction;
    private RvIntelPotFuntionAdapter adapter;
    private TextView tv_cooking_records;
    private MPot pot;
    String bgImgUrl;
    /**
     * Id of the curve cookbook bound to this pot, set from cloud query or save results; 0 means no
     * curve, which sends the curve button into the setup flow instead of reopening a curve.
     */
    private long curveId = 0L;
    /**
     * Nonzero only while the cloud reports a curve recipe cooking on this pot; it drives the
     * in-progress banner, and it is cleared when the END status report succeeds.
     */
    private long originCurveId = 0L;
    /**
     * Head id passed with originCurveId to RecipeSuccessActivity; it stays -1 until openPageQuery
     * finds a cooking curve.
     */
    private int originHeadId = -1;
    /**
     * Head id of the existing curve, taken from the query payload or the pot's bound head, used
     * when an existing curve page is reopened.
     */
    private int queryHeadId = 0;
    private LinearLayout llPotTemp;
    private TextView tvPotTemp;
    private TextView tvPotContext;
    private AppCompatImageView ivDeviceImg;
    private BluetoothOtaHelper bluetoothOtaHelper;
    private TextView tv_low_power;
    /**
     * Set only by PotAlarmEvent for this pot (alarm 1 sets it, any other alarm clears it);
     * isNormalState refuses commands while it is set.
     */
    private boolean isLowPower = false;
    /**
     * PotStatusChangedEvent is ignored until this is true, because updataPotState reads
     * mDeviceResponse, which is only set in onLoadData.
     */
    protected boolean loadSuccess = false;
    private AbsIntegratedStove mIntegratedStove;
    private Stove stove;
    private IDevice iDevice;
    Reponses.DeviceResponse mDeviceResponse;
    protected int mRemainTime;
    protected ScheduledFuture<?> mFuture;
    ImageView imgPower;
    RelativeLayout rl_tv_cookbook;
    TextView tv_cookbook_name;
    TextView tv_cookbook_time;
    /**
     * Cloud payload of the cooking curve; updataPotState parses its temperatureCurveParams while
     * the banner is shown.
     */
    Reponses.PotPCookBean.DatasDTO cookingCurveData;
    private CurveListApi mCurveListApi;
    RecipeSuccessApi mRecipeSuccessApi;
    private TextView tv_text_content;
    /**
     * Failure counter for potStartRecordCurve retries; reset to 0 when the retry loop ends.
     */
    int startCont = 0;
    PotDialogUtils potDialogUtils;
    PotAbsIntegratedStoveDialogUtils potAbsIntegratedStoveDialogUtils;
    /**
     * Total time of the origin curve from its detail response; updataPotState subtracts
     * pot.pot_time from it for the banner countdown.
     */
    int needTime;
    /**
     * True only between onResume and onPause, so the disconnect toast appears only while this
     * screen is in the foreground.
     */
    private boolean needShowPrompt = false;

    @Override
    protected void initView() {
        rvFunction = findViewById(R.id.rv_function);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvFunction.setLayoutManager(layoutManager);
        rvFunction.addItemDecoration(new VerticalItemDecoration(18, getContext()));
        // The same bundle object from the launching intent is later mutated and forwarded to every
        // child screen, so keys written for one launch stay in it for the next.
        bundle = getIntent().getBundleExtra("bundle");
        mGuid = bundle == null ? null : bundle.getString("guid");
        // The adapter receives the guid here, even when it is null because the intent had no
        // bundle.
        adapter = new RvIntelPotFuntionAdapter(mGuid);
        rvFunction.setAdapter(adapter);
        findViewById(R.id.iv_device_switch).setVisibility(View.INVISIBLE);
        tv_low_power = findViewById(R.id.tv_low_power);
        // The low-power label is hidden here and again in every alarm and status update, so it is
        // never shown.
        if (tv_low_power != null) tv_low_power.setVisibility(View.GONE);
        tv_cooking_records = findViewById(R.id.tv_cooking_records);
        rl_tv_cookbook = findViewById(R.id.rl_tv_cookbook);
        tv_cookbook_name = findViewById(R.id.tv_cookbook_name);
        tv_cookbook_time = findViewById(R.id.tv_cookbook_time);
        setOnClickListener(R.id.tv_cooking_records, R.id.rl_tv_cookbook);
        llPotTemp = findViewById(R.id.ll_pot_temp);
        tvPotTemp = findViewById(R.id.tv_pot_temp);
        tvPotContext = findViewById(R.id.tv_pot_context);
        ivDeviceImg = findViewById(R.id.iv_device_img);
        tv_text_content = findViewById(R.id.rl_pot_power_text);
        potDialogUtils = new PotDialogUtils(this);
        potAbsIntegratedStoveDialogUtils = new PotAbsIntegratedStoveDialogUtils(this);
        imgPower = findViewById(R.id.rl_pot_power_image);
        // Both APIs report back to this activity as OnRequestListener; the request type argument
        // tells the results apart in onSuccess.
        mCurveListApi = new CurveListApi(this);
        mRecipeSuccessApi = new RecipeSuccessApi(this);
    }

    @Override
    public void onLoadData(Reponses.DeviceResponse deviceResponse) {
        // Without a response nothing is bound and loadSuccess stays false, so later pot status
        // events are ignored.
        if (deviceResponse == null) {
            toast("设备参数为空");
            return;
        }
        if (mDevice instanceof Pot) {
            pot = (MPot) mDevice;
            // The argument is true when the pot is disconnected; it shows the connection notice in
            // that case.
            setPotConnectedState(!pot.isConnected());
        }
        if (pot.isConnected()) {
            // The battery value is fetched from the cloud shadow because bindBattery shows nothing
            // until potElectricReceived is set.
            getPotshadow();
        }
        this.mDeviceResponse = deviceResponse;
        bgImgUrl = deviceResponse.viewBackgroundImg;
        setDeviceBgImg(bgImgUrl);
        // The adapter list is built in three appends: main functions, then otherFunc sorted with
        // argument 0, then otherFunc sorted with argument 1, and the rows appear in that order.
        List<DeviceConfigurationFunctions> functions = deviceResponse.modelMap.mainFunc.deviceConfigurationFunctions;
        OtherFunc otherFunc = deviceResponse.modelMap.otherFunc;
        List<DeviceConfigurationFunctions> functionsMid
                = SortUtils.funSort(otherFunc.deviceConfigurationFunctions, 0);
        adapter.addData(functions);
        adapter.addData(functionsMid);
        List<DeviceConfigurationFunctions> functionsBottom
                = SortUtils.funSort(otherFunc.deviceConfigurationFunctions, 1);
        adapter.addData(functionsBottom);
        adapter.addFuntionOnClickListener(this);
        loadSuccess = true;
        // Fills curveId and the in-progress banner from the cloud; onResume repeats this on every
        // return to the screen.
        openPageQuery(1);
        // The pot's parent decides the curve target: a fan with an integrated sub-device gives
        // mIntegratedStove, a plain fan gives its child stove, and an integrated stove parent is
        // used directly. Any other parent leaves both null.
        iDevice = Plat.deviceService.lookupChild(pot.getParent().getID());
        if (iDevice instanceof AbsFan) {
            AbsFan fan = (AbsFan) iDevice;
            if (fan.hasSubDeviceRZZK()) {
                mIntegratedStove = fan.getSubDeviceRZZK();
            } else {
                Stove stove = (Stove) fan.getChildStove();
                // The instanceof test also rejects a null child stove, so stove stays null for a
                // fan without one.
                if (stove instanceof Stove) {
                    this.stove = stove;
                }
            }
        } else if (iDevice instanceof AbsIntegratedStove) {
            mIntegratedStove = (AbsIntegratedStove) iDevice;
        }
        // The OTA helper checks for firmware updates without a permission check; it is closed in
        // onDestroy.
        bluetoothOtaHelper = new BluetoothOtaHelper(this, mGuid, mDevice, false);
        bluetoothOtaHelper.checkUpdateNoCheckPermission();
        loadSuccess = true;
    }

    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        // Connection events for other devices share this bus, so only events whose device id
        // matches the pot are handled.
        if (pot == null || !Objects.equal(pot.getID(), event.device.getID())) {
            return;
        }
        setPotConnectedState(!pot.isConnected());
        // The toast appears only when the pot disconnects while this screen is visible and the OTA
        // helper is not dealing with an update.
        if (!event.isConnected && needShowPrompt) {
            if (bluetoothOtaHelper != null && bluetoothOtaHelper.isDealUpdate()) {

            } else {
                toast(R.string.device_new_connected);
            }
        }
    }

    protected void setPotConnectedState(boolean isConnected) {
        // The text is set only when the view really is a TextView; the visibility call below runs
        // for any view type.
        if (findViewById(R.id.tv_device_connected) instanceof TextView) {
            ((TextView) findViewById(R.id.tv_device_connected)).setText(getString(R.string.device_new_connected));
        }
        findViewById(R.id.tv_device_connected).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        bindBattery();
        // A disconnected pot gets the default background back, dropping any temperature-tip image
        // set by updataPotState.
        if (!pot.isConnected()) {
            setDeviceBgImg(bgImgUrl);
        }
        adapter.potNotify(pot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume so the curve state reflects work done in child screens.
        openPageQuery(1);
        needShowPrompt = true;
    }

    @Subscribe
    public void onEvent(PotAlarmEvent event) {
        if (pot != null && event.pot != null && Objects.equal(pot.getID(), event.pot.getID())) {
            // Only alarms for this pot change isLowPower: alarm 1 sets it and any other id clears
            // it.
            if (event.alarmId == 1) {
                isLowPower = true;
            } else {
                isLowPower = false;
            }
        }
        if (tv_low_power != null) {
            tv_low_power.setVisibility(View.GONE);
        }
        // Every alarm event is passed to AlarmDataUtils, including alarms from other pots.
        AlarmDataUtils.onPotAlarmEvent(this, event.pot, event.alarmId);
    }

    @Subscribe
    public void onEvent(PotStatusChangedEvent event) {
        if (pot == null || !Objects.equal(pot.getID(), event.pojo.getID())) return;
        if (!loadSuccess) return;
        // The event carries a fresh pot object, which replaces the field so later commands use the
        // current state.
        pot = (MPot) event.pojo;
        setPotConnectedState(!pot.isConnected());
        updataPotState();
    }

    @Subscribe
    public void onEvent(StoveStatusChangedEvent event) {
        if (stove == null || !Objects.equal(stove.getID(), event.pojo.getID())) return;
        stove = event.pojo;
        // When both stove heads report status 0, the in-progress banner is hidden.
        if (stove.leftHead.status == 0 && stove.rightHead.status == 0)
            rl_tv_cookbook.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(IntegStoveStatusChangedEvent event) {
        if (mIntegratedStove == null || !Objects.equal(mIntegratedStove.getID(), event.pojo.getID()))
            return;
        // Keeps the latest integrated-stove object; curve flows read its guid.
        mIntegratedStove = event.pojo;
    }

    private void updataPotState() {
        adapter.potNotify(pot);
        // The temperature panel shows only while potStatus is 1 and tempUp is above 50. For
        // example, tempUp 51 shows it, while 50 hides it and restores the background.
        if (pot.potStatus == 1 && pot.tempUp > 50) {
            llPotTemp.setVisibility(View.VISIBLE);
            tvPotContext.setVisibility(View.VISIBLE);
        } else {
            llPotTemp.setVisibility(View.INVISIBLE);
            tvPotContext.setVisibility(View.INVISIBLE);
            setDeviceBgImg(bgImgUrl);
        }
        // Local record state 0x01 shows today's date with a pending-record notice; any other value
        // hides it.
        if (pot.Pot_LocalRecordState == (byte) 0x01) {
            tv_cooking_records.setVisibility(View.VISIBLE);
            String currentTime = DateUtil.getCurrentTime("yyyy.MM.dd");
            tv_cooking_records.setText(currentTime + "您有一份烹饪记录待查看");
        } else {
            tv_cooking_records.setVisibility(View.GONE);
        }
        // Only the first background function is used, and only when its functionParams are not
        // empty; PotTempTipsUtil uses them to set the device image and temperature texts.
        if (mDeviceResponse.modelMap.backgroundFunc.deviceConfigurationFunctions.size() > 0) {
            if (!TextUtils.isEmpty(mDeviceResponse.modelMap.backgroundFunc.deviceConfigurationFunctions.get(0).functionParams)) {
                PotTempTipsUtil.updateState(ivDeviceImg, tvPotTemp, tvPotContext,
                        mDeviceResponse.modelMap.backgroundFunc.deviceConfigurationFunctions.get(0).functionParams, pot,
                        getContext());
            }
        }
        bindBattery();
        if (tv_low_power != null) tv_low_power.setVisibility(View.GONE);
        // Banner rules: a known origin curve with model state 2 or 3 shows the countdown; a known
        // origin curve in any other state reports END to the cloud; model state 2 or 3 with no
        // origin curve and a hidden banner triggers a fresh query; anything else hides the banner.
        if (originCurveId != 0 && (pot.Pot_ModelState == 2 || pot.Pot_ModelState == 3)) {
            rl_tv_cookbook.setVisibility(View.VISIBLE);
            // Takes the text between the first character and the first '}'. For example, "{a:1}"
            // gives "a:1". A string without '}' makes indexOf return -1 and substring throw.
            String substring = cookingCurveData.temperatureCurveParams.substring(1, cookingCurveData.temperatureCurveParams.indexOf("}"));
            ChartDataReviseUtil.steamOvenCurveDataToLine(substring);
            // Remaining time is needTime minus the pot's elapsed pot_time. For example, 600 and
            // 120 pass 480 to convertSeconds.
            tv_cookbook_time.setText(IntelPotRestoreHelper.convertSeconds(needTime - pot.pot_time));
        } else if (originCurveId != 0 && pot.Pot_ModelState != 2 && pot.Pot_ModelState != 3) {//原始曲线已不在烹饪中，上报结束状态
            // The layout id serves as the request type, so onSuccess can recognise this report and
            // clear originCurveId, which stops later status events from sending it again.
            mRecipeSuccessApi.setStatus(R.layout.activity_intel_pot_function, (int) originCurveId, RecipeSuccessApi.Companion.getEND());
        } else if (originCurveId == 0 && (pot.Pot_ModelState == 2 || pot.Pot_ModelState == 3) && rl_tv_cookbook.getVisibility() == View.GONE) {
            openPageQuery(1);
        } else
            rl_tv_cookbook.setVisibility(View.GONE);
    }

    private void bindBattery() {
        if (pot == null || imgPower == null || tv_text_content == null) {
            return;
        }
        View bvBattery = findViewById(R.id.rl_power_rl);
        // The battery block shows only when the pot is connected and a value has been received,
        // either from the device or from the cloud shadow.
        if (pot.isConnected() && pot.potElectricReceived) {
            short electricValue = pot.Pot_ElectricValue;
            int resId;
            // Icon buckets by percentage: 1–20 gives the 20 icon, 21–40 the 40 icon, and so on up
            // to 81 and above for the 100 icon. For example, 35 shows the 40 icon.
            if (electricValue > 0 && electricValue <= 20) {
                resId = R.mipmap.icon_power_full_20;
            } else if (electricValue <= 40) {
                resId = R.mipmap.icon_power_full_40;
            } else if (electricValue <= 60) {
                resId = R.mipmap.icon_power_full_60;
            } else if (electricValue <= 80) {
                resId = R.mipmap.icon_power_full_80;
            } else {
                resId = R.mipmap.icon_power_full_100;
            }
            imgPower.setBackground(ContextCompat.getDrawable(this, resId));
            tv_text_content.setText("剩余电量" + electricValue + "%");
            bvBattery.setVisibility(View.VISIBLE);
        } else {
            bvBattery.setVisibility(View.GONE);
        }
    }

    private void getPotshadow() {
        HashMap<String, Object> map = new HashMap<>();
        // The shadow is requested for this pot's guid alone; only the first returned entry is
        // read.
        map.put("deviceIds", mGuid);
        RokiRestHelper.getIotDeviceshadow(map, new com.elsaria.Callback<IotDeviceShadowBean>() {
            @Override
            public void onSuccess(IotDeviceShadowBean iotDeviceShadowBean) {
                // An empty shadow, or a pot that is not set yet, leaves the battery untouched.
                if (iotDeviceShadowBean.getData() == null
                        || iotDeviceShadowBean.getData().isEmpty()
                        || IntelPotFunctionActivity.this.pot == null) return;
                String electricQuantity = iotDeviceShadowBean.getData().get(0).getProperties().getElectricQuantity();
                if (TextUtils.isEmpty(electricQuantity)) {
                    return;
                }
                try {
                    // A non-numeric or out-of-range quantity throws NumberFormatException and is
                    // ignored, so potElectricReceived stays unchanged.
                    IntelPotFunctionActivity.this.pot.Pot_ElectricValue = Short.parseShort(electricQuantity);
                    IntelPotFunctionActivity.this.pot.potElectricReceived = true;
                    // After the value is stored, onStatusChanged is called on the pot so the
                    // battery can be shown.
                    IntelPotFunctionActivity.this.pot.onStatusChanged();
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_tv_cookbook) {
            // The record is tied to a stove guid, preferring the integrated stove, then the plain
            // stove, and falling back to the pot's own guid when neither is bound.
            String guid;
            if (mIntegratedStove != null) {
                guid = mIntegratedStove.getGuid().getGuid();
            } else if (stove != null) {
                guid = stove.getGuid().getGuid();
            } else {
                guid = pot.getGuid().getGuid();
            }
            // Opens the cooking result page with the origin curve, the current curve, the origin
            // head and the banner's recipe name.
            RecipeSuccessActivity.show(getActivity(), RecipeSuccessActivity.Companion.getCURVE_RE(), guid,
                    pot.getGuid().getGuid(), originCurveId, false, tv_cookbook_name.getText().toString(), curveId, originHeadId);
        }
    }

    @Override
    public void onClick(DeviceConfigurationFunctions functions) {
        // In model state 7 or 9, any tap goes to PotModeWorkActivity with the otherFunc entry at
        // index 3, whichever row was tapped, and other activities are finished except this class,
        // MainActivity and PotModeWorkActivity.
        if (pot.Pot_ModelState == 7 || pot.Pot_ModelState == 9) {
            // A second launch is skipped when the work screen is already on top.
            if (ActivityManager.getInstance().getTopActivity() instanceof PotModeWorkActivity) {
                return;
            }
            Intent intent = new Intent(this, PotModeWorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceConfigurationFunctions function = mDeviceResponse.modelMap.otherFunc.deviceConfigurationFunctions.get(3);
            bundle.putSerializable("function", function);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            ActivityManager.getInstance().finishAllActivities(IntelPotFunctionActivity.class, MainActivity.class, PotModeWorkActivity.class);
            return;
        }
        if (functions.functionCode.equals("automatiCooking")) {
            // Collects the child stoves of all fans; automatic cooking is refused only when there
            // are none and the pot has no parent device either.
            List<AbsFan> fan = Utils.getFan();
            List<Stove> stoves = new ArrayList<>();
            for (int i = 0; i < fan.size(); i++) {
                if (fan.get(i).getChildStove() != null) {
                    stoves.add((Stove) fan.get(i).getChildStove());
                }
            }

            if (stoves.size() == 0 && iDevice == null) {
                ToastUtils.show(R.string.device_stove_not);
                return;
            }
            bundle.putString("RecipeId", "RZNG");
            bundle.putString("recipeType", "pot");
            String dt = pot.getDt();
            bundle.putString("deviceDt", dt);
            bundle.putString("platformCode", pot.getDp());
            Intent intent = new Intent(getContext(), DevicePMenuActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            // Every other function requires a connected pot that is neither low on battery nor
            // charging.
            if (!isNormalState()) {
                return;
            }
            String functionCode = functions.functionCode;
            bundle.putString("guid", pot.getGuid().getGuid());
            bundle.putSerializable("function", functions);
            switch (functionCode) {
                case "autoCookingP":
                    Intent intent = new Intent(this, IntelPotLocalCookbookActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("deviceDt", pot.getDt());
                    intent.putExtra("platformCode", pot.getDp());
                    intent.putExtra("guid", pot.getGuid().getGuid());
                    startActivity(intent);
                    break;
                case "func_prms":
                    Intent intent1 = new Intent(this, IntelPotCookModelActivity.class);
                    intent1.putExtra("bundle", bundle);
                    startActivity(intent1);
                    break;
                // The two stir-fry rows send stir modes 2 and 1; potStirFry toggles each one off
                // when it is already active.
                case "tenSecondsFry":
                    potStirFry(2);
                    break;
                case "quickSustainFried":
                    potStirFry(1);
                    break;
                case "curveCooking":
                    if (!isNormalState()) {
                        return;
                    }
                    // Model state 3 blocks curve creation; in that state potStirFry also refuses
                    // stirring.
                    if (pot.Pot_ModelState == 3) {
                        ToastUtils.show("锅烹饪中，无法进行曲线创作");
                        return;
                    }
                    // The curve path follows the parent found in onLoadData: an integrated stove,
                    // whether a fan's sub-device or the parent itself, uses
                    // absIntegratedStoveCurve, and a fan without one uses stoveCurve. Any other
                    // parent does nothing.
                    if (iDevice instanceof AbsFan) {
                        if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                            absIntegratedStoveCurve();
                        } else {
                            stoveCurve();
                        }
                    } else if (iDevice instanceof AbsIntegratedStove) {
                        absIntegratedStoveCurve();
                    }
                    break;
            }
        }
    }

    /**
     * Checks run in order (connection, low battery, charging status 6), and only the first failing
     * check shows its toast.
     */
    private boolean isNormalState() {
        if (!pot.isConnected()) {
            ToastUtils.show(R.string.oven_dis_con);
            return false;
        }

        if (isLowPower) {
            toast("电池电量过低！");
            return false;
        }
        if (pot.potStatus == 6) {
            ToastUtils.show("设备正在充电");
            return false;
        }
        return true;
    }

    private void absIntegratedStoveCurve() {
        if (mIntegratedStove == null) {
            toast("请绑定智能灶具");
            return;
        }
        // With no curve yet, or model state 0, the user picks a head and cookingCurveSave runs
        // directly. Otherwise the existing curve page is reopened with queryHeadId.
        if (curveId == 0 || pot.Pot_ModelState == (byte) 0x00) {
            IntelPotStoveDialogHelper.showIntegratedStoveHeadAndWaitFire(getActivity(), mIntegratedStove, (headId) -> cookingCurveSave(headId));
        } else {
            bundle.putString("guid", mGuid);
            bundle.putString("stove", mIntegratedStove.getGuid().getGuid());
            bundle.putInt("HeadId", queryHeadId);
            bundle.putLong("curveId", curveId);
            bundle.putString("curveDevice", "POT");
            bundle.putString("pot", pot.getID());
            Intent intent = new Intent(getContext(), PotCookingCurveActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

    }

    /**
     * Reuses the pot's existing curve if the cloud has one; a missing payload or a failed request
     * falls back to saving a new curve for headId.
     */
    private void query(int headId) {
        RokiRestHelper.cookingCurvequery(mGuid, new com.elsaria.Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes>() {
            @Override
            public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes cookingCurveQueryRes) {
                if (cookingCurveQueryRes.payload == null) {
                    cookingCurveSave(headId);
                } else {
                    curveId = cookingCurveQueryRes.payload.curveCookbookId;
                    bundle.putString("guid", mGuid);

                    // The stove guid comes from the same parent-type choice as in
                    // cookingCurveSave; a parent of any other type leaves the previous "stove" key
                    // in the bundle.
                    if (iDevice instanceof AbsFan) {
                        if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                            bundle.putString("stove", mIntegratedStove.getGuid().getGuid());
                        } else {
                            bundle.putString("stove", stove.getGuid().getGuid());
                        }
                    } else if (iDevice instanceof AbsIntegratedStove) {
                        bundle.putString("stove", mIntegratedStove.getGuid().getGuid());
                    }
                    // A payload without a head id keeps the head the user just chose.
                    queryHeadId = cookingCurveQueryRes.payload.headId == null ? headId : cookingCurveQueryRes.payload.headId;
                    bundle.putInt("HeadId", queryHeadId);
                    bundle.putLong("curveId", curveId);
                    bundle.putString("pot", pot.getID());
                    bundle.putString("curveDevice", "POT");
                    Intent intent = new Intent(getContext(), PotCookingCurveActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cookingCurveSave(headId);
            }
        });
    }

    private void cookingCurveSave(int headId) {
        String guid;
        // The stove guid is chosen by parent type, and an unknown parent sends an empty guid.
        if (iDevice instanceof AbsFan) {
            if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                guid = mIntegratedStove.getGuid().getGuid();
            } else {
                guid = stove.getGuid().getGuid();
            }
        } else if (iDevice instanceof AbsIntegratedStove) {
            guid = mIntegratedStove.getGuid().getGuid();
        } else {
            guid = "";
        }
        RokiRestHelper.cookingCurveSave(guid, mGuid, 0, "", "", "", headId,
                new com.elsaria.Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveSaveRes>() {
                    @Override
                    public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveSaveRes cookingCurveSaveRes) {
                        // A payload of 0 is treated as no curve id, so recording is not started
                        // and nothing is shown.
                        if (cookingCurveSaveRes.payload != 0) {
                            curveId = cookingCurveSaveRes.payload;
                            // curveId is set before the pot command so that the curve page opened
                            // on success receives it.
                            potStartRecordCurve(headId);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ErrorUtils.INSTANCE.showError(t);
                    }
                });
    }

    private void potStartRecordCurve(int headId) {
        if (!pot.isConnected()) {
            toast(R.string.device_new_connected);
            return;
        }
        // Key 2 with two values asks the pot to start curve recording on the given head.
        Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = 2;
        interaction.length = 2;
        //第一个参数代表头号  第二个参数代表曲线模式
        interaction.value = new int[]{headId, 1};
        List<Pot.Interaction> list = new ArrayList<>();
        list.add(interaction);
        pot.setInteraction(list, new VoidCallback() {
            @Override
            public void onSuccess() {
                // The curve page opens first; the stove head is then sent key 1 with value 1, and
                // the result of that command is ignored.
                bundle.putString("guid", mGuid);
                if (iDevice instanceof AbsFan) {
                    if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                        bundle.putString("stove", mIntegratedStove.getGuid().getGuid());
                    } else {
                        bundle.putString("stove", stove.getGuid().getGuid());
                    }
                } else if (iDevice instanceof AbsIntegratedStove) {
                    bundle.putString("stove", mIntegratedStove.getGuid().getGuid());

                }
                bundle.putInt("HeadId", headId);
                bundle.putLong("curveId", curveId);
                bundle.putString("pot", pot.getID());
                bundle.putString("curveDevice", "POT");
                Intent intent = new Intent(getContext(), PotCookingCurveActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);

                List<Stove.InteractionBean> list = new ArrayList<>();
                Stove.InteractionBean bean = new Stove.InteractionBean();
                bean.key = 1;
                bean.length = 1;
                bean.values = new int[]{1};
                list.add(bean);
                // Which stove receives the command follows the parent type, like the guid choice;
                // a parent of another type sends nothing.
                if (iDevice instanceof AbsFan) {
                    if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                        mIntegratedStove.setInteraction((short) headId, list, new VoidCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
                    } else {
                        stove.setInteraction((short) headId, list, new VoidCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
                    }
                } else if (iDevice instanceof AbsIntegratedStove) {
                    mIntegratedStove.setInteraction((short) headId, list, new VoidCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // If the pot already reports model state 1, the curve page opens anyway. Otherwise
                // each failure retries after 1000 ms until startCont reaches 3, so a failure seen
                // with startCont 0, 1 or 2 retries, and the fourth failed send shows the failure
                // dialog.
                if (startCont >= 3 || pot.Pot_ModelState == (byte) 0x01) {
                    //锅已处于曲线模式时直接进入曲线创作界面
                    if (pot.Pot_ModelState == (byte) 0x01) {
                        startCont = 0;
                        bundle.putString("guid", mGuid);
                        if (iDevice instanceof AbsFan) {
                            if (((AbsFan) iDevice).hasSubDeviceRZZK()) {
                                bundle.putString("stove", mIntegratedStove.getGuid().getGuid());
                            } else {
                                bundle.putString("stove", stove.getGuid().getGuid());
                            }
                        } else if (iDevice instanceof AbsIntegratedStove) {
                            bundle.putString("stove", mIntegratedStove.getGuid().getGuid());

                        }
                        bundle.putInt("HeadId", headId);
                        bundle.putLong("curveId", curveId);
                        bundle.putString("pot", pot.getID());
                        bundle.putString("curveDevice", "POT");
                        Intent intent = new Intent(getContext(), PotCookingCurveActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else if (startCont >= 3) {
                        startCont = 0;
                        // curveId is dropped so that the next curve tap starts the setup flow
                        // again.
                        curveId = 0;
                        new MessageDialog.Builder(getActivity())
                                .setTitle("曲线启动失败")
                                .setMessage(" 明火自动锅开启曲线创作失败,请关火重试 ")
                                // 确定按钮文本
                                .setConfirm("确定")
                                // 设置 null 表示不显示取消按钮
                                .setCancel(null)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .create()
                                .show();
                    }
                } else {
                    // The counter is shared across calls, so it is reset to 0 on both exits from
                    // the retry loop.
                    startCont++;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            potStartRecordCurve(headId);
                        }
                    }, 1000);
                }
            }
        });
    }

    public void stoveCurve() {
        if (stove == null) {
            toast("请绑定智能灶具");
            return;
        }
        // Unlike the integrated stove path, setup runs whenever the pot is not in model state 1,
        // even when a curveId is known.
        if (curveId == 0 || pot.Pot_ModelState != (byte) 0x01) {
            //绑定要向锅发送消息;
            if (PreferenceUtils.getString(mGuid, null) == null) {
                IntelPotStoveDialogHelper.showStoveHeadAndWaitFire(getActivity(), stove, (headId) -> cookingCurveSave(headId));
                return;
            }
            // Once bound, the head-select dialog is loaded with the stove's status and the chosen
            // head is bound again before the query.
            potDialogUtils.setStatus(stove);
            potDialogUtils.stoveHeadSelect(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view's tag holds the head number as text.
                    int headID = Integer.parseInt(v.getTag().toString());


                    if (stove != null) {
                        // For stove types where isStoveShowRightTitle is true, head 0 is rejected.
                        if (DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
                            if (headID == 0) {
                                toast("请选择绑定智能炉头");
                                return;
                            }

                        }
                    }
                    potBindHead(headID);
                }
            });
        } else {
            // An existing curve in model state 1 reopens the curve page with the queried head.
            bundle.putString("guid", mGuid);
            bundle.putString("stove", stove.getGuid().getGuid());
            bundle.putInt("HeadId", queryHeadId);
            bundle.putLong("curveId", curveId);
            bundle.putString("curveDevice", "POT");
            bundle.putString("pot", pot.getID());
            Intent intent = new Intent(getContext(), PotCookingCurveActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);

        }

    }

    /**
     * Key 5 binds the pot to a stove head. On success the guid is stored as a marker that binding
     * is done, and the curve is queried for headId.
     */
    private void potBindHead(int headId) {
        if (!pot.isConnected()) {
            toast(R.string.device_new_connected);
            return;
        }
        Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = 5;
        interaction.length = 1;
        interaction.value = new int[]{headId};
        List<Pot.Interaction> list = new ArrayList<>();
        list.add(interaction);
        pot.setInteraction(list, new VoidCallback() {
            @Override
            public void onSuccess() {
                // Key and value are both the guid; stoveCurve only checks that the key exists.
                PreferenceUtils.setString(mGuid, mGuid);
                query(headId);

            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    private void potStirFry(int tag) {
        // A lid state of 0x01 blocks stirring.
        if (pot.Pot_LisState == (byte) 0x01) {
            toast(R.string.pot_lisState);
            return;
        }
        if (pot.Pot_ModelState == (byte) 0x03) {
            toast("当前锅模式下不支持操作搅拌");
            return;
        }
        Pot.Interaction interaction = new Pot.Interaction();
        interaction.key = 6;
        interaction.length = 1;
        // Toggle: sending the active mode turns it off with 0, and any other mode is sent as is.
        // For example, mode 2 with tag 2 sends 0, and mode 1 with tag 2 sends 2.
        if (pot.potESPMode == tag) {
            interaction.value = new int[]{0};
        } else {
            interaction.value = new int[]{tag};
        }
        List<Pot.Interaction> list = new ArrayList<>();
        list.add(interaction);

        pot.setInteraction(list, new VoidCallback() {
            @Override
            public void onSuccess() {
                // The local mode changes only after the pot accepts the command, so the adapter
                // redraws with the value that was sent.
                pot.potESPMode = Short.parseShort(interaction.value[0] + "");
                adapter.potNotify(pot);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    @Override
    protected void toMore() {
        super.toMore();
        Intent intent = new Intent(this, PotMoreActivity.class);
        // The background image url goes to the more page in the shared bundle.
        bundle.putString("device_img", bgImgUrl);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void openPageQuery(int headId) {
        RokiRestHelper.cookingCurvequery(mGuid, new Callback<com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes>() {

            @Override
            public void onSuccess(com.valmebex.common.io.cloud.Reponses.CookingCurveQueryRes queryRes) {
                // A payload means the pot has a curve; its head falls back to the pot's bound head
                // when the payload has none.
                if (queryRes.payload != null) {
                    curveId = queryRes.payload.curveCookbookId;
                    queryHeadId = queryRes.payload.headId == null ? pot.Pot_BindHead : queryRes.payload.headId;
                    //originCurveId 不为零时需显示烹饪中。
                    if (queryRes.payload.originCurveId == null || queryRes.payload.originCurveId == 0 || (pot.Pot_ModelState != 2 && pot.Pot_ModelState != 3)) {
                        rl_tv_cookbook.setVisibility(View.GONE);
                    } else {
                        rl_tv_cookbook.setVisibility(View.VISIBLE);
                        originCurveId = queryRes.payload.originCurveId;
                        originHeadId = queryRes.payload.headId == null ? pot.Pot_BindHead : queryRes.payload.headId;
                        cookingCurveData = queryRes.payload;
                        // Fetches the origin curve's detail; onSuccess stores needTime from it for
                        // the countdown.
                        mCurveListApi.getListDetail(mCurveListApi.getDEL_CURVE(), (int) originCurveId);
                        tv_cookbook_name.setText(queryRes.payload.name);
                    }
                } else {
                    // No curve on the cloud resets both ids, so updataPotState stops showing or
                    // reporting the banner.
                    curveId = 0;
                    originCurveId = 0;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed query resets only curveId; originCurveId keeps its last value.
                curveId = 0;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so a disconnect while another screen is on top shows no toast from here.
        needShowPrompt = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OTA helper created in onLoadData; it is null if loading never finished.
        if (bluetoothOtaHelper != null) {
            bluetoothOtaHelper.close();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intel_pot_function;
    }


    @Override
    public void onSuccess(int type, int oldnumber, Object data) {
        // Curve detail result: stores needTime and uses the detail's name only when the banner has
        // no name yet.
        if (type == mCurveListApi.getDEL_CURVE()) {
            CurveDetailCookBean bean = (CurveDetailCookBean) data;
            needTime = bean.getPayload().getNeedTime();
            if (TextUtils.isEmpty(tv_cookbook_name.getText().toString()))
                tv_cookbook_name.setText(bean.getPayload().getName());
        } else if (type == R.layout.activity_intel_pot_function) {
            originCurveId = 0;
        }

    }


    @Override
    public void onSaveCache(int type, int oldnumber, Object data) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFailure(int type, int oldnumber, String msg, Object data) {

    }
}
