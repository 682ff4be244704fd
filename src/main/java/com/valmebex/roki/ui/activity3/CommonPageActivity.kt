/*
 * Generic host screen whose content is picked by a form key passed in the launch intent.
 * createFormKey hands that key to BaseActivity, and back presses go to UIService.popBack instead
 * of finishing the activity directly.
 */
package com.valmebex.roki.ui.activity3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elsaria.ui.UIService
import com.elsaria.ui.ext.BaseActivity
import com.elsaria.utils.RBLogger

class CommonPageActivity : BaseActivity() {

    companion object {
        fun start(context: Context, formKey: String, bundle: Bundle) {
            val intent = Intent(context, CommonPageActivity::class.java)
            // The key is stored before the bundle is added, so a bundle entry named formKey would
            // replace it.
            intent.putExtra("formKey", formKey)
            RBLogger.i("当前页面:" + formKey)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun createFormKey(): String {
        // A missing extra becomes the text "null" through toString, not a null value.
        return intent.getStringExtra("formKey").toString()
    }

    override fun onKeyDown_Back() {
        UIService.getInstance().popBack()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
