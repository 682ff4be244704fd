/*
 * Hosts the cooking-history screen for one device, found by "guid". Outside choose mode it sends
 * the user to `CookingRecordActivity` and closes itself. In choose mode it sets up the back button
 * and title, then loads a history fragment into the container. Which of the two fragments is used
 * depends on `DeviceUtils.is9BF55(guid)`.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.valmebex.common.ui.IHighLevelAc
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.CookingHistoryFragment
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.DualCavityCookingHistoryFragment

class RecipeListActivity : DeviceBaseFuntionActivity(), IHighLevelAc {
    companion object {
        @JvmStatic
        val ISCHOOSE = "ischoose"
    }

    override fun initData() {
    }

    override fun initView() {
        // A missing guid becomes an empty string, so the calls below never get null.
        val guid = intent.getStringExtra("guid") ?: ""
        val isChoose = intent.getBooleanExtra(ISCHOOSE, false)

        // The `return` after `finish()` keeps the rest of the setup from running on an activity
        // that is closing.
        if (!isChoose) {
            CookingRecordActivity.start(this, guid)
            finish()
            return
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "烹饪记录"

        // Both fragments get `true`, matching choose mode, which is the only case that reaches
        // this point.
        val fragment: Fragment = if (DeviceUtils.is9BF55(guid)) {
            DualCavityCookingHistoryFragment.newInstance(guid, true)
        } else {
            CookingHistoryFragment.newInstance(guid, true)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * This layout must contain `img_back`, `tv_title` and `fragment_container`, because `initView`
     * looks them up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_cooking_history_host
    }

    override fun dealData() {

    }

}
