package com.valmebex.roki.request.api

import com.elsaria.plat.Plat
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.base.BaseApi
import com.valmebex.roki.net.base.BaseBean
import com.valmebex.roki.request.bean.CurveDetailCookBean
import com.valmebex.roki.request.bean.CurveListBean
import com.valmebex.roki.request.bean.ShareBean
import com.valmebex.roki.request.param.RequestsParam

/**
 * Requests of the user's cooking curves ("curve cookbooks"): list/search, detail, delete, marking
 * a point on a running curve, and sharing a curve or a multi-step recipe with another user found
 * by phone. Every reply reaches the listener tagged with the request code the caller passed.
 * (Endpoint paths follow the cook service's /rest/cook/api/curve family.)
 */
class CurveListApi(listener: OnRequestListener) : BaseApi(listener) {

    /** Request code callers use for delete (and the pot screen for its detail lookup). */
    val DEL_CURVE = 0x7c01

    /** Request code of marking a point. */
    val CURVE_MARK_STEP = 0x7c02

    /** Curves of the current user whose name contains keyword (all when empty). */
    fun getList(what: Int, keyword: String?) {
        val params = HashMap<String, Any>()
        params["userId"] = Plat.accountService.currentUserId
        if (!keyword.isNullOrEmpty()) params["name"] = keyword
        doGet(what, "/rest/cook/api/curve/list", params, CurveListBean::class.java)
    }

    /** The curve with this id, with steps and preparation steps. */
    fun getListDetail(what: Int, curveId: Int) {
        val params = HashMap<String, Any>()
        params["curveCookbookId"] = curveId
        doGet(what, "/rest/cook/api/curve/detail", params, CurveDetailCookBean::class.java)
    }

    fun delCurve(what: Int, curveId: Int, userId: String?) {
        val params = HashMap<String, Any>()
        params["curveCookbookId"] = curveId
        if (userId != null) params["userId"] = userId
        doDel(what, "/rest/cook/api/curve/delete", params, BaseBean::class.java)
    }

    /** Stores marked points of the running curve curveId. */
    fun cookingCurveMarkStep(what: Int, curveId: String, stepList: List<RequestsParam.CookingCurveMarkStepList>) {
        val body = HashMap<String, Any>()
        body["curveId"] = curveId
        body["stepList"] = stepList
        doPost(what, "/rest/cook/api/curve/step/mark", body, BaseBean::class.java)
    }

    /** Looks up the user registered with phone; the reply is a [ShareBean]. */
    fun searchPhone(what: Int, phone: String?) {
        val params = HashMap<String, Any>()
        if (phone != null) params["phone"] = phone
        doGet(what, "/rest/ums/api/user/find-by-phone", params, ShareBean::class.java)
    }

    /** Shares the curve curveCookbookId with the user found by [searchPhone]. */
    fun shareCookBook(what: Int, curveCookbookId: Int, userId: String?, phone: String?) {
        val body = HashMap<String, Any?>()
        body["curveCookbookId"] = curveCookbookId
        body["fromUserId"] = Plat.accountService.currentUserId
        body["toUserId"] = userId
        body["phone"] = phone
        doPost(what, "/rest/cook/api/curve/share", body, BaseBean::class.java)
    }

    /** Shares the multi-step recipe recipeId with the user userId. */
    fun shareMutilList(what: Int, recipeId: Int, userId: String?) {
        val body = HashMap<String, Any?>()
        body["multiId"] = recipeId
        body["fromUserId"] = Plat.accountService.currentUserId
        body["toUserId"] = userId
        doPost(what, "/rest/cook/api/multi/share", body, BaseBean::class.java)
    }
}
