/*
 * Turns a Throwable from a network or parsing call into at most one toast, choosing a fixed
 * message by exception type. HTTP 401 gets its own path. It first checks SessionAuthHandler's skip
 * conditions, then passes it the rc and msg parsed from the error body. Only if none of these
 * handles the error does it show a re-login prompt and clear login data.
 */
package com.valmebex.roki.utils

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import com.elsaria.plat.session.SessionAuthHandler
import com.elsaria.plat.session.SessionTokenManager
import com.elsaria.utils.RBToast
import com.valmebex.roki.ui.page.login.helper.LoginHelper
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

object ErrorUtils {

    fun showError(t: Throwable?) {
        // 无异常或无消息时不提示
        if (t == null || t.message.isNullOrBlank()) return
        // 会话处理器要求跳过时静默
        if (SessionAuthHandler.shouldSkipFailureToast(t)) return
        when (t) {
            is HttpException -> {
                if (t.code() == 401) {
                    if (SessionTokenManager.isUserLoggingOut() || SessionAuthHandler.shouldSkipGeneric401Tip()) {
                        return
                    }
                    // Reading the error body can throw, so any failure becomes an empty string,
                    // which parseRc and parseMsg turn into 0 and "".
                    val errorBody = try { t.response()?.errorBody()?.string() ?: "" } catch (_: Exception) { "" }
                    val rc = parseRc(errorBody)
                    val msg = parseMsg(errorBody)
                    if (SessionAuthHandler.handleHttp401(rc, msg)) {
                        return
                    }
                    RBToast.showLong("请重新登录")
                    LoginHelper.loginOutClearData()
                } else if (t.message!!.length < 40) {
                    ToastUtils.show(t.message)
                } else {
                    ToastUtils.show("网络请求失败")
                }
            }
            is ConnectException, is SocketException, is UnknownHostException
            -> ToastUtils.show("网络连接失败")
            is SocketTimeoutException
            -> ToastUtils.show("网络请求超时")
            is JsonParseException, is JSONException, is ParseException
            -> {
                t.printStackTrace()
                ToastUtils.show("数据解析错误")
            }
            is NumberFormatException
            -> ToastUtils.show("格式化错误")
            else ->
            // 已跳过泛化 401 且消息为会话失效文案时静默，避免重复弹窗
                if (SessionAuthHandler.shouldSkipGeneric401Tip() && isSessionAuthTip(t!!.message)) {
                } else
                if (t!!.message!!.length < 40)
                    ToastUtils.show(t.message)
                else ToastUtils.show("网络请求失败")
        }
    }

    /**
     * Returns 0 for an empty body, non-object JSON, a missing or non-primitive rc, or an rc that
     * cannot be read as an int.
     */
    private fun parseRc(errorBody: String): Int {
        if (errorBody.isEmpty()) return 0
        return try {
            val json = JsonParser.parseString(errorBody).asJsonObject
            if (json.has("rc") && json["rc"].isJsonPrimitive)
                json["rc"].asInt else 0
        } catch (_: Exception) { 0 }
    }

    /**
     * Prefers msg over message. For example, {"message":"expired"} yields "expired", and
     * unparsable input yields an empty string.
     */
    private fun parseMsg(errorBody: String): String {
        if (errorBody.isEmpty()) return ""
        return try {
            val json = JsonParser.parseString(errorBody).asJsonObject
            if (json.has("msg") && !json["msg"].isJsonNull)
                json["msg"].asString
            else if (json.has("message") && !json["message"].isJsonNull)
                json["message"].asString
            else ""
        } catch (_: Exception) { "" }
    }

    /** 是否为 [SessionAuthHandler] 认定的会话失效提示文案 */
    private fun isSessionAuthTip(message: String?): Boolean =
        SessionAuthHandler.isSessionFailureMessage(message)
}
