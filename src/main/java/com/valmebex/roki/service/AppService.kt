package com.valmebex.roki.service

import android.content.Context
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.io.cloud.CloudHelper
import com.elsaria.plat.io.cloud.Reponses
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signed-in user's families and the devices of the current one: after start-up, login or a
 * family switch the family list is fetched, the current family chosen (the stored one, else the
 * default, else the first) and its devices handed to the device service.
 */
class AppService private constructor() {

    companion object {
        private val instance = AppService()

        @JvmStatic
        fun getInstance(): AppService = instance
    }

    /** Called once the platform is ready. */
    fun init(context: Context) {
        getFamilyList()
    }

    fun getFamilyList() {
        if (!Plat.accountService.isLogon) return
        CloudHelper.getFamilyList(Plat.accountService.currentUserId, object : Callback<Reponses.HomeFamilyBeanResponse> {
            override fun onSuccess(res: Reponses.HomeFamilyBeanResponse?) {
                val families = res?.data ?: return
                FamilyHelp.familyList = families.toMutableList()
                val current = families.firstOrNull { it.familyId == FamilyHelp.getFamilyId() }
                    ?: families.firstOrNull { it.isIsDefault }
                    ?: families.firstOrNull()
                    ?: return
                if (current.familyId != FamilyHelp.getFamilyId()) {
                    FamilyHelp.setFamilyId(current.familyId)
                }
                FamilyHelp.setFamilyName(current.familyName ?: "")
                onLoadDevice(current.familyId, null)
            }

            override fun onFailure(t: Throwable?) {
            }
        })
    }

    /** Loads the devices of family familyId; callback gets the family's details first (a switch stores the family before its cards are built). */
    fun onLoadDevice(familyId: String, callback: Callback<Any>?) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = runCatching { RetrofitManager.apiService.getFamilyDetail(familyId).apiData() }
            withContext(Dispatchers.Main) {
                val detail = result.getOrNull()
                if (detail != null) {
                    callback?.onSuccess(detail)
                    Plat.deviceService.loadDevices(detail.familyDeviceList)
                } else {
                    callback?.onFailure(result.exceptionOrNull() ?: IllegalStateException("family $familyId"))
                }
            }
        }
    }
}
