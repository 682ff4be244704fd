/*
 * Shows the result page after a curve or recipe cook, along with helpers that format steam,
 * temperature and time text and save bitmaps. One of three show overloads packs extras into the
 * Intent, and onCreate reads them back, builds the layout in code and picks info lines by type.
 * Steps come from the passed serializable list when it is present, otherwise from a cloud query by
 * id. Both paths end in showSteps, which formats each step with getTime.
 */
package com.valmebex.roki.ui.page.curve

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elsaria.Callback
import com.github.mikephil.charting.data.Entry
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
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
    // Returns an empty string when the steam volume is blank or not an integer. It also returns
    // one when neither UtilModel nor SteamOvenHelper says this guid and mode show steam; otherwise
    // SteamOvenHelper formats the level.
    val steamLevel = funtionBeans!!.steamVolume
    if (steamLevel.isNullOrBlank()){
        return ""
    }
    val steamValue = steamLevel?.toIntOrNull()?:null ?: return ""

    // Either check is enough; the second one takes the mode narrowed to Short.
    if (UtilModel.isSteamShowPercent(deviceGuid,funtionBeans.mode)
        || SteamOvenHelper.isShowSteam(funtionBeans.mode.toShort())) {
        return SteamOvenHelper.getSteamLevelDisplay(steamValue,deviceGuid,funtionBeans.mode)
    }else{
        return ""
    }

}
fun getTemp(funtionBeans: GosnAnalBean.DeviceParam):String{
    // The set temperature is appended as is with the unit and a trailing space, with no parsing or
    // range check.
    var temp = funtionBeans!!.setUpTemp
    return temp + "℃ "
}
fun getTime(millisecond: Int): String {
    // The argument is handled as seconds. The output is total minutes plus leftover seconds, never
    // hours, and always ends in a space so results can be joined.
    var time = ""
    if (millisecond > 3600) {
        // For values over 3600, the hour remainder taken modulo 60 equals the value modulo 60. For
        // example, 3725 gives 125 and then 5, so the result is "62min 5s ".
        var hourremaind = millisecond % 3600
        val minuteRemaind = hourremaind % 60
        if (minuteRemaind == 0) {
            time = "${millisecond / 60}min "
        } else {
            time = "${millisecond / 60}min ${minuteRemaind}s "
        }
    } else if (millisecond in 60..3600) {
        // Covers 60 to 3600 inclusive: 90 gives "1min 30s " and 3600 gives "60min ".
        val minuteRemaind = millisecond % 60
        if (minuteRemaind == 0) {
            time = "${millisecond / 60}min "
        } else {
            time = "${millisecond / 60}min ${minuteRemaind}s "
        }
    } else {
        // Below 60, including zero and negative values, only seconds are shown; for example, 45
        // gives "45s ".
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
    // Any write or compress failure yields null instead of the path.
    try {
        // use closes the stream on every exit, including the early null return when compress
        // reports failure.
        FileOutputStream(path).use { fileOutputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) return null
            fileOutputStream.flush()
        }

    } catch (e: Exception) {
        return null
    }
    return path
}

fun getImagePath(context: Context): String {
    // Names are unique only to the second, so two calls within the same second return the same
    // path.
    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(System.currentTimeMillis())
    return context.filesDir?.absolutePath + File.separator + timeStamp + ".jpg"
}

/**
 * The page after a curve cooking: CURVE shows a just recorded curve (its marked steps and length),
 * RECIPEING a curve/recipe now cooking on the device guid and CURVE_RE a curve replayed on a pot;
 * the steps of the latter two come from the cloud curve id.
 */
class RecipeSuccessActivity : AppCompatActivity() {
    /**
     * The three type codes are plain vals sent in the "type" extra. onCreate treats any value
     * other than CURVE as the cooking/replay layout.
     */
    companion object {
        val RECIPEING = 1
        val CURVE = 2
        val CURVE_RE = 3

        /**
         * Recipe entry point: sends the cooked flag, stove head, portion ratio and weights. headId
         * -1 and ratio 1 are the values onCreate leaves out.
         */
        @JvmStatic
        @JvmOverloads
        fun show(activity: Activity?, type: Int, guid: String?, id: Long, isCooked: Boolean, name: String?,
                 headId: Int = -1, ratio: Float = 1f, standardWeight: String? = null, targetWeight: String? = null) {
            activity ?: return
            activity.startActivity(Intent(activity, RecipeSuccessActivity::class.java)
                .putExtra("type", type).putExtra("guid", guid).putExtra("id", id).putExtra("isCooked", isCooked)
                .putExtra("name", name).putExtra("headId", headId).putExtra("ratio", ratio)
                .putExtra("standardWeight", standardWeight).putExtra("targetWeight", targetWeight))
        }

        /**
         * Recorded-curve entry point: the step list travels as a Serializable extra, so onCreate
         * shows it without a cloud query. Only the size of appointList is sent, as "marks".
         */
        @JvmStatic
        fun show(activity: Activity?, type: Int, curveId: Long, operationList: ArrayList<RecipeCurveSuccessBean.StepList>,
                 guid: String?, entryList: ArrayList<Entry>, appointList: ArrayList<Entry>) {
            activity ?: return
            // The curve's length is the time of its last point, in seconds.
            val length = entryList.lastOrNull()?.x?.toInt() ?: 0
            activity.startActivity(Intent(activity, RecipeSuccessActivity::class.java)
                .putExtra("type", type).putExtra("guid", guid).putExtra("id", curveId)
                .putExtra("steps", operationList).putExtra("length", length).putExtra("marks", appointList.size))
        }

        /**
         * Replay entry point: potGuid takes priority over guid, and the cloud query in onCreate
         * uses originCurveId, sent as "id", with that guid.
         */
        @JvmStatic
        fun show(activity: Activity?, type: Int, guid: String?, potGuid: String?, originCurveId: Long, isCooked: Boolean,
                 name: String?, curveId: Long, originHeadId: Int) {
            activity ?: return
            activity.startActivity(Intent(activity, RecipeSuccessActivity::class.java)
                .putExtra("type", type).putExtra("guid", potGuid ?: guid).putExtra("id", originCurveId)
                .putExtra("isCooked", isCooked).putExtra("name", name).putExtra("curveId", curveId)
                .putExtra("headId", originHeadId))
        }
    }

    private lateinit var tvSteps: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing type falls back to RECIPEING. A missing id reads as 0, which later means no
        // cloud query is made.
        val type = intent.getIntExtra("type", RECIPEING)
        val guid = intent.getStringExtra("guid") ?: ""
        val id = intent.getLongExtra("id", 0)
        // The 16 padding is converted from dp by the screen density; for example, density 3 gives
        // 48 px.
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val title = TextView(this)
        title.textSize = 18f
        title.text = intent.getStringExtra("name") ?: "烹饪曲线"
        root.addView(title)
        val info = ArrayList<String>()
        // For CURVE, length and marks come from the second show overload; for example, length 90
        // renders as "1min 30s ".
        if (type == CURVE) {
            info.add("曲线已生成，时长 " + getTime(intent.getIntExtra("length", 0)) + "，标记 " + intent.getIntExtra("marks", 0) + " 个")
        } else {
            info.add(if (intent.getBooleanExtra("isCooked", false)) "烹饪完成" else "烹饪中")
            // The default of -1 hides the head line. 0 picks the first label, and any other
            // non-negative id picks the second.
            val headId = intent.getIntExtra("headId", -1)
            if (headId >= 0) info.add(if (headId == 0) "左灶" else "右灶")
            intent.getStringExtra("targetWeight")?.let { info.add("食材重量 ${it}g") }
            val ratio = intent.getFloatExtra("ratio", 1f)
            // Only an exact 1 is hidden; for example, 1.5 adds a ×1.5 portion line.
            if (ratio != 1f) info.add("份量 ×$ratio")
        }
        root.addView(TextView(this).apply { text = info.joinToString("\n") })
        // tvSteps is assigned before any showSteps call because reading the lateinit field earlier
        // would throw.
        tvSteps = TextView(this)
        root.addView(tvSteps)
        root.addView(Button(this).apply {
            text = "完成"
            setOnClickListener { finish() }
        })
        setContentView(root)

        // as? yields null both when no steps were sent and when the extra holds another type, and
        // either case sends control to the cloud branch.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val steps = intent.getSerializableExtra("steps") as? ArrayList<RecipeCurveSuccessBean.StepList>
        if (steps != null) {
            showSteps(steps.map { Triple(it.markName, it.markTemp, it.markTime) })
        } else if (id != 0L) {
            // Steps for recipe and replay pages are fetched by id and guid. On failure nothing is
            // shown, and tvSteps stays empty.
            RokiRestHelper.cookingCurvequery(id.toString(), guid, object : Callback<Reponses.CookingCurveQueryRes> {
                override fun onSuccess(res: Reponses.CookingCurveQueryRes?) {
                    // The reply is dropped if the page is already finishing. A null payload or
                    // step list renders as empty text.
                    if (isFinishing) return
                    showSteps(res?.payload?.curveStepList.orEmpty().map { Triple(it.markName, it.markTemp, it.markTime) })
                }

                override fun onFailure(t: Throwable?) {}
            })
        }
    }

    /** One line per marked step: name, temperature and the time it was marked at (seconds). */
    private fun showSteps(steps: List<Triple<String?, String?, String?>>) {
        // Time strings are parsed as Float and then truncated: "90.7" gives 90 and so "1min 30s ",
        // while null or unparsable times show "0s ". Blank temperatures leave only the separating
        // spaces.
        tvSteps.text = steps.joinToString("\n") { (name, temp, time) ->
            "${name ?: ""} ${if (temp.isNullOrBlank()) "" else "$temp℃"} ${getTime(time?.toFloatOrNull()?.toInt() ?: 0)}"
        }
    }
}
