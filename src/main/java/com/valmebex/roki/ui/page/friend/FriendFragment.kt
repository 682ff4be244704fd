/*
 * Builds the post feed screen: a ViewPager of PostListFragment pages with matching tabs, a banner
 * above them, a search button that opens a Flutter page and a post button that requires login.
 * initView must run first because it creates pagerAdapter, which the observers, the refresh
 * listener and the event handlers all read. loadNetData asks the view model whether the user
 * belongs to the inner circle and fetches banners. The observers then add or remove the second tab
 * and page, and build the banner with its click routing. Login, logout and bus events rerun
 * loadNetData, or drive reloading, app bar expansion and tab selection.
 */
package com.valmebex.roki.ui.page.friend

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.elsaria.Callback
import com.elsaria.events.BaseEventBean
import com.elsaria.events.JumpEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.events.UserLoginEvent
import com.elsaria.plat.events.UserLogoutEvent
import com.elsaria.ui.UIService
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper
import com.elsaria.utils.EventUtils
import com.elsaria.utils.LogUtils
import com.elsaria.utils.api.NetworkUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseFragment
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.adapter3.MBannerAdapter
import com.valmebex.roki.ui.helper3.CustomTabHelp
import com.valmebex.roki.ui.page.friend.post.PostListFragment
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.add.PostAddActivity
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.isNight
import com.umeng.analytics.MobclickAgent
import com.youth.banner.config.IndicatorConfig

import java.util.HashMap

import kotlinx.android.synthetic.main.friend_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//FriendPage
class FriendFragment : BaseVmFragment<PostViewModel>() {

    /**
     * Holds the page fragments. Index 0 is always the "home" list; index 1 exists only while
     * isInnerUserBean last reported true. Tab positions mirror these indexes one to one.
     */
    private lateinit var pagerAdapter: MyPagerAdapter

    override fun getLayoutId(): Int =
        R.layout.friend_fragment


    override fun initView() {
        //添加Fragment
        val fragment1 = PostListFragment()
        //我发表的和首页展示传入参数进行区分
        val bundle = Bundle()
        // The "type" argument tells PostListFragment which list to load: "home" here, "valmebex" for
        // the page added in addFragmentsAndTabs.
        bundle.putString("type", "home")
        fragment1.arguments = bundle
        pagerAdapter = MyPagerAdapter(childFragmentManager, mutableListOf(fragment1))

        //添加默认Tabs
        CustomTabHelp.setTabData(
            mActivity,
            mutableListOf("动态"),
            tabLayout,
            0f,
            0f,
            false
        ) { position -> viewPager.currentItem = position }

        // Tab clicks move the pager through the callback above, and this listener moves the tab
        // when the user swipes, so both stay on the same index.
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // getTabAt returns null for an index with no tab, and the safe call then skips the
                // select.
                tabLayout.getTabAt(position)?.select()
                // Position 0 logs the recommend event and any other position logs the circle
                // event. Every selection then also logs the scroll event, so each page change
                // sends two analytics events.
                when (position) {
                    0 -> {
                        MobclickAgent.onEventObject(
                            viewPager.context,
                            "click_circle_recommend", HashMapBuilder().add(
                                "user_id",
                                Plat.accountService.currentUserId
                            ).buildCommonParams()
                        )
                    }
                    else -> {
                        MobclickAgent.onEventObject(
                            viewPager.context,
                            "click_circle", HashMapBuilder().add(
                                "user_id",
                                Plat.accountService.currentUserId
                            ).buildCommonParams()
                        )
                    }
                }
                MobclickAgent.onEventObject(
                    viewPager.context,
                    "number_circle_home_scroll", HashMapBuilder().add(
                        "user_id",
                        Plat.accountService.currentUserId
                    ).buildCommonParams()
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        btnAdd1.setOnClickListener {
            // The token is null when nothing was ever stored under "sp_token".
            val token: String? = PreferenceUtils.getString("sp_token", null)
            val map = HashMap<String, Any>()
            map["token"] = token ?: ""
            map["isLightMode"] = !isNight()

            val optionsNewPage = FlutterBoostRouteOptions.Builder()
                .pageName("SearchPage")
                .arguments(if (token != null) map else null)
                .build()
            FlutterBoost.instance().open(optionsNewPage)
            MobclickAgent.onEventObject(
                context,
                "click_circle_search",
                HashMapBuilder().add("user_id", Plat.accountService.currentUserId)
                    .buildCommonParams()
            )

        }
        btnAdd2.setOnClickListener {
            // A logged-out user gets the login flow instead, and no post event is logged.
            if (Plat.accountService.isLogon) {
                val intent = Intent(context, PostAddActivity::class.java)
                requireActivity().startActivity(intent)
                MobclickAgent.onEventObject(
                    context,
                    "click_Post",
                    HashMapBuilder().add("user_id", Plat.accountService.currentUserId)
                        .buildCommonParams()
                )
            } else {
                CmccLoginHelper.getInstance().toLogin()
            }
        }
        // finishRefresh(500) closes the indicator after a fixed delay, whether or not the reload
        // below has finished.
        refresh_layout.setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh(500)
            // 获取当前展示的 Fragment
            var fragment: PostListFragment? = null
            // The adapter returns the fragment held at the pager's current index. The reload runs
            // only when that page is attached and has a view, because lazyLoadData touches its
            // views.
            val currentItem = pagerAdapter.getItem(viewPager.currentItem)
            if (currentItem is PostListFragment) {
                fragment = currentItem
            }

            if (fragment == null) {
                return@setOnRefreshListener
            }

            if (fragment.isAdded && fragment.view != null) {
                fragment.lazyLoadData()
            }

        }
    }


    /**
     * When offline, the empty view is shown and its click is armed to retry. When online, data
     * loads straight away.
     */
    override fun lazyLoadData() {
        //判断网络状态，无网提示
        if (!NetworkUtils.isConnect(context)) {
            // Each offline call sets a new listener, replacing the previous one, so a click never
            // triggers more than one retry.
            llEmpty.setOnClickListener {
                if (!NetworkUtils.isConnect(context)) {
                    //如果网络依旧不通，则展示缺省并且禁用点击，避免多次触发
                    ProgressDialogHelper.setRunning(context, true)
                    lifecycleScope.launch {
                        delay(1500)
                        ProgressDialogHelper.setRunning(context, false)
                    }
                } else {
                    // Once the network is back, the empty view is hidden and both requests run
                    // once.
                    llEmpty.visibility = View.GONE
                    loadNetData()
                }
            }
            llEmpty.visibility = View.VISIBLE
        } else {
            loadNetData()
        }
    }

    private fun getBannerRes() {
        //获取banner数据
        val reqMap = HashMap<String, Any?>()
        // The scene value picks which banner set the server returns for this screen.
        reqMap["scene"] = "烹友圈"
        RokiRestHelper.getBanner(reqMap, object : Callback<Reponses.BannerResponseBean> {
            override fun onSuccess(t: Reponses.BannerResponseBean?) {
                // Setting the LiveData fires the banner observer. Failures are ignored, so any
                // banner already shown stays in place.
                mViewModel.banner.value = t
            }

            override fun onFailure(t: Throwable?) {
            }

        })
    }


    override fun loadNetData() {
        // Both requests are asynchronous. Their results arrive separately through the observers,
        // so their order here does not matter.
        getUserCircleList()
        getBannerRes()
    }

    override fun observe() {
        //检查是否是老板烹友圈内部用户
        mViewModel.isInnerUserBean.observe(this) {
            // A null response or null data counts as not an inner user.
            val isValmebexUser = it?.data == true
            if (isValmebexUser) {
                // The page is added only while exactly one page exists. Repeated true answers,
                // such as those after each login, therefore never add duplicates.
                if (pagerAdapter.count == 1) {
                    addFragmentsAndTabs()
                }
            } else {
                // For a user who is not an inner user, the tab and page at index 1 are removed
                // together. The count guard makes repeated false answers do nothing.
                if (pagerAdapter.count > 1) {
                    tabLayout.removeTabAt(1)
                    pagerAdapter.removeFragment(1)
                }
            }
        }
        mViewModel.banner.observe(this) {
            // A null or empty list leaves the current banner untouched.
            if (it?.data != null && !it.data.isNullOrEmpty()) {
                for (item in it.data) {
                    // Every item's imageV2Url is overwritten with its imageV3Url before the list
                    // reaches the adapter.
                    item.imageV2Url = item.imageV3Url
                }
                // Each emission builds a new adapter, which replaces the banner's previous one.
                val bannerAdapter = MBannerAdapter(it.data!!)
                banner.addBannerLifecycleObserver(viewLifecycleOwner)
                    .setAdapter(bannerAdapter)

                banner.radius(SizeUtils.dp2px(8f))
                // The indicator is set only for two or more items, so a single banner shows none.
                if ((it.data?.size ?: 0) > 1) {
                    banner.setIndicator(
                        BannerDrawableIndicator(
                            context,
                            R.mipmap.friend_banner_normal2,
                            R.mipmap.friend_banner_select2
                        )
                    )
                    banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(6f)))
                    banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                }
                // The analytics event is logged on every click before routing on linkAction,
                // including for codes that match no branch.
                bannerAdapter.addOnItemClicklinstener { item, _ ->
                    val action = item.linkAction

                    MobclickAgent.onEventObject(
                        context,
                        "click_circle_activity_recommend",
                        HashMapBuilder().add("user_id", Plat.accountService.currentUserId)
                            .add("activity_id", item.id)
                            .buildCommonParams()
                    )
                    when (action) {
                        1 -> {
                            UIService.getInstance().postPage("RandomRecipe")
                        }
                        2 -> {
                            // The resource must parse as a Long. "123" opens the theme page with
                            // Id 123 and ThemeType 3. A non-numeric value throws, and the catch
                            // shows a toast instead.
                            try {
                                if (item.resource != null) {
                                    val bundle = Bundle()
                                    bundle.putLong("Id", item.resource!!.toLong())
                                    bundle.putInt("ThemeType", 3)
                                    UIService.getInstance().postPage("SelectThemeDetailPage", bundle)
                                }
                            } catch (ex: Exception) {
                                ex.message
                                ToastUtils.show("专题ID错误")
                            }
                        }
                        // Code 16 passes the resource unparsed as the topicId string.
                        16 -> {
                            if (item.resource != null) {
                                val bundle = Bundle()
                                bundle.putString("topicId", item.resource)
                                ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
                            }
                        }
                        // Codes 3 and 4 behave the same way: the resource is parsed to a Long and
                        // the recipe detail opens with 1 as its second argument. A parse failure
                        // shows a toast.
                        3, 4 -> {
                            try {
                                if (item.resource != null) {
                                    RecipeDetailPage.show(item.resource!!.toLong(), 1)
                                }
                            } catch (ex: Exception) {
                                ToastUtils.show("菜谱ID错误")
                            }
                        }
                        // Codes 5 and 7 both open the web activity with the bundle stored under
                        // the "bundle" extra. Code 5 adds Id and source, code 7 adds forwardTitle,
                        // and the two differ in H5Key.
                        5 -> {
                            if (item.resource != null) {
                                val bundle = Bundle()
                                bundle.putString("Id", item.id.toString())
                                bundle.putString("title", item.title)
                                bundle.putString("url", item.resource)
                                bundle.putString("Share_Img", item.forwardImageUrl)
                                bundle.putString("H5Key", "common_act")
                                bundle.putString("shareContText", item.secondTitle)
                                bundle.putString("source", "banner")
                                val intent =
                                    Intent(activity, ActivityWebViewActivity::class.java)
                                intent.putExtra("bundle", bundle)
                                // When the fragment is detached, activity is null and nothing
                                // starts.
                                activity?.startActivity(intent)
                            }
                        }
                        7 -> {
                            if (item.resource != null) {
                                val bundle = Bundle()
                                bundle.putString("title", item.title)
                                bundle.putString("forwardTitle", item.title)
                                bundle.putString("url", item.resource)
                                bundle.putString("Share_Img", item.forwardImageUrl)
                                bundle.putString("H5Key", "special_act")
                                bundle.putString("shareContText", item.secondTitle)
                                val intent =
                                    Intent(activity, ActivityWebViewActivity::class.java)
                                intent.putExtra("bundle", bundle)
                                activity?.startActivity(intent)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    /**
     * The tab is added before the page, so after addFragment the new tab and the new fragment
     * share index 1.
     */
    private fun addFragmentsAndTabs() {
        //添加Tabs
        CustomTabHelp.addTab(
            tabLayout,
            mActivity,
            "老板烹友圈"
        )

        //添加Fragment
        val fragment2 = PostListFragment()
        //我发表的和首页展示传入参数进行区分
        val bundle2 = Bundle()
        bundle2.putString("type", "valmebex")
        fragment2.arguments = bundle2
        pagerAdapter.addFragment(fragment2)
    }

    private fun selectInitialTab() {
        // Passing false jumps to the first page without the scroll animation.
        viewPager.setCurrentItem(0, false)
        tabLayout.getTabAt(0)?.select()
    }

    /**
     * Guava's Subscribe annotation marks these methods as bus handlers. Each one receives only
     * events of its parameter type.
     */
    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Tag 10 expands the app bar and reloads the current page through autoLoad. After one
        // second it posts BaseEventBean(12, false). The early return skips both the reload and
        // that follow-up event when the current page is not a BaseFragment.
        if (event.tag == 10) {
            appBarLayout.setExpanded(true, true)
            // 获取当前展示的 Fragment
            val currentItem = pagerAdapter.getItem(viewPager.currentItem)
            var fragment: BaseFragment? = null
            if (currentItem is BaseFragment) {
                fragment = currentItem
            }

            if (fragment == null) {
                return
            }

            if (fragment.isAdded && fragment.view != null) {
                fragment.autoLoad()
            }
            // The delay runs in lifecycleScope, so destroying the fragment within the second
            // cancels it, and tag 12 is never posted.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                EventUtils.postEvent(BaseEventBean(12, false))
            }
        } else if (event.tag == 115) {
            selectInitialTab()
        }
    }

    /**
     * Login reruns both requests, so the banner and the second tab match the new account.
     */
    @Subscribe
    fun onEvent(event: UserLoginEvent?) {
        //登录成功事件执行 刷新banner广告，刷新老板烹友圈可见参数
        loadNetData()
    }

    /**
     * Logout reruns both requests too. A false inner-user answer then removes the second tab
     * through the observer.
     */
    @Subscribe
    fun onEvent(event: UserLogoutEvent?) {
        //退出登录事件，刷新banner广告，刷新老板烹友圈可见参数
        loadNetData()
    }

    /**
     * This sends an empty parameter map. The answer arrives through isInnerUserBean, which observe
     * handles.
     */
    private fun getUserCircleList() {
        //是否老板内部用户的接口
        mViewModel.isInnerUser(HashMap())
    }

    @Subscribe
    fun onEvent(event: JumpEventBean) {
        //跳转页面的消息事件
        if ("valmebexCircle" == event.tab) {
            LogUtils.i("pageParam", "FriendFragment=============")
            // 跳转到对应 Tab
            tabLayout.getTabAt(2)?.select()
            viewPager.currentItem = 2
        }
    }
}
