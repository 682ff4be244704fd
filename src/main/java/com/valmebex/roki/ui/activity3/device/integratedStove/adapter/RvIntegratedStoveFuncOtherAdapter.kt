/*
 * Builds the list of cooking functions for an integrated stove, with a status tag on the function
 * that matches the current work. convert first resets the icon, divider, status tag and name
 * colour for the recycled row. It then uses the stove snapshot from notify to choose which
 * function is active, judged by recipe, step count and mode, and passes workState to setStatus for
 * the label. The timedOff row instead shows the remaining shut-off time for each lit burner.
 * notify refreshes only when workState changes, unless updateNow is set.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.TimeUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil
import com.valmebex.roki.utils.SteamOvenModelUtil

class RvIntegratedStoveFuncOtherAdapter: BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_integrated_stove_funtion_other) {

    //记录上次的工作状态，用于判断是否执行刷新UI操作
    private var lastWorkState = 0
    private var mAbsIntegratedStove: AbsIntegratedStove? = null

    override fun convert(helper: BaseViewHolder, item: DeviceConfigurationFunctions) {
        val view = helper.itemView
        helper.setText(R.id.tv_model_name, item.functionName)

        // The timedOff row with a known stove is skipped here because its branch below sets its
        // own icon.
        if (item.functionCode != "timedOff" || mAbsIntegratedStove == null) {
            helper.setImageDrawable(
                R.id.iv_model_img,
                ImageSelectUtil.getResIdSelect(item.functionCode)
            )
        }

        // getItemPosition counts data items only, while itemCount includes a header. With 5 items
        // and a header, itemCount is 6 and the last item sits at position 4, which is 6 - 2.
        if (getItemPosition(item) == (if (hasHeaderLayout()) itemCount - 2 else itemCount - 1)) {
            helper.setVisible(R.id.tv_line, false)
        } else {
            helper.setVisible(R.id.tv_line, true)
        }

        // The status tag is hidden and the name colour reset on every bind, so a recycled row does
        // not keep the previous item's tag.
        helper.setGone(R.id.tv_status, true)
        helper.setTextColor(
            R.id.tv_model_name,
            ContextCompat.getColor(view.context, R.color.text_color_device_category)
        )

        mAbsIntegratedStove?.also {
            when (item.functionCode) {
                "localCookbook", "localCookbookRight" -> {
                    // The local recipe row shows the tag only while a recipe is running.
                    if (mAbsIntegratedStove!!.recipeId > 0) setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                "timedOff" -> {
                    helper.setGone(R.id.tv_status, true)
                    // When both heads are lit with time left, the name becomes two lines, one per
                    // head. Otherwise only the head that qualifies is named.
                    if (mAbsIntegratedStove!!.stove_powerState2>3 && mAbsIntegratedStove!!.stove_right_head_residue_time>0 && mAbsIntegratedStove!!.stove_powerState>3 && mAbsIntegratedStove!!.stove_left_head_residue_time>0){
                        helper.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                        helper.setText(R.id.tv_model_name,"${TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_left_head_residue_time)}后关闭左炉头\n${TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_right_head_residue_time)}后关闭右炉头")
                        helper.setTextColorRes(R.id.tv_model_name,R.color.text_select_color)
                    }else if (mAbsIntegratedStove!!.stove_powerState2>3 && mAbsIntegratedStove!!.stove_right_head_residue_time>0){
                        helper.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                        helper.setText(R.id.tv_model_name,"${TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_right_head_residue_time)}后关闭右炉头")
                        helper.setTextColorRes(R.id.tv_model_name,R.color.text_select_color)
                    }else if (mAbsIntegratedStove!!.stove_powerState>3 && mAbsIntegratedStove!!.stove_left_head_residue_time>0){
                        helper.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                        helper.setText(R.id.tv_model_name,"${TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_left_head_residue_time)}后关闭左炉头")
                        helper.setTextColorRes(R.id.tv_model_name,R.color.text_select_color)
                    }else{
                        helper.setImageDrawable(
                            R.id.iv_model_img,
                            ImageSelectUtil.getResIdSelect(item.functionCode)
                        )
                    }
                }
                "steamingMode", "steamingModeRight" ->{
                    // The steam row is marked only for a single-step run with no recipe whose mode
                    // is a steam mode. The single-mode rows below use the same test through an
                    // early return.
                    if (mAbsIntegratedStove!!.recipeId <=0 &&  mAbsIntegratedStove!!.sectionNumber <=1 && SteamOvenModelUtil.isSteamMode(mAbsIntegratedStove!!.mode))
                        setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                "microwaveModel"->{
                    if (mAbsIntegratedStove!!.recipeId > 0 || mAbsIntegratedStove!!.sectionNumber > 1 || !SteamOvenModelUtil.isMicMode(mAbsIntegratedStove!!.mode)) return
                    setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                "fzMode", "fzModeRight" -> {
                    if (mAbsIntegratedStove!!.recipeId > 0 || mAbsIntegratedStove!!.sectionNumber > 1 || !SteamOvenModelUtil.isAuxiliaryMode(mAbsIntegratedStove!!.mode)) return
                    // 待加时状态不显示
                    setStatus(helper, if (mAbsIntegratedStove!!.workState==6) 0 else mAbsIntegratedStove!!.workState)
                }
                "multiStepModel"->{
                    // The multi-step row is marked only when there is no recipe and there is more
                    // than one step.
                    if (mAbsIntegratedStove!!.recipeId > 0 || mAbsIntegratedStove!!.sectionNumber <= 1) return
                    setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                "airfryFunction"->{
                    if (mAbsIntegratedStove!!.recipeId > 0 || mAbsIntegratedStove!!.sectionNumber > 1 || !SteamOvenModelUtil.isFryMode(mAbsIntegratedStove!!.mode)) return
                    setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                "roastModel"->{
                    if (mAbsIntegratedStove!!.recipeId > 0 || mAbsIntegratedStove!!.sectionNumber > 1 || !SteamOvenModelUtil.isRoastMode(mAbsIntegratedStove!!.mode)) return
                    setStatus(helper,mAbsIntegratedStove!!.workState)
                }
                else -> {}
            }

        }

    }

    /**
     * Work states 1 to 7 each show their own label, and any other value, including 0, hides the
     * tag.
     */
    private fun setStatus(helper: BaseViewHolder, state: Int){
        val workState = state.toShort()
        if (workState == 2.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "预热中")
        } else if (workState == 1.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "预约中")
        }else if (workState == 3.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "预热暂停")
        }else if (workState == 4.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "工作中")
        }else if (workState == 5.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "工作暂停")
        }else if (workState == 6.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "待加时")
        }else if (workState == 7.toShort()) {
            helper.setGone(R.id.tv_status, false)
            helper.setText(R.id.tv_status, "自检中")
        }
        else{
            helper.setGone(R.id.tv_status, true)
        }
    }

    /**
     * A change to the timer or mode alone does not redraw the list. For example, workState 4
     * followed by 4 with a lower remaining time is skipped unless updateNow is true.
     */
    fun notify(integrated: AbsIntegratedStove, updateNow:Boolean = false) {
        mAbsIntegratedStove = integrated
        if (lastWorkState != integrated.workState || updateNow) {
            lastWorkState = integrated.workState
            notifyDataSetChanged()
        }
    }

}
