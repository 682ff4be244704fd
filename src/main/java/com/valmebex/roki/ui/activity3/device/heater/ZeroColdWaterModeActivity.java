/*
 * Drives the heater's zero-cold-water screen, which offers two modes: immediate heat with a
 * duration picker, and reservation backed by a cloud-stored list of time slots. dealData builds
 * the mode grid and the picker from the device configuration, then loads the slot list. Clicks,
 * swipe deletes and checkbox toggles call CloudHelper first, and their success callbacks turn the
 * returned slots into device payloads sent through absHeater. Every path shares the absHeater
 * field, and status-change events replace it; its zeroColdWaterMode value (0, 1 or 2) sets the
 * button labels and decides whether slot changes are pushed to the device.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.io.cloud.Requests;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.events.HeaterCreateUpdateEvent;
import com.valmebex.common.events.HeaterReportEvent;
import com.valmebex.common.events.HeaterStatusChangeEvent;
import com.valmebex.common.iot.ReservationZeroColdWaterListBean;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.heater.adapter.RvHeaterModeAdapter;
import com.valmebex.roki.ui.activity3.device.heater.adapter.RvMultiOrderZeroColdItemAdapter;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamBean;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZeroColdWaterModeActivity extends DeviceBaseFuntionActivity implements OnRequestListener {
    private RecyclerView rvMode;
    private TextView tv_mode_tips;
    private LinearLayout ll_param_all;
    private RecyclerView rv_mode_param;
    private SwipeRefreshLayout srlOrder;
    private SwipeMenuRecyclerView rv_order;
    private TextView tvAddData;
    private TextView tv_test;
    private AbsHeater absHeater;
    /**
     * Set when a create/update event asks to start a slot. sendData passes it to showTipDialog, so
     * confirming that dialog can switch the slot back off.
     */
    private int createID = 0;//修改删除需要刷新的id 进行启动逻辑
    private Button btnConfirmTimely;
    private Button btnConfirmOrder;
    private RvHeaterModeAdapter rvModeAdapter;
    private RvModeParamPickerAdapter rvModeParamPickerAdapter;
    private PickerLayoutManager manager;
    /**
     * Holds the parsed parameters of the current mode; setModeParam sets it to null and rebuilds
     * it on each call.
     */
    private HeaterParamBean tempParamBean;
    private RvMultiOrderZeroColdItemAdapter mOrderZeroColdAdapter;
    private DeviceApi mDeviceApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zero_cold_water_mode;
    }

    @Override
    protected void initView() {
        rvMode = findViewById(R.id.rv_mode);
        tv_mode_tips = findViewById(R.id.tv_mode_tips);
        ll_param_all = findViewById(R.id.ll_param_all);
        rv_mode_param = findViewById(R.id.rv_mode_param);
        srlOrder = findViewById(R.id.srl_order);
        rv_order = findViewById(R.id.rv_order);
        tvAddData = findViewById(R.id.tv_add_data);
        btnConfirmTimely = findViewById(R.id.btn_confirm_timely);
        btnConfirmOrder = findViewById(R.id.btn_confirm_order);
        tv_test = findViewById(R.id.tv_test);
        // Pull-to-refresh only reloads the slot list; both callbacks of getHeaterZeroColdOrderlist
        // stop the spinner.
        srlOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHeaterZeroColdOrderlist();
            }
        });
        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvModeAdapter = new RvHeaterModeAdapter();
        rvMode.setAdapter(rvModeAdapter);
        rvModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only positions 0 and 1 change which panels are shown; any other position only
                // updates the tip text.
                rvModeAdapter.setSelectPosition(position);
                setChoiceModeView(position);
            }
        });

        // Shows three picker rows at a time. The listener reads rvModeParamPickerAdapter when a
        // row is picked, so setModeParam must have created that adapter before the user scrolls.
        manager = new PickerLayoutManager.Builder(getContext()).setMaxItem(3)
                .setScale(0.7f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {

                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvModeParamPickerAdapter.setIndex(position);
                    }
                })
                .build();
        rv_mode_param.setLayoutManager(manager);

        mOrderZeroColdAdapter = new RvMultiOrderZeroColdItemAdapter(this);
        //选中check点击事件
        mOrderZeroColdAdapter.addOnSelectListener(new RvMultiOrderZeroColdItemAdapter.OnSelectListener() {
            @Override
            public void onSelect(boolean isChecked, int position, Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO dto) {
                // A user without authorisation gets the authorisation dialog, and the toggle is
                // not sent to the cloud.
                if (dealUserAuth()) {
                    return;
                }
                setStatusHeaterOrderMode(isChecked, dto.id, false, dto);
            }
        });
        //适配器点击事件
        mOrderZeroColdAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (dealUserAuth()) {
                    return;
                }
                // Builds a new bundle for the edit screen with the device guid, this function's
                // configuration and the tapped slot. The add link instead forwards this activity's
                // own incoming bundle.
                Bundle bundle = new Bundle();
                bundle.putString("guid", mGuid);
                bundle.putSerializable("function", deviceConfigurationFunction);
                bundle.putSerializable("Item", (Serializable) mOrderZeroColdAdapter.getItem(position));
                //这个bundle给予ZeroColdSetOrderActivity
                Intent intent = new Intent();
                intent.setClass(ZeroColdWaterModeActivity.this, ZeroColdSetOrderActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        //侧滑删除
        SwipeMenuCreator mSwipeMenuCreator = (menu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setText("删除")
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_item_bg_rl))
                    .setTextColor(getResources().getColor(R.color.heater_mode_del))
                    .setTextSize(15)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_64))
                    .setHeight((int) getContext().getResources().getDimension(R.dimen.dp_85));

            rightMenu.addMenuItem(deleteItem);
        };
        SwipeMenuItemClickListener itemClickListener = menuBridge -> {
            if (dealUserAuth()) {
                return;
            }
            menuBridge.closeMenu();
            // The position is read after the menu closes. It is used to look up the slot's id and
            // status, and deleteItem's callback uses it again to remove the row.
            int position = menuBridge.getAdapterPosition();
            deleteItem(mOrderZeroColdAdapter.getItem(position).id, position, mOrderZeroColdAdapter.getItem(position).status);

        };

        rv_order.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_order.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        rv_order.setSwipeMenuItemClickListener(itemClickListener);
        rv_order.setSwipeMenuCreator(mSwipeMenuCreator);
        rv_order.setAdapter(mOrderZeroColdAdapter);

        setOnClickListener(btnConfirmTimely, btnConfirmOrder, tvAddData);

        mDeviceApi = new DeviceApi(this);
    }

    /**
     * Position 0 shows the duration picker with the immediate-heat button; position 1 shows the
     * slot list with the reservation button and the add link.
     */
    private void setChoiceModeView(int position) {
        if (position == 0) {
            ll_param_all.setVisibility(View.VISIBLE);
            srlOrder.setVisibility(View.GONE);
            btnConfirmTimely.setVisibility(View.VISIBLE);
            btnConfirmOrder.setVisibility(View.GONE);
            tvAddData.setVisibility(View.GONE);
        } else if (position == 1) {
            ll_param_all.setVisibility(View.GONE);
            srlOrder.setVisibility(View.VISIBLE);
            btnConfirmTimely.setVisibility(View.GONE);
            btnConfirmOrder.setVisibility(View.VISIBLE);
            tvAddData.setVisibility(View.VISIBLE);
        }
        tv_mode_tips.setText(rvModeAdapter.getItem(position).msg);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnConfirmTimely) {//启动即热/关闭即热
            if (absHeater == null || !absHeater.isConnected()) {
                return;
            }
            // Toggles immediate heat: mode 1 sends 0 to stop, and any other mode sends 1. For
            // example, mode 2 becomes type 1 and switches straight from reservation to immediate
            // heat.
            short type = (short) (absHeater.zeroColdWaterMode != 1 ? 1 : 0);
            setZeroColdWaterMode(type);
        } else if (v == btnConfirmOrder) {//启动预约/关闭预约
            // Reservation cannot be started or stopped from an empty list. The check uses the list
            // loaded on screen, not a fresh cloud copy.
            if (mOrderZeroColdAdapter.getData().isEmpty()) {
                toast("请先添加预约时段");
                return;
            }

            // Mode 2 means reservation is running, so this sends type 0 with null payloads.
            // sendData treats that as the stop case and shows the closed toast.
            if (absHeater.zeroColdWaterMode == 2) {//关闭预约
                sendData((short) 0, null, null);
            } else {//启动预约
                // The third argument is 2 here for reservation and 1 in setZeroColdWaterMode for
                // immediate heat. A non-null return is a reason text, shown instead of starting.
                String reason = HeaterHelper.isHeaterModeCanUse(absHeater, 10, 2);
                if (reason != null) {
                    toast(reason);
                    return;
                }
                sendDataHeaterZeroColdOrder((short) 2);
            }
        } else if (v == tvAddData) {//新增
            if (absHeater != null && absHeater.isUserNoAuth()){
                absHeater.showUserAuthDialog();
                return;
            }
            // Forwards the bundle this activity was started with, so the add screen gets the same
            // extras as this one.
            Bundle bundle = getIntent().getBundleExtra("bundle");

            Intent intent = new Intent();
            intent.setClass(this, ZeroColdSetOrderActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Sends immediate heat with the duration at the picker's current index; for example, index 2
     * of [10, 20, 30] sends 30. The screen closes only when the device command succeeds.
     */
    private void setZeroColdWaterMode(short type) {
        //0x02.06报警码判断  正常 锁显可以启动
        if (absHeater.faultCode != 0 && absHeater.faultCode != 11) {
            AlarmDataUtils.heaterAlarm(absHeater, absHeater.faultCode, this);
            return;
        }
        String reason = HeaterHelper.isHeaterModeCanUse(absHeater, 10, 1);
        if (reason != null) {
            toast(reason);
            return;
        }

        int position = rvModeParamPickerAdapter.getIndex();
        int timeValue = rvModeParamPickerAdapter.getItem(position);
        absHeater.startHeaterImmediateHeat(type, (short) timeValue, new VoidCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }


    @Override
    protected void dealData() {
        // mDevice and deviceConfigurationFunction come from the base activity. absHeater stays
        // null when the device is not an AbsHeater, and the event handlers check for that null.
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
        try {
            // Any null link in this configuration chain throws into the catch. The catch shows the
            // error toast and returns before the slot list is loaded or the buttons are
            // relabelled.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            rvModeAdapter.addData(deviceConfigurationFunctions);
            tv_mode_tips.setText(deviceConfigurationFunctions.get(0).msg);
            // The picker is built from the mode at the adapter's selectPosition.
            setModeParam(rvModeAdapter.getItem(rvModeAdapter.selectPosition));
        } catch (Exception e) {
            toast("功能参数配置错误");
            return;
        }
        getHeaterZeroColdOrderlist();
        //更新FUll功能模式数据
        if (absHeater != null) {
            // The labels follow zeroColdWaterMode: 0 offers starting both modes, 1 offers ending
            // immediate heat, and any other value offers closing reservation. The status-change
            // handler repeats this mapping.
            if (absHeater.zeroColdWaterMode == 0) {
                btnConfirmTimely.setText("启动即热");
                btnConfirmOrder.setText("启动预约");
            } else if (absHeater.zeroColdWaterMode == 1) {
                btnConfirmTimely.setText("结束即热");
                btnConfirmOrder.setText("启动预约");
            } else {
                btnConfirmTimely.setText("启动即热");
                btnConfirmOrder.setText("关闭预约");
            }
        }
    }

    /**
     * Only the first dataSource entry is used; its array.value holds start, end and step at
     * indices 0, 1 and 2. Any parse or index error is caught and shown as a configuration-error
     * toast.
     */
    private void setModeParam(DeviceConfigurationFunctions item) {
        String configJson = item.functionParams;
        try {
            tempParamBean = null;
            //json字符串解析到HeaterParamBean中
            tempParamBean = JsonUtils.json2Pojo(configJson, HeaterParamBean.class);
            tempParamBean.funCode = item.functionCode;
            List<HeaterParamBean.DataSourceDTO> modeParams = tempParamBean.dataSource;
            HeaterParamBean.DataSourceDTO paramBean = modeParams.get(0);
            //参数拾取器
            rvModeParamPickerAdapter = new RvModeParamPickerAdapter(this, paramBean.unit);
            rv_mode_param.setAdapter(rvModeParamPickerAdapter);
            // The device's stored setting takes priority over the configured default. A stored
            // value of 0 means none is set, so defaultValue is parsed instead.
            int defaultTime = 0;
            if (absHeater.zeroColdWaterModeSetTime == 0) {
                defaultTime = Integer.parseInt(paramBean.defaultValue);
            } else {
                defaultTime = (int) absHeater.zeroColdWaterModeSetTime;
            }
            int defPosition = 0;
            List<Integer> tempIntList = new ArrayList<>();
            Integer dataStart = paramBean.array.value.get(0);//开始时间
            Integer dataEnd = paramBean.array.value.get(1);//结束时间
            Integer dataStep = paramBean.array.value.get(2);//步长
            // Example: start 10, end 60 and step 10 give [10, 20, 30, 40, 50, 60]. A default of 30
            // yields defPosition 2, and a default that is not in the list leaves position 0.
            for (int temp = dataStart; temp <= dataEnd; temp += dataStep) {
                tempIntList.add(temp);
                if (temp == defaultTime) {
                    defPosition = tempIntList.size() - 1;
                }
            }
            rvModeParamPickerAdapter.setData(tempIntList);
            rvModeParamPickerAdapter.setIndex(defPosition);
            // Both the adapter index and the scroll position are set, so the highlighted value
            // matches what setZeroColdWaterMode will send.
            manager.scrollToPosition(defPosition);


        } catch (Exception e) {
            e.printStackTrace();
            toast("功能参数配置错误");
        }

    }

    @Subscribe
    public void onEvent(HeaterStatusChangeEvent event) {
        if (absHeater == null) return;
        if (Objects.equal(absHeater.getID(), event.pojo.getID())) {//同一个设备更新状态信息
            // The event's object replaces the field, so later commands and checks use the latest
            // reported state.
            absHeater = event.pojo;
            //更新FUll功能模式数据
            if (absHeater.zeroColdWaterMode == 0) {
                btnConfirmTimely.setText("启动即热");
                btnConfirmOrder.setText("启动预约");
            } else if (absHeater.zeroColdWaterMode == 1) {
                btnConfirmTimely.setText("结束即热");
                btnConfirmOrder.setText("启动预约");
            } else {
                btnConfirmTimely.setText("启动即热");
                btnConfirmOrder.setText("关闭预约");
            }
        }
    }

    @Subscribe
    public void onEvent(HeaterCreateUpdateEvent event) {
        // Starting a slot uses the same status call as a checkbox toggle, with refresh on and no
        // row to update; otherwise the list is only reloaded.
        if (event.evenType == 1 || event.evenType == 2) {//添加预约/修改预约
            if (event.isStart) {//true启动
                setStatusHeaterOrderMode(event.isStart, event.modeId, true, null);
                createID = event.modeId;
            } else {
                getHeaterZeroColdOrderlist();//刷新
            }
        }
    }

    @Subscribe
    public void onEvent(HeaterReportEvent event) {
        AbsHeater heaterTmp = event.absHeater;
        // Reports for other devices are ignored. evenCode 6 shows the heating-complete toast and
        // dialog, and evenCode 8 reloads the slot list.
        if (absHeater == null || !Objects.equal(absHeater.getID(), heaterTmp.getID())) return;
        short evenCode = event.evenCode;
        if (evenCode == 6) {
            toast("零冷水加热完成");
            HeaterDialogHelper dialogHelper = new HeaterDialogHelper(this);
            dialogHelper.heaterZeroWaterComplete(heaterTmp);
        } else if (evenCode == 8) {
            getHeaterZeroColdOrderlist();
        }
    }

    /**
     * Alarms are shown through AlarmDataUtils for the heater and fault code carried by the event.
     */
    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }

    @Override
    public void onSuccess(int i, int i1, Object o) {

    }

    @Override
    public void onFailure(int i, int i1, String s, Object o) {

    }

    @Override
    public void onSaveCache(int i, int i1, Object o) {

    }

    /**
     * 零冷水模式 查询预约列表
     */
    private void getHeaterZeroColdOrderlist() {
        // Replaces the whole list with the cloud payload. The old data is cleared and redrawn
        // before the new items are added.
        CloudHelper.getHeaterZeroColdOrderlist(mGuid, new Callback<Reponses.GetHeaterZeroColdOrderlistBean>() {
            @Override
            public void onSuccess(Reponses.GetHeaterZeroColdOrderlistBean t) {
                mOrderZeroColdAdapter.getData().clear();
                mOrderZeroColdAdapter.notifyDataSetChanged();
                mOrderZeroColdAdapter.addData(t.payload);
                srlOrder.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                srlOrder.setRefreshing(false);
            }
        });
    }

    /**
     * 零冷水模式 订单删除
     * pos表示适配器中被删除item的位置
     */
    private void deleteItem(Integer id, int pos, int statu) {
        // On success the row at pos is removed directly, without a reload, so pos must still match
        // the row that was swiped.
        CloudHelper.deleteHeaterZeroColdOrder(id, Plat.accountService.getCurrentUserId(), new Callback<Reponses.HeaterOrderModeBean>() {
            @Override
            public void onSuccess(Reponses.HeaterOrderModeBean t) {

                mOrderZeroColdAdapter.removeAt(pos);
                //如果正在运行就要删除三端有一端的数据同步删除则通知
                if (absHeater.zeroColdWaterMode == 2 && statu == 1) {
                    byte[] data = HeaterHelper.getHeaterOrderModeData(t.payload, absHeater.getDt());
                    List<ReservationZeroColdWaterListBean> dataMin = HeaterHelper.getIotHeaterOrderModeData(t.payload, absHeater);
                    sendData((short) 2, data, dataMin);
                }
                // When the last slot is gone, a device for which isIotSseDevice is true also gets
                // an empty slot list through sendDataClearData.
                if (mOrderZeroColdAdapter.getData().isEmpty()) {
                    if (absHeater.isIotSseDevice()) {//物接入的预约需要发送添加完下发本地分时段给mcu
                        sendDataClearData((short) 2, new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 零冷水模式 设置订单开启情况
     */
    private void setStatusHeaterOrderMode(boolean isChoice, int itemId, boolean isRefresh, Reponses.GetHeaterZeroColdOrderlistBean.PayloadDTO dto) {
        // The request carries 1 or 0 for the new state. The response payload holds the slots used
        // to rebuild the device schedule.
        CloudHelper.setStatusHeaterOrderMode(new Requests.setStatusHeaterOrderModeReq(mGuid, itemId, isChoice ? 1 : 0, Plat.accountService.getCurrentUserId()), new Callback<Reponses.HeaterOrderModeBean>() {
            @Override
            public void onSuccess(Reponses.HeaterOrderModeBean t) {
                // The row's status changes only after the cloud accepts, so the redraw in
                // onFailure rebinds rows from unchanged data.
                if (dto != null) {
                    dto.status = isChoice ? 1 : 0;
                }
                // While reservation runs, the enabled slots are resent at once. If an HT830
                // payload is too long, the tip dialog offers to switch this slot off, and the
                // refresh below is skipped.
                if (absHeater.zeroColdWaterMode == 2) {
                    byte[] data = HeaterHelper.getHeaterOrderModeData(t.payload, absHeater.getDt());
                    if (isExceed(data)) {
                        showTipDialog(itemId);
                        return;
                    } else {
                        List<ReservationZeroColdWaterListBean> dataMin = HeaterHelper.getIotHeaterOrderModeData(t.payload, absHeater);
                        sendData((short) 2, data, dataMin);
                    }

                }
                // isRefresh is true for calls from events and the dialog, which pass no row object
                // to update, so the list is reloaded.
                if (isRefresh) {
                    getHeaterZeroColdOrderlist();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mOrderZeroColdAdapter.notifyDataSetChanged();
                toast("设置失败");
            }
        });
    }

    /**
     * 零冷水模式 设置预约时段，并下发给设备
     */
    private void sendDataHeaterZeroColdOrder(short type) {
        CloudHelper.sendDataHeaterZeroColdOrder(mGuid, new Callback<Reponses.HeaterOrderModeBean>() {
            @Override
            public void onSuccess(Reponses.HeaterOrderModeBean t) {
                // hasHeaterOrderModeData decides whether there is anything to send. If not, only
                // the no-period toast appears and nothing reaches the device.
                if (HeaterHelper.hasHeaterOrderModeData(t.payload)) {
                    toast("零冷水预约功能已开启");
                    //将所有的预约的数据各自添加到字节中传递下去
                    byte[] data = HeaterHelper.getHeaterOrderModeData(t.payload, absHeater.getDt());

                    if (isExceed(data)) {
                        // Passing 0 means confirming the dialog switches no slot off.
                        showTipDialog(0);
                    } else {
                        List<ReservationZeroColdWaterListBean> dataMin = HeaterHelper.getIotHeaterOrderModeData(t.payload, absHeater);
                        sendData(type, data, dataMin);
                    }
                } else {
                    toast("未设启动时间段");
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 发送数据
     */
    private void sendData(short type, byte[] data, List<ReservationZeroColdWaterListBean> dataMin) {
        //0x02.06报警码判断  正常 锁显可以启动
        if (absHeater.faultCode != 0 && absHeater.faultCode != 11) {
            AlarmDataUtils.heaterAlarm(absHeater, absHeater.faultCode, this);
            return;
        }
        // zeroColdWaterType 1 sends only the byte payload. Other types send both the bytes and the
        // per-slot list; only that path checks the size limit and reloads the list afterwards.
        if (absHeater.zeroColdWaterType == 1) {
            absHeater.startHeaterZeroColdMode(type, data, new VoidCallback() {
                @Override
                public void onSuccess() {
                    // Both payloads null marks the stop request from the reservation button, so
                    // only that case reports reservation closed.
                    if (data == null && dataMin == null) {
                        toast("零冷水预约功能已关闭");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        } else {
            //分时段零冷水要下发的数据
            if (isExceed(data)) {
                showTipDialog(createID);
            } else {
                absHeater.startHeaterZeroColdModeMin(type, data, dataMin, new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        if (data == null && dataMin == null) {
                            toast("零冷水预约功能已关闭");
                        }
                        getHeaterZeroColdOrderlist();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * 清除之前的预约要下发空字节数据
     */
    private void sendDataClearData(short type, List<ReservationZeroColdWaterListBean> dataMin) {
        //0x02.06报警码判断  正常 锁显可以启动
        if (absHeater.faultCode != 0 && absHeater.faultCode != 11) {
            AlarmDataUtils.heaterAlarm(absHeater, absHeater.faultCode, this);
            return;
        }
        // Only devices whose zeroColdWaterType is not 1 are sent the empty payload; for type 1
        // nothing is sent.
        if (absHeater.zeroColdWaterType != 1) {
            absHeater.startHeaterZeroColdModeMin2(type, null, dataMin, new VoidCallback() {
                @Override
                public void onSuccess() {
                    getHeaterZeroColdOrderlist();
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });

        }
    }

    /**
     * 零冷水判断数据是否超标
     */
    private boolean isExceed(byte[] data) {
        // The limit applies only when the device type contains HT830: a payload longer than 50
        // bytes counts as exceeding, and a null payload never does.
        if (absHeater.getDt().contains("HT830") && data != null) {//数据超过50字节
            return data.length > 50;
        }
        return false;
    }

    /**
     * Shows a bottom-aligned notice with a single confirm button. Confirming with a non-zero
     * itemID switches that slot off in the cloud and reloads the list; with 0 it only closes the
     * dialog.
     */
    private void showTipDialog(int itemID) {
        //前端展示超过十段 警示对话框
        MessageDialog.Builder dialogBuilder = (MessageDialog.Builder) new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("已经超过10段限制,请关闭或者\n删除不常用的时间段后再启动预约")
                .setConfirm("知道了")
                .setCancel(null)
                .setGravity(Gravity.BOTTOM);

        dialogBuilder.setListener(new MessageDialog.OnListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
                if (itemID != 0) {
                    setStatusHeaterOrderMode(false, itemID, true, null);
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * 用户无权限时弹出授权对话框
     *
     * @return 是否无权限
     */
    private boolean dealUserAuth() {
        // Returns true after showing the authorisation dialog when a heater is bound and its user
        // lacks authorisation. With no heater bound it returns false, and the caller goes ahead.
        if (absHeater != null && absHeater.isUserNoAuth()) {
            absHeater.showUserAuthDialog();
            return true;
        }
        return false;
    }

}
