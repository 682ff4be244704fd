/*
 * Wraps a response with msg and rc, reading its MsgUnreadBean from either payload or data.
 */
package com.valmebex.roki.net.request.bean

import com.google.gson.annotations.SerializedName

class MessageUserUnreadBean(
    var msg: String,
    var rc: Int,
    @SerializedName("payload") private var _payload: MsgUnreadBean? = null,
    var data: MsgUnreadBean? = null
) {
    /**
     * Gson fills _payload from the JSON key "payload". The getter returns it when present and
     * otherwise falls back to data; the setter writes only _payload.
     */
    var payload: MsgUnreadBean?
        get() = this._payload ?: data
        set(value) {
            this._payload = value
        }
}
