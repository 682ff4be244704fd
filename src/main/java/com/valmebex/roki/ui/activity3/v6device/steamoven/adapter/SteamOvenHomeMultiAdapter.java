/*
 * Shows a steam oven home list made of a head row and mode rows. It also turns a cooking
 * function's parameter JSON into up to three scrolling value pickers. Binding the head row picks a
 * device image from a JSON map, using the oven given to setSteameOven, and loads it with Glide.
 * setModeParam parses a function into a ModeParam and passes its single parameters to setParams,
 * which fills the picker slots; it then builds three picker layout managers and attaches them. The
 * two methods share the view, adapter and manager fields, so setParams works on whatever managers
 * the fields hold when it runs.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SteamOvenHomeMultiAdapter extends BaseMultiItemQuickAdapter<SteamOvenHomeBean, BaseViewHolder> {

    /**
     * First picker slot: container, picker list, label and unit text. Slots two and three below
     * follow the same pattern.
     */
    private LinearLayout llParam1;
    private RecyclerView rvModeParam1;
    private TextView tvParamDes1;
    private TextView tvParamUnit1;

    private LinearLayout llParam2;
    private RecyclerView rvModeParam2;
    private TextView tvParamDes2;
    private TextView tvParamUnit2;

    private LinearLayout llParam3;
    private RecyclerView rvModeParam3;
    private TextView tvParamDes3;
    private TextView tvParamUnit3;

    private DeviceConfigurationFunctions choiceFunc;

    /**
     * Picker adapters for slots one to three. setParams replaces them with new instances each time
     * it fills a slot.
     */
    private RvModeParamPickerAdapter rvHoursAdapter;
    private RvModeParamPickerAdapter rvHours2Adapter;
    private RvModeParamPickerAdapter rvHours3Adapter;
    /**
     * Layout managers for the three pickers, rebuilt on every setModeParam call. Each one reports
     * its centred position back to its slot's adapter.
     */
    private PickerLayoutManager manager;
    private PickerLayoutManager manager2;
    private PickerLayoutManager manager3;
    /**
     * Oven state that chooses the head image. It may be null, which falls back to the default
     * image.
     */
    private AbsSteameOvenOneNew steameOven;

    @Override
    protected void convert(BaseViewHolder helper, SteamOvenHomeBean item) {
        // Only head rows are bound here. The image JSON maps a mode number, given as a string key,
        // to an object holding one URL per work state.
        if (item.getItemType() == SteamOvenHomeBean.TYPE_HEAD) {
            AppCompatImageView mImageView = helper.getView(R.id.iv_device_img);
            String imgUrl = "";
            try {
                JSONObject images = new JSONObject(item.headImages);
                // The mode entry is used only when an oven is set, connected and has an entry for
                // its current mode; otherwise the idle image of the "0" entry is shown. For
                // example, mode 5 while working reads images["5"]["工作中"].
                if (steameOven != null && steameOven.isConnected() && images.has("" + steameOven.mode)) {
                    if (steameOven.workState == 0) {
                        imgUrl = images.getJSONObject("" + steameOven.mode).getString("无");
                    } else {
                        imgUrl = images.getJSONObject("" + steameOven.mode).getString("工作中");
                    }
                } else {
                    imgUrl = images.getJSONObject("0").getString("无");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // maskOption skips the memory cache, so each rebind decodes the image again from the
            // disk cache or the network.
            Glide.with(getContext()).load(imgUrl).apply(maskOption).into(mImageView);

        }
    }

    private Context mContext;

    /**
     * Registers one layout per item type; the base adapter inflates the layout that matches each
     * bean's getItemType.
     */
    public SteamOvenHomeMultiAdapter(Context ctx) {
        super();
        mContext = ctx;
        addItemType(SteamOvenHomeBean.TYPE_HEAD, R.layout.item_steamoven_head);
        addItemType(SteamOvenHomeBean.TYPE_MODE, R.layout.item_steamoven_mode);
    }

    public void addFuntionOnClickListener(FuntionOnClickListener onClickListener) {
        this.funtionOnClickListener = onClickListener;
    }

    /**
     * Builds a ModeParam from a function's JSON, fills the picker slots from it, then creates and
     * attaches new layout managers. Any failure inside the try block is caught and shown as a
     * toast. The managers are still built, with modeParam left null or only partly filled.
     */
    private void setModeParam(DeviceConfigurationFunctions con) {

        String functionCode = con.functionCode;
        String functionParams = con.functionParams;

        ModeParam modeParam = null;
        try {
            // ModeParamHelper decides from the code, the params and IotHelp.isIotSseDevice whether
            // the function uses the exp parameter format.
            boolean isExpMode = ModeParamHelper.isExpFunction(functionCode, functionParams, IotHelp.isIotSseDevice(steameOven));
            if (isExpMode) {
                OvenExpParamBean modelFunctionParams = JsonUtils.json2Pojo(functionParams, OvenExpParamBean.class);
                modeParam = new ModeParam();
                ModeParamHelper.fillExpModeParam(modelFunctionParams.getParam(), modeParam, con.functionName, con.deviceType);
                setParams(modeParam.getSingleParams());
            } else {
                SteamOvenModelFunctionParams modelFunctionParams = JsonUtils.json2Pojo(functionParams, SteamOvenModelFunctionParams.class);
                // The model code arrives as a string and is parsed as a short. A non-numeric
                // value, or one outside -32768..32767, throws NumberFormatException and ends in
                // the catch.
                int model = Short.parseShort(modelFunctionParams.getParam().getModel().getValue());
                String defaultSetTime = modelFunctionParams.getParam().getDefaultSetTime().getValue();
                modeParam = new ModeParam();
                modeParam.deviceType = con.deviceType;
                modeParam.hasMicrowave = modelFunctionParams.getDeepMicrowave();
                // Temperature is optional. When it is present, setTemp holds [min, max] with an
                // optional step third; for example [35, 230, 5] gives 35 to 230 in steps of 5.
                if (modelFunctionParams.getParam().getDefaultSetTemp() != null) {
                    modeParam.defTemp = Short.parseShort(modelFunctionParams.getParam().getDefaultSetTemp().getValue());
                    List<Integer> setTemp = modelFunctionParams.getParam().getSetTemp().getValue();
                    modeParam.minTemp = setTemp.get(0);
                    modeParam.maxTemp = setTemp.get(1);
                    if (setTemp.size() >= 3) {
                        modeParam.tempStepLength = setTemp.get(2);
                    }
                }
                // The default time is parsed like the model. setTime needs at least two entries,
                // or get(1) throws into the catch.
                int temp = Short.parseShort(defaultSetTime);
                List<Integer> setTime = modelFunctionParams.getParam().getSetTime().getValue();
                String des = con.msg;
                modeParam.code = (short) model;
                modeParam.name = con.functionName;
                modeParam.defTime = (short) temp;
                modeParam.minTime = setTime.get(0);
                modeParam.maxTime = setTime.get(1);
                modeParam.desc = des;

                // Steam is configured only when setSteam has at least one value.
                if (modelFunctionParams.getParam().getSetSteam() != null && modelFunctionParams.getParam().getSetSteam().getValue() != null && modelFunctionParams.getParam().getSetSteam().getValue().size() != 0) {
                    List<Integer> setSteam = modelFunctionParams.getParam().getSetSteam().getValue();
                    String defaultSetSteam = modelFunctionParams.getParam().getDefaultSetSteam().getValue();
                    List<String> titleSteam = modelFunctionParams.getParam().getSetSteam().getTitle();
                    modeParam.minSteam = setSteam.get(0);
                    // With titles, the list holds every level and the last one is the maximum: [1,
                    // 2, 3] gives 3. Without titles it is read as [min, max]: [0, 100] gives 100.
                    if (null != titleSteam && titleSteam.size() > 0) {
                        modeParam.maxSteam = setSteam.get(setSteam.size() - 1);
                    } else {
                        modeParam.maxSteam = setSteam.get(1);
                    }
                    // a wide range means the default is a raw number, otherwise it is a named steam level
                    if ((modeParam.maxSteam - modeParam.minSteam) > 10) {
                        // Example: a range of 0 to 100 differs by 100, so a default of "60"
                        // becomes 60.
                        modeParam.defSteam = Integer.parseInt(defaultSetSteam);
                    } else {
                        // Example: a range of 1 to 3 differs by 2, so the default string is looked
                        // up in SteamOvenSteamEnum and its code is used.
                        modeParam.defSteam = SteamOvenSteamEnum.catchMessage(defaultSetSteam).getCode();
                    }
                }
                setParams(modeParam.getSingleParams());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtils.show("模式参数配置不正确");
        }
        // The listener needs a final reference. It is null when parsing failed before a ModeParam
        // was created, which the check below handles.
        final ModeParam finalModeParam = modeParam;
        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHoursAdapter.setIndex(position);
                        // For mode code 14 the second picker's values depend on the first picker's
                        // choice. They are recomputed from the picked value, and the second picker
                        // jumps back to its first entry.
                        if (null != finalModeParam && finalModeParam.code == 14) {
                            Integer item = rvHoursAdapter.getItem(rvHoursAdapter.getIndex());
                            List<Integer> tdatas = finalModeParam.getDownTempData(item);
                            rvHours2Adapter.setData(tdatas);
                            manager2.scrollToPosition(0);
                            rvHours2Adapter.setIndex(0);
                        }
                    }
                })
                .build();
        rvModeParam1.setLayoutManager(manager);

        // The second and third pickers only record their centred position.
        manager2 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHours2Adapter.setIndex(position);
                    }
                })
                .build();

        rvModeParam2.setLayoutManager(manager2);

        manager3 = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        rvHours3Adapter.setIndex(position);
                    }
                })
                .build();
        rvModeParam3.setLayoutManager(manager3);
    }

    /**
     * Fills the slots from the parameter list. Two or more parameters fill slots one and two, and
     * exactly three also fill slot three. Exactly one goes into slot two alone. Every branch uses
     * the manager fields, so these must be non-null when this runs.
     */
    private void setParams(List<ModeSingleParam> singleParams) {
        if (singleParams.size() >= 2) {
            ModeSingleParam param0 = singleParams.get(0);
            tvParamDes1.setText(param0.name);
            tvParamUnit1.setText(param0.unit);
            rvHoursAdapter = new RvModeParamPickerAdapter(getContext(), param0.unit);
            tvParamDes1.setVisibility(View.VISIBLE);
            rvModeParam1.setAdapter(rvHoursAdapter);
            rvHoursAdapter.setData(param0.datas);
            // Scrolling and setting the index to the same default keeps the centred row and the
            // adapter's selection in agreement.
            manager.scrollToPosition(param0.defIndex);
            rvHoursAdapter.setIndex(param0.defIndex);
            rvModeParam1.setVisibility(View.VISIBLE);
            llParam1.setVisibility(View.VISIBLE);

            ModeSingleParam param1 = singleParams.get(1);
            tvParamDes2.setText(param1.name);
            tvParamUnit2.setText(param1.unit);
            rvHours2Adapter = new RvModeParamPickerAdapter(getContext(), param1.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(param1.datas);
            manager2.scrollToPosition(param1.defIndex);
            rvHours2Adapter.setIndex(param1.defIndex);
        }

        if (singleParams.size() == 3) {
            ModeSingleParam param2 = singleParams.get(2);

            tvParamDes3.setText(param2.name);
            tvParamUnit3.setText(param2.unit);
            rvHours3Adapter = new RvModeParamPickerAdapter(getContext(), param2.unit);
            rvModeParam3.setAdapter(rvHours3Adapter);
            rvHours3Adapter.setData(param2.datas);
            manager3.scrollToPosition(param2.defIndex);
            rvHours3Adapter.setIndex(param2.defIndex);
            llParam3.setVisibility(View.VISIBLE);
            rvModeParam3.setVisibility(View.VISIBLE);
            int item = rvHours2Adapter.getItem(rvHours2Adapter.getIndex());
            // When slot two shows 0 and slot three offers a 0, remove(0) drops the first entry of
            // param2.datas itself, by position. The default index then moves back one, clamped at
            // zero: defIndex 3 becomes 2, and defIndex 0 stays 0.
            if (item == 0&&param2.datas.contains(0)) {
                param2.datas.remove(0);
                rvHours3Adapter.setData(param2.datas);
                int index=param2.defIndex-1;
                if (index < 0) {
                    index = 0;
                }
                manager3.scrollToPosition(index);
                rvHours3Adapter.setIndex(index);
            }
        } else if (singleParams.size() == 1) {
            // A single parameter is shown in slot two with a fixed label, and slots one and three
            // are hidden.
            ModeSingleParam param1 = singleParams.get(0);
            rvHours2Adapter = new RvModeParamPickerAdapter(getContext(), param1.unit);
            rvModeParam2.setAdapter(rvHours2Adapter);
            rvHours2Adapter.setData(param1.datas);
            manager2.scrollToPosition(param1.defIndex);
            rvHours2Adapter.setIndex(param1.defIndex);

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
            llParam3.setVisibility(View.GONE);
            rvModeParam3.setVisibility(View.GONE);
        }
        // All three managers get posTemp reset to -99 after each fill, whatever number of slots
        // was used.
        manager.posTemp = -99;
        manager2.posTemp = -99;
        manager3.posTemp = -99;
    }


    FuntionOnClickListener funtionOnClickListener;

    public interface FuntionOnClickListener {
        void onClick(DeviceConfigurationFunctions v, View vImg, int pos);
    }

    /**
     * Stores the chosen function and rebinds every row, which also refreshes the head image from
     * the current oven state.
     */
    public void notif(DeviceConfigurationFunctions choiceFunc) {
        this.choiceFunc = choiceFunc;
        notifyDataSetChanged();
    }

    /**
     * Shared Glide options for the head image: centre crop, the same default icon as placeholder
     * and error image, high priority, no memory caching, and every disk cache strategy.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)//不支持透明度
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Only stores the oven. The head image changes on the next bind, for example after notif.
     */
    public void setSteameOven(AbsSteameOvenOneNew steameOven) {
        this.steameOven = steameOven;
    }
}
