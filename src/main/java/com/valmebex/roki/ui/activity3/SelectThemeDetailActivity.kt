/*
 * An activity keyed "SelectThemeDetail" that shows a floating recipe over MainActivity when a
 * FloatHelperEvent is posted. It routes the back key through UIService's page stack and only
 * finishes itself when no non-home page remains.
 */
package com.valmebex.roki.ui.activity3

import android.view.KeyEvent
import com.google.common.eventbus.Subscribe
import com.elsaria.plat.events.FloatHelperEvent
import com.elsaria.ui.UIService
import com.elsaria.ui.ext.BaseActivity
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.helper3.EasyFloatHelp

class SelectThemeDetailActivity : BaseActivity() {
    /**
     * Runs for FloatHelperEvent instances posted to an EventBus this object is registered with.
     */
    @Subscribe
    fun onEvent(event: FloatHelperEvent) {
        EasyFloatHelp.showEasyFloatRecipe(MainActivity.activity, event)
    }
    override fun createFormKey(): String {
        return "SelectThemeDetail"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDown_Back()
            // Returning true consumes the back key so the default finish does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyDown_Back() {
        val top = UIService.getInstance().top
        if (top == null)
            finish()
        else {
            // When the top page is home it is not popped and the activity finishes instead.
            if (top.isHome) {
                finish()
            } else
                UIService.getInstance().popBack()
        }
    }
}
