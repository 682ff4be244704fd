/*
 * Builds TabLayout tabs, each with its own inflated custom view, and restyles them as the
 * selection changes. setTabData adds one tab per title, then registers a listener that bolds,
 * enlarges and fully shows the selected tab's text and optionally its dot. The same listener dims
 * and shrinks the text of the tab being left. Because the listener is registered after the tabs
 * exist, the first tab's initial selection triggers no callback. setSelectView is therefore also
 * called directly.
 */
package com.valmebex.roki.ui.page.friend.help

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.invisible
import com.valmebex.roki.jetpack.ext.visible

class CustomTabHelp {
    companion object {
        /**
         * TabLayout实现TAB切换时选中Tab字体大小及样式变化
         * @param context:当前上下文
         * @param titles
         * @param tabLayout
         * @param unselectTextSize：未选中TAB字体大小 18f
         * @param selectTextSize ：选中后TAB字体大小sp单位 20f
         * @param showTabImg ：下方圆点是否显示
         * @param tabSelect
         */
        fun setTabData(
            context: Context,
            titles: List<String>,
            tabLayout: TabLayout,
            unselectTextSize: Float = 18f,
            selectTextSize: Float = 20f,
            showTabImg: Boolean = true,
            tabSelect: ((Int) -> Unit)? = null
        ) {

            // Tabs start in the unselected style. Only the selected tab is restyled later.
            for(tit:String in titles) {
                addTab(tabLayout,context, tit, unselectTextSize)
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {

                }

                // The caller's callback gets the zero-based position before the view is restyled.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tabSelect?.invoke(tab.position)
                    setSelectView(tab.customView, selectTextSize, showTabImg)
                }

                // This undoes setSelectView: normal weight, 0.6 alpha, the unselected size and a
                // hidden dot.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    //获取自定义的布局，设置未选中的文字样式和布局
                    if (tab.customView != null) {
                        val tabView: View = tab.customView!!
                        val tabTextView: TextView = tabView.findViewById(R.id.tab_text)
                        tabTextView.setTypeface(null, Typeface.NORMAL)
                        tabTextView.alpha = 0.6f //设置透明度
                        tabTextView.textSize = unselectTextSize //设置未选中字体大小
                        // The cast requires tab_image in tab_custom to be an ImageView.
                        val tabImg = tabView.findViewById<View>(R.id.tab_image) as ImageView
                        tabImg.invisible()
                    }
                }
            })
            // TabLayout already selected tab 0 when it was added. This call therefore reaches only
            // the empty onTabReselected, and the next line applies the selected style instead.
            // With no titles, the tab is null and setSelectView does nothing.
            tabLayout.selectTab(tabLayout.getTabAt(0))
            setSelectView(tabLayout.getTabAt(0)?.customView, selectTextSize, showTabImg)
        }

        /**
         * 动态添加TAB
         * @param context，当前上下文
         * @param title,TAB标题
         * @param unselectTextSize,未选中的字体大小
         */
        fun addTab(
            tabLayout: TabLayout,
            context: Context,
            title: String,
            unselectTextSize: Float = 18f
        ) {
            // The layout is inflated without a parent, so every tab owns separate tab_text and
            // tab_image views.
            val tab = tabLayout.newTab()
            //加载自定义布局并且得到view
            val view: View = LayoutInflater.from(context).inflate(R.layout.tab_custom, null)
            //得到view里面的textView
            val tabText: TextView = view.findViewById(R.id.tab_text)
            //设置标题
            tabText.text = title
            //设置未选中的字体大小
            tabText.textSize = unselectTextSize
            //绑定自定义布局
            tab.customView = view
            //添加
            tabLayout.addTab(tab)
        }

        /**
         * 动态添加TAB
         * @param context，当前上下文
         * @param title,TAB标题
         * @param unselectTextSize,未选中的字体大小
         */
        fun addTab(
            tabLayout: TabLayout,
            tabIndex: Int,
            context: Context,
            title: String,
            unselectTextSize: Float = 18f
        ) {
            // Works like the other addTab but inserts at tabIndex, which must lie within
            // 0..tabCount. Later tabs shift right, which changes the positions reported to
            // tabSelect.
            val tab = tabLayout.newTab()
            //加载自定义布局并且得到view
            val view: View = LayoutInflater.from(context).inflate(R.layout.tab_custom, null)
            //得到view里面的textView
            val tabText: TextView = view.findViewById(R.id.tab_text)
            tabText.text = title
            tabText.textSize = unselectTextSize
            tab.customView = view
            tabLayout.addTab(tab, tabIndex)
        }

        /**
         * A null view, for example from a missing tab, is ignored. The dot is shown only when
         * showTabImg is true.
         */
        internal fun setSelectView(tabView: View?, selectTextSize: Float, showTabImg: Boolean = true) {
            //获取自定义的布局，设置选中的文字样式和布局
            if(tabView != null){
                val tabTextView =  tabView.findViewById<TextView>(R.id.tab_text)
                tabTextView.setTypeface(null, Typeface.BOLD) //设置粗体字
                tabTextView.alpha = 1f //设置透明度
                tabTextView.textSize = selectTextSize //设置选中后字体大小
                val tabImg = tabView.findViewById<View>(R.id.tab_image) as ImageView

                if(showTabImg){
                    tabImg.visible()
                }else{
                    tabImg.invisible()
                }
            }
        }

    }
}
