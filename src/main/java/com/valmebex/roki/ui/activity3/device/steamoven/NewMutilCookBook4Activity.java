/*
 * Collects up to three cooking stages picked from the sub-modes of the configured function, shows
 * them as deletable rows, and sends them to the oven as one array of sections. addStage opens the
 * mode dialog and turns each pick into a six-int section. start checks each stage's mode against
 * the device, then calls startSections with all sections in list order. The stage list lives only
 * in the adapter, so deleting a row removes that stage from what is sent.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.other.SteamOvenDialogHelper;
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-stage cooking: up to three stages, each a mode of the "multiStepModel" function with its
 * temperatures, steam and time, started on the oven in one go. Returns RESULT_OK once started.
 */
public class NewMutilCookBook4Activity extends DeviceBaseFuntionActivity {

    /**
     * Checked only when adding a stage; deleting a row frees a slot again.
     */
    private static final int MAX_STAGES = 3;

    /** One stage: {mode, upper temp, lower temp, seconds, steam, microwave level} and its name. */
    private static class Stage {
        final String name;
        /**
         * Index order as in the class comment; start passes this array on as it is, and nothing
         * here changes it after creation.
         */
        final int[] section;

        Stage(String name, int[] section) {
            this.name = name;
            this.section = section;
        }
    }

    private final BaseQuickAdapter<Stage, BaseViewHolder> adapter =
            new BaseQuickAdapter<Stage, BaseViewHolder>(R.layout.item_multi_cook_stage) {
                @Override
                protected void convert(BaseViewHolder holder, Stage stage) {
                    int[] s = stage.section;
                    holder.setText(R.id.tv_stage, "第" + (getItemPosition(stage) + 1) + "段");
                    holder.setText(R.id.tv_mode_name, stage.name);
                    // A microwave level in index 5 wins; otherwise both temperatures show when a
                    // lower one is set, otherwise only the upper one. For example {mode, 200, 180,
                    // 1500, 0, 0} shows "200/180℃  25min", and 90 seconds shows "1min" because the
                    // division truncates, while 45 shows "45s".
                    String temp = s[5] > 0 ? s[5] + "档" : s[2] > 0 ? s[1] + "/" + s[2] + "℃" : s[1] + "℃";
                    holder.setText(R.id.tv_mode_param, temp + "  " + (s[3] >= 60 ? s[3] / 60 + "min" : s[3] + "s"));
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_multi_cook;
    }

    @Override
    protected void initView() {
        setTitle("多段烹饪");
        RecyclerView rv = findViewById(R.id.rv_stage);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_delete);
        // Removes the stage at the clicked position; nothing else keeps the stages, so it is gone
        // from the next start.
        adapter.setOnItemChildClickListener((a, view, position) -> adapter.removeAt(position));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_add_stage).setOnClickListener(v -> addStage());
        findViewById(R.id.btn_start).setOnClickListener(v -> start());
    }

    @Override
    protected void dealData() {
        finishIfDeviceMissing();
    }

    /**
     * Walks the nested sub-view configuration down to the list of selectable modes; if any level
     * along the way is missing it returns null, which addStage treats like an empty list.
     */
    private List<DeviceConfigurationFunctions> modes() {
        DeviceConfigurationFunctions f = deviceConfigurationFunction;
        if (f == null || f.subView == null || f.subView.subViewModelMap == null
                || f.subView.subViewModelMap.subViewModelMapSubView == null) {
            return null;
        }
        return f.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
    }

    private void addStage() {
        // The limit is checked before the dialog opens, so a full list never shows the picker.
        if (adapter.getData().size() >= MAX_STAGES) {
            ToastUtils.show("最多添加" + MAX_STAGES + "段");
            return;
        }
        List<DeviceConfigurationFunctions> modes = modes();
        if (modes == null || modes.isEmpty()) {
            ToastUtils.show("暂无可选模式");
            return;
        }
        new SteamOvenDialogHelper(this, false).multFuncSelectDialog(modes, new DialogUtils.OnSelectListener() {
            @Override
            public void onMultSelect(DeviceConfigurationFunctions func, int mode, int temp, int steam, int downTemp, int minutes) {
                // MicPowerHelper decides from the device type and the function's params which
                // layout is used. In the other layout the minutes become seconds: a pick of 100℃,
                // no lower temperature, steam 2 and 20 minutes becomes {mode, 100, 0, 1200, 2, 0}.
                boolean micPower = MicPowerHelper.isMicPower(mDevice.getDt(), func.functionParams);
                // the microwave stage gives its level as temp and its time in seconds
                int[] section = micPower ? new int[]{mode, 0, 0, minutes, 0, temp}
                        : new int[]{mode, temp, downTemp, minutes * 60, steam, 0};
                adapter.addData(new Stage(func.functionName, section));
            }
        });
    }

    private void start() {
        List<Stage> stages = adapter.getData();
        if (stages.isEmpty()) {
            ToastUtils.show("请添加烹饪段");
            return;
        }
        // Only steam-oven devices take sections, and the cast further down relies on this check.
        if (!(mDevice instanceof AbsSteamOvenBase) || !mDevice.isConnected()) {
            ToastUtils.show("设备已离线");
            return;
        }
        // Every stage's mode is checked before anything is sent; the first failing check ends
        // start with nothing sent. Steam ovens that are neither integrated stoves nor
        // AbsSteameOvenOneNew pass without a check.
        for (Stage stage : stages) {
            int mode = stage.section[0];
            boolean pass = mDevice instanceof AbsIntegratedStove
                    ? Util.workBeforeCheck(mode, (AbsIntegratedStove) mDevice, true, false, false, false)
                    : !(mDevice instanceof AbsSteameOvenOneNew)
                    || Util.workBeforeCheck(mode, (AbsSteameOvenOneNew) mDevice, true, false, false, false, -1, null);
            if (!pass) return;
        }
        int[][] sections = new int[stages.size()][];
        for (int i = 0; i < sections.length; i++) sections[i] = stages.get(i).section;
        ((AbsSteamOvenBase) mDevice).startSections(sections, Collections.emptyMap(), new VoidCallback() {
            @Override
            public void onSuccess() {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("指令下发失败");
            }
        });
    }
}
