/*
 * Supplies this device's more-menu entries and handles the one entry it opens itself. Choosing the
 * cooking-record item starts CookingRecordActivity with the device guid, and a successful result
 * from that screen closes this one as well.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove

import android.app.Activity
import android.content.Intent

import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity

class AbsSteamIntegratedMoreActivity : DeviceMoreActivity() {
    /**
     * This list is kept as a field because otherOnClick matches the clicked text against its
     * entries, so the order of the adds matters.
     */
    var data = ArrayList<String>()
    override fun initMoreData(): MutableList<String> {
        data.add("设备名称")
        data.add("烹饪记录")
        data.add("留言咨询")
        data.add("一键售后")
        data.add("产品信息")
        return data
    }

    override fun otherOnClick(more: String?) {
        when (more) {
            // The match is by text equality with the second entry, the cooking-record item.
            data[1] -> {
                val intent = Intent(getContext(), CookingRecordActivity::class.java)
                intent.putExtra("guid", mGuid)
                startActivityForResult(intent, 291)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes when the cooking record request sent above (291) returns a success result.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
