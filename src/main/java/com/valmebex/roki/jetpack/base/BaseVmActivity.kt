/*
 * Builds a ViewModel by reflection from the subclass's type argument, drives the loading dialog
 * from the ViewModel's loading flag, and tracks page state for a SmartRefreshLayout. The refresh
 * listener sets isRefresh or isLoadingMore, may advance currentPage, then calls loadNetData. The
 * subclass reports the result through onPageLoadSuccess or onPageLoadFailed, which settle the page
 * and clear both flags. All of these share currentPage and the flags, so one load should finish
 * before the next starts.
 */
package com.valmebex.roki.jetpack.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.reflect.ParameterizedType

abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel :VM
    @JvmName("mViewModelOf") fun getMViewModel() = mViewModel
    protected var isRefresh: Boolean = false
    protected var isLoadingMore: Boolean = false
    /**
     * Records whether onLoadMore already advanced currentPage, so success does not advance it
     * again and failure knows to step it back.
     */
    private var loadMorePageAdvanced: Boolean = false
    var currentPage: Int = 1
    @JvmName("currentPageOf") fun getCurrentPage() = currentPage

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ViewModel is set up first so that observe, showDialogObserve and loadNetData, which
        // run after super.onCreate, can use mViewModel.
        initViewModel()
        super.onCreate(savedInstanceState)
        observe()
        showDialogObserve()
        loadNetData()
    }

    private fun showDialogObserve() {
        mViewModel.isShowLoading().observe(this) {
            if (it) {
                showLoading()
            } else {
                // When loading ends the refresh animations are stopped as well, so a request that
                // only toggles the loading flag still closes the pull or load-more indicator.
                dismissLoading()
                finishRefreshAndLoadMore()
            }
        }
    }

    private fun initViewModel() {
        // 1.反射创建 viewModel
        // 2.activity和VM绑定
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Reads the first type argument of the direct superclass, so VM is found only when the
            // subclass extends BaseVmActivity with a concrete class; a non-class argument falls
            // back to BaseViewModel.
            val tp = type.actualTypeArguments[0]
            val tClass = tp as? Class<BaseViewModel> ?: BaseViewModel::class.java
            mViewModel =  ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(tClass) as VM
        }
    }

    var commonSmartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Lets a subclass write layout.setOnRefreshLoadMore() and reach the member overload below with
     * that layout.
     */
    fun SmartRefreshLayout?.setOnRefreshLoadMore(defaultStartPage: Int = 1) = this@BaseVmActivity.setOnRefreshLoadMore(this, defaultStartPage)

    /**
     * 常用的分页刷新逻辑（支持：1基页和0基页）
     * @param refresh_layout 刷新控件
     * @param defaultStartPage 默认起始页码
     * @param incrementOnLoadMore 是否在加载更多时页码递增
     */
    open fun setOnRefreshLoadMore(
        refresh_layout: SmartRefreshLayout?,
        defaultStartPage: Int = 1,
        incrementOnLoadMore: Boolean = true // 是否在加载更多时页码递增（默认true）
    ) {
        // 初始化页码
        currentPage = defaultStartPage
        commonSmartRefreshLayout = refresh_layout
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadingMore = true
                // 加载更多时页码递增（除非子类配置为不递增）
                loadMorePageAdvanced = incrementOnLoadMore
                // Example: from page 1, a load more moves currentPage to 2 and the request uses 2;
                // if it fails, onPageLoadFailed returns it to 1, and if it succeeds it stays at 2.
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
    protected open fun resetToFirstPage(defaultStartPage: Int = 1) {
        currentPage = defaultStartPage
        isLoadingMore = false
        isRefresh = false
    }

    /**
     * 获取当前请求页码
     * @param defaultStartPage 默认起始页码
     * @return 实际请求页码（根据加载类型自动递增）
     */
    protected fun getRequestPage(defaultStartPage: Int = 1): Int {
        // While loading more without onLoadMore having advanced the page this returns one past
        // currentPage, for example 3 when currentPage is 2. Otherwise it returns currentPage unchanged.
        return if (isLoadingMore && !loadMorePageAdvanced) currentPage + 1 else currentPage
    }

    /**
     * 页面加载成功后的状态更新
     * @param defaultStartPage 默认起始页码
     */
    protected open fun onPageLoadSuccess(defaultStartPage: Int = 1) {
        // 仅当成功加载更多页时才递增页码
        if (isLoadingMore && !loadMorePageAdvanced) {
            // Reached only when incrementOnLoadMore was false: with currentPage 1, getRequestPage
            // asked for page 2, and success now makes 2 the current page.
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
        commonSmartRefreshLayout?.finishRefresh()
        // Passing false marks the load-more as unsuccessful, unlike finishRefreshAndLoadMore.
        commonSmartRefreshLayout?.finishLoadMore(false)
    }


    // 结束刷新
    fun finishRefreshAndLoadMore(){
        commonSmartRefreshLayout?.finishRefresh()
        commonSmartRefreshLayout?.finishLoadMore()
    }


    /**
     * 加载数据
     */
    abstract fun loadNetData()

    /**
     * 注册监听
     */
    abstract fun observe()
}
