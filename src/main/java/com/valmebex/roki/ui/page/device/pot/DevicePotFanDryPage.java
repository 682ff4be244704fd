/*
 * Shows and toggles a pot's dry-burning and fan link setting on a settings page. onCreateView
 * reads the configuration list and the Pot from the page arguments, fills the labels from the
 * "dryBurningWarning" entry, then asks the pot for its current link values so the checkbox can
 * mirror mDrySwitch. Tapping the checkbox, or confirming the reset dialog, sends a new value
 * through setFanPotLinkValue. When that send succeeds, the values are read again with the "set"
 * tag so a toast is shown. Pot status events replace the held pot, which keeps the switch fields
 * used by the toggle current.
 */
package com.valmebex.roki.ui.page.device.pot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.ui.ext.views.CheckBoxView;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.PotStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.model.bean.DevicePotVentilationParams;

import java.util.List;

public class DevicePotFanDryPage extends BasePage {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_device_model_name)
    TextView mTvDeviceModelName;
    @BindView(R.id.tv_pot_folding)
    TextView mTvPotFolding;
    @BindView(R.id.tv_pot_name)
    TextView mTvPotName;
    @BindView(R.id.chkIsInternalDays)
    CheckBoxView mChkIsInternalDays;

    /**
     * Configuration entries passed in under the "List" argument key; null when the page gets no
     * arguments.
     */
    private List<DeviceConfigurationFunctions> mDates;
    /**
     * Device whose switch fields drive the toggle; onEvent replaces it whenever a status event for
     * the same ID arrives.
     */
    Pot pot;

    @Subscribe
    public void onEvent(PotStatusChangedEvent event) {
        if (pot == null)
            return;
        // Guava's Objects.equal treats two null IDs as equal and avoids a null dereference, so the
        // new snapshot is swapped in only for events carrying this pot's ID.
        if (Objects.equal(pot.getID(), event.pojo.getID())) {
            pot = event.pojo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_pot_dry, container, false);
        Bundle bundle = this.getArguments();
        if (bundle == null){
            mDates = null;
        }else {
            mDates = (List<DeviceConfigurationFunctions>) bundle.getSerializable("List");
        }
        if (bundle != null) {
            Object pojo = bundle.getSerializable("Bean");
            pot = (Pot) pojo;
        } else {
            pot = null;
        }
        // Binding has to happen before initDate, because initDate writes into the bound text
        // views.
        ButterKnife.bind(this, view);
        initDate(mDates);
        // The "init" tag suppresses both toasts, so opening the page syncs the checkbox silently.
        getFanPotLinkValue("init");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the pot's link values and then sets the checkbox from mDrySwitch, checked only when
     * it equals 1. The tag decides whether a toast appears, which happens only for "set".
     */
    private void getFanPotLinkValue (final String value) {
        pot.getFanPotLink(new Callback() {
            @Override
            public void onSuccess(Object o) {
                if (value.equals("set")){
                    ToastUtils.show(R.string.device_sterilizer_succeed);
                }
                if (pot.mDrySwitch == 1){
                    // The view field is checked before use because the callback may run at a point
                    // when it is null.
                    if (mChkIsInternalDays != null) {
                        mChkIsInternalDays.setChecked(true);
                    }
                }else {
                    if (mChkIsInternalDays != null) {
                        mChkIsInternalDays.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (value.equals("set")) {
                    ToastUtils.show(R.string.toast_problems_text);
                }
            }
        });
    }

    private void initDate(List<DeviceConfigurationFunctions>mDates ) {
        if (mDates == null || mDates.size() == 0){
            return;
        }
        // Only entries whose functionCode is "dryBurningWarning" are used; if more than one
        // matches, the later one's name overwrites both labels.
        for (int i = 0 ; i < mDates.size() ; i++){
            DeviceConfigurationFunctions functions = mDates.get(i);
            if ("dryBurningWarning".equals(functions.functionCode)){
                String functionName = functions.functionName;
                mTvDeviceModelName.setText(functionName);
                mTvPotName.setText(functionName);
                // Walks subView, subViewModelMap and subViewModelMapSubView without null checks,
                // so a matching entry must carry this whole chain.
                List<DeviceConfigurationFunctions> deviceConfigurationFunctions = functions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
                if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0){
                    continue;
                }
                for (int j = 0 ; j < deviceConfigurationFunctions.size() ; j++){
                    DeviceConfigurationFunctions configurationFunctions = deviceConfigurationFunctions.get(j);
                    String functionParams = configurationFunctions.functionParams;
                    // Each nested entry's JSON is parsed and its desc value is written to the
                    // folding label, so the last entry that parses wins. Entries that fail to
                    // parse are logged and skipped.
                    try {
                        DevicePotVentilationParams params = JsonUtils.json2Pojo(functionParams,DevicePotVentilationParams.class);
                        mTvPotFolding.setText(params.getParam().getDesc().getValue());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.iv_back)
    public void onMIvBackClicked() {
        UIService.getInstance().popBack();
    }

    @OnClick(R.id.chkIsInternalDays)
    public void onMChkIsInternalDaysClicked() {
        if (pot == null)
            return;
        // Flips mPotBurningWarnSwitch within its pair: 0 sends 1, 1 sends 0, 2 sends 3 and 3 sends
        // 2. Any other value sends nothing.
        switch (pot.mPotBurningWarnSwitch){
            case 0:
                setFanPotLinkValue(1);
                break;
            case 1:
                setFanPotLinkValue(0);
                break;
            case 2:
                setFanPotLinkValue(3);
                break;
            case 3:
                setFanPotLinkValue(2);
                break;
        }
    }

    private void setFanPotLinkValue (int i){
        // The int is narrowed to short for the device call. On success the values are read again
        // with "set", so the checkbox updates and a success toast appears; a failed send shows a
        // problem toast and puts the checkbox back to the held value.
        pot.setFanPotLink((short) i, new VoidCallback() {
            @Override
            public void onSuccess() {
                getFanPotLinkValue("set");
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.show(R.string.toast_problems_text);
                if (mChkIsInternalDays != null) {
                    mChkIsInternalDays.setChecked(pot.mDrySwitch == 1);
                }
            }
        });
    }

    @OnClick(R.id.tv_recovery)
    public void onMTvRecoveryClicked() {
        // Dialog type 10 is created through the factory. Its OK button dismisses the dialog and
        // then sends 3, the same value the toggle sends when the switch reads 2.
        final IRokiDialog rokiDialog = RokiDialogFactory.createDialogByType(cx, 10);
        rokiDialog.setTitleText(R.string.title_leave_factory);
        rokiDialog.setContentText(R.string.regain_leave_factory_setting);
        rokiDialog.show();
        rokiDialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rokiDialog.setOkBtn(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rokiDialog.dismiss();
                setFanPotLinkValue(3);
            }
        });
    }
}
