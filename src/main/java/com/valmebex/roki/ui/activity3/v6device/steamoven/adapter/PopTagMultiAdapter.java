/*
 * A RecyclerView adapter that registers two item layouts, head and mode, keyed by the item type of
 * `SteamOvenHomeBean`; `convert` reads the type but fills no views. It also holds up to three
 * wheel pickers for mode parameters. `setModeParam` parses a function's JSON parameters into a
 * `ModeParam`, hands its single parameters to `setParams`, and then builds the three
 * `PickerLayoutManager`s whose callbacks record the picked index. The picker views, rows and
 * labels are fields that neither method assigns, so they must be set before either method is
 * called.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.OvenExpParamBean;
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeSingleParam;
import com.valmebex.roki.ui.activity3.device.steamoven.other.ModeParamHelper;
import com.valmebex.roki.ui.activity3.v6device.steamoven.bean.SteamOvenHomeBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.List;

public class PopTagMultiAdapter extends BaseMultiItemQuickAdapter<SteamOvenHomeBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Slots 1 to 3 pair each RecyclerView with the manager and adapter of the same number.
     * `setParams` decides which slots are shown.
     */
    private RecyclerView rvModeParam1;
    private RecyclerView rvModeParam2;
    private RecyclerView rvModeParam3;
    private PickerLayoutManager manager;
    private PickerLayoutManager manager2;
    private PickerLayoutManager manager3;

    /**
     * Despite the "hours" names, each adapter holds the values of whatever parameter sits in its
     * slot, such as temperature, time or steam.
     */
    private RvModeParamPickerAdapter rvHoursAdapter;
    private RvModeParamPickerAdapter rvHours2Adapter;
    private RvModeParamPickerAdapter rvHours3Adapter;

    /**
     * These rows are shown or hidden in `setParams` according to how many parameters there are.
     */
    private LinearLayout llParam1;

    private LinearLayout llParam2;

    private LinearLayout llParam3;

    private TextView tvParamDes1;
    private TextView tvParamUnit1;
    private TextView tvParamDes2;
    private TextView tvParamUnit2;
    private TextView tvParamDes3;
    private TextView tvParamUnit3;

    /**
     * Each `addItemType` call maps an item type to a layout; an item whose type matches neither
     * call has no layout registered.
     */
    public PopTagMultiAdapter(Context mContext) {
        this.mContext = mContext;
        addItemType(SteamOvenHomeBean.TYPE_HEAD, R.layout.item_steamoven_head);
        addItemType(SteamOvenHomeBean.TYPE_MODE, R.layout.item_steamoven_mode);
    }

    @Override
    protected void convert(BaseViewHolder helper, SteamOvenHomeBean item) {
        // The call only reads the type, so rows of both types are inflated but keep their layout
        // defaults.
        item.getItemType();
    }

    private void setModeParam(DeviceConfigurationFunctions configurationFunctions) {
        ModeParam modeParam = null;
        try {
            String jsonParam = configurationFunctions.functionParams;
            // Functions that `isExpFunction` accepts take the `OvenExpParamBean` path, where
            // `ModeParamHelper` fills the whole `ModeParam`. All other functions are parsed field
            // by field below.
            if (ModeParamHelper.isExpFunction(configurationFunctions)) {
                OvenExpParamBean expParamBean = JsonUtils.json2Pojo(jsonParam, OvenExpParamBean.class);
                modeParam = new ModeParam();
                ModeParamHelper.fillExpModeParam(expParamBean.getParam(), modeParam, configurationFunctions.functionName, configurationFunctions.deviceType);
                setParams(modeParam.getSingleParams());
            } else {
                SteamOvenModelFunctionParams fParams = JsonUtils.json2Pojo(jsonParam, SteamOvenModelFunctionParams.class);
                // The mode code arrives as text and goes through `Short.parseShort`. Text that is
                // not a number, or a value above 32767, throws, and the catch below handles it.
                short code = Short.parseShort(fParams.getParam().getModel().getValue());
                String defHours = fParams.getParam().getDefaultSetTime().getValue();
                modeParam = new ModeParam();
                modeParam.deviceType = configurationFunctions.deviceType;
                modeParam.hasMicrowave = fParams.getDeepMicrowave();
                // Temperature is optional; without a default, the temperature fields keep their
                // `ModeParam` defaults. The range list is [min, max, step?]: for example, [35,
                // 100, 5] gives min 35, max 100 and step 5, while a two-item list keeps the
                // default step.
                if (fParams.getParam().getDefaultSetTemp() != null) {
                    modeParam.defTemp = Short.parseShort(fParams.getParam().getDefaultSetTemp().getValue());
                    List<Integer> temp = fParams.getParam().getSetTemp().getValue();
                    modeParam.minTemp = temp.get(0);
                    modeParam.maxTemp = temp.get(1);
                    if (temp.size() >= 3) {
                        modeParam.tempStepLength = temp.get(2);
                    }
                }
                // The time range is read as [min, max] from the first two entries; any further
                // entries are ignored.
                short defTime = Short.parseShort(defHours);
                List<Integer> timeRang = fParams.getParam().getSetTime().getValue();
                String desc = configurationFunctions.msg;
                /**功能编号*/
                modeParam.code = code;
                /**功能名称*/
                modeParam.name = configurationFunctions.functionName;
                /**默认时长*/
                modeParam.defTime = defTime;
                /**最小时长*/
                modeParam.minTime = timeRang.get(0);
                /**最大时长*/
                modeParam.maxTime = timeRang.get(1);
                /**描述*/
                modeParam.desc = desc;

                // Steam settings are read only when a non-empty steam list exists. Otherwise the
                // steam fields stay at their defaults.
                if (fParams.getParam().getSetSteam() != null && fParams.getParam().getSetSteam().getValue() != null && fParams.getParam().getSetSteam().getValue().size() != 0) {
                    /**蒸汽范围*/
                    List<Integer> steamRang = fParams.getParam().getSetSteam().getValue();
                    String defSteam = fParams.getParam().getDefaultSetSteam().getValue();
                    List<String> title = fParams.getParam().getSetSteam().getTitle();
                    modeParam.minSteam = steamRang.get(0);
                    // When titles exist, max is the last entry; otherwise it is the second. For
                    // example, [1, 2, 3] gives max 3 with titles and max 2 without, with min 1 in
                    // both cases.
                    if (title != null && title.size() > 0) {
                        modeParam.maxSteam = steamRang.get(steamRang.size() - 1);
                    } else {
                        modeParam.maxSteam = steamRang.get(1);
                    }
                    /**默认蒸汽*/
                    if (modeParam.maxSteam - modeParam.minSteam > 10) {
                        modeParam.defSteam = Integer.parseInt(defSteam);
                    } else {
                        modeParam.defSteam = SteamOvenSteamEnum.catchMessage(defSteam).getCode();
                    }
                }
                setParams(modeParam.getSingleParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("模式参数配置不正确");
        }

        // The anonymous listener below needs an effectively final reference, so the possibly-null
        // result is copied here.
        ModeParam finalModeParam = modeParam;
        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHoursAdapter.setIndex(position);
                        // Only for mode code 14 does the first wheel drive the second: the second
                        // list is rebuilt from `getDownTempData` for the picked value, then
                        // scrolled to the top and reset to index 0.
                        if (finalModeParam != null && finalModeParam.code == 14) {
                            List<Integer> data = finalModeParam.getDownTempData(rvHoursAdapter.getItem(rvHoursAdapter.getIndex()));
                            rvHours2Adapter.setData(data);
                            manager2.scrollToPosition(0);
                            rvHours2Adapter.setIndex(0);
                        }
                    }
                }).build();
        rvModeParam1.setLayoutManager(manager);

        manager2 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // The second and third wheels only record the picked index and affect no
                        // other wheel.
                        rvHours2Adapter.setIndex(position);
                    }
                }).build();
        rvModeParam2.setLayoutManager(manager2);

        manager3 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHours3Adapter.setIndex(position);
                    }
                }).build();
        rvModeParam3.setLayoutManager(manager3);
    }

    /**
     * Handles lists of one, two or three parameters. An empty list skips both filling blocks,
     * falls into the final `else` that hides slot 3, and then resets `posTemp`.
     */
    private void setParams(List<ModeSingleParam> params) {
        // With two or more parameters, the first two fill slots 1 and 2, and each wheel is
        // scrolled and indexed to its default.
        if (params.size() >= 2) {
            //第一个参数
            ModeSingleParam p1 = params.get(0);
            tvParamDes1.setText(p1.name);
            tvParamUnit1.setText(p1.unit);
            rvHoursAdapter = new RvModeParamPickerAdapter(getContext(), p1.unit);
            tvParamDes1.setVisibility(View.VISIBLE);
            rvModeParam1.setAdapter(rvHoursAdapter);
            rvHoursAdapter.setData(p1.datas);
            manager.scrollToPosition(p1.defIndex);
            rvHoursAdapter.setIndex(p1.defIndex);
            rvModeParam1.setVisibility(View.VISIBLE);
            llParam1.setVisibility(View.VISIBLE);

            //第二个参数
            ModeSingleParam p2 = params.get(1);
            tvParamDes2.setText(p2.name);
            tvParamUnit2.setText(p2.unit);
            rvHours2Adapter = new RvModeParamPickerAdapter(getContext(), p2.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(p2.datas);
            manager2.scrollToPosition(p2.defIndex);
            rvHours2Adapter.setIndex(p2.defIndex);
        }
        if (params.size() == 3) { //3个参数
            ModeSingleParam param3 = params.get(2);
            tvParamDes3.setText(param3.name);
            tvParamUnit3.setText(param3.unit);
            rvHours3Adapter = new RvModeParamPickerAdapter(getContext(), param3.unit);
            rvModeParam3.setAdapter(rvHours3Adapter);
            rvHours3Adapter.setData(param3.datas);
            manager3.scrollToPosition(param3.defIndex);
            rvHours3Adapter.setIndex(param3.defIndex);
            llParam3.setVisibility(View.VISIBLE);
            rvModeParam3.setVisibility(View.VISIBLE);

            // When the second wheel currently sits on 0 and the third list contains 0, `remove(0)`
            // drops the list's first entry, because it takes an index, and the default index is
            // moved down by one with a floor of 0. For example, [0, 1, 2, 3] with default index 2
            // becomes [1, 2, 3] with index 1, so 2 stays selected. This changes `param3.datas` in
            // place.
            if (rvHours2Adapter.getItem(rvHours2Adapter.getIndex()) == 0) {
                if (param3.datas.contains(0)) {
                    param3.datas.remove(0);
                    rvHours3Adapter.setData(param3.datas);
                    int index = (param3.defIndex - 1) >= 0 ? (param3.defIndex - 1) : 0;
                    manager3.scrollToPosition(index);
                    rvHours3Adapter.setIndex(index);
                }
            }
        } else if (params.size() == 1) { //1个参数
            //第二个参数
            ModeSingleParam p2 = params.get(0);
            rvHours2Adapter = new RvModeParamPickerAdapter(getContext(), p2.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(p2.datas);
            manager2.scrollToPosition(p2.defIndex);
            rvHours2Adapter.setIndex(p2.defIndex);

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
            // This branch covers exactly two parameters, or none; slot 3 is hidden.
            llParam3.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);
        }

        // All three managers get `posTemp` set to -99 at the end of every call, whichever branch
        // ran.
        manager.posTemp = -99;
        manager2.posTemp = -99;
        manager3.posTemp = -99;
    }

}
