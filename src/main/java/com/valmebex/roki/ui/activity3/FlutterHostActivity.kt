/*
 * Hosts FlutterBoost pages and keeps screen orientation in step with GridColumnCalculator, except
 * while a video plays fullscreen. Scan results from request 100 are passed on to
 * ActivityWebViewActivity. Before the base onCreate runs, it checks the top container in
 * FlutterContainerManager. If a different container there still counts as attached, it clears the
 * shared engine renderer's surface field by reflection.
 */
package com.valmebex.roki.ui.activity3

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.idlefish.flutterboost.containers.FlutterContainerManager
import com.idlefish.flutterboost.containers.FlutterViewContainer
import com.elsaria.utils.RBLogger
import com.valmebex.pad.GridColumnCalculator
import java.lang.reflect.Field

class FlutterHostActivity : FlutterBoostActivity() {
    companion object {
        private const val TAG = "FlutterHostActivity"
        /**
         * Public flag shared by all instances; while it is true, configuration changes don't
         * reapply the orientation.
         */
        var isVideoFullScreen = false
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // 确保 isVideoFullScreen 在 Activity 创建时始终被重置
        isVideoFullScreen = false
        GridColumnCalculator.setScreenOrientation(this)
        // Runs before super.onCreate, so the top container is checked before this activity's own
        // setup.
        dropPreviousSurfaceBeforeDetach()
        super.onCreate(savedInstanceState)
        RBLogger.d("方法被调用：原生onCreate")
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true).init() //初始化
    }

    // A scan from the Flutter scan route comes back here as request 100.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) ActivityWebViewActivity.onScanResult(this, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 先调用 super 让 Activity 的内部机制完成对新配置的应用
        super.onConfigurationChanged(newConfig)
        
        GridColumnCalculator.logOrientationChange(
            this,
            TAG + ".onConfigurationChanged",
            newConfig,
            "isVideoFullScreen=$isVideoFullScreen",
        )

        // 没有播放全屏视频时，重新应用屏幕方向设置
        if (!isVideoFullScreen) {
            GridColumnCalculator.setScreenOrientation(this)
        }
    }
    
    // 上一个容器仍处于 attach 状态时，通过反射清空渲染器持有的 surface
    private fun dropPreviousSurfaceBeforeDetach() {
        val topContainer = FlutterContainerManager.instance().getTopContainer() ?: return
        // There is nothing to clear when this activity is itself the top container or the previous
        // one has already detached.
        if (topContainer === this || !isContainerAttached(topContainer)) return
        val engine = FlutterBoost.instance().getEngine() ?: return
        val renderer = engine.renderer ?: return
        // The lookup walks up the superclasses, because the field may be declared on a parent of
        // the renderer's class.
        val surfaceField = findDeclaredField(renderer.javaClass, "surface") ?: return
        // Any reflection failure is swallowed and leaves the surface as it was.
        runCatching {
            surfaceField.isAccessible = true
            if (surfaceField.get(renderer) != null) {
                surfaceField.set(renderer, null)
            }
        }
    }

    private fun isContainerAttached(container: FlutterViewContainer): Boolean {
        val attachedField = findDeclaredField(container.javaClass, "isAttached") ?: return false
        // A field that can't be read as a boolean counts as not attached.
        return runCatching {
            attachedField.isAccessible = true
            attachedField.getBoolean(container)
        }.getOrDefault(false)
    }

    /**
     * Returns the first declared field with this name, searching from the class up through its
     * superclasses, or null if none of them has it.
     */
    private fun findDeclaredField(type: Class<*>?, name: String): Field? {
        var current = type
        while (current != null) {
            try {
                return current.getDeclaredField(name)
            } catch (_: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }
}
