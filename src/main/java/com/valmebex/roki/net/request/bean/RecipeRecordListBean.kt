package com.valmebex.roki.net.request.bean

import com.valmebex.roki.net.base.BaseBean

/** Reply of the cooking history request: the device's records, newest first. */
class RecipeRecordListBean : BaseBean() {
    var data: ArrayList<Data> = ArrayList()
}
