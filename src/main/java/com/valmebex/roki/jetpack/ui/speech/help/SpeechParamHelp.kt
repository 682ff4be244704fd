/*
 * Turns a voice command's list of Request entries into the numbers a device command needs. Mode,
 * temperature and microwave power come from the first request whose optAttrib matches and whose
 * value is not blank. Work time comes from the first non-blank duration, and the appointment from
 * the first non-blank timestamp. Numeric text passes through number(). Mode names are looked up in
 * SteamOvenModeEnum, the stored sterilizer config, the dishwasher name map in SpeechTextHelp or
 * DishAddEnum. Every getter returns 0 when nothing usable is found, so 0 also means "not given",
 * and the has* checks tell callers which parameters were spoken.
 */
package com.valmebex.roki.jetpack.ui.speech.help

import com.elsaria.utils.JsonUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishAddEnum
import com.valmebex.roki.ui.activity3.device.sterilizer.SterWorkActivity
import java.text.SimpleDateFormat
import java.util.Locale

/*
 * 语音请求参数解析: 模式、温度、微波档位在对应 optAttrib 请求的 value 里(数字码, 或模式名),
 * 工作时长在 duration(秒数或 ISO-8601 时长如 PT30M), 预约/定时在 timestamp(时间点: 秒/毫秒时间戳或日期时间)。
 */

private fun List<Request>.valueOf(attrib: SpeechOptAttrib): String? =
    firstOrNull { it.optAttrib == attrib.value && !it.value.isNullOrBlank() }?.value?.trim()

/**
 * Parses through Double, so "180.0" gives 180 and "30.7" gives 30 (truncated). Null or non-numeric
 * text gives null, which lets callers fall back to a name lookup.
 */
private fun number(value: String?): Int? = value?.toDoubleOrNull()?.toInt()

private fun hasDuration(requests: List<Request>) = requests.any { !it.duration.isNullOrBlank() }

/** "PT1H30M"、"P1DT2H" 等 ISO-8601 时长或纯秒数, 转为秒; 不能识别为 null */
private fun durationSeconds(text: String): Long? {
    // Plain numbers such as "1800" are already seconds; a fraction is truncated.
    text.toDoubleOrNull()?.let { return it.toLong() }
    // Upper-casing lets "pt30m" match. matchEntire rejects any extra text. Days, hours and minutes
    // must be whole; only seconds may carry a fraction.
    val m = Regex("""P(?:(\d+)D)?(?:T(?:(\d+)H)?(?:(\d+)M)?(?:(\d+(?:\.\d+)?)S)?)?""").matchEntire(text.uppercase()) ?: return null
    val (d, h, min, s) = m.destructured
    // An absent group is an empty string, so it counts as 0. Example: "P1DT2H" gives 86400 + 7200
    // = 93600 seconds.
    return (d.toLongOrNull() ?: 0) * 86400 + (h.toLongOrNull() ?: 0) * 3600 + (min.toLongOrNull() ?: 0) * 60 +
            (s.toDoubleOrNull()?.toLong() ?: 0)
}

/** 时间点到现在的分钟数(四舍五入, 已过为0); 若给的是时长(PT..)则直接换算 */
fun convertTimestampToMinutes(timestamp: String?): Long {
    val t = timestamp?.trim()
    if (t.isNullOrEmpty()) return 0
    // Durations round to the nearest minute by adding 30 s before integer division: "PT90S" gives
    // (90 + 30) / 60 = 2. An unparseable "P…" gives 0.
    if (t.startsWith("P", true)) return ((durationSeconds(t) ?: 0) + 30) / 60
    // Numeric text of 13 or more characters is read as milliseconds, shorter text as seconds, so
    // "1700000000" is multiplied by 1000. Other text is parsed as a date-time in the default time
    // zone, with either 'T' or a space as the separator. A parse failure returns 0.
    val millis = t.toLongOrNull()?.let { if (t.length >= 13) it else it * 1000 }
        ?: runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).parse(t.replace(' ', 'T'))?.time }.getOrNull()
        ?: return 0
    // Adding 30 000 ms rounds to the nearest minute: 89 s ahead gives 119 000 / 60 000 = 1. Past
    // times can go negative and are clamped to 0.
    return ((millis - System.currentTimeMillis() + 30_000) / 60_000).coerceAtLeast(0)
}

/** 工作时长(秒) */
fun getSpeechTimeSeconds(requests: List<Request>): Int =
    requests.firstNotNullOfOrNull { r -> r.duration?.trim()?.takeIf { it.isNotEmpty() }?.let { durationSeconds(it) } }?.toInt() ?: 0

/** 工作时长(分钟, 不足一分钟按一分钟) */
fun getSpeechTime(requests: List<Request>): Int = (getSpeechTimeSeconds(requests) + 59) / 60

/** 预约: 距 timestamp 的分钟数, 无预约为0 */
fun getOrderTimeMinutes(requests: List<Request>): Int =
    convertTimestampToMinutes(requests.firstOrNull { !it.timestamp.isNullOrBlank() }?.timestamp).toInt()

/**
 * No name lookup here, so a non-numeric temperature reads as 0.
 */
fun getSpeechTemperature(requests: List<Request>): Int = number(requests.valueOf(SpeechOptAttrib.Temperature)) ?: 0

fun getSpeechMicValue(requests: List<Request>): Int = number(requests.valueOf(SpeechOptAttrib.MicPower)) ?: 0

/** 蒸烤模式码: 数字码, 或按模式名查 SteamOvenModeEnum */
fun getSpeechMode(requests: List<Request>): Int {
    val v = requests.valueOf(SpeechOptAttrib.MODE) ?: return 0
    // Name lookup skips enum entries with a negative code; an unmatched name gives 0.
    return number(v) ?: SteamOvenModeEnum.values().firstOrNull { it.value == v && it.code >= 0 }?.code ?: 0
}

/** 消毒柜模式码: 数字码, 或按设备模式配置(ster_all_model, 码 -> {name})里的名称查; 找不到为0(不支持) */
fun getSterilizeMode(requests: List<Request>): Int {
    val v = requests.valueOf(SpeechOptAttrib.MODE) ?: return 0
    number(v)?.let { return it }
    // Reads the JSON stored under SterWorkActivity.ALL_MODEL, whose keys are mode codes;
    // getSterilizeWorkModeText reads the same store.
    val all = PreferenceUtils.getString(SterWorkActivity.ALL_MODEL, "")
    if (all.isNullOrEmpty()) return 0
    // Malformed JSON or a non-integer key ends in 0 instead of an exception.
    return runCatching {
        JsonUtils.parseObject(all).entrySet().firstOrNull { e ->
            e.value.isJsonObject && JsonUtils.getString(e.value.asJsonObject, "name") == v
        }?.key?.toInt()
    }.getOrNull() ?: 0
}

/** 洗碗机主模式码: 数字码, 或按模式名(见 getDishWasherWorkModeText) */
fun getSpeechDishWasherMode(requests: List<Request>): Int {
    val v = requests.valueOf(SpeechOptAttrib.MODE) ?: return 0
    // Reverse lookup of dishWasherModeNames: "日常洗" gives 2.
    return number(v) ?: dishWasherModeNames.entries.firstOrNull { it.value == v }?.key ?: 0
}

/** 洗碗机附加功能码: 数字码, 或按 DishAddEnum 名称 */
fun getSpeechDishWasherAdditionalMode(requests: List<Request>): Int {
    val v = requests.valueOf(SpeechOptAttrib.AdditionalMODE) ?: return 0
    // A null result from DishAddEnum.catchMessage gives 0.
    return number(v) ?: DishAddEnum.catchMessage(v)?.code ?: 0
}

/**
 * Presence means a non-blank value under that attrib, the same test the getters use.
 */
private fun hasMode(requests: List<Request>) = requests.valueOf(SpeechOptAttrib.MODE) != null

private fun hasTemp(requests: List<Request>) = requests.valueOf(SpeechOptAttrib.Temperature) != null

/** 只说了时间或温度, 没有模式 */
fun hasTimeOrTempNoMode(requests: List<Request>): Boolean =
    !hasMode(requests) && (hasDuration(requests) || hasTemp(requests))

/**
 * Both checks use only presence, so a value that later parses to 0 still counts.
 */
fun hasModeTimeParam(requests: List<Request>): Boolean = hasMode(requests) && hasDuration(requests)

fun hasModeTimeTempParam(requests: List<Request>): Boolean = hasModeTimeParam(requests) && hasTemp(requests)

/**
 * Builds on hasModeTimeParam and adds a non-blank microwave power value.
 */
fun hasModeTimeMicPowerParam(requests: List<Request>): Boolean =
    hasModeTimeParam(requests) && requests.valueOf(SpeechOptAttrib.MicPower) != null
