/*
 * Shows at most four burner rows, left and right, from a list of background functions. Each row
 * gets a head name and a mode text taken from the latest Stove snapshot. Callers pass a new
 * snapshot to notify, which stores it and rebinds every row. For each row, convert picks one
 * display rule by testing the stove's dt with DeviceUtils and a "9B328" substring. The row's
 * functionParams JSON is parsed on each bind into StoveBackgroundFunParams or StoveHeadParamBean,
 * so StoveLevelUtils can build level, pot-temperature or head-status text.
 */
package com.valmebex.roki.ui.activity3.device.stove.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.TimeUtils;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveBackgroundFunParams;
import com.valmebex.roki.ui.activity3.device.stove.bean.StoveHeadParamBean;
import com.valmebex.roki.utils.DeviceJsonToBeanUtils;
import com.valmebex.roki.utils.StoveLevelUtils;

public class RvStoveFuncBackAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    BackgroundFunc mBackgroundFunc;

    public RvStoveFuncBackAdapter() {
        super(R.layout.item_stove_funtion_back);
    }

    public void setBackgroundFunc(BackgroundFunc backgroundFunc) {
        mBackgroundFunc = backgroundFunc;
    }

    /**
     * Latest snapshot pushed through notify. It is null until the first call, and while it is null
     * every row gets placeholder text.
     */
    private Stove stove;

    /**
     * Replaces the snapshot and rebinds all rows with no diffing, so convert runs again for every
     * visible row on each device update.
     */
    public void notify(Stove stove) {
        this.stove = stove;
        notifyDataSetChanged();
    }

    /**
     * Example: with six configured functions only positions 0 to 3 are bound; with three, all
     * three are shown.
     */
    @Override
    public int getItemCount() {
        //桌面配置里面的四个功能平铺
        return Math.min(super.getItemCount(), 4);
    }

    /**
     * The branches are tested in order: null stove, isStoveShowRightTitle dt, dt containing
     * "9B328", then null stove or not is9B1i1, then the remaining case. A dt that passes
     * isStoveShowRightTitle never reaches the "9B328" rule. Rows whose functionCode contains
     * neither "left" nor "right" get no text at all.
     */
    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (null != item) {
            // After these placeholders ("-" in the category grey), control still falls into the
            // branch at the "not is9B1i1" test, because it accepts a null stove. There the stove
            // != null check stops any further binding.
            if (stove == null) {
                if (item.functionCode.contains("left")) {
                    holder.setText(R.id.tv_head_name, "左灶");
                    holder.setText(R.id.tv_mode_name, "-");
                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                } else if (item.functionCode.contains("right")) {
                    holder.setText(R.id.tv_head_name, "右灶");
                    holder.setText(R.id.tv_mode_name, "-");
                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                }
            }
            // In this rule the mode text prefers pot temperature, then level text. The plain "开"
            // (on) is the fallback.
            if (stove != null && DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
                if (item.functionCode.contains("left")) {
                    holder.setText(R.id.tv_head_name, "左灶");
                    //左灶状态
                    if (stove != null && stove.leftHead.status > 0 && stove.isConnected()) {
                        if (stove.leftHead.level > 0) {
                            String statusTxt = "开";
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            // The row's own functionParams are parsed on every bind, so each
                            // burner row can carry different level and temperature settings.
                            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                            // 若为锅温逻辑则需要特殊处理
                            String potTempTxt = StoveLevelUtils.getStovePotTemp(stove.leftTemp, stoveBackgroundFunParams);
                            // A result containing "empty" keeps "开". Any other result replaces it,
                            // and only a result of "" lets the level lookup below run.
                            if (!potTempTxt.contains("empty")) {
                                statusTxt = potTempTxt;
                            }
                            if (statusTxt.isEmpty()) {
                                //获取档位文案
                                int level = stove.leftHead.level;
                                // The gear text comes from the head's level combined with the
                                // parsed params.
                                statusTxt = StoveLevelUtils.getStoveLevel(level, stoveBackgroundFunParams);
                            }
                            holder.setText(R.id.tv_mode_name, statusTxt);
                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                } else if (item.functionCode.contains("right")) {
                    // Same rule as the left head, reading rightHead and rightTemp instead.
                    holder.setText(R.id.tv_head_name, "右灶");
                    //右灶状态
                    if (stove != null && stove.rightHead.status > 0 && stove.isConnected()) {
                        if (stove.rightHead.level > 0) {
                            String statusTxt = "开";
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                            // 若为锅温逻辑则需要特殊处理
                            String potTempTxt = StoveLevelUtils.getStovePotTemp(stove.rightTemp, stoveBackgroundFunParams);
                            if (!potTempTxt.contains("empty")) {
                                statusTxt = potTempTxt;
                            }
                            if (statusTxt.isEmpty()) {
                                //获取档位文案
                                int level = stove.rightHead.level;
                                statusTxt = StoveLevelUtils.getStoveLevel(level, stoveBackgroundFunParams);
                            }
                            holder.setText(R.id.tv_mode_name, statusTxt);
                            // Checked on stove.getID(), not getDt(). When it holds, the text is
                            // overwritten with level and truncated temperature. Example: level 3
                            // and rightTemp 85.6 give "P3 85℃".
                            if (stove.rightHead.level > 0 && DeviceUtils.is9B8i1(stove.getID())) {
                                holder.setText(R.id.tv_mode_name, "P" + (int) stove.rightHead.level + " " + (int) stove.rightTemp + "℃");
                            }
                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                }
            } else if (stove != null && stove.getDt().contains("9B328")) {
                if (item.functionCode.contains("left")) {
                    holder.setText(R.id.tv_head_name, "左灶");
                    //左灶状态
                    if (stove != null && stove.leftHead.status > 0 && stove.isConnected()) {
                        if (stove.leftHead.level > 0) {
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                            String stoveHeadStatus = StoveLevelUtils.getStoveHeadStatus(stove, stoveBackgroundFunParams, 0);
                            holder.setText(R.id.tv_mode_name, stoveHeadStatus);
                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                } else if (item.functionCode.contains("right")) {
                    holder.setText(R.id.tv_head_name, "右灶");
                    //右灶状态
                    if (stove != null && stove.rightHead.status > 0 && stove.isConnected()) {
                        if (stove.rightHead.level > 0) {
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                            String stoveHeadStatus = StoveLevelUtils.getStoveHeadStatus(stove, stoveBackgroundFunParams, 1);
                            holder.setText(R.id.tv_mode_name, stoveHeadStatus);

                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                }
            } else if (stove == null || !DeviceUtils.is9B1i1(stove.getDt())) {
                // If the parse yields null, the row keeps whatever text it already had, because
                // the check below skips it.
                StoveHeadParamBean headParamBean = new Gson().fromJson(
                        item.functionParams, StoveHeadParamBean.class);
                if (stove != null && headParamBean != null) {
                    if (item.functionCode.contains("left")) {
                        holder.setText(R.id.tv_head_name, "左灶");
                        //左灶状态
                        if (stove != null && stove.leftHead.status > 0 && stove.isConnected()) {

                            // When showTemp.value is "1" and the head is lit at a level above 0,
                            // the row shows whole degrees instead of level text. Example: leftTemp
                            // 120.7 shows "120℃".
                            if (stove.leftHead.level > 0 && headParamBean.showTemp != null &&
                                    headParamBean.showTemp.value.equals("1")) {
                                holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                                holder.setText(R.id.tv_mode_name, (int) stove.leftTemp + "℃");
                            } else {
                                if (stove.leftHead.level > 0) {
                                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                                    StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                                    // If the parsed param's get_$5() is non-null, the text comes
                                    // from getStoveHeadStatus with head index 0; otherwise it is
                                    // "开".
                                    String statusTxt = stoveBackgroundFunParams.getParam().get_$5() != null ? StoveLevelUtils.getStoveHeadStatus(stove, stoveBackgroundFunParams, 0) : "开";
                                    holder.setText(R.id.tv_mode_name, statusTxt);
                                } else {
                                    holder.setText(R.id.tv_mode_name, "-");
                                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                                }
                            }
                        } else {
                            holder.setText(R.id.tv_mode_name, "关");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else if (item.functionCode.contains("right")) {
                        holder.setText(R.id.tv_head_name, "右灶");
                        //右灶状态
                        if (stove != null && stove.rightHead.status > 0 && stove.isConnected()) {
                            // Mirrors the left rule, using rightTemp and head index 1.
                            if (stove.rightHead.level > 0 && headParamBean.showTemp != null &&
                                    headParamBean.showTemp.value.equals("1")) {
                                holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                                holder.setText(R.id.tv_mode_name, (int) stove.rightTemp + "℃");
                            } else {
                                if (stove.rightHead.level > 0) {
                                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                                    StoveBackgroundFunParams stoveBackgroundFunParams = DeviceJsonToBeanUtils.JsonToObject(item.functionParams, StoveBackgroundFunParams.class);
                                    String statusTxt = stoveBackgroundFunParams.getParam().get_$5() != null ? StoveLevelUtils.getStoveHeadStatus(stove, stoveBackgroundFunParams, 1) : "开";
                                    holder.setText(R.id.tv_mode_name, statusTxt);
                                } else {
                                    holder.setText(R.id.tv_mode_name, "-");
                                    holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                                }
                            }
                        } else {
                            holder.setText(R.id.tv_mode_name, "关");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    }
                }


            } else {
                // Reached only with a non-null stove for which is9B1i1 holds. The left row shows
                // "开" while the right row shows the right temperature. Both rows also get a
                // shut-off countdown.
                if (item.functionCode.contains("left")) {
                    holder.setText(R.id.tv_head_name, "左灶");
                    //左灶状态
                    if (stove != null && stove.leftHead.status > 0 && stove.isConnected()) {
                        if (stove.leftHead.level > 0) {
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            holder.setText(R.id.tv_mode_name, "开");
                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    // This check runs regardless of connection state. A time of 0 hides the label,
                    // so a recycled holder does not keep an earlier countdown. Example: the time
                    // is formatted by secToHourMinHUp and followed by "后关火" (turns off after).
                    if (stove.leftHead.time > 0) {
                        holder.setText(R.id.tv_turn_off, TimeUtils.secToHourMinHUp(stove.leftHead.time) + "后关火");
                        holder.setVisible(R.id.tv_turn_off, true);
                    } else {
                        holder.setGone(R.id.tv_turn_off, true);
                    }
                } else if (item.functionCode.contains("right")) {
                    holder.setText(R.id.tv_head_name, "右灶");
                    //右灶状态
                    if (stove != null && stove.rightHead.status > 0 && stove.isConnected()) {
                        if (stove.rightHead.level > 0) {
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                            holder.setText(R.id.tv_mode_name, (int) stove.rightTemp + "℃");
                        } else {
                            holder.setText(R.id.tv_mode_name, "-");
                            holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                        }
                    } else {
                        holder.setText(R.id.tv_mode_name, "关");
                        holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    // Same countdown handling for the right head.
                    if (stove.rightHead.time > 0) {
                        holder.setText(R.id.tv_turn_off, TimeUtils.secToHourMinHUp(stove.rightHead.time) + "后关火");
                        holder.setVisible(R.id.tv_turn_off, true);
                    } else {
                        holder.setGone(R.id.tv_turn_off, true);
                    }
                }
            }
            // The divider is hidden on the last visible row and shown on every other row.
            if (getItemPosition(item) == getItemCount() - 1) {
                // getItemCount is capped at four, so with six functions the row at position 3 is
                // the one that loses its divider.
                holder.setVisible(R.id.tv_line, false);
            } else {
                holder.setVisible(R.id.tv_line, true);
            }
        }
    }

    /**
     * Turns a color resource id into a color int through ContextCompat, using the adapter's
     * context.
     */
    private int getColorSkin(int skinRes) {
        return ContextCompat.getColor(getContext(), skinRes);
    }
}
