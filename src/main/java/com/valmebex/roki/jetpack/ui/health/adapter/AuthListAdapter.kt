/*
 * Binds each AuthListBean row to a list item, showing its dataMsg as the name and picking a switch
 * image from its switchFlag.
 */
package com.valmebex.roki.jetpack.ui.health.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.health.bean.AuthListBean

class AuthListAdapter(layoutId: Int, data: MutableList<AuthListBean>):
    BaseQuickAdapter<AuthListBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: AuthListBean) {
        holder.setText(R.id.tv_auth_name,item.dataMsg)
        // Only a switchFlag of 0 shows img_switch_on; 1 and any other value, such as -1 or 2, fall
        // through to img_switch_off.
        if (item.switchFlag == 1){
            holder.setImageResource(R.id.img_switch,R.mipmap.img_switch_off)
        }else if (item.switchFlag == 0){
            holder.setImageResource(R.id.img_switch,R.mipmap.img_switch_on)
        }else{
            holder.setImageResource(R.id.img_switch,R.mipmap.img_switch_off)
        }
    }
}
