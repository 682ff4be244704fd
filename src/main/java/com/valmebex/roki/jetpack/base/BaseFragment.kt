/*
 * Base fragment that keeps its inflated root view when its view is recreated and defers loading to
 * the first onResume after each view is created. onCreateView inflates only once and later returns
 * the cached root. lazyLoaded lets lazyLoadData run once per view lifetime, and onDestroyView
 * resets it so a rebuilt view loads again.
 */
package com.valmebex.roki.jetpack.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.elsaria.utils.EventUtils

abstract class BaseFragment : Fragment() {
    var frRootView: View? = null
    var lazyLoaded = false
    lateinit var mActivity: Activity
    @JvmName("mActivityOf") fun getMActivity() = mActivity
    @JvmName("frRootViewOf") fun getFrRootView() = frRootView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    abstract fun getLayoutId(): Int
    abstract fun lazyLoadData()

    open fun autoLoad() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (frRootView == null) {
            frRootView = inflater.inflate(getLayoutId(), container, false)
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before it is returned for reuse.
            val p = frRootView?.parent as? ViewGroup
            p?.removeView(frRootView)
        }
        EventUtils.regist(this)
        return frRootView
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoadData()
            lazyLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoaded = false
        EventUtils.unregist(this)
    }
}
