package com.valmebex.roki.net.request.api

import com.elsaria.plat.Plat
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.base.BaseApi
import com.valmebex.roki.net.base.BaseBean
import com.valmebex.roki.net.request.bean.AlumDetailBean
import com.valmebex.roki.net.request.bean.AlumListBean
import com.valmebex.roki.net.request.bean.ClickPraiseParam
import com.valmebex.roki.net.request.param.PraiseParam

/**
 * Requests about published cooking works ("albums"): an album's detail with its comments, and
 * praising or un-praising an album or a comment. Replies reach the listener tagged with the
 * caller's request code.
 */
class PublishApi(listener: OnRequestListener) : BaseApi(listener) {

    /** Detail of album id for the current user (praised state included); reply [AlumDetailBean]. */
    fun getAlbumDetail(what: Int, id: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = Plat.accountService.currentUserId
        doGet(what, "/rest/cook/api/album/$id", params, AlumDetailBean::class.java)
    }

    /** Page pageNo of the albums the current user published; reply [AlumListBean]. */
    fun getMyAlbumList(what: Int, pageNo: Int, pageSize: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = Plat.accountService.currentUserId
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        doGet(what, "/rest/cook/api/album/my", params, AlumListBean::class.java)
    }

    /** Page pageNo of the albums users published for recipe cookbookId; reply [AlumListBean]. */
    fun getCookbookAlbumList(what: Int, cookbookId: Long, pageNo: Int, pageSize: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = Plat.accountService.currentUserId
        params["cookbookId"] = cookbookId
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        doGet(what, "/rest/cook/api/album/list", params, AlumListBean::class.java)
    }

    /** Praises album id. */
    fun praisePublic(what: Int, id: Long) {
        doPost(what, "/rest/cook/api/album/praise", PraiseParam(id = id), BaseBean::class.java)
    }

    /** Takes back the praise of album id. */
    fun noPraise(what: Int, id: Long) {
        doPost(what, "/rest/cook/api/album/praise/cancel", PraiseParam(id = id), BaseBean::class.java)
    }

    /**
     * Toggles the praise of an item of praiseType (1 = album comment) with id relId; the server
     * flips the current state.
     */
    fun clickPraise(what: Int, praiseType: Int, relId: Int) {
        doPost(what, "/rest/cook/api/praise/click", ClickPraiseParam(praiseType, relId), BaseBean::class.java)
    }
}
