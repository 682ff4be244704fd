/*
 * Builds TabLayout tabs from an inflated custom layout and restyles them as the selection changes.
 * The selected tab gets bold, opaque text at the larger size, and its image is shown. Unselected
 * tabs get normal text at 60% alpha and the smaller size, and their image is hidden. setTabData
 * adds one tab per title, registers the listener, then selects the first tab and styles it
 * directly. The listener keeps the sizes and showTabImg flag passed in, so tabs added later with
 * addTab are restyled with those values.
 */
package com.valmebex.roki.ui.helper3

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.invisible
import com.valmebex.roki.jetpack.ext.visible

class CustomTabHelp {

    companion object{
        fun setTabData(
            context: Context,
            titles: List<String>,
            tabLayout: TabLayout,
            unselectTextSize:Float = 18f,
            selectTextSize:Float = 20f,
            showTabImg:Boolean= true,
            tabSelect: ((Int) -> Unit)? = null
        ) {
            titles.forEach {
                addTab(tabLayout, context, it, unselectTextSize)
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The caller's callback gets the position before the view is restyled.
                    tabSelect?.invoke(tab.position)
                    setSelectView(tab.customView, selectTextSize, showTabImg)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.run {
                        val textView = findViewById<TextView>(R.id.tab_text)
                        textView.setTypeface(null, Typeface.NORMAL);
                        textView.alpha = 0.6f
                        textView.textSize = unselectTextSize
                        val img = findViewById<ImageView>(R.id.tab_image)
                        // With images on, invisible keeps the image's space so the tab width stays
                        // the same; gone removes it.
                        if (showTabImg){
                            img.invisible()
                        }else{
                            img.gone()
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // TabLayout usually selects the first added tab already, so this goes to the empty
            // onTabReselected; the next line applies the selected style by hand. With no titles,
            // both calls get null and do nothing.
            tabLayout.selectTab(tabLayout.getTabAt(0))
            setSelectView(tabLayout.getTabAt(0)?.customView, selectTextSize, showTabImg)
        }

        fun addTab(
            tabLayout: TabLayout,
            context: Context,
            title: String,
            unselectTextSize: Float = 18f
        ) {
            val tab = tabLayout.newTab()
            val tabView: View = LayoutInflater.from(context)
                .inflate(R.layout.tab_custom, null)
            tabView.findViewById<TextView>(R.id.tab_text).run {
                text = title
                textSize = unselectTextSize
            }
            tab.customView = tabView
            tabLayout.addTab(tab)
        }

         fun addTab(
            tabLayout: TabLayout,
            tabIndex: Int,
            context: Context,
            title: String,
            unselectTextSize: Float = 18f
        ) {
            val tab = tabLayout.newTab()
            val tabView: View = LayoutInflater.from(context)
                .inflate(R.layout.tab_custom, null)
            tabView.findViewById<TextView>(R.id.tab_text).run {
                text = title
                textSize = unselectTextSize
            }
            tab.customView = tabView
            // Inserts at tabIndex instead of appending; the text starts in the unselected style.
            tabLayout.addTab(tab, tabIndex)
        }

        private fun setSelectView(
            tabView: View?,
            selectTextSize: Float,
            showTabImg: Boolean= true
        ) {
            tabView?.run {
                val textView = findViewById<TextView>(R.id.tab_text)
                textView.setTypeface(null, Typeface.BOLD);
                textView.alpha = 1f
                textView.textSize = selectTextSize

                val img = findViewById<ImageView>(R.id.tab_image)
                if (showTabImg){
                    img.visible()
                }else{
                    img.gone()
                }

            }
        }

    }
}
