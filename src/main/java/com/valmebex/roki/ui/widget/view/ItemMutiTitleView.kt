/*
 * Draws a row of up to three numbered steps joined by two connector lines, inflated from
 * item_mutil_title_bar, and marks how far a multi-section run has progressed. setMutilStatus is
 * the entry point: it first fixes how many steps show through setMutiNumber, then recolours them
 * through select1, select2 or select3. The view keeps no state of its own. Every call looks the
 * child TextViews up again by id and overwrites their visibility, background and text colour, so
 * the last call wins. Drawables and colours come from the ValmebexApp instance rather than from
 * the view's context.
 */
package com.valmebex.roki.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmebex.common.ValmebexApp
import com.valmebex.roki.R

class ItemMutiTitleView : RelativeLayout {

    private val TAG = "ItemMutiTitleView"

    /**
     * All four constructors forward to the matching RelativeLayout constructor and then inflate
     * the layout, so the step and line children exist before any other method looks them up.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this RelativeLayout,
     * which is why the plain findViewById calls in the other methods find them on this view.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.item_mutil_title_bar, this, true)
    }

    /**
     * Visibility is set before colours, and the two are independent. For example,
     * setMutilStatus(2, 3) shows all three steps and both lines, then selects step 1, line one,
     * step 2 and line two, while step 3 stays unselected. A sectionNumber outside 1 to 3 still
     * applies the count but leaves every colour as it was.
     */
    fun setMutilStatus(sectionNumber: Short, allNumber: Int) {
        setMutiNumber(allNumber)
        // Each branch colours the steps up to and including the given section as selected and the
        // later ones as unselected.
        when (sectionNumber) {
            (1).toShort() -> {
                select1()
            }
            (2).toShort() -> {
                select2()
            }
            (3).toShort() -> {
                select3()
            }
            else -> {

            }
        }
    }

    /**
     * Only 1, 2 and 3 change visibility. For any other count the steps keep whatever visibility
     * the layout or an earlier call gave them.
     */
    fun setMutiNumber(number: Int) {
        when (number) {
            // One step: both connector lines and the other steps are hidden, so no line trails
            // after step 1.
            1 -> {
                findViewById<TextView>(R.id.mutil_step_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.line_one_mutil).visibility = View.GONE
                findViewById<TextView>(R.id.mutil_step_2).visibility = View.GONE
                findViewById<TextView>(R.id.mutil_step_3).visibility = View.GONE
                findViewById<TextView>(R.id.line_two_mutil).visibility = View.GONE
            }

            // Two steps: only the first connector is shown, between step 1 and step 2.
            2 -> {
                findViewById<TextView>(R.id.mutil_step_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.line_one_mutil).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mutil_step_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mutil_step_3).visibility = View.GONE
                findViewById<TextView>(R.id.line_two_mutil).visibility = View.GONE
            }

            // Three steps: every step and both connectors are shown.
            3 -> {
                findViewById<TextView>(R.id.mutil_step_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.line_one_mutil).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mutil_step_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mutil_step_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.line_two_mutil).visibility = View.VISIBLE
            }

            else -> {

            }
        }
    }

    /**
     * Marks only the first step as current. Step 1 and line one get the selected background, and
     * step 1 gets the selected text colour. Step 2, line two and step 3 get the unselected
     * background, and steps 2 and 3 get the off colour. Because every child is reset, calling this
     * after select2 or select3 fully replaces their look.
     */
    fun select1() {
        findViewById<TextView>(R.id.mutil_step_1)?.background =
            ContextCompat.getDrawable(ValmebexApp.getInstance(), R.drawable.shape_mutil_title_select_bg);
        findViewById<TextView>(R.id.line_one_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_1)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );
        findViewById<TextView>(R.id.mutil_step_2)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_unselect_bg
            );
        findViewById<TextView>(R.id.line_two_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_unselect_bg
            );
        findViewById<TextView>(R.id.mutil_step_2)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.text_color_off_online
            )
        );
        findViewById<TextView>(R.id.mutil_step_3)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_unselect_bg
            );
        findViewById<TextView>(R.id.mutil_step_3)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.text_color_off_online
            )
        );
    }

    /**
     * Gives the selected background to step 1, line one, step 2 and line two, and the selected
     * text colour to steps 1 and 2. Only step 3 is set to the unselected background and off
     * colour.
     */
    fun select2() {
        findViewById<TextView>(R.id.mutil_step_1)?.background =
            ContextCompat.getDrawable(ValmebexApp.getInstance(), R.drawable.shape_mutil_title_select_bg);
        findViewById<TextView>(R.id.line_one_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_1)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );
        findViewById<TextView>(R.id.mutil_step_2)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_2)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );
        findViewById<TextView>(R.id.mutil_step_3)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_unselect_bg
            );
        findViewById<TextView>(R.id.mutil_step_3)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.text_color_off_online
            )
        );
        findViewById<TextView>(R.id.line_two_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
    }

    /**
     * Every step and both lines get the selected background, and every step gets the selected text
     * colour, so nothing is left unselected.
     */
    fun select3() {

        findViewById<TextView>(R.id.mutil_step_1)?.background =
            ContextCompat.getDrawable(ValmebexApp.getInstance(), R.drawable.shape_mutil_title_select_bg);
        findViewById<TextView>(R.id.line_two_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.line_one_mutil).background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_1)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );
        findViewById<TextView>(R.id.mutil_step_2)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_2)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );
        findViewById<TextView>(R.id.mutil_step_3)?.background =
            ContextCompat.getDrawable(
                ValmebexApp.getInstance(),
                R.drawable.shape_mutil_title_select_bg
            );
        findViewById<TextView>(R.id.mutil_step_3)?.setTextColor(
            ContextCompat.getColor(
                ValmebexApp.getInstance(),
                R.color.steam_btn_right_text_color
            )
        );


    }
}
