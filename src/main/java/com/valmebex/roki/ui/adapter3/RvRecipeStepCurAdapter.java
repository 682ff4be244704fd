/*
 * Binds curve-recipe steps into a RecyclerView and rescales the shown quantities by a portion
 * factor that the host sets through adapterNotif. Text rows (type 1) show a time-and-temperature
 * line, a step label, description, image and connector line. For recipes whose device name matches
 * a fixed substring, they also show an ingredient line and minimum time parsed from the step's
 * JSON analytic field. Those pot recipes also scale step times through DateUtil for certain
 * cooking methods, and scale the water amount with per-method polynomials in the portion factor.
 */
package com.valmebex.roki.ui.adapter3;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.pojos.CurveStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.bean3.CookBookAnalyticDto;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.StringUtil;

public class RvRecipeStepCurAdapter extends BaseMultiItemQuickAdapter<CurveStep, BaseViewHolder> {

    /**
     * Portion factor applied to ingredient weights, water and pot step times; 1 means the recipe
     * as written.
     */
    private float changeNum = 1;
    private final LifecycleOwner owner;
    private final Recipe cookbook;

    public RvRecipeStepCurAdapter(LifecycleOwner owner, Recipe cookbook) {
        this.owner = owner;
        this.cookbook = cookbook;
        addItemType(1, R.layout.item_cook_step_cur);
        addItemType(2, R.layout.item_cook_step_detail_video);
    }


    /**
     * Stores the new factor and rebinds every row, so all scaled weights and times refresh
     * together.
     */
    public void adapterNotif(float changeNum) {
        this.changeNum = changeNum;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CurveStep item) {
        switch (helper.getItemViewType()) {
            // 文本
            case 1:
                // Default line: the mark time as minutes and seconds, then the mark temperature in
                // °C.
                String temData = getMinSec(item.markTime) + "\t\t" + item.markTemp + "℃";
                // For pot recipes with cooking method 1, 3, 6 or 8, the time is recomputed with
                // the portion factor; any other method keeps the unscaled text.
                if (isPotRecipe()) {
                    switch (cookbook.cookingMethod) {
                        case 3:
                        case 8:
                        case 1:
                            temData = getStepMin(item.markTime) + "\t\t" + item.markTemp + "℃";
                            break;
                        case 6:
                            temData = getStepMin(item.markTime) + "\t\t" + item.markTemp + "℃";
                            break;
                    }
                }
                helper.setText(R.id.tv_step, temData);
                // The total is getDefItemCount, the count of data items in the base adapter.
                String time_temp = "步骤" + item.no + "/" + getDefItemCount();
                helper.setText(R.id.tv_time_temp, time_temp);
                helper.setText(R.id.tv_step_desc, item.description);
                ImageView imageView = helper.getView(R.id.iv_image);
                final String url = item.imageUrl;
                if (!StringUtils.isBlank(url)) {
                    // Blank URLs skip loading and clear whatever image the recycled view held
                    // before.
                    Glide.with(imageView)
                            .load(url)
                            .apply(RvRecipePreStepAdapter.options)
                            .into(imageView);
                } else {
                    Glide.with(imageView).clear(imageView);
                }
                // The connector line is hidden for step 1 and shown for every other step.
                if (item.no == 1) {
                    helper.setVisible(R.id.tv_line_1, false);
                } else {
                    helper.setVisible(R.id.tv_line_1, true);
                }
                // Hidden by default on every bind; only pot recipes with analytic data can reveal
                // them below.
                helper.setGone(R.id.ll_material, true);
                helper.setGone(R.id.ll_time, true);
                if (isPotRecipe() && !TextUtils.isEmpty(item.analytic)) {
                    CookBookAnalyticDto dto = new Gson().fromJson(item.analytic, CookBookAnalyticDto.class);
                    if (dto.foodList != null && dto.materialList != null) {
                        if (!dto.foodList.isEmpty() || !dto.materialList.isEmpty()) {
                            helper.setGone(R.id.ll_material, false);
                            String material = "";
                            for (CookBookAnalyticDto.FoodBean info : dto.foodList) {
                                // Food weights are scaled and then truncated to an int. For
                                // example, 75 g at factor 0.5 gives 37.5, shown as 37.
                                material = material + info.materialName + (int) (info.weight * changeNum) + info.unitName + "，";
                            }
                            for (CookBookAnalyticDto.FoodBean info : dto.materialList) {
                                // Only the entry whose name equals this fixed literal gets the
                                // method-specific water formula; other materials scale linearly.
                                if (info.materialName.equals("清水")) {
                                    switch (cookbook.cookingMethod) {
                                        case 3:
                                            float water = (float) info.weight;
                                            // The water polynomials are skipped at factor 1
                                            // because they give about 0.99 (method 3) and 1.02
                                            // (methods 1 and 8) there, not exactly 1, so this
                                            // keeps the listed amount unchanged.
                                            if (changeNum != 1) {
                                                water = countWater3(water);
                                            }
                                            material = material + info.materialName + StringUtil.formatNumber(water) + info.unitName + "，";
                                            break;
                                        case 8:
                                        case 1:
                                            float water1 = (float) info.weight;
                                            if (changeNum != 1) {
                                                water1 = countWater8(water1);
                                            }
                                            material = material + info.materialName + StringUtil.formatNumber(water1) + info.unitName + "，";
                                            break;
                                        default:
                                            material = material + info.materialName + StringUtil.formatNumber(info.weight * changeNum) + info.unitName + "，";
                                            break;
                                    }
                                } else {
                                    material = material + info.materialName + StringUtil.formatNumber(info.weight * changeNum) + info.unitName + "，";
                                }
                            }

                            // Removes the final separator character; the string is non-empty
                            // because at least one list had entries.
                            helper.setText(R.id.tv_material, material.substring(0, material.length() - 1));
                        }
                    }
                    if (TextUtils.isEmpty(dto.minTime)) {
                        helper.setGone(R.id.ll_time, true);
                    } else {
                        helper.setVisible(R.id.ll_time, true);
                        // Unlike the image-and-text step adapter, only the minimum time is shown
                        // here, with no temperature before it.
                        helper.setText(R.id.tv_time, dto.minTime);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Parses the mark time as a float, truncates it to whole seconds, and formats it. For example,
     * "125.7" becomes 125 s and is shown as "2min5s", while "45" is shown as "45s".
     */
    public String getMinSec(String markTime) {
        long mc = (long) Float.parseFloat(markTime);
        long m = mc / 60;
        long s = mc % 60;
        if (m != 0) {
            return m + "min" + s + "s";
        } else {
            return s + "s";
        }
    }

    /**
     * A recipe with a null or empty device-category relation list is never a pot recipe. Otherwise
     * the device name that DeviceNameHelper builds from getJs_dcs must contain a fixed device-name
     * substring.
     */
    private boolean isPotRecipe() {
        if (cookbook.deviceCategoryRelationList == null || cookbook.deviceCategoryRelationList.size() == 0) {
            return false;
        }
        return DeviceNameHelper.getDeviceNameNew3(cookbook.getJs_dcs()).contains("明火自动翻炒锅");
    }

    private String getStepMin(String markTime) {
        // clamp the portion factor to [0.5, 2] for the time conversion only
        float changeNum = this.changeNum;
        if (changeNum < 0.5) {
            changeNum = (float) 0.5;
        }else if (changeNum > 2){
            changeNum = 2;
        }
        // DateUtil.timeConvert gets the truncated seconds, the cooking method and the clamped
        // factor; a factor of 3 is converted as 2. The result is formatted like getMinSec.
        long mc = DateUtil.timeConvert((int) Float.parseFloat(markTime), cookbook.cookingMethod, changeNum);
        long m = mc / 60;
        long s = mc % 60;
        if (m != 0) {
            return m + "min" + s + "s";
        } else {
            return s + "s";
        }
    }

    /**
     * Method-3 water factor: a quartic in the portion factor, multiplied by the listed water. At
     * factor 2 it is about 1.30, so 500 becomes about 650.
     */
    private float countWater3(float water) {
        return (float) ((0.1293 * Math.pow(changeNum, 4) - 0.8598 * Math.pow(changeNum, 3) + 1.8319 * Math.pow(changeNum, 2) - 1.1053 * changeNum + 0.9929) * water);
    }

    /**
     * Water factor for methods 1 and 8: a quintic in the portion factor, multiplied by the listed
     * water. At factor 2 it is about 1.26, so 500 becomes about 628.
     */
    private float countWater8(float water) {
        return (float) ((1.1166 * Math.pow(changeNum, 5) - 6.8538 * Math.pow(changeNum, 4) + 15.849 * Math.pow(changeNum, 3)
                - 17.236 * Math.pow(changeNum, 2) + 9.1983 * changeNum - 1.0585) * water);
    }
}
