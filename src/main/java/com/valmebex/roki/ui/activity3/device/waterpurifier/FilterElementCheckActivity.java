/*
 * Lists a purifier's filter entries and handles their buttons. dealData turns each configured
 * sub-function into a chart row or a button row by its functionType, hands the rows to
 * RvWaterFilterElementAdapter and registers this activity as its click listener. A button click
 * either opens WeChat shopping or opens a dialog to pick a filter to reset. Status-change events
 * for the same device replace the held purifier and push it to the adapter once loading has
 * finished.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.WaterPurifiyStatusChangedEvent;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.waterpurifier.adapter.RvWaterFilterElementAdapter;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.FilterElementMultipleItem;
import com.valmebex.roki.ui.activity3.device.waterpurifier.other.WaterPuifierDialogHelper;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.utils.WXUtil;

import java.util.ArrayList;
import java.util.List;

//滤芯状态
public class FilterElementCheckActivity extends DeviceBaseFuntionActivity implements RvWaterFilterElementAdapter.FuntionOnClickListener {

    private RecyclerView rvFilterElement;
    private RvWaterFilterElementAdapter mAdapter;
    //抽象净水器
    private AbsWaterPurifierNew waterPurifierNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_element_check;
    }

    @Override
    protected void initView() {
        rvFilterElement = findViewById(R.id.rv_filter_element);
        rvFilterElement.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice != null && mDevice instanceof AbsWaterPurifierNew) {
            waterPurifierNew = (AbsWaterPurifierNew) mDevice;
        }
        List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
        List<FilterElementMultipleItem> list = new ArrayList<>();
        for (DeviceConfigurationFunctions functions : deviceConfigurationFunctions) {

            // A type containing "displayOnly" becomes a chart row even if it also contains
            // "clickable". A type containing neither adds no row.
            if (functions.functionType.contains("displayOnly")) {
                list.add(new FilterElementMultipleItem(FilterElementMultipleItem.CHART_ITEM, functions));
            } else if (functions.functionType.contains("clickable")) {
                list.add(new FilterElementMultipleItem(FilterElementMultipleItem.BUTTON_ITEM, functions));

            }
        }
        // The adapter gets the purifier held at this moment; later values reach it only through
        // purifierNotify.
        mAdapter = new RvWaterFilterElementAdapter(waterPurifierNew);
        rvFilterElement.setAdapter(mAdapter);
        mAdapter.addFuntionOnClickListener(this);
        mAdapter.addData(list);
        // Marks the list as built, so onEvent may start forwarding status updates to the adapter.
        loadSuccess = true;

    }

    @Override
    public void onClick(DeviceConfigurationFunctions functions) {
        String functionCode = functions.functionCode;

        // Codes other than the two below do nothing.
        switch (functionCode) {
            case "func_filterBuy": //购买滤芯
                // With WeChat installed, the shopping page opens directly. Otherwise a message
                // dialog with only a confirm button appears, and both of its listener callbacks do
                // nothing.
                if (WXUtil.isWeChatInstalled(this)) {
                    WXUtil.openWXShopping(this);
                } else {
                    new MessageDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("您未安装微信，请先前往应用商城下载")
                            .setConfirm("知道了")
                            .setCancel(null)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }
                break;
            case "func_filterReplace": //更换滤芯
                WaterPuifierDialogHelper mDialogHelper = new WaterPuifierDialogHelper(this);

                //滤芯更换
                mDialogHelper.filterElementSelect(new DialogUtils.OnSelectListener() {

                    @Override
                    public void onSelectPosition(int position) {
                        // A negative position means nothing was chosen, so only a toast appears. A
                        // position of 0 or more is cast to short and sent to
                        // WaterFilterElementReset; position 2, for example, sends 2.
                        if (position >= 0) {
                            waterPurifierNew.WaterFilterElementReset((short) position, new DefaultVoidCallback("指令下发失败"));
                        } else {
                            ToastUtils.show("未选择要更换的滤芯");
                        }
                    }
                });

                break;

        }
    }

    @Subscribe
    public void onEvent(WaterPurifiyStatusChangedEvent event) {
        // Events for other devices, or events arriving before a device is bound, are ignored.
        // Guava's Objects.equal also counts two null IDs as equal.
        if (waterPurifierNew == null || !Objects.equal(waterPurifierNew.getID(), event.pojo.getID())) {
            return;
        }

        if (!loadSuccess) {
            return;
        }

        // The event's pojo replaces the held purifier, so later reset clicks act on the latest
        // device object.
        AbsWaterPurifierNew waterPurifierNew = (AbsWaterPurifierNew) event.pojo;
        this.waterPurifierNew = waterPurifierNew;
        mAdapter.purifierNotify(waterPurifierNew);

    }
}
