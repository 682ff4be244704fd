package com.valmebex.roki.request.bean

import com.valmebex.roki.net.base.BaseBean

/** Reply of the curve cookbook list/search request: the user's saved curves. */
class CurveListBean : BaseBean() {
    var data: ArrayList<CurveListBeanData>? = null
}
