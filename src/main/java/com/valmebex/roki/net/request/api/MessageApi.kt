/*
 * Message-centre calls: an unread-count GET and two POSTs for the service notification list. Both
 * POSTs carry the current account id from Plat.accountService. The caller supplies the request
 * code for each call.
 */
package com.valmebex.roki.net.request.api

import com.elsaria.plat.Plat
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.base.BaseApi
import com.valmebex.roki.net.base.BaseBean
import com.valmebex.roki.net.request.bean.MessageUserUnreadBean
import com.valmebex.roki.net.request.bean.ServiceMessageListBean
import com.valmebex.roki.net.request.param.ServiceMessageListParam
import com.valmebex.roki.net.request.param.ServiceMessageReadParam

/** Message types of the service notification list: feedback 4, wish 5, 10 and 11. */
val SERVICE_MESSAGE_TYPES = intArrayOf(4, 5, 10, 11)

/** Message centre requests: the unread count and the service notification list. */
class MessageApi(listener: OnRequestListener) : BaseApi(listener) {

    // Fixed size for every service list page; callers choose only the page number.
    private val pageSize = 20

    fun getUserUnreadMessage(what: Int) {
        // The empty map gives a URL with no query.
        doGet(what, "/rest/ops/api/systemMessage/v6/getUnReadMsgCount", HashMap<String, Any>(), MessageUserUnreadBean::class.java)
    }

    @JvmOverloads
    fun getServiceMessagePage(what: Int, page: Int = 0) {
        // page defaults to 0, and @JvmOverloads gives Java callers an overload without it.
        val param = ServiceMessageListParam(page, pageSize, Plat.accountService.currentUserId, SERVICE_MESSAGE_TYPES)
        doPost(what, "/rest/message/api/msg/pageMessage", param, ServiceMessageListBean::class.java)
    }

    @JvmOverloads
    fun getServiceMessageRead(what: Int, allRead: Boolean, id: String?, messageTypes: IntArray? = null) {
        // allRead and id are sent as given, and messageTypes is null when the caller omits it.
        val param = ServiceMessageReadParam(allRead, id, Plat.accountService.currentUserId, messageTypes)
        doPost(what, "/rest/message/api/msg/readMessage", param, BaseBean::class.java)
    }
}
