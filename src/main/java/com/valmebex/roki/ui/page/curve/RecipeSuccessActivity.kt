package com.valmebex.roki.ui.page.curve

import android.content.Context
import android.graphics.Bitmap
import com.valmebex.common.util.UtilModel
import com.valmebex.roki.request.bean.GosnAnalBean
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

//FIXME 待整理
fun getSteamSuccess(deviceGuid:String,funtionBeans: GosnAnalBean.DeviceParam):String{
    // The `!!` throws on a null parameter even though the type is declared non-null.
    val steamLevel = funtionBeans!!.steamVolume
    // Blank or missing steam volume yields an empty string, so callers can append the result
    // unconditionally.
    if (steamLevel.isNullOrBlank()){
        return ""
    }
    // A non-numeric value such as "abc" also yields an empty string rather than throwing.
    val steamValue = steamLevel?.toIntOrNull()?:null ?: return ""

    // Steam is shown only when either the per-device percent rule or the mode-based rule applies;
    // otherwise the result is empty.
    if (UtilModel.isSteamShowPercent(deviceGuid,funtionBeans.mode)
        || SteamOvenHelper.isShowSteam(funtionBeans.mode.toShort())) {
        return SteamOvenHelper.getSteamLevelDisplay(steamValue,deviceGuid,funtionBeans.mode)
    }else{
        return ""
    }

}
fun getTemp(funtionBeans: GosnAnalBean.DeviceParam):String{
    var temp = funtionBeans!!.setUpTemp
    // The result has a trailing space, e.g. "180℃ ", so it can be concatenated with the time text.
    return temp + "℃ "
}
fun getTime(millisecond: Int): String {
    var time = ""
    // The value is treated as seconds. Above 3600 the output stays in minutes, e.g. 3725 gives
    // "62min 5s ".
    if (millisecond > 3600) {
        var hourremaind = millisecond % 3600
        val minuteRemaind = hourremaind % 60
        if (minuteRemaind == 0) {
            time = "${millisecond / 60}min "
        } else {
            time = "${millisecond / 60}min ${minuteRemaind}s "
        }
    } else if (millisecond in 60..3600) {
        val minuteRemaind = millisecond % 60
        if (minuteRemaind == 0) {
            time = "${millisecond / 60}min "
        } else {
            time = "${millisecond / 60}min ${minuteRemaind}s "
        }
    } else {
        // Below 60, including zero and negatives, it shows raw seconds, e.g. 45 gives "45s ".
        time = "${millisecond}s "
    }
    return time
}

/**
 * 保存Bitmap图片到指定路径
 *
 * @param bitmap:传入要保存的图片
 * @param path：保存图片路径
 * @return 返回已经保存好的图片路径
 */
fun bitmap2Path(bitmap: Bitmap, path: String): String? {
    // Any write or compress failure is swallowed, and the path is returned either way.
    try {
        val fileOutputStream = FileOutputStream(path)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

    } catch (e: Exception) {

    }
    return path
}

fun getImagePath(context: Context): String {
    // The name has one-second resolution, so two calls within the same second produce the same
    // path.
    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())
    // The file gets a ".jpg" name while bitmap2Path writes PNG data.
    return context.filesDir?.absolutePath + File.separator + timeStamp + ".jpg"
}
