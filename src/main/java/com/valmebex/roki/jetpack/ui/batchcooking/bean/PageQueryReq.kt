/*
 * Paged query request that filters either by tag or by search text, with each secondary
 * constructor setting one filter and the page index.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

import com.valmebex.roki.jetpack.ui.family.FamilyHelp

class PageQueryReq() {
    var pageIndex: Int? = 1
    var pageSize: Int? = 1000
    /**
     * Read from FamilyHelp each time an instance is built, including through both secondary
     * constructors.
     */
    var familyId: String = FamilyHelp.getFamilyId()
    var tagId: Int? = null
    var search: String? = null

    constructor(tagId: Int, pageInt: Int) : this() {
        this.tagId = tagId
        this.pageIndex = pageInt
    }

    constructor(search: String, pageInt: Int) : this() {
        this.search = search
        this.pageIndex = pageInt
    }
}
