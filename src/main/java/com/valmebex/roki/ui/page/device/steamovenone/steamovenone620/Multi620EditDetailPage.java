/*
 * Lets the user build or edit a multi-step recipe of up to three steps for the D620 steam oven,
 * showing the steps in a RecyclerView and storing them with LitePal. When the arguments carry a
 * recipe id, the page loads that RecipeBean and writes each step change to the database at once;
 * otherwise steps live only in the adapter until the save button creates a new RecipeBean and
 * attaches them. selectStep opens a Dialog_Type_27 picker, and modelSelectItemEvent or expMode
 * fill its wheels and set the shared functionCode, functionName, functionParams and mode fields
 * that the picker's OK callback reads to build a RecipeStepBean. Both fillers call methods on the
 * dialog field, so the picker must be created before either runs.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.collect.Lists;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageBackEvent;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeBean;
import com.valmebex.roki.db.model.RecipeStepBean;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.OnItemSelectedListenerCenter;
import com.valmebex.roki.listener.OnItemSelectedListenerFrone;
import com.valmebex.roki.listener.OnItemSelectedListenerPosition;
import com.valmebex.roki.listener.OnItemSelectedListenerRear;
import com.valmebex.roki.model.bean.OvenExpParamBean;
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams;
import com.valmebex.roki.model.helper.HelperRikaData;
import com.valmebex.roki.ui.adapter3.Rv620StepAdapter;
import com.valmebex.roki.ui.dialog.type.Dialog_Type_27;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.StringUtil;
import com.valmebex.roki.utils.TestDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

public class Multi620EditDetailPage extends MyBasePage<MainActivity> {

    /**
     * Argument key for the recipe id; initData reads it with -1 as the fallback when it is absent.
     */
    public static String RECIPEID = "RECIPE_ID";
    /**
     * -1 means a new recipe whose steps stay in memory; any other value is the database id of a
     * stored RecipeBean, and every step add, edit or delete is then written straight to the
     * database.
     */
    private int recipeId = -1;

    @BindView(R.id.recipe_name)
    EditText recipeName;
    @BindView(R.id.tv_info)
    TextView multiInfo;
    @BindView(R.id.rv_610_step)
    RecyclerView rv620Step;
    private AppCompatButton btnAutomatic;
    private Rv620StepAdapter rv620StepAdapter;
    /**
     * Copy of the recipe being edited, fetched again after each step change so the total minutes
     * in multiInfo match the stored steps.
     */
    private RecipeBean firstRecipe;
    /**
     * Function list passed in under "List"; a position in the picker dialog is used as an index
     * into this list.
     */
    private List<DeviceConfigurationFunctions> mDatas;
    String[] strings = {"零", "一", "二", "三", "四", "五", "六", "七"};
    // 参数bean
    private JSONObject functionParams;
    /**
     * Last function chosen in the picker, set by modelSelectItemEvent or expMode and read by the
     * OK callback in selectStep.
     */
    private String functionCode;
    private String functionName;
    private int mode;
    /**
     * Allowed temperature and time values of the current function; defaults are turned into wheel
     * indexes by subtracting the first element.
     */
    private List<Integer> setTempList, setTimeList;

    float mPosX, mPosY, mCurPosX, mCurPosY;
    private int mPosition;
    /**
     * Current picker; the callbacks read this field, so they always act on the dialog most
     * recently built by selectStep.
     */
    Dialog_Type_27 dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.page_multi_620_recipe_edit;
    }


    @Override
    protected void initView() {
        getTitleBar().setOnTitleBarListener(this);
        btnAutomatic = (AppCompatButton) findViewById(R.id.btn_automatic);

        rv620Step.setLayoutManager(new LinearLayoutManager(cx, RecyclerView.VERTICAL, false));
        rv620StepAdapter = new Rv620StepAdapter();
        rv620Step.setAdapter(rv620StepAdapter);

        // Footer row that works as the add-step button; BaseQuickAdapter counts it in
        // getItemCount.
        View view = getLayoutInflater().inflate(
                R.layout.item_d620_add_step, new FrameLayout(cx), false);
        rv620StepAdapter.addFooterView(view);
        // Registering these ids makes onItemChildClick fire for the step body and the delete
        // button.
        rv620StepAdapter.addChildClickViewIds(R.id.stb_step, R.id.tv_del);
        rv620StepAdapter.addChildLongClickViewIds(R.id.stb_step);

        rv620StepAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Tapping a step reopens the picker with that position so the chosen values
                // replace it.
                if (v.getId() == R.id.stb_step) {
                    selectStep(position);
                } else if (v.getId() == R.id.tv_del) {
                    // For a stored recipe the row is deleted by its id first, then removed from
                    // the list, and the recipe is fetched again to refresh the total minutes.
                    if (recipeId != -1) {
                        LitePal.delete(RecipeStepBean.class, rv620StepAdapter.getItem(position).getId());
                        rv620StepAdapter.removeAt(position);
                        firstRecipe = LitePal.where("id = ?", recipeId + "").findFirst(RecipeBean.class);
                        multiInfo.setText(firstRecipe.getRecipeStepTimes() + "min");
                    } else {
                        rv620StepAdapter.removeAt(position);

                    }
                    // Clears the highlight, since positions after the removed step shift down by
                    // one.
                    rv620StepAdapter.setSelectPosition(-1);
                }

            }
        });
        rv620StepAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.stb_step) {
                    // A long press only highlights the step; returning true consumes the event.
                    rv620StepAdapter.setSelectPosition(position);
                }
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getItemCount includes the footer, so three steps plus the footer gives 4 and
                // blocks a fourth step.
                if (rv620StepAdapter.getItemCount() >= 4) {
                    ToastUtils.show("多段步骤只能添加三步");
                    return;
                }
                // -1 tells selectStep to append a new step rather than replace one.
                selectStep(-1);

            }
        });
        setOnClickListener(btnAutomatic);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a bundle or with no id, the page stays in new-recipe mode and mDatas stays
            // null.
            recipeId = bundle.getInt(RECIPEID, -1);
            mDatas = (List<DeviceConfigurationFunctions>) bundle.getSerializable("List");
            if (recipeId != -1) {// 多段编辑
                firstRecipe = LitePal.where("id = ?", recipeId + "").findFirst(RecipeBean.class);
                // The stored steps fill the adapter once here; later edits keep it in step with
                // the database.
                rv620StepAdapter.addData(firstRecipe.getRecipeStepList());
                recipeName.setText(firstRecipe.getRecipe_names());
                multiInfo.setText(firstRecipe.getRecipeStepTimes() + "min");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnAutomatic) {
            // Checks run in order: a non-empty name, then at least two steps.
            if (StringUtil.isEmpty(recipeName.getText().toString())) {
                ToastUtils.show("请输入菜谱名称");
                return;
            }
            if (rv620StepAdapter.getData() == null) {
                ToastUtils.show("多段添加不能少于2步");
                return;
            }
            if (rv620StepAdapter.getData().size() <= 1) {
                ToastUtils.show("多段添加不能少于2步");
                return;
            }
            // When editing, the steps are already stored, so only the name is updated before
            // leaving the page.
            if (recipeId != -1) {// 菜谱编辑
                ContentValues contentValues = new ContentValues();
                contentValues.put("recipe_names", recipeName.getText().toString());
                LitePal.update(RecipeBean.class, contentValues, recipeId);
                ToastUtils.show("保存成功");
                UIService.getInstance().popBack();
                return;
            }
            //保存菜谱
            String recipeIds = Plat.accountService.getCurrentUserId() + DateUtil.getCurrentTime("yyyyMMddHHmmss");
            new RecipeBean(recipeIds, recipeName.getText().toString(), Plat.accountService.getCurrentUserId(), "D620", System.currentTimeMillis()).save();
            // The saved bean is read back by recipe_id so the steps can be linked to the stored
            // row.
            RecipeBean find = LitePal.where("recipe_id = ?", recipeIds).findFirst(RecipeBean.class);
            // Each in-memory step gets the new recipe as its owner and is saved.
            for (RecipeStepBean recipeStepBean : rv620StepAdapter.getData()) {
                recipeStepBean.setRecipebean(find);
                recipeStepBean.save();
            }
            ToastUtils.show("保存成功");
            UIService.getInstance().popBack();
        }

    }

    /**
     * position is the index of the step being replaced, or -1 to add a new step.
     */
    private void selectStep(int position) {
        dialog = RokiDialogFactory.createDialogByType27(cx, mDatas, new
                OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The inner position is the item picked in the dialog, not the step index;
                        // "EXP" entries use a parameter layout with upper and lower temperatures
                        // and go through expMode.
                        if ("EXP".equals(dialog.mDeviceModelAdapter.getItem(position).functionName)) {
                            expMode(position);
                        } else {
                            modelSelectItemEvent(position);
                        }
                        dialog.mDeviceModelAdapter.setSelectPosition(position);
                    }
                });
        dialog.show();
        // Fills the wheels and the shared fields with the first function, so OK works even before
        // any item is tapped.
        modelSelectItemEvent(0);

        dialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Builds the step from the shared fields and the wheel strings; temp and time go through
        // Integer.parseInt, and an empty tempBackup stores temperature2 as 0.
        dialog.setOkBtn(R.string.ok_btn, new Dialog_Type_27.OnItemSelectOkListener() {
            @Override
            public void onOkListener(String temp, String time, String tempBackup) {
                RecipeStepBean recipeStepBean = new RecipeStepBean();
                recipeStepBean.setFunction_code(functionCode);
                recipeStepBean.setFunction_name(functionName);
                recipeStepBean.setFunction_params(functionParams.toString());
                recipeStepBean.setWork_mode(mode);
                recipeStepBean.setTemperature(Integer.parseInt(temp));
                recipeStepBean.setTemperature2(StringUtil.isEmpty(tempBackup) ? 0 : Integer.parseInt(tempBackup));
                recipeStepBean.setTime(Integer.parseInt(time));

                if (recipeId != -1) {// 菜谱编辑
                    // Replacing a stored step updates the row by the id of the adapter item at
                    // that position, then reloads the whole list from the database.
                    if (position != -1) {
                        // LitePal's update skips fields that hold default values, so setToDefault
                        // is needed to write 0 into temperature2.
                        if (StringUtil.isEmpty(tempBackup)) {
                            recipeStepBean.setToDefault("temperature2");
                        }
                        recipeStepBean.update(rv620StepAdapter.getItem(position).getId());
                        firstRecipe = LitePal.where("id = ?", recipeId + "").findFirst(RecipeBean.class);
                        rv620StepAdapter.setNewInstance(firstRecipe.getRecipeStepList());
                    } else {
                        // A new step for a stored recipe is linked to the cached recipe and saved
                        // before it is shown.
                        recipeStepBean.setRecipebean(firstRecipe);
                        recipeStepBean.save();
                        rv620StepAdapter.addData(recipeStepBean);
                    }
                    firstRecipe = LitePal.where("id = ?", recipeId + "").findFirst(RecipeBean.class);
                    multiInfo.setText(firstRecipe.getRecipeStepTimes() + "min");
                } else {
                    // For an unsaved recipe only the adapter changes; the save button stores the
                    // steps later.
                    if (position != -1) {
                        rv620StepAdapter.setData(position, recipeStepBean);
                    } else {
                        rv620StepAdapter.addData(recipeStepBean);
                    }
                }

                dialog.dismiss();
            }
        });
    }


    /**
     * 模式选项逻辑处理
     *
     * @param position
     */
    private void modelSelectItemEvent(int position) {
        // Any parse or lookup failure is caught and printed; fields set before the failure keep
        // their new values.
        try {
            if (mDatas != null && mDatas.size() > 0) {
                functionCode = mDatas.get(position).functionCode;
                functionName = mDatas.get(position).functionName;
                functionParams = new JSONObject(mDatas.get(position).functionParams);
                ArrayList<DeviceConfigurationFunctions> functionsArrayList = Lists.newArrayList();
                functionsArrayList.clear();
                functionsArrayList.add(mDatas.get(position));
                SteamOvenModelFunctionParams temperatureBean = JsonUtils.json2Pojo(mDatas.get(position).functionParams, SteamOvenModelFunctionParams.class);
                // The model value becomes the step's work mode.
                int value = Short.parseShort(temperatureBean.getParam().getModel().getValue());
                mode = Short.parseShort(temperatureBean.getParam().getModel().getValue());
                String defaultTemp1 = temperatureBean.getParam().getDefaultSetTemp().getValue();
                String defaultTime1 = temperatureBean.getParam().getDefaultSetTime().getValue();
                short defaultTemp = Short.parseShort(defaultTemp1);
                short defaultTime = Short.parseShort(defaultTime1);
                // 可设置温度
                setTempList = temperatureBean.getParam().getSetTemp().getValue();
                // 可以设置的时间
                setTimeList = temperatureBean.getParam().getSetTime().getValue();

                // 默认温度返回一个下标
                int tempIndex = defaultTemp - setTempList.get(0);
                // Subtracting the first allowed value gives an index that matches only when the
                // list rises by 1, e.g. values from 50 and default 100 give index 50.
                int timeIndex = defaultTime - setTimeList.get(0);
                // Hides the center wheel, since these modes have a single temperature.
                dialog.set2Visible(false);
                // The listeners are empty; the OK callback receives the chosen values from the
                // dialog.
                dialog.setWheelViewData(HelperRikaData.getTempData3(setTempList), null, HelperRikaData.getTimeData4(setTimeList), functionsArrayList, false, tempIndex, 0, timeIndex, new OnItemSelectedListenerFrone() {
                    @Override
                    public void onItemSelectedFront(String index) {

                    }
                }, null, new OnItemSelectedListenerRear() {
                    @Override
                    public void onItemSelectedRear(String index) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void expMode(int position) {

        try {
            // EXP parameters carry separate upper and lower temperature lists, a time list and
            // their defaults.
            OvenExpParamBean ovenExpParamBean = JsonUtils.json2Pojo(mDatas.get(position).functionParams, OvenExpParamBean.class);
            if (ovenExpParamBean != null) {
                functionCode = mDatas.get(position).functionCode;
                functionName = mDatas.get(position).functionName;
                functionParams = new JSONObject(mDatas.get(position).functionParams);
                List<Integer> upTemlist = ovenExpParamBean.getParam().getUpTemp().getValue();
                List<Integer> downTemlist = ovenExpParamBean.getParam().getDownTemp().getValue();
                List<Integer> time = ovenExpParamBean.getParam().getMinute().getValue();
                //上温默认值
                String upTemDefault = ovenExpParamBean.getParam().getUpTempDefault().getValue();
                //时间默认值
                String timeDefault = ovenExpParamBean.getParam().getMinuteDefault().getValue();
                //上下温度差值
                String tempDifference = ovenExpParamBean.getParam().getTempDiff().getValue();
                String tempStart = ovenExpParamBean.getParam().getTempStart().getValue();
                String tempMin = ovenExpParamBean.getParam().getTempMin().getValue();
                String desc = ovenExpParamBean.getParam().getDesc().getValue();
                List<String> upTemlist3 = TestDatas.createTempertureDatas(upTemlist);
                List<String> downTemlist3 = TestDatas.createModeDataTime(time);
                mode = Short.parseShort(ovenExpParamBean.getParam().getModel().getValue());
                // 上温度默认值 下标
                int index1 = Integer.parseInt(upTemDefault) - upTemlist.get(0);
                // 上下温度差
                int index2 = Integer.parseInt(tempDifference);
                // 判断默认时间的下标
                int index3 = Integer.parseInt(timeDefault) - time.get(0);
                // 起始温度默认值
                int index4 = Integer.parseInt(tempStart);
                int index5 = Integer.parseInt(tempMin);

                // Shows the center wheel for the lower temperature.
                dialog.set2Visible(true);
                // The center wheel choices are built from downTemlist and the label of the default
                // upper temperature.
                dialog.setWheelViewData(HelperRikaData.getTempData3(upTemlist), HelperRikaData.getTempDataEXPCentener(downTemlist, HelperRikaData.getTempData3(upTemlist).get(index1)), HelperRikaData.getTimeData4(time), "null", false, index1, 0, index3,
                        new OnItemSelectedListenerFrone() {
                            @Override
                            public void onItemSelectedFront(String index) {
                            }
                        }, new OnItemSelectedListenerCenter() {
                            @Override
                            public void onItemSelectedCenter(String index) {

                            }
                        }, new OnItemSelectedListenerRear() {
                            @Override
                            public void onItemSelectedRear(String index) {
                            }
                        });
                // When the upper temperature changes, the lower temperature choices are rebuilt
                // for the new upper value and reset to the first one.
                dialog.getmLoopViewFront().setListenerPosition(new OnItemSelectedListenerPosition() {
                    @Override
                    public void onItemSelectedRear(int index) {

                        List<String> centerTemps = HelperRikaData.getTempDataEXPCentener(downTemlist, HelperRikaData.getTempData3(upTemlist).get(index));
                        dialog.getmLoopViewCenter().setItems(centerTemps);
                        dialog.getmLoopViewCenter().setCurrentPosition(0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open picker so it does not outlive the page.
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        // Tells listeners that this page has been left.
        EventUtils.postEvent(new PageBackEvent("Multi620EditDetailPage"));
    }
}
