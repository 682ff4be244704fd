package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elsaria.Callback
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.SteamIntegratedSteamOvenWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.SteamCurveWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util

/** The integrated stove's checks (offline, faults, door, water …) before a history step is sent. */
fun WorkBeforeCheck(mode: Int, stove: AbsIntegratedStove): Boolean = Util.workBeforeCheck(mode, stove)

/** After a history program started on the integrated stove: its work page replaces the host page. */
fun skipWorkPageAfterStart(stove: AbsIntegratedStove, activity: Activity, firstMode: Int) {
    val bundle = Bundle()
    bundle.putString("guid", stove.guid.guid)
    bundle.putInt("mode", firstMode)
    activity.startActivity(Intent(activity, SteamIntegratedSteamOvenWorkActivity::class.java).putExtra("bundle", bundle))
    activity.finish()
}

/**
 * After a history program started on a 920 oven (which records curves): asks the cloud for the curve
 * the oven is recording and opens the curve work page on it, else the plain work page.
 */
fun query(oven: AbsSteameOvenOneNew, activity: Activity) {
    val guid = oven.guid.guid
    val bundle = Bundle()
    bundle.putString("guid", guid)
    RokiRestHelper.cookingCurvequery(guid, object : Callback<Reponses.CookingCurveQueryRes> {
        override fun onSuccess(res: Reponses.CookingCurveQueryRes?) {
            val curveId = res?.payload?.curveCookbookId ?: 0L
            val intent = if (curveId != 0L) {
                Intent(activity, SteamCurveWorkActivity::class.java).putExtra(SteamCurveWorkActivity.CURVEID, curveId)
            } else {
                Intent(activity, SteamOvenWorkActivity::class.java)
            }
            activity.startActivity(intent.putExtra("bundle", bundle))
            activity.finish()
        }

        override fun onFailure(t: Throwable?) {
            activity.startActivity(Intent(activity, SteamOvenWorkActivity::class.java).putExtra("bundle", bundle))
            activity.finish()
        }
    })
}
