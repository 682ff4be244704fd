package com.valmebex.roki.request.api

import com.elsaria.plat.Plat
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.base.BaseApi
import com.valmebex.roki.net.base.BaseBean
import com.valmebex.roki.net.request.bean.RecipeRecordListBean

/**
 * Cooking history of a steam oven / integrated stove: the record list of a device and deleting a
 * record. (Endpoint paths follow the cook service's record family.)
 */
class RecipeApi(listener: OnRequestListener) : BaseApi(listener) {

    /** Request code of deleting a record. */
    fun getDELRECIPEMULT(): Int = DELRECIPEMULT

    /**
     * Records of the device guid for the current user; integrationDeviceType picks the cavity of
     * an integrated stove (null for all). Reply [RecipeRecordListBean].
     */
    fun getRecordList(what: Int, guid: String, integrationDeviceType: Int?) {
        val params = HashMap<String, Any>()
        params["deviceGuid"] = guid
        params["userId"] = Plat.accountService.currentUserId
        if (integrationDeviceType != null) params["integrationDeviceType"] = integrationDeviceType
        doGet(what, "/rest/cook/api/cooking-record/list", params, RecipeRecordListBean::class.java)
    }

    /** Deletes record id. */
    fun detailRecipeMultiUrl(what: Int, id: Int) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["userId"] = Plat.accountService.currentUserId
        doDel(what, "/rest/cook/api/cooking-record/delete", params, BaseBean::class.java)
    }

    private companion object {
        const val DELRECIPEMULT = 0x7c11
    }
}
