/*
 * Binds each MyPhotoBean as a card showing its work name, its update date as yyyy.MM.dd, and a
 * three-column nested grid of its photos. In edit mode, tapping a photo toggles that photo and
 * recomputes the group's flag from all of its photos. It then refreshes the group check icon and
 * posts true on "bus_1". Outside edit mode, the tap opens the viewer at that photo. The payload
 * convert reuses the nested adapter that the full convert attached to refresh the photo check
 * marks.
 */
package com.valmebex.roki.jetpack.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.viewer.MyPhotoViewerActivity

/**
 * isEditButtonVisible is read on each bind and copied into a fixed field of every nested adapter,
 * so a change only shows on rows that are bound again.
 */
class MyPhotoListAdapter(layoutResId: Int, data: MutableList<MyPhotoBean>?,var isEditButtonVisible:Boolean) :
    BaseQuickAdapter<MyPhotoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyPhotoBean) {
        holder.setText(R.id.tv_name,item.workName)
        holder.setText(R.id.tv_time, TimeUtils.millis2String(item.updateTime,
            TimeUtils.getSafeDateFormat("yyyy.MM.dd")))
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        // A new nested adapter is built on every full bind over the bean's own list, so each
        // toggle writes straight into item.myPhotoSecondBeanList.
        var myPhotoListSecondAdapter = MyPhotoListSecondAdapter(R.layout.my_photo_item_second,item.myPhotoSecondBeanList,isEditButtonVisible)
        myPhotoListSecondAdapter.setOnItemClickListener { _, _, position ->
            if(myPhotoListSecondAdapter.isEditButtonVisible){
                myPhotoListSecondAdapter.data[position].isChecked = !myPhotoListSecondAdapter.data[position].isChecked
                // The "isChecked" payload sends the nested adapter to its payload convert, which
                // swaps only the check icon and does not reload the image.
                myPhotoListSecondAdapter.notifyItemChanged(position,"isChecked")
                // The group is checked only when all of its photos are checked
                if(myPhotoListSecondAdapter.data.map { it.isChecked }.contains(false)){
                    item.isChecked = false
                }else{
                    item.isChecked = true
                }
                setCheckImage(item,holder)
                // Only the constant true is posted, so listeners are told that a selection changed
                // but not which one.
                LiveEventBus.get("bus_1", Boolean::class.java).post(true)
                // Returning here keeps edit-mode taps from also opening the viewer.
                return@setOnItemClickListener
            }
            // position is the index into this group's photo list, passed along with the whole
            // bean.
            MyPhotoViewerActivity.start(recyclerView.context,item,position)
        }
        recyclerView.adapter = myPhotoListSecondAdapter
        if(isEditButtonVisible){
            holder.setVisible(R.id.iv_check,true)
        }else{
            // Gone rather than invisible, so the check icon takes no space outside edit mode.
            holder.setGone(R.id.iv_check,true)
        }

        setCheckImage(item,holder)
    }

    override fun convert(holder: BaseViewHolder, item: MyPhotoBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // The cast assumes this holder was fully bound first, since only the full convert sets a
        // MyPhotoListSecondAdapter.
        var myPhotoListSecondAdapter =  recyclerView.adapter as MyPhotoListSecondAdapter
        // One payload notify per photo index, so all nested tiles redraw only their check icon
        // from the current isChecked values.
        myPhotoListSecondAdapter.data.forEachIndexed { index, myPhotoSecondBean ->  
            myPhotoListSecondAdapter.notifyItemChanged(index,"isChecked")
        }
        setCheckImage(item,holder)
    }

    /**
     * Shared by both converts so the group icon always follows item.isChecked.
     */
    private fun setCheckImage(item:MyPhotoBean,holder:BaseViewHolder){
        if(item.isChecked){
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_blue_connect_success)
        }else{
            holder.setImageResource(R.id.iv_check, R.mipmap.check_normal2)
        }
    }

}
