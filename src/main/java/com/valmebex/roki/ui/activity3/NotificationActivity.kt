/*
 * Top-level helpers that format a millisecond timestamp string, check whether text parses as a
 * JSON array or object, and find the start of the year containing a timestamp.
 */
package com.valmebex.roki.ui.activity3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 转换时间戳为固定格式
 */
fun stampToDate(s: String, pattern: String = "yyyy-MM-dd HH:mm"): String {
    // Uses the device's default time zone and locale. s must be an epoch-millisecond number, or
    // toLong throws NumberFormatException.
    val simpleDateFormat = SimpleDateFormat(pattern)
    val lt = s.toLong()
    val date = Date(lt)
    return simpleDateFormat.format(date)
}

fun isJson(content : String) : Boolean
{
    try {
        // Text whose first non-blank character is '[' is parsed as an array; anything else as an
        // object.
        if (content.trimStart().startsWith("[")) {
            val json = JSONArray(content)
        } else {
            val json = JSONObject(content)
        }
    }catch (e: JSONException){
        // Only JSONException is caught, so other exceptions propagate.
        return false
    }

    return true
}

/**
 * 得到时间戳所在年份最开始的时间
 */
fun getYearStartTime(timeStamp: Long?, timeZone:String = "GMT+8:00"): Long{
    val now = Calendar.getInstance()
    now.setTimeZone(TimeZone.getTimeZone(timeZone))
    // A null timeStamp throws NullPointerException here.
    now.setTimeInMillis(timeStamp!!)
    now.add(Calendar.YEAR, 0)
    now.add(Calendar.DATE, 0)
    now.add(Calendar.MONTH, 0)
    // Setting day-of-year to 1 and zeroing the time fields moves any timestamp in a year to
    // January 1, 00:00:00.000 of that year in the given zone.
    now[Calendar.DAY_OF_YEAR] = 1
    now[Calendar.HOUR_OF_DAY] = 0
    now[Calendar.MINUTE] = 0
    now[Calendar.SECOND] = 0
    now[Calendar.MILLISECOND] = 0
    return now.timeInMillis
}
