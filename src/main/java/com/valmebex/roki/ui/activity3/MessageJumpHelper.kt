/*
 * Turns message payloads and push extras into in-app navigation. Raw msgExtra values, whether a
 * string or an object, are first turned into a JSON string by asExtraString. handleMsgExtra then
 * acts on the "type" field: it opens a theme page, a recipe H5 page or the web view activity, or
 * it starts a cookery chat. handleRoute handles the separate routeType/route pair that pushes
 * carry. Cookery chat clicks from messages or click payloads all go through openCookeryChat and
 * buildCookeryChatPayload, which post event 16 and can unwind the stack back to MainActivity.
 */
package com.valmebex.roki.ui.activity3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.hjq.toast.ToastUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.AppUtils
import com.valmebex.common.events.WebUrlEvent
import com.valmebex.roki.MobApp
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper
import com.valmebex.roki.utils.ActivityWebViewLauncher
import com.valmebex.roki.utils.StringConstantsUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * 消息 msgExtra / 推送路由跳转解析。
 */
object MessageJumpHelper {

    /**
     * handleRoute compares these values ignoring case after trimming, so "h5" or " H5 " also
     * match.
     */
    const val ROUTE_TYPE_H5 = "H5"
    const val ROUTE_TYPE_NATIVE = "NATIVE"

    data class ExtraContext(
        val messageId: String? = null,
        val messageTitle: String? = null,
        val messageContent: String? = null
    )

    /** msgExtra / extra.msgExtra 原始值 → JSON 串（没跳转或空对象时返回 false） */
    fun hasJumpAction(msgExtra: Any?): Boolean {
        val json = asExtraString(msgExtra)
        /**
         * An empty object counts as having no jump.
         */
        if (json.isNullOrEmpty() || json == "{}") {
            return false
        }
        /**
         * Any occurrence of the text "no_action", even inside a value, ends the check before the
         * JSON is parsed.
         */
        if (json.contains("no_action")) {
            return false
        }
        if (!isJson(json)) {
            return false
        }
        /**
         * Only a non-null "type" key decides the result; its value is not checked, so a type that
         * handleMsgExtra rejects still returns true here.
         */
        return try {
            val jsonObject = JSONObject(json)
            jsonObject.has("type") && !jsonObject.isNull("type")
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun hasRoute(routeType: String?, route: String?): Boolean {
        return !routeType.isNullOrBlank() && !route.isNullOrBlank()
    }

    @JvmStatic
    @JvmOverloads
    fun handleRoute(
        context: Context?,
        routeType: String?,
        route: String?,
        fromPush: Boolean = false
    ): Boolean {
        // hasRoute has already ensured both strings are non-blank, so the non-null assertions
        // below cannot throw.
        if (!hasRoute(routeType, route)) {
            return false
        }

        val type = routeType!!.trim()
        val value = route!!.trim()

        return when {
            // H5 counts as handled even when openH5Route does nothing because neither a context
            // nor a top activity is available.
            type.equals(ROUTE_TYPE_H5, ignoreCase = true) -> {
                openH5Route(context, value, fromPush)
                true
            }
            type.equals(ROUTE_TYPE_NATIVE, ignoreCase = true) -> openNativeRoute(context, value)
            else -> false
        }
    }

    @JvmStatic
    fun handleRouteFromPushExtra(context: Context?, extra: Map<String, String>?): Boolean {
        if (extra.isNullOrEmpty()) {
            return false
        }
        // Push extras pass fromPush = true, so H5 links go through the event or the stored URL
        // instead of opening a web view directly.
        return handleRoute(context, extra["routeType"], extra["route"], true)
    }

    private fun openH5Route(context: Context?, url: String, fromPush: Boolean) {
        if (fromPush) {
            // From a push, a running MainActivity receives the URL as a WebUrlEvent; otherwise the
            // URL is stored in MobApp.h5Url instead of being opened.
            if (context != null && AppUtils.isExsitMianActivity(context, MainActivity::class.java)) {
                EventUtils.postEvent(WebUrlEvent(url, null, null, null))
            } else {
                MobApp.h5Url = url
            }
            return
        }

        // Outside pushes, the top activity stands in for a missing context, and nothing happens if
        // neither exists.
        val launchContext = context ?: ActivityUtils.getTopActivity() ?: return
        ActivityWebViewLauncher.start(launchContext, url)
    }

    private fun openNativeRoute(context: Context?, route: String): Boolean {
        // 仅判断 route 非空，暂不做原生页面分发
        return route.isNotBlank()
    }
    /** 兼容服务端 msgExtra 字段为 String 或 JSONObject（对象）两种形态 */
    fun asExtraString(raw: Any?): String? = when (raw) {
        // A string passes through unchanged; any other object is serialized with Gson.
        null -> null
        is String -> raw
        else -> GsonUtils.toJson(raw)
    }

    /**
     * 解析并执行跳转（个人消息、系统消息主动消息等）。
     * @return true 表示已处理（含成功解析并下发跳转事件）；false 表示不应跳转或解析失败。
     */
    fun handleMsgExtra(
        context: Context,
        msgExtra: Any?,
        extraContext: ExtraContext = ExtraContext()
    ): Boolean {
        val json = asExtraString(msgExtra)
        if (json.isNullOrEmpty() || !isJson(json)) return false
        // Unlike hasJumpAction, an empty object or a "no_action" payload returns true here,
        // meaning handled with nothing to do.
        if (json == "{}") return true
        if (json.contains("no_action")) return true
        val jo = JSONObject(json)
        if (!jo.has("type") || jo.isNull("type")) return false

        // A branch matches only when "type" is a JSON string equal to its label, so a numeric type
        // falls to else; a theme id that is missing or not numeric returns false.
        when (jo["type"]) {
            "theme" -> StringConstantsUtil.jumpToThemeDetailH5(context, jo.opt("id")?.toString()?.toLongOrNull() ?: return false)
            "cook" -> jumpToRecipeH5(context, parseCookbookId(jo))
            "topic" -> { ToastUtils.show("功能已下线"); return true }
            "h5" -> {
                // For example, {"type":"h5","linkAction":16} only shows a notice and returns true.
                if (jo.has("linkAction") && jo.getInt("linkAction") == 16) {
                    ToastUtils.show("功能已下线")
                    return true
                }
                val url = jo.opt("url") as String?
                val intent = Intent(context, ActivityWebViewActivity::class.java)
                // The web view reads these values from a bundle stored under the key "bundle"; the
                // id and title come from extraContext, which defaults to all nulls.
                val bd = Bundle().apply {
                    putString("Id", extraContext.messageId)
                    putString("title", extraContext.messageTitle)
                    putString("url", url)
                    if (jo.has("forwardImageUrl")) {
                        putString("Share_Img", jo.getString("forwardImageUrl"))
                    }
                    // linkAction 7 selects "special_act"; any other value, or no linkAction at
                    // all, gives "common_act".
                    putString("H5Key", if (jo.has("linkAction")) {
                        if (jo.getInt("linkAction") == 7) "special_act" else "common_act"
                    } else {
                        "common_act"
                    })
                    // A missing or null secondTitle still writes an empty share text rather than
                    // leaving the key out.
                    if (jo.has("secondTitle") && !jo.isNull("secondTitle")) {
                        putString("shareContText", jo["secondTitle"] as String)
                    } else {
                        putString("shareContText", "")
                    }
                }
                intent.putExtra("bundle", bd)
                context.startActivity(intent)
            }

            // 语义跳转：clickType=chat 时发会话事件并回到主页，否则仅带 page 发 16 号事件并回到主页
            "cookery" -> {
                    // optString yields "" for missing keys, and scene and page become null when
                    // empty.
                    val clickType = jo.optString("clickType")
                    val query = jo.optString("query")
                    val scene = jo.optString("scene").takeIf { it.isNotEmpty() }
                    val page = jo.optString("page").takeIf { it.isNotEmpty() }

                    val opened = openCookeryChat(
                        clickType = clickType,
                        query = query,
                        scene = scene,
                        page = page,
                    )
                    // A chat click is fully handled by openCookeryChat, which has already posted
                    // the event and unwound to MainActivity.
                    if (opened) return true
                    try {
                        val extra = JSONObject()
                        // The fallback payload holds only COOKERY_APP_TYPE, and only when page is
                        // set, so the event may carry an empty object; exceptions are swallowed
                        // and the branch still reports handled.
                        jo.opt("page")?.toString()?.takeIf { it.isNotEmpty() }
                            ?.let { extra.put("COOKERY_APP_TYPE", it) }
                        EventUtils.postEvent(BaseEventBean(16, extra))
                        ActivityUtils.finishToActivity(MainActivity::class.java, false)
                    } catch (_: Exception) {}
                }
            else -> return false
        }
        // Every branch that reaches this line reports the message as handled.
        return true
    }

    /** 菜谱 H5 导流（type=cook） */
    fun jumpToRecipeH5(context: Context, cookbookId: Long) {
        // A non-positive id, including the 0 that parseCookbookId returns when nothing is found,
        // is ignored.
        if (cookbookId <= 0L) return
        // The recipe helper needs an Activity, so the top activity is used when the context is not
        // one.
        val activity = (context as? Activity) ?: ActivityUtils.getTopActivity() ?: return
        val params = H5RecipeJumpHelper.JumpParams().apply { this.cookbookId = cookbookId }
        H5RecipeJumpHelper.jumpToRecipeH5(activity, params)
    }

    fun parseCookbookId(msg: JSONObject): Long {
        // Keys are tried in order and the first positive number wins; for example,
        // {"id":"abc","cookbookId":42} skips "abc" and returns 42.
        for (key in arrayOf("id", "cookbookId", "recipeId")) {
            if (!msg.has(key) || msg.isNull(key)) continue
            val id = msg.opt(key)?.toString()?.toLongOrNull()
            if (id != null && id > 0L) return id
        }
        return 0L
    }

    /**
     * 从推送 extra 中解析菜谱 id
     */
    @JvmStatic
    fun parseCookbookIdFromPushExtra(extra: Map<String, String>?): Long {
        if (extra.isNullOrEmpty()) return 0L
        // For a top-level cook type, direct id keys are checked before msgExtra.
        if ("cook".equals(extra["type"], ignoreCase = true)) {
            for (key in arrayOf("id", "cookbookId", "recipeId")) {
                extra[key]?.toLongOrNull()?.let { if (it > 0L) return it }
            }
        }
        // Without msgExtra, a top-level cookbookId is used whatever the type, so
        // {"cookbookId":"9"} gives 9.
        val msgExtra = extra["msgExtra"] ?: return extra["cookbookId"]?.toLongOrNull() ?: 0L
        return try {
            // Malformed msgExtra JSON yields 0 instead of throwing.
            val jo = JSONObject(msgExtra)
            if ("cook".equals(jo.opt("type")?.toString(), ignoreCase = true)) {
                parseCookbookId(jo)
            } else {
                0L
            }
        } catch (_: Exception) {
            0L
        }
    }
    /**
     * 点击数据为 clickType=chat 且 query 非空时返回 true。
     */
    @JvmStatic
    fun hasCookeryChatClick(click: Any?): Boolean {
        val jo = parseClickJson(click) ?: return false
        // clickType must equal "chat" exactly, including case.
        return jo.optString("clickType") == "chat" && jo.optString("query").isNotEmpty()
    }
    /** clickType=chat 时发 16 号事件（与 openCookeryChat 同源逻辑），page 为空时取 dialog */
    @JvmStatic
    @JvmOverloads
    fun openCookeryChatFromClick(click: Any?, finishToMain: Boolean = true): Boolean {
        val jo = parseClickJson(click) ?: return false
        val clickType = jo.optString("clickType")
        val query = jo.optString("query")
        val scene = jo.optString("scene").takeIf { it.isNotEmpty() }
        val page = jo.optString("page").takeIf { it.isNotEmpty() }
        // By default this also unwinds the stack to MainActivity.
        return openCookeryChat(clickType, query, scene, page ?: "dialog", finishToMain)
    }

    /** clickType=chat 且 query 非空时发 16 号事件，可选回到 MainActivity */
    @JvmStatic
    @JvmOverloads
    fun openCookeryChat(
        clickType: String?,
        query: String?,
        scene: String? = null,
        page: String? = null,
        finishToMain: Boolean = true,
    ): Boolean {
        // This check runs before any payload is built, so a non-chat click posts nothing.
        if (clickType != "chat" || query.isNullOrEmpty()) return false
        return try {
            val extra = buildCookeryChatPayload(clickType, query, scene, page)
            EventUtils.postEvent(BaseEventBean(16, extra))
            if (finishToMain) {
                // Passing false keeps MainActivity itself open while the activities above it are
                // finished.
                ActivityUtils.finishToActivity(MainActivity::class.java, false)
            }
            true
        } catch (_: Exception) {
            false
        }
    }
    /**
     * 构造 cookery 会话事件数据；page 为空时 COOKERY_APP_TYPE 取 dialog。
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildCookeryChatPayload(
        clickType: String,
        query: String,
        scene: String? = null,
        page: String? = null,
    ): JSONObject {
        // For example, page null or "" gives "dialog", and page "recipe" stays "recipe".
        val cookeryAppType = page?.takeIf { it.isNotEmpty() } ?: "dialog"
        return JSONObject().apply {
            put("COOKERY_APP_TYPE", cookeryAppType)
            put("clickType", clickType)
            put("query", query)
            // An empty scene leaves the key out entirely.
            if (!scene.isNullOrEmpty()) put("scene", scene)
        }
    }

    private fun parseClickJson(click: Any?): JSONObject? {
        val json = asExtraString(click) ?: return null
        // Empty text, text that isn't JSON and parse errors all give null, which callers turn into
        // false.
        if (json.isEmpty() || !isJson(json)) return null
        return try {
            JSONObject(json)
        } catch (_: Exception) {
            null
        }
    }
}
