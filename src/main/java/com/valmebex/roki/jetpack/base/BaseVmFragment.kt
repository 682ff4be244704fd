/*
 * Fragment counterpart of the activity base: it builds a ViewModel by reflection from the
 * subclass's type argument, routes the ViewModel's loading flag to the host activity's dialog, and
 * keeps paging state for a SmartRefreshLayout, starting from page 0 by default. The pull listener
 * sets isRefresh or isLoadingMore, may advance currentPage and calls loadNetData. The subclass
 * then calls onPageLoadSuccess or onPageLoadFailed to settle the page and clear the flags.
 */
package com.valmebex.roki.jetpack.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.reflect.ParameterizedType

abstract class BaseVmFragment<VM : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: VM
    @JvmName("mViewModelOf") fun getMViewModel() = mViewModel
    protected var isRefresh: Boolean = false
    protected var isLoadingMore: Boolean = false
    private var loadMorePageAdvanced: Boolean = false
    /**
     * Declared open so a subclass can override it; the JvmName accessors below read and write it
     * through that override from Java.
     */
    open var currentPage: Int = 0
    @JvmName("currentPageOf") fun getCurrentPage() = currentPage
    @JvmName("currentPageSet") fun setCurrentPage(v: Int) { currentPage = v }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before the ViewModel exists, so it must not touch mViewModel; observe runs
        // right after the ViewModel is set.
        initView()
        initViewModel()
        observe()
        // initData runs only on a fresh creation, not when the fragment is recreated from saved
        // state.
        if (savedInstanceState == null) initData()
        showDialogObserve()
    }

    private fun showDialogObserve() {
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // observer added on each onViewCreated does not pile up on an old view.
        mViewModel.isShowLoading().observe(viewLifecycleOwner) {

            if (it) {
                // The dialog belongs to the host; under any other activity type the flag only
                // stops the refresh animations.
                if (activity is BaseActivity) (activity as BaseActivity).showLoading()
            } else {
                if (activity is BaseActivity) (activity as BaseActivity).dismissLoading()
                finishRefreshAndLoadMore()
            }
        }
    }

    private fun initViewModel() {
        // 1.反射创建 viewModel
        // 2.fragment和VM绑定
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Takes the first type argument of the direct superclass; a non-class argument falls
            // back to BaseViewModel.
            val tp = type.actualTypeArguments[0]
            val tClass = tp as? Class<BaseViewModel> ?: BaseViewModel::class.java
            mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(tClass) as VM
        }
    }

    var smartRefreshLayout: SmartRefreshLayout? = null
    fun SmartRefreshLayout?.setOnRefreshLoadMore(defaultStartPage: Int = 0) = this@BaseVmFragment.setOnRefreshLoadMore(this, defaultStartPage)

    /**
     * 常用的分页刷新逻辑（支持：1基页和0基页）
     * @param refresh_layout 刷新控件
     * @param defaultStartPage 默认起始页码
     * @param incrementOnLoadMore 是否在加载更多时页码递增
     */
    open fun setOnRefreshLoadMore(
        refresh_layout: SmartRefreshLayout?,
        defaultStartPage: Int = 0,
        incrementOnLoadMore: Boolean = true // 是否在加载更多时页码递增（默认true）
    ) {
        currentPage = defaultStartPage
        smartRefreshLayout = refresh_layout
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadingMore = true
                // 加载更多时页码递增（除非子类配置为不递增）
                loadMorePageAdvanced = incrementOnLoadMore
                // Example with start page 0: a load more moves currentPage to 1 and requests page
                // 1; a failure sets it back to 0, and a success leaves it at 1.
                if (incrementOnLoadMore) currentPage++
                loadNetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 下拉刷新时重置页码为默认起始值
                resetToFirstPage(defaultStartPage)
                isRefresh = true
                loadNetData()
            }
        })
    }

    /**
     * 重置页面状态
     * @param defaultStartPage 默认起始页码
     */
    protected open fun resetToFirstPage(defaultStartPage: Int = 0) {
        currentPage = defaultStartPage
        isLoadingMore = false
        isRefresh = false
    }

    /**
     * 获取当前请求页码
     * @param defaultStartPage 默认起始页码
     * @return 实际请求页码（根据加载类型自动递增）
     */
    protected fun getRequestPage(defaultStartPage: Int = 0): Int {
        // Returns currentPage + 1 only while loading more without onLoadMore having advanced the page.
        return if (isLoadingMore && !loadMorePageAdvanced) currentPage + 1 else currentPage
    }

    /**
     * 页面加载成功后的状态更新
     * @param defaultStartPage 默认起始页码
     */
    protected open fun onPageLoadSuccess(defaultStartPage: Int = 0) {
        // 仅当成功加载更多页时才递增页码
        if (isLoadingMore && !loadMorePageAdvanced) {
            // Reached only when incrementOnLoadMore was false: with currentPage 0, getRequestPage
            // asked for page 1, and success now records 1.
            currentPage += 1
        }
        isLoadingMore = false
        isRefresh = false
    }

    /**
     * 页面加载失败后的状态还原
     */
    protected open fun onPageLoadFailed() {
        if (isLoadingMore && loadMorePageAdvanced) currentPage -= 1
        isLoadingMore = false
        isRefresh = false

        // 结束刷新/加载动画
        smartRefreshLayout?.finishRefresh()
        // Passing false tells the layout the load-more failed, unlike finishRefreshAndLoadMore.
        smartRefreshLayout?.finishLoadMore(false)
    }


    // 结束刷新
    fun finishRefreshAndLoadMore() {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    /**
     * 初始化view，new 对象...
     */
    open fun initView() {

    }

    /**
     * 加载数据
     */
    open fun loadNetData() {

    }

    /**
     * 注册监听
     */
    abstract fun observe()

    /**
     * Called from onViewCreated after observe, so anything it loads is delivered to observers that
     * are already registered.
     */
    open fun initData() {

    }
}
