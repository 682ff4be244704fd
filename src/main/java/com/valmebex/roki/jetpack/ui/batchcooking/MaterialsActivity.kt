/*
 * Shows the materials of one package as two lists, main materials and seasonings, with a share
 * button. The view model is asked for the package's materials, and the observer splits each result
 * it posts by material type into the two RecyclerViews. The share button reads the same view model
 * value, so it only has something to share after a load has posted.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.bean.MaterialsBean
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.MaterialShareDialog
import java.text.DecimalFormat
import java.util.Locale

class MaterialsActivity : BaseVmActivity<BatchCookingViewModel>() {
    private val img_edit by lazy { findViewById<AppCompatImageView>(R.id.img_edit) }
    private val rv_materials by lazy { findViewById<RecyclerView>(R.id.rv_materials) }
    private val rv_seasoning by lazy { findViewById<RecyclerView>(R.id.rv_seasoning) }

    override fun initData() {
        setTitleText("食材清单")
        img_edit.setImageResource(R.mipmap.icon_share)
        // The default title stays unless the launching intent carries a "name" extra.
        intent.getStringExtra("name")?.let {
            setTitleText(it)
        }
        img_edit.setOnClickListener {
            // While no materials have been posted the value is null and the click does nothing.
            mViewModel.materials.value?.let {
                MaterialShareDialog(
                    this,
                    it
                ).show()
            }
        }
        rv_materials.layoutManager = LinearLayoutManager(mActivity)
        rv_seasoning.layoutManager = LinearLayoutManager(mActivity)
    }

    override fun loadNetData() {
        // A missing "packageId" extra requests package 0.
        mViewModel.listPackageMaterials(intent.getIntExtra("packageId", 0))
    }

    override fun observe() {
        // Each posted list builds fresh adapters; items whose materialType is neither 1 nor 3
        // appear in neither list.
        mViewModel.materials.observe(this) {
            setMaterialAndSeasoning(
                rv_materials,
                it.filter { it.materialType == 1 }.toMutableList()
            )
            setMaterialAndSeasoning(
                rv_seasoning,
                it.filter { it.materialType == 3 }.toMutableList()
            )
        }
    }

    private fun setMaterialAndSeasoning(rv: RecyclerView, datas: List<MaterialsBean>) {
        rv.adapter = object : BaseQuickAdapter<MaterialsBean, BaseViewHolder>(
            R.layout.item_batchcooking_material, datas.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: MaterialsBean) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.materialName
                // Odd layout positions get the tinted colour, giving striped rows.
                holder.itemView.setBackgroundColor(Color.parseColor(if (holder.layoutPosition % 2 == 1) "#1AB9C3C9" else "#ffffff"))
                // Null weight counts as "0"; "%.1f" rounds to one decimal, then "#.#" drops a
                // trailing zero, e.g. "12.34" becomes "12.3" and "5.0" becomes "5", then the unit
                // name is appended.
                holder.itemView.findViewById<TextView>(R.id.tv_unit).text =
                    DecimalFormat("#.#").format(
                        String.format(
                            Locale.US,
                            "%.1f",
                            (item.standardWeight ?: "0").toFloat()
                        ).toDouble()
                    ).toString() + item.standardUnitName
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_materials
    }
}
