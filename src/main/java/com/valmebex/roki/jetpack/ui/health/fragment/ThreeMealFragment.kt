/*
 * Lists the crowd recipes for one meal of the day. The meal index passed to the constructor picks
 * a list from the sticky CookbookForCrowdV2 event on "bus_8". That list fills the adapter as soon
 * as the view exists and again on each later post. Tapping a row opens the recipe detail page, and
 * tapping the heart toggles the favourite on the server, or starts login when no account is signed
 * in.
 */
package com.valmebex.roki.jetpack.ui.health.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.services.CookbookManager
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseFragment
import com.valmebex.roki.jetpack.ui.health.adapter.CrowdCookbookListAdapter
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.ui.activity3.CommonPageActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.ErrorUtils

/**
 * One meal tab of the family health page (0 breakfast, 1 lunch, 2 dinner): the crowd recipes of
 * that meal, as posted on "bus_8"; a tap opens the recipe, the heart collects it.
 */
class ThreeMealFragment() : BaseFragment() {

    /**
     * The meal is kept in the arguments, so the fragment still knows its meal when the system
     * recreates it through the no-argument constructor.
     */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    private val mAdapter by lazy { CrowdCookbookListAdapter(R.layout.item_health_recipe, mutableListOf()) }

    override fun getLayoutId(): Int = R.layout.fragment_three_meal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_meal).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Registering the heart as a child view makes its taps reach the child click listener
        // below instead of the row click.
        mAdapter.addChildClickViewIds(R.id.iv_love_theme)
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putLong("BookId", mAdapter.data[position].id)
            CommonPageActivity.start(mActivity, "RecipeDetail", bundle)
        }
        mAdapter.setOnItemChildClickListener { _, _, position -> collect(mAdapter.data[position]) }
        // observeSticky delivers the last posted value at once and later values as they come, tied
        // to the view's lifecycle.
        LiveEventBus.get("bus_8", CookbookForCrowdV2::class.java).observeSticky(viewLifecycleOwner) {
            // Missing arguments count as 0 (breakfast), and any value other than 0 or 1 falls
            // through to dinner.
            val list = when (arguments?.getInt("type") ?: 0) {
                0 -> it?.breakfast
                1 -> it?.lunch
                else -> it?.dinner
            }
            // A null event or meal list clears the rows instead of keeping the old ones.
            mAdapter.setList(list ?: mutableListOf())
        }
    }

    /**
     * Data comes only from the event bus, so nothing is loaded here.
     */
    override fun lazyLoadData() {
    }

    private fun collect(item: CrowdCookbookBean) {
        if (!Plat.accountService.isLogon) {
            // isGetPhone of CmccLoginHelper chooses which login flow starts, and the collect
            // itself is not repeated after login.
            if (CmccLoginHelper.getInstance().isGetPhone) CmccLoginHelper.getInstance().loginAuth()
            else CmccLoginHelper.getInstance().login()
            return
        }
        // The request asks for the opposite of the current state, so isCollected must be set
        // before the heart can be tapped.
        CookbookManager.getInstance().addFavorityCookbooks(!item.isCollected!!, item.id,
            object : Callback<Reponses.CollectStatusRespone> {
                override fun onSuccess(result: Reponses.CollectStatusRespone) {
                    // The server's reply decides the new state: status "1" means collected, and
                    // any other value means not collected.
                    item.isCollected = result.status == "1"
                    ToastUtils.show(if (item.isCollected == true) "收藏成功" else "已取消收藏")
                    // The row is looked up by the item's current position in the data, so only
                    // that row is redrawn.
                    mAdapter.notifyItemChanged(mAdapter.data.indexOf(item))
                }

                override fun onFailure(t: Throwable) {
                    ErrorUtils.showError(t)
                }
            })
    }
}
