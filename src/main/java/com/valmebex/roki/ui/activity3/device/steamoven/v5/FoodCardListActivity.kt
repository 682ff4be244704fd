/*
 * Shows a paged grid of recipe cards for the card type and title passed in the launching intent,
 * with pull-to-refresh and load-more. loadNetData sends the type and the base class's currentPage
 * to the view model, and observe either replaces the adapter list on page 1 or appends to it on
 * later pages. Login and recipe-view events reload from page 1, and a tagged event updates one
 * card's collected flag. The column count comes from the screen width at start and is recomputed
 * on every configuration change, which also rebuilds the layout manager and the spacing
 * decoration.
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
import com.valmebex.common.pojos.Recipe
import com.valmebex.common.services.CookbookManager
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ui.food.FoodCardViewModel
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity
import com.valmebex.roki.ui.adapter.RecipeCategoryAdapter
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.StringConstantsUtil
import com.valmebex.roki.utils.help.ListHelp
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FoodCardListActivity : BaseVmActivity<FoodCardViewModel>() {

    private val img_back by lazy { findViewById<ImageView>(R.id.img_back) }
    private val iv_recipe_search by lazy { findViewById<ImageView>(R.id.iv_recipe_search) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val status_bar_fix by lazy { findViewById<View>(R.id.status_bar_fix) }
    private val tv_page_name by lazy { findViewById<TextView>(R.id.tv_page_name) }

    /**
     * A missing extra becomes an empty string, and that empty value is still sent as the cardType
     * request parameter.
     */
    private val cardType by lazy {
        intent.getStringExtra("cardType") ?: ""
    }
    private val cardTitle by lazy {
        intent.getStringExtra("cardTitle") ?: ""
    }

    /**
     * Starts with no data; its list is filled only by observe.
     */
    val mAdapter: RecipeCategoryAdapter by lazy { RecipeCategoryAdapter(null) }

    override fun getLayoutId(): Int {
        return R.layout.page_recipe_category
    }

    /**
     * The page size is fixed at 10, so with 35 results the server reports 4 pages; currentPage
     * comes from the base class, and the event handlers reset it to 1 before calling here.
     */
    override fun loadNetData() {
        val param = hashMapOf<String, Any>(
            "cardType" to cardType,
            "pageIndex" to currentPage,
            "pageSize" to 10
        )
        mViewModel.getFoodCardList(param)
    }

    override fun observe() {
        mViewModel.foodCardList.observe(this) {
            // Ends the refresh or load-more animation from the current page and the reported total
            // page count before the list itself is touched.
            finishRefreshAndLoadMoreNoMoreData(
                refresh_layout,
                currentPage,
                it.totalPage,
                1
            )
            // Page 1 replaces the whole list, which covers both pull-to-refresh and event reloads;
            // any later page is appended, so currentPage must be set correctly before loadNetData
            // runs.
            if (currentPage == 1) {
                mAdapter.setNewInstance(
                    if (it == null) null else it.data?.toMutableList()
                )
            } else {
                it?.data?.let { mAdapter.addData(it) }
            }
        }
    }

    override fun initData() {
        BarUtils.addMarginTopEqualStatusBarHeight(status_bar_fix)
        tv_page_name.text = cardTitle
        // Uses a minimum item width of 350 and a second argument of 1; updateUIByScreenSize makes
        // the same call so both paths give the same column count.
        val screenInfo = GridColumnCalculator.calculateColumnCount(
            mActivity,
            350,
            1
        )

        //初始化布局
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, screenInfo)
        // Spacing of 16 between grid cells; updateUIByScreenSize builds an identical decoration.
        val xGridBuilder = XGridBuilder(mActivity)
        val decoration = xGridBuilder.setSpacing(16f).build()
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = mAdapter

        //刷新
        setOnRefreshLoadMore(refresh_layout)
        refresh_layout.setEnableLoadMore(true)

        // 返回
        img_back.setOnClickListener {
            finish()
        }

        // Opens the search screen with an empty bundle under the "bundle" extra.
        iv_recipe_search.setOnClickListener {
            val bundle = Bundle()
            val intent = Intent(mActivity, RecipeSearch2Activity::class.java)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }

        //食谱点击
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.getItem(position)

            // Passes both the recipe id and its aigcCookbookId to the H5 recipe page.
            StringConstantsUtil.jumpToAiRecipeH5(bean.id, bean.aigcCookbookId)
        }
        //食谱收藏
        mAdapter.addChildClickViewIds(R.id.iv_collection)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_collection) {
                // Without a login, the collect request is never sent and the login flow starts
                // instead.
                if (Plat.accountService.isLogon) {
                    val dataBean = mAdapter.getItem(position)
                    // Asks for the opposite of the current collected flag, but the final flag is
                    // set from the response status rather than from this request.
                    CookbookManager.getInstance().addFavorityCookbooks(
                        !dataBean.collected,
                        dataBean.id,
                        object : Callback<Reponses.CollectStatusRespone> {
                            override fun onSuccess(t: Reponses.CollectStatusRespone?) {
                                // Only status "1" marks the card as collected; any other status,
                                // or a null response, marks it as not collected.
                                if (t?.status == "1") {
                                    dataBean.setIsCollected(true)
                                    mAdapter.notifyItemChanged(position)
                                    ToastUtils.showShort("收藏成功")
                                } else {
                                    dataBean.setIsCollected(false)
                                    mAdapter.notifyItemChanged(position)
                                    ToastUtils.showShort("已取消收藏")
                                }
                            }

                            // On failure the card keeps its old flag and only the error message is
                            // shown.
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

    /**
     * After a login, reloads from page 1 so the collected flags match the new account.
     */
    @Subscribe
    fun onEvent(event: UserLoginEvent) {
        currentPage = 1
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: HomeRecipeViewEvent) {
        currentPage = 1
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Tag 1 is expected to carry a Recipe; the card with the same id gets that recipe's
        // collected flag and is redrawn.
        if (event.tag == 1) {
            val index = ListHelp.getIdFindIndex(mAdapter.data, (event.`object` as Recipe).id)
            val vBean = mAdapter.data[index]
            vBean.collected = (event.`object` as Recipe).collected
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * 监听屏幕方向变化（如分屏、大屏切换）
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rebuilds the grid after super has applied the new configuration.
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    /**
     * 根据屏幕尺寸更新UI
     */
    private fun updateUIByScreenSize() {
        // 动态计算：最小项宽度350dp
        val screenInfo = GridColumnCalculator.calculateColumnCount(
            mActivity,
            350,
            1
        )

        // 清除所有ItemDecoration
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            // Decorations are removed from the last index down so the remaining indices stay
            // valid; without this, each change would stack another 16-spacing decoration.
            val decoration = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(decoration)
        }

        // 重新设置布局管理器
        val layoutManager = GridLayoutManager(mActivity, screenInfo)
        // A new manager with the recomputed column count, so that, for example, a split-screen
        // width change moves items into fewer columns.
        recyclerView.layoutManager = layoutManager

        // 重新添加装饰
        val decoration = XGridBuilder(mActivity)
            .setSpacing(16f)
            .build()
        recyclerView.addItemDecoration(decoration)

        // 通知数据变化以刷新UI
        mAdapter.notifyDataSetChanged()

        // 滚动到顶部
        if (mAdapter.data.isNotEmpty()) {
            // Returns to the top only when there is at least one item.
            recyclerView.scrollToPosition(0)
        }
    }
}
