/*
 * Turns a CookingIslandState into a JSON string holding one "param_v2" object for a focus
 * notification. buildParamV2 first derives title, status and content texts, then reuses them
 * across the island, base, ticker, aod, icon and chat sections. The helpers are pure functions of
 * the state or of those texts. The caller supplies the sequence and cancel values, which are
 * copied through unchanged.
 */
package com.valmebex.roki.island

import org.json.JSONObject

/**
 * 将 [CookingIslandState] 转换为米家灵动岛 param_v2 JSON。
 */
object XiaomiFocusParamBuilder {

    private const val BUSINESS = "other"
    private const val PIC_APP = "miui.focus.pic_appicon"
    private const val PIC_DEVICE = "miui.focus.pic_device"
    private const val PIC_TICKER = "miui.focus.pic_ticker"
    private const val PIC_AOD = "miui.focus.pic_aod"
    private const val PIC_PHASE = "miui.focus.pic_imageText"

    @JvmStatic
    fun buildParamV2(state: CookingIslandState, sequence: Long, cancel: Boolean = false): String {
        // Fallback chains keep every text non-null. If title and statusText are both null, the
        // title becomes the fixed default, and status falls back to that title.
        val title = state.title ?: state.statusText ?: "烹饪中"
        val status = state.statusText ?: title
        val detail = state.detailText ?: state.taskName ?: ""
        // Content can still be empty when both status and detail are blank. baseInfo covers that
        // case by falling back to status.
        val content = secondaryText(status, detail)

        val remainMin = formatTime(state.remainSeconds)

        val alarm = "alarm" == state.phase
        // Null progress counts as 0, and the fraction is truncated rather than rounded. For
        // example, 0.456 gives 45, and any value above 1.0 is clamped to 100.
        val progress = ((state.progress ?: 0.0) * 100).toInt().coerceIn(0, 100)
        // The bar and its accent color are chosen once here, and progressInfo is added near the
        // end only when this is true.
        val showProgress = showsProgressBar(state)
        val accent = progressColor(state)

        // The same textInfo object is placed under both "textInfo" and "miui.focus.paramtextInfo".
        // Highlighting is switched on only in the alarm phase.
        val textInfo = textInfo(title, content, alarm)
        val imageTextInfoLeft = JSONObject()
            .put("type", 1)
            .put("picInfo", picInfo(PIC_PHASE))
            .put("textInfo", textInfo)
            .put("miui.focus.paramtextInfo", textInfo)
        val bigIslandArea = JSONObject().put("imageTextInfoLeft", imageTextInfoLeft)

        val smallIslandArea = JSONObject().put("picInfo", picInfo(PIC_PHASE))

        val paramIsland = JSONObject()
            .put("islandProperty", 1)
            .put("islandTimeout", resolveIslandTimeoutSec(state))
            .put("bigIslandArea", bigIslandArea)
            .put("smallIslandArea", smallIslandArea)
            .put(
                "shareData",
                JSONObject()
                    .put("title", title)
                    .put("content", content)
                    .put("shareContent", content)
                    .put("pic", PIC_PHASE),
            )

        val baseInfo = JSONObject()
            .put("title", title)
            .put("content", content.ifEmpty { status })
            .put("colorTitle", "#2E63E7")
            .put("type", 2)
            .put("picFunction", PIC_DEVICE)

        val paramV2 = JSONObject()
            .put("protocol", 1)
            .put("business", BUSINESS)
            .put("enableFloat", false)
            .put("islandFirstFloat", false)
            .put("updatable", true)
            .put("reopen", "reopen")
            .put("timeout", (resolveIslandTimeoutSec(state) / 60).coerceAtLeast(1).coerceAtMost(720))
            .put("sequence", sequence)
            .put("cancel", cancel)
            .put("ticker", status)
            .put("tickerPic", PIC_TICKER)
            .put("aodTitle", aodTitle(state, status, remainMin))
            .put("aodPic", PIC_AOD)
            .put("param_island", paramIsland)
            .put("baseInfo", baseInfo)
            .put(
                "picInfo",
                JSONObject().put("type", 1).put("pic", PIC_APP),
            )
            .put(
                "iconTextInfo",
                JSONObject()
                    .put(
                        "animIconInfo",
                        JSONObject().put("type", 0).put("src", PIC_DEVICE),
                    )
                    .put("title", title)
                    .put("content", content),
            )
            .put(
                "chatInfo",
                JSONObject()
                    .put("picProfile", PIC_DEVICE)
                    .put("title", title)
                    .put("content", content),
            )

        // The "progressInfo" key is left out entirely when no bar is shown, so the output carries
        // no zero-progress bar.
        if (showProgress) {
            paramV2.put(
                "progressInfo",
                JSONObject()
                    .put("progress", progress)
                    .put("colorProgress", accent)
                    .put("colorProgressEnd", accent),
            )
        }

        return JSONObject().put("param_v2", paramV2).toString()
    }

    private fun picInfo(picKey: String): JSONObject =
        JSONObject().put("type", 1).put("pic", picKey)

    private fun textInfo(title: String, content: String, alarm: Boolean): JSONObject =
        JSONObject()
            .put("frontTitle", "")
            .put("title", title)
            .put("content", content)
            .put("useHighLight", alarm)

    /**
     * Both parts are trimmed before joining. For example, status "Running" and detail " 10 min "
     * give "Running | 10 min". A blank status returns the trimmed detail alone, which may be
     * empty.
     */
    private fun secondaryText(status: String, detail: String): String {
        val s = status.trim()
        val d = detail.trim()
        return when {
            s.isNotEmpty() && d.isNotEmpty() -> "$s | $d"
            s.isNotEmpty() -> s
            else -> d
        }
    }

    /**
     * A bar appears when progressStyle is "active" or "paused", or when the phase is preheating,
     * running, maintenance or paused. The "reserved" phase alone does not show one.
     */
    private fun showsProgressBar(state: CookingIslandState): Boolean =
        state.progressStyle == "active"
            || state.progressStyle == "paused"
            || when (state.phase) {
                "preheating", "running", "maintenance", "paused" -> true
                else -> false
            }

    /**
     * A paused style or a paused phase selects a second accent color. Every other case uses the
     * same color as baseInfo's colorTitle.
     */
    private fun progressColor(state: CookingIslandState): String =
        if (state.progressStyle == "paused" || state.phase == "paused") {
            "#FF9500"
        } else {
            "#2E63E7"
        }

    private fun aodTitle(state: CookingIslandState, status: String, remainMin: String): String =
        when (state.phase) {
            "preheating" -> {
                val temp = state.currentTemperature
                // During preheating, a positive temperature wins. For example, 180 gives "180℃",
                // while a null or zero reading falls back to the remaining minutes and then to
                // status.
                if (temp != null && temp > 0) "${temp}℃" else remainMin.ifEmpty { status }
            }
            "running", "maintenance", "reserved", "paused" -> remainMin.ifEmpty { status }
            else -> status
        }

    /** 取剩余与总时长中的较大者（至少 60 秒），加 5 分钟缓冲，上限 4 小时。 */
    private fun resolveIslandTimeoutSec(state: CookingIslandState): Int {
        val remain = state.remainSeconds ?: 0
        val duration = state.durationSeconds ?: 0
        // Here remain 90 and duration 600 give a base of 600, which becomes 900 seconds after the
        // buffer. The top-level "timeout" then divides by 60, which gives 15 minutes.
        val base = maxOf(remain, duration, 60)
        val withBuffer = base + 5 * 60
        return withBuffer.coerceAtMost(240 * 60)
    }

    /** 剩余秒数向上取整为分钟文本；无剩余时间时为空串。 */
    private fun formatTime(remainSeconds: Int?): String {
        if (remainSeconds == null) return ""
        // Seconds are rounded up to whole minutes, so 61 gives "2min" and 60 gives "1min". Zero or
        // negative values give "0min".
        return if (remainSeconds <= 0) "0min" else "${(remainSeconds + 59) / 60}min"
    }
}
