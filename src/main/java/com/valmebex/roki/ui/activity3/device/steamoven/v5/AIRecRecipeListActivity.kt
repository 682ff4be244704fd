/*
 * Shows a paged grid of AI-recommended recipes for the taskId passed in the intent. loadNetData
 * asks the view model for the list, and observe puts each result into the adapter, replacing the
 * data on page 1 and appending on later pages. Tapping a card opens its recipe page, and the
 * collection icon toggles the favourite state on the server. Event-bus handlers reload from page 1
 * or patch one card's collected flag. A configuration change rebuilds the grid's column count and
 * spacing.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.v5

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.events.UserLoginEvent
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.valmebex.common.events.HomeRecipeViewEvent
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.common.services.CookbookManager
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ui.food.FoodCardViewModel
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity
import com.valmebex.roki.ui.adapter.AIRecRecipeCategoryAdapter
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.StringConstantsUtil
import com.valmebex.roki.utils.help.ListHelp
import com.scwang.smart.refresh.layout.SmartRefreshLayout

//AI推荐二级页
class AIRecRecipeListActivity : BaseVmActivity<FoodCardViewModel>() {

    /**
     * Each view is looked up lazily on first access, so these are only usable after the layout
     * from getLayoutId has been set.
     */
    private val img_back by lazy { findViewById<ImageView>(R.id.img_back) }
    private val iv_recipe_search by lazy { findViewById<ImageView>(R.id.iv_recipe_search) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val status_bar_fix by lazy { findViewById<View>(R.id.status_bar_fix) }
    private val tv_page_name by lazy { findViewById<TextView>(R.id.tv_page_name) }

    /**
     * Falls back to an empty string when the extra is missing; the value is sent unchanged to
     * getPulesRecipeList.
     */
    private val taskId by lazy {
        intent.getStringExtra("taskId")?:""
    }

    private val cardTitle:String = "推荐饮食"

    val mAdapter by lazy{
        AIRecRecipeCategoryAdapter( null)
    }

    override fun initData() {
        BarUtils.addMarginTopEqualStatusBarHeight(status_bar_fix)
        tv_page_name.text = cardTitle
        // updateUIByScreenSize uses the same arguments to recompute this count after a
        // configuration change.
        val calculateColumnCount = GridColumnCalculator.calculateColumnCount(mActivity, 350, 1)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, calculateColumnCount)
        //创建分割线
        recyclerView.addItemDecoration(
            XGridBuilder(mActivity!!)
                .setSpacing(16f) //设置分隔线尺寸
                .build()
        )
        recyclerView.adapter = mAdapter

        setOnRefreshLoadMore(refresh_layout)

        refresh_layout.setEnableLoadMore(true)

        img_back.setOnClickListener {
            finish()
        }

        iv_recipe_search.setOnClickListener {
            val intent = Intent(mActivity, RecipeSearch2Activity::class.java)
            intent.putExtra("bundle", Bundle())
            startActivity(intent)
        }

        // Opens the recipe page using only the tapped item's id, with an empty second argument.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            StringConstantsUtil.jumpToAiRecipeH5(
                item.id, ""
            )
        }

        mAdapter.addChildClickViewIds(R.id.iv_collection)
        // The iv_collection click works only because that id was registered by
        // addChildClickViewIds above. A logged-out user is sent to login and no request is made.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_collection -> {
                    if (Plat.accountService.isLogon) {
                        val item = mAdapter.getItem(position)
                        val isCollect: Boolean = item.isCollected
                        // The request asks for the opposite of the current state; the card changes
                        // only after the server answers.
                        CookbookManager.getInstance()
                            .addFavorityCookbooks(
                                !isCollect,
                                item.id,
                                object : Callback<Reponses.CollectStatusRespone> {
                                    override fun onSuccess(t: Reponses.CollectStatusRespone?) {
                                        // Only status "1" counts as collected; any other status,
                                        // or a null response, marks the card as not collected.
                                        // notifyItemChanged redraws just that cell. On failure
                                        // only the message is shown and the flag is left as it
                                        // was.
                                        if (t?.status == "1") {
                                            item.isCollected=true
                                            mAdapter.notifyItemChanged(position)
                                            ToastUtils.showShort("收藏成功")
                                        } else {
                                            item.isCollected=false
                                            mAdapter.notifyItemChanged(position)
                                            ToastUtils.showShort("已取消收藏")
                                        }
                                    }

                                    override fun onFailure(t: Throwable) {
                                        ToastUtils.showShort(t.message)
                                    }
                                })
                    } else {
                        CmccLoginHelper.getInstance().toLogin()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: UserLoginEvent?) {
        // Setting currentPage to 1 makes observe replace the whole list instead of appending to
        // it.
        currentPage = 1
        loadNetData()
    }


    @Subscribe
    fun onEvent(event: HomeRecipeViewEvent?) {
        currentPage = 1
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Tag 1 carries an AIRecRecipe in event.object; the card is found by id and only its
        // isCollected flag is copied across.
        if (event.tag == 1) {//菜谱状态改变
            val idFindIndex =
                ListHelp.getAIRecRecipeIdFindIndex(mAdapter.data, (event.`object` as AIRecRecipe).id)
            val recipe: AIRecRecipe = mAdapter.data[idFindIndex]
            recipe.isCollected = (event.`object` as AIRecRecipe).isCollected
            mAdapter.notifyItemChanged(idFindIndex)
        }
    }

    /**
     * 屏幕发生横竖屏切换回调
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新UI布局（如RecyclerView的列数）
        updateUIByScreenSize()
    }
    /**
     * 根据屏幕尺寸更新UI
     */
    private fun updateUIByScreenSize() {
        // 动态调整RecyclerView的列数
        val calculateColumnCount = GridColumnCalculator.calculateColumnCount(mActivity, 350, 1)
        //清空全部ItemDecoration
        for (i in recyclerView.itemDecorationCount-1 downTo  0){
            val itemDecorationAt = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(itemDecorationAt)
        }
        val layoutManager = GridLayoutManager(mActivity, calculateColumnCount)
        recyclerView.layoutManager = layoutManager

        //重新添加ItemDecoration
        recyclerView.addItemDecoration(
            XGridBuilder(mActivity!!)
                .setSpacing(16f) //设置分隔线尺寸
                .build()
        )
        // Rebinds every cell so it is laid out with the new column width.
        mAdapter.notifyDataSetChanged()
        // 如果列表已有数据，滚动回顶部
        if (mAdapter.data.isNotEmpty()) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun getLayoutId() = R.layout.page_recipe_category

    override fun observe() {
        // finishRefreshAndLoadMoreNoMoreData receives currentPage and the total page count to
        // close the refresh and load-more states. On page 1, setNewInstance replaces the data; on
        // any later page, e.g. 2, addData appends to what is already shown.
        mViewModel.aiRecFoodCardList.observe(this) {
            finishRefreshAndLoadMoreNoMoreData(refresh_layout, currentPage, it.getTotalPage(), 1)
            if (currentPage == 1) {
                mAdapter.setNewInstance(it?.getData()?.toMutableList())
            } else {
                it?.getData()?.let { data ->
                    mAdapter.addData(data)
                }
            }
        }
    }

    override fun loadNetData() {
        // Only taskId is passed here; the page to fetch is not part of this call.
        mViewModel.getPulesRecipeList(taskId)
    }

}
