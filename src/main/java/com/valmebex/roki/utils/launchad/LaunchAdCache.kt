/*
 * Keeps splash ad state across launches in three places: the server schedule as one JSON string in
 * private SharedPreferences, each downloaded image in a private folder named by the MD5 hex of its
 * URL, and a pointer URL. init must run first; until then prefs and dir are null, every read
 * returns empty or null, and every write does nothing. adForColdStart joins all three: the pointer
 * must match a cached ad whose window is open and whose file exists.
 */
package com.valmebex.roki.utils.launchad

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Local store of the splash ad schedule: the server list, the downloaded images and the pointer to
 * the image the next cold start shows. Times are in seconds.
 */
object LaunchAdCache {

    private const val PREFS = "launch_ad"
    private const val KEY_SCHEDULE = "schedule"
    private const val KEY_LAST_URL = "last_written_url"

    class Advert(
        val imgUrl: String,
        val startTime: Long,
        val endTime: Long,
        val type: String?,
        val url: String?,
        val id: String?,
        val title: String?,
    )

    private var prefs: SharedPreferences? = null
    private var dir: File? = null
    private val client = OkHttpClient()

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The folder sits under the app's private filesDir, and mkdirs does nothing when it
        // already exists.
        dir = File(app.filesDir, "launch_ad").apply { mkdirs() }
    }

    /**
     * Integer division truncates toward whole seconds, e.g. 1999 ms gives 1, matching the units of
     * startTime and endTime.
     */
    @JvmStatic
    fun nowSec(): Long = System.currentTimeMillis() / 1000

    fun saveSchedule(schedule: JsonArray) {
        prefs?.edit()?.putString(KEY_SCHEDULE, schedule.toString())?.apply()
    }

    @JvmStatic
    fun cachedAds(): List<Advert> {
        // No saved schedule, or prefs not yet set by init, gives an empty list.
        val raw = prefs?.getString(KEY_SCHEDULE, null) ?: return emptyList()
        return try {
            // Elements that are not objects, and objects without a usable imgUrl, are dropped; a
            // string that is not a JSON array throws and is caught as an empty list.
            JsonParser.parseString(raw).asJsonArray.mapNotNull {
                if (it.isJsonObject) jsonToAdvert(it.asJsonObject) else null
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * A missing, JSON null or blank imgUrl rejects the ad. A missing startTime defaults to 0 and a
     * missing endTime to Long.MAX_VALUE, so an ad with neither field is always in its window.
     */
    fun jsonToAdvert(json: JsonObject): Advert? {
        val img = json.str("imgUrl") ?: return null
        if (img.isBlank()) return null
        return Advert(
            img,
            json.get("startTime")?.takeIf { !it.isJsonNull }?.asLong ?: 0L,
            json.get("endTime")?.takeIf { !it.isJsonNull }?.asLong ?: Long.MAX_VALUE,
            json.str("type"), json.str("url"), json.str("id"), json.str("title")
        )
    }

    private fun JsonObject.str(key: String): String? =
        get(key)?.takeIf { !it.isJsonNull }?.asString

    /**
     * The window is half-open: with startTime 100 and endTime 200, now 100 and 199 are inside and
     * 200 is not, and isExpired turns true at exactly 200, so an ad is never both in window and
     * expired.
     */
    fun isInWindow(ad: Advert, now: Long): Boolean = now >= ad.startTime && now < ad.endTime

    fun isExpired(ad: Advert, now: Long): Boolean = now >= ad.endTime

    @JvmStatic
    fun lastWrittenUrl(): String? = prefs?.getString(KEY_LAST_URL, null)

    /**
     * Passing null removes the pointer instead of storing it.
     */
    fun setLastWrittenUrl(url: String?) {
        val edit = prefs?.edit() ?: return
        if (url == null) edit.remove(KEY_LAST_URL) else edit.putString(KEY_LAST_URL, url)
        edit.apply()
    }

    /** The downloaded image of url, or null when it is not on disk. */
    @JvmStatic
    fun imageFile(url: String?): File? {
        if (url.isNullOrBlank()) return null
        // The same URL always maps to the same file name, and an empty file counts as absent.
        val f = File(dir ?: return null, md5(url))
        return if (f.isFile && f.length() > 0) f else null
    }

    /** The ad the next cold start shows: the in-window ad of the pointer, if its image is present. */
    @JvmStatic
    fun adForColdStart(): Advert? {
        val url = lastWrittenUrl() ?: return null
        val now = nowSec()
        // A pointer whose ad has left the cached schedule, or whose window has closed, yields null
        // even while its image is still on disk.
        return cachedAds().firstOrNull { it.imgUrl == url && isInWindow(it, now) && imageFile(url) != null }
    }

    fun firstReadyAd(ads: List<Advert>): Advert? {
        val now = nowSec()
        // List order decides: the first in-window ad with a downloaded image wins.
        return ads.firstOrNull { isInWindow(it, now) && imageFile(it.imgUrl) != null }
    }

    fun downloadImage(url: String, timeoutMs: Long): Boolean {
        // An image already on disk returns true without any network call.
        if (imageFile(url) != null) return true
        val target = File(dir ?: return false, md5(url))
        // The body goes to a .tmp sibling and is renamed only once complete, and imageFile checks
        // only the final name, so it never returns a half-written image.
        val tmp = File(target.path + ".tmp")
        return try {
            // callTimeout limits the whole call to timeoutMs, from connecting through reading the
            // body. newBuilder shares the base client's connection pool.
            val call = client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
                .newCall(Request.Builder().url(url).build())
            call.execute().use { resp ->
                val body = resp.body
                if (!resp.isSuccessful || body == null) return false
                tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            // The result is renameTo's own success flag.
            tmp.renameTo(target)
        } catch (e: Exception) {
            tmp.delete()
            false
        }
    }

    /** Drops expired ads from the saved schedule. */
    fun removeExpired() {
        val raw = prefs?.getString(KEY_SCHEDULE, null) ?: return
        val now = nowSec()
        try {
            val kept = JsonArray()
            JsonParser.parseString(raw).asJsonArray.forEach {
                val ad = if (it.isJsonObject) jsonToAdvert(it.asJsonObject) else null
                // Kept entries are the original JSON elements, not re-serialised Adverts; entries
                // that no longer parse as an ad are dropped along with expired ones.
                if (ad != null && !isExpired(ad, now)) kept.add(it)
            }
            saveSchedule(kept)
        } catch (e: Exception) {
            // A schedule that fails to parse is removed entirely.
            prefs?.edit()?.remove(KEY_SCHEDULE)?.apply()
        }
    }

    /** Deletes image files that belong to none of ads and are not the pointer's image. */
    fun removeOrphanFiles(ads: List<Advert>, keepUrl: String?) {
        val keep = ads.map { md5(it.imgUrl) }.toMutableSet()
        if (keepUrl != null) keep.add(md5(keepUrl))
        // Every name not in keep goes, which also covers leftover .tmp files; while dir is null
        // nothing is removed.
        dir?.listFiles()?.forEach { if (it.name !in keep) it.delete() }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, giving a 32-character name, and
     * toByteArray encodes the string as UTF-8.
     */
    private fun md5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
