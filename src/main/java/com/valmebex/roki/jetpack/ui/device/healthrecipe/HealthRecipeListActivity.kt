/*
 * Shows a paged grid of health recipes for one device and opens a recipe's details when an item is
 * tapped. initData reads the device guid, device type, list type and source label from the intent,
 * then sets up the grid, adapter, pull-to-refresh and load-more listeners. loadNetData and
 * loadMoreData send the shared page counter and pageSize to the view model, and observe hands each
 * delivered list to the adapter and sets the load-more state. dt must be set by initData before
 * either load runs, because both assert it non-null.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.HealthRecipeListAdapter
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity
import com.valmebex.roki.ui.adapter3.CustomLoadMoreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.HashMap

class HealthRecipeListActivity: BaseVmActivity<HealthRecipeModel>() ,View.OnClickListener{

    companion object {
        // 虚氧易健康菜谱云筛选
        const val RECIPE_TYPE_OXYGEN = 0

        // AI 云筛选
        const val RECIPE_TYPE_AI = 1

        // 虚氧6、8代板菜谱：全部菜谱
        const val COOKBOOK_TYPE_ALL = 13

        // AI5/6/8代板菜谱：AI智炖菜谱
        const val COOKBOOK_TYPE_AI = 14

        // 复合果蔬图菜谱(蒸烤箱菜谱)
        const val COOKBOOK_TYPE_COPY_FRUIT = 15
    }

    private val imgEdit by lazy { findViewById<ImageView>(R.id.img_edit) }
    private val imgRightMid by lazy { findViewById<ImageView>(R.id.img_right_mid) }
    private val ryView by lazy { findViewById<RecyclerView>(R.id.ryView) }
    private val sRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.sRefresh) }

    /**
     * 1-based page index: pull-to-refresh resets it to 1, and each load-more raises it before the
     * request is sent.
     */
    private var page = 1
    /**
     * observe also uses this to decide whether another page may exist.
     */
    private var pageSize = 20
    private var guid: String? = null
    private var dt: String? = null
    private var from: String = ""

    // 菜谱列表来源类型（虚氧 or AI）
    private var recipeListType: Int = RECIPE_TYPE_OXYGEN

    private var listAdapter: HealthRecipeListAdapter? = null

    override fun loadNetData() {
        val param = HashMap<String, Any>().apply {
            this["pageIndex"] = page
            this["pageSize"] = pageSize
            // Throws if the intent carried no "DeviceDt" extra.
            this["deviceType"] = dt!!
            this["cookbookType"] = resolveCookbookType()
        }
        mViewModel.getHealthRecipeList(param) {
            sRefresh.finishRefresh()
        }
    }

    private fun loadMoreData() {
        val param = HashMap<String, Any>().apply {
            this["pageIndex"] = page
            this["pageSize"] = pageSize
            this["deviceType"] = dt!!
            this["cookbookType"] = resolveCookbookType()
        }
        mViewModel.getHealthRecipeListMore(param) {
            sRefresh.finishRefresh()
        }
    }

    /**
     * Only the AI list type maps to 14; the oxygen type and any other intent value map to 13.
     */
    private fun resolveCookbookType(): Int = if (recipeListType == RECIPE_TYPE_AI) {
        COOKBOOK_TYPE_AI
    } else {
        COOKBOOK_TYPE_ALL
    }

    override fun observe() {
        mViewModel.healthRecipeList.observe(this) {
            val listData = it.apiData()
            listData?.let {
                listAdapter?.setNewInstance(listData)
                // A list no longer than one page comes from a first load or refresh, so the
                // refresh spinner is stopped here as well as in the request callbacks.
                if(it.size <= pageSize) {
                    sRefresh.finishRefresh()
                }
                // The delivered list replaces the adapter's contents and is treated as holding
                // every page loaded so far. For example, with page 2 and pageSize 20, exactly 40
                // items marks load-more complete, while 33 items ends loading.
                if(it.size != pageSize * page){
                    listAdapter?.loadMoreModule?.loadMoreEnd(false)
                }else{
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.health_recipe_list_activity
    }


    override fun initData() {
        imgEdit.setImageResource(R.mipmap.icon_health_recipe_q)
        imgRightMid.visibility = View.VISIBLE
        imgRightMid.setImageResource(R.mipmap.icon_health_recipe_edit)
        imgEdit.setOnClickListener(this)
        imgRightMid.setOnClickListener(this)
        guid = intent.getStringExtra("guid")
        dt = intent.getStringExtra("DeviceDt")
        recipeListType = intent.getIntExtra("healthRecipeListType", RECIPE_TYPE_OXYGEN)
        from = intent.getStringExtra("From") ?: ""
        // The AI list uses the source label as its title, and other types append the recipe suffix
        // to it.
        setTitleText(if (recipeListType == RECIPE_TYPE_AI) from else "${from}菜谱")
        if (recipeListType == RECIPE_TYPE_AI){
            imgEdit.gone()
            imgRightMid.gone()
        }
        if (Plat.deviceService.lookupChild<IDevice>(guid).isIotSseDevice()) {
            // SSE 设备隐藏右侧按钮
            imgRightMid.gone()
        }
        // updateUIByScreenSize repeats this calculation, so the column count is recomputed on
        // configuration changes.
        val columnCount = GridColumnCalculator.calculateColumnCount(mActivity, 200, 2)
        val gridLayoutManager =  GridLayoutManager(mActivity, columnCount)
        // No item animator runs when setNewInstance swaps in a whole new list.
        ryView.itemAnimator = null
        ryView.layoutManager=gridLayoutManager
        listAdapter = HealthRecipeListAdapter(R.layout.health_recipe_list_item_card, null)

        // Passes the tapped recipe's id, the device guid and a health-recipe flag to the detail
        // screen.
        listAdapter?.setOnItemClickListener { _, _, i ->
            var intent=Intent(this, RecipeDetailActivity::class.java);
            intent.putExtra("Id",listAdapter!!.getItem(i).id);
            intent.putExtra("guid",guid);
            intent.putExtra("is_health_recipe",true);
            startActivity(intent);
        }
        listAdapter?.loadMoreModule?.loadMoreView = CustomLoadMoreView()
        // page is raised before the request, so loadMoreData asks for the next page index.
        listAdapter?.loadMoreModule?.setOnLoadMoreListener {
            page++
            loadMoreData()
        }

        ryView.adapter= listAdapter
        sRefresh.setOnRefreshListener {
            // Resetting to 1 makes the request fetch the first page and keeps observe's size check
            // in line with it.
            page = 1
            loadNetData()
        }
    }

    override fun onClick(v: View) {
        // Views are compared by reference to tell the two header buttons apart.
        if(imgEdit == v) {
            showPromptDialog()
        } else if(imgRightMid== v) {
            var it = Intent(this, HREstimateListActivity::class.java)
            it.putExtra("guid",guid)
            it.putExtra("From",from)
            startActivity(it)
        }
    }
    private fun showPromptDialog() {
        // This local dt shadows the device-type field and only holds the dialog helper.
        var dt = DialogUtils(this as Activity)
        dt.showHealthRecipePrompt(object : DialogUtils.OnSelectListener{
            override fun onComplete() {
                dt.dialog.dismiss()
            }
        },from)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    private fun updateUIByScreenSize() {
        val columnCount = GridColumnCalculator.calculateColumnCount(mActivity, 200, 2)
        // Decorations are removed from the last index down so the remaining indexes stay valid.
        for (i in ryView.itemDecorationCount-1 downTo  0){
            ryView.removeItemDecorationAt(i)
        }
        // A new layout manager with the recomputed column count replaces the old one; the data is
        // then rebound and the list scrolls back to the top.
        val gridLayoutManager =  GridLayoutManager(mActivity, columnCount)
        ryView.layoutManager=gridLayoutManager
        listAdapter?.notifyDataSetChanged()
        ryView.scrollToPosition(0)
    }

}
