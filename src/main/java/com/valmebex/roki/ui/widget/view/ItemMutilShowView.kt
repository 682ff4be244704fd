/*
 * Shows the settings of up to three device sections behind a row of tab titles, one section at a
 * time. setTitleAndContent stores the titles, the DeviceParam list and the guid in fields, fills
 * the tabs and shows the first section. Each tab's click listener, registered once in initView,
 * later reads those fields to show its own section. setStatue picks between a four-value display
 * through setSteamHas and a three-value one through setSteamNoHas, based on the getSteamSuccess
 * text and the mode. Clicks before setTitleAndContent only recolour the tabs, because content
 * starts empty.
 */
package com.valmebex.roki.ui.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmebex.roki.R
import com.valmebex.roki.request.bean.GosnAnalBean
import com.valmebex.roki.ui.page.curve.getSteamSuccess
import com.valmebex.roki.ui.page.curve.getTemp
import com.valmebex.roki.ui.page.curve.getTime

class ItemMutilShowView : RelativeLayout, IItemMutilShowView {

    /**
     * These fields are the state shared between setTitleAndContent and the click listeners. They
     * are public vars, so assigning them from outside changes what a later click shows, without
     * redrawing anything.
     */
    var title: ArrayList<String> = arrayListOf()
    var content: List<GosnAnalBean.DeviceParam> = arrayListOf()
    var guid: String = ""

    /**
     * Each constructor inflates the layout and wires the tabs through initView. This one passes
     * null attrs, which initView does not read.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context, attrs)
    }


    /**
     * Shows four values: the mode name, then two values chosen by mode, then the time from
     * getTime. For mode 14, contents 2 and 3 take the upper and lower set temperatures with a
     * degree sign and a trailing space; for example, setUpTemp 100 and setDownTemp 80 give "100℃ "
     * and "80℃ ". Any other mode puts the getSteamSuccess text and getTemp there. Content 4 is
     * made visible first to undo an earlier setSteamNoHas.
     */
    fun setSteamHas(mDevice: GosnAnalBean.DeviceParam, guid: String) {
        findViewById<TextView>(R.id.item_mutil_content_4).visibility = View.VISIBLE
        findViewById<TextView>(R.id.item_mutil_content_1).text = mDevice.modeName
        if (mDevice.mode == 14) {
            findViewById<TextView>(R.id.item_mutil_content_2).text =
                "${mDevice.setUpTemp}℃ "
            findViewById<TextView>(R.id.item_mutil_content_3).text =
                "${mDevice.setDownTemp}℃ "

        } else {
            findViewById<TextView>(R.id.item_mutil_content_2).text =
                getSteamSuccess(guid, mDevice)
            findViewById<TextView>(R.id.item_mutil_content_3).text = getTemp(mDevice)
        }
        findViewById<TextView>(R.id.item_mutil_content_4).text = getTime(mDevice.setTime.toInt())

    }

    /**
     * setSteamNoHas is chosen only when getSteamSuccess gives null or empty text and the mode is
     * not 14. Mode 14 always goes to setSteamHas, as does any mode with non-empty steam text.
     */
    fun setStatue(mDevice: GosnAnalBean.DeviceParam, guid: String) {
        if (TextUtils.isEmpty(getSteamSuccess(guid, mDevice))&&mDevice.mode!=14) {
            setSteamNoHas(mDevice);
        } else {
            setSteamHas(mDevice, guid);
        }
    }

    /**
     * Compared with setSteamHas, the getTemp text and the time each move up one slot. Content 4 is
     * hidden so that text from an earlier setSteamHas does not stay on screen.
     */
    fun setSteamNoHas(mDevice: GosnAnalBean.DeviceParam){
        findViewById<TextView>(R.id.item_mutil_content_1).text = mDevice.modeName
        findViewById<TextView>(R.id.item_mutil_content_2).text = getTemp(mDevice)
        findViewById<TextView>(R.id.item_mutil_content_3).text = getTime(mDevice.setTime.toInt())
        findViewById<TextView>(R.id.item_mutil_content_4).visibility = View.GONE
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.item_mutil_show_view, this, true);
        // In the layout editor the method stops after inflating, so no colours or click listeners
        // are set there.
        if (isInEditMode) {
            return;
        }
        // In the initial state title 1 is highlighted and titles 2 and 3 are not, matching the
        // first section that setTitleAndContent shows.
        findViewById<TextView>(R.id.item_mutil_title_1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.recipe_success_select
            )
        )
        findViewById<TextView>(R.id.item_mutil_title_3).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.recipe_success_unselect
            )
        )
        findViewById<TextView>(R.id.item_mutil_title_2).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.recipe_success_unselect
            )
        )

        // Each listener highlights its own title and greys the other two. It shows the section at
        // the same index only when content has that many entries; with fewer entries, only the
        // colours change.
        findViewById<TextView>(R.id.item_mutil_title_1).setOnClickListener {
            findViewById<TextView>(R.id.item_mutil_title_1).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_select
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_2).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_3).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            if (content.isNotEmpty()) {
                // The guid field is passed here, as last assigned by setTitleAndContent or from
                // outside.
                setStatue(content[0], guid);
            }
        }

        findViewById<TextView>(R.id.item_mutil_title_2).setOnClickListener {
            findViewById<TextView>(R.id.item_mutil_title_1).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_2).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_select
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_3).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            if (content.size > 1) {
                setStatue(content[1], guid);
            }
        }


        findViewById<TextView>(R.id.item_mutil_title_3).setOnClickListener {
            findViewById<TextView>(R.id.item_mutil_title_1).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_2).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_unselect
                )
            )
            findViewById<TextView>(R.id.item_mutil_title_3).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.recipe_success_select
                )
            )
            if (content.size > 2) {
                setStatue(content[2], guid);
            }
        }

    }

    override fun setTitleAndContent(
        title: ArrayList<String>,
        content: List<GosnAnalBean.DeviceParam>,
        guid: String
    ) {
        this.title = title
        this.content = content
        this.guid = guid
        // This runs before anything else, so an empty list throws IndexOutOfBoundsException here.
        // Tab colours are left alone, so whichever title was last clicked stays highlighted while
        // the first section is shown.
        setStatue(content[0], guid);

        // With one section, the item_mutil_title_bar container is made visible and the section is
        // shown again. With more sections, the container keeps whatever visibility the layout or
        // an earlier call gave it.
        if (content.size == 1) {
            findViewById<LinearLayout>(R.id.item_mutil_title_bar).visibility = View.VISIBLE;
            setStatue(content[0], guid);
        } else {
            // Only indices 0 to 2 have views, so a fourth or later entry is skipped. title is read
            // at the same index, so it needs as many entries as content, up to three, or
            // title[index] throws. For two sections, titles 1 and 2, contents 1 and 2 and the
            // first separator become visible. Views shown by an earlier call with more sections
            // are not hidden again.
            for ((index, value) in content.withIndex()) {
                when (index) {
                    (0) -> {
                        findViewById<TextView>(R.id.item_mutil_title_1).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_content_1).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_title_1).text = title[index]
                    }
                    (1) -> {
                        findViewById<TextView>(R.id.item_mutil_title_2).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_content_2).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_title_2).text = title[index]
                        findViewById<View>(R.id.item_mutil_title_1_line1).visibility = View.VISIBLE;
                    }
                    (2) -> {
                        findViewById<TextView>(R.id.item_mutil_title_3).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_content_3).visibility = VISIBLE;
                        findViewById<TextView>(R.id.item_mutil_title_3).text = title[index]
                        findViewById<View>(R.id.item_mutil_title_1_line2).visibility = View.VISIBLE;
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
