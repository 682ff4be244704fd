/*
 * Lists cookbook packages from the view model, with a header icon that opens
 * CookingNavigationActivity. Setup wires the layout manager and icon, the load step requests
 * packages, and each posted list replaces the adapter.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.PackageListAdapter

class PackageListActivity : BaseVmActivity<BatchCookingViewModel>() {
    private val img_edit by lazy { findViewById<AppCompatImageView>(R.id.img_edit) }
    private val rv_list by lazy { findViewById<RecyclerView>(R.id.rv_list) }

    override fun initData() {
        setTitleText("套餐列表")
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        img_edit.setImageResource(R.mipmap.ic_batch_cooking_intro)
        img_edit.setOnClickListener { startActivity(Intent(this, CookingNavigationActivity::class.java)) }
    }

    override fun loadNetData() {
        mViewModel.getCookbookPackage()
    }

    override fun observe() {
        mViewModel.datas.observe(this) {
            // A new adapter is built on every emission rather than updating the old one.
            rv_list.adapter = PackageListAdapter(R.layout.item_package_list, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_list
    }
}
