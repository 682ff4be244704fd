/*
 * Base screen that sets screen orientation before the view exists, applies a slide transition and
 * a transparent status bar, then inflates the subclass layout and calls initData once per
 * creation. It registers with EventUtils at the end of onCreate and unregisters in onDestroy, so
 * subclasses get events only between those points. showLoading and dismissLoading share one
 * LoadingDialog, created lazily and reused. On configuration changes the orientation is applied
 * again unless the video player reports full screen.
 */
package com.valmebex.roki.jetpack.base

import android.content.res.Configuration
import android.os.Bundle
import android.widget.TextView
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils
import com.elsaria.ui.ext.utils.StatusBarCompat
import com.elsaria.utils.EventUtils
import com.valmebex.common.ui.dialog.LoadingDialog
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.ui.video.JzvdStdCustomUi

abstract class BaseActivity : AppCompatActivity() {
    private var dialog: LoadingDialog? = null

    lateinit var mActivity: AppCompatActivity
    @JvmName("mActivityOf") fun getMActivity() = mActivity

    abstract fun getLayoutId(): Int
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在设置 contentView 之前先设置屏幕方向
        if(!JzvdStdCustomUi.isSetScreenRotation){
            GridColumnCalculator.setScreenOrientation(this)
        }
        // Cleared every time, so the skip above lasts for this one creation only and the next
        // activity sets orientation again.
        JzvdStdCustomUi.isSetScreenRotation = false
        super.onCreate(savedInstanceState)
        // 设置Activity切换动画
        overridePendingTransition(
            R.anim.slide_right_in,
            R.anim.slide_right_out
        )
        // 状态栏透明
        BarUtils.transparentStatusBar(this)
        // 更新状态栏文字颜色
        StatusBarCompat.updateStatusTextColor(this)
        
        // Assigned before setContentView and initData, so subclass setup and showLoading can
        // already use mActivity.
        mActivity = this
        setContentView(getLayoutId())
        initData()
        EventUtils.regist(this)
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
        EventUtils.unregist(this)
    }

    /**
     * 显示加载Loading
     */
    fun showLoading() {
        // Created on the first call only; later calls show the same dialog again.
        if (dialog == null) {
            dialog = LoadingDialog(mActivity)
        }
        dialog?.show()
    }

    /**
     * 隐藏加载Loading
     */
    fun dismissLoading() {
        dialog?.let {
            // Dismisses only a showing dialog, so calling this with no dialog or a hidden one does
            // nothing, as in onDestroy.
            it.takeIf { d -> d.isShowing }?.dismiss()
        }
    }

    /**
     * 公共标题布局的 tv_title,txt_edit,img_back,titleRootView 的几个属性
     *
     * 该方法使用时,布局文件需要有以下几个view
     * tv_title,txt_edit,img_back,titleRootView
     */
    open fun setTitleText(title: String, rightText: String = "") {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.txt_edit).text = rightText
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        // 防止标题栏被遮挡
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.titleRootView))
    }

    /**
     * 配置变化时调用
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        GridColumnCalculator.logOrientationChange(this, "BaseActivity.onConfigurationChanged", newConfig, "isVideoFullScreen=${JzvdStdCustomUi.isVideoFullScreen}")
        // 如果视频全屏则不重新设置
        if(!JzvdStdCustomUi.isVideoFullScreen){
            GridColumnCalculator.setScreenOrientation(this)
        }
    }
}
