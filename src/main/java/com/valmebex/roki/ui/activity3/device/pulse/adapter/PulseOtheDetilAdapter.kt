/*
 * Binds each step of a parsed FunParamsBean to one list row. It writes the step's tag, name and
 * description values into three text views of the item layout that the caller passes in.
 */
package com.valmebex.roki.ui.activity3.device.pulse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.pulse.bean.FunParamsBean

class PulseOtheDetilAdapter(layoutResId: Int, data: MutableList<FunParamsBean.StepsDTO>?)
    : BaseQuickAdapter<FunParamsBean.StepsDTO, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FunParamsBean.StepsDTO) {
        holder.setText(R.id.title_numb, item.tag.value)
        holder.setText(R.id.title, item.name.value) //列表标题
        holder.setText(R.id.desc_txt, item.desc.value) //描述
    }
}
