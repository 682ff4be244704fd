package com.valmebex.roki.request.api

import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.base.BaseApi
import com.valmebex.roki.net.base.BaseBean

/**
 * Reports the state of a cooking curve run (e.g. [END] once the device no longer cooks it), the
 * same update the curve work pages send through RokiRestHelper.cookingCurveUpdateCurveState.
 */
class RecipeSuccessApi(listener: OnRequestListener) : BaseApi(listener) {

    companion object {
        /** Cooking of the curve ended ("5-结束烹饪"). */
        val END = 5
    }

    fun setStatus(what: Int, curveId: Int, state: Int) {
        val body = HashMap<String, Any>()
        body["curveCookbookId"] = curveId.toString()
        body["state"] = state.toString()
        doPost(what, "/rest/cook/api/curve/updateCurveState", body, BaseBean::class.java)
    }
}
