/*
 * Wraps the Android system clipboard for reading, writing, clearing and watching text, and adds
 * substring checks that classify copied links and pick a prompt title. Each clipboard operation
 * first looks up the ClipboardManager, either through getClipboardManager or directly, and returns
 * a neutral value (empty string, empty list, false or null) when it cannot. readText is the shared
 * reader: readTextLater and the change listener both go through it, so its main-thread rule
 * applies to them too. A listener returned by registerClipboardListener stays attached until it is
 * passed to unregisterClipboardListener.
 */
package com.valmebex.roki.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Looper

/**
 * 剪贴板工具类 (Kotlin)
 */

object ClipboardUtils {

    var clipContent: String = ""

    /**
     * 读取剪贴板文本（非主线程调用时返回空串）
     */
    fun readText(context: Context): String {

        // Off the main thread this returns "", the same value as an empty clipboard, so callers
        // cannot tell the two cases apart.
        if (Looper.myLooper() != Looper.getMainLooper()) return ""

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return ""
        if (!clipboard.hasPrimaryClip()) {
            return ""
        }

        val clipData = clipboard.primaryClip ?: return ""
        // Returns the first item whose text is not blank; for items ["  ", "abc"] the result is
        // "abc".
        for (i in 0 until clipData.itemCount) {
            val text = clipData.getItemAt(i)?.text
            if (!text.isNullOrBlank()) {
                return text.toString()
            }
        }
        return ""
    }

    /**
     * 延迟读取（默认 300ms）
     */
    fun readTextLater(activity: Activity, delayMs: Long = 300L, callback: (String) -> Unit) {

        // The posted runnable runs on the main thread after delayMs, so readText passes its looper
        // check there.
        activity.window.decorView.postDelayed({
            callback(readText(activity))
        }, delayMs)
    }

    /**
     * 写入剪贴板
     */
    fun writeText(context: Context, text: String, label: String = "Copied Text"): Boolean {

        // Returns false when the manager is unavailable or setPrimaryClip throws.
        val clipboard = getClipboardManager(context) ?: return false

        return try {

            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
            true

        } catch (e: Exception) {
            false
        }
    }

    /**
     * 清空剪贴板
     */
    fun clear(context: Context) {

        val clipboard = getClipboardManager(context) ?: return

        // hasClip reports true when hasPrimaryClip throws, so clearing is still attempted in that
        // case.
        if (!hasClip(clipboard)) return

        // On API 28 and above clearPrimaryClip is tried first; if it throws, control falls through
        // to overwriting with an empty plain-text clip, which is the only path below API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            try {
                clipboard.clearPrimaryClip()
                return
            } catch (e: Exception) {
            }
        }

        try {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        } catch (e: Exception) {
        }
    }

    private fun hasClip(clipboard: ClipboardManager): Boolean {
        return try {
            clipboard.hasPrimaryClip()
        } catch (e: Exception) {
            true
        }
    }

    /**
     * 判断剪贴板是否为空
     */
    fun isEmpty(context: Context): Boolean {

        // A missing manager counts as empty; unlike hasClip, an exception from hasPrimaryClip is
        // not caught here.
        val clipboard = getClipboardManager(context) ?: return true
        return !clipboard.hasPrimaryClip()
    }

    /**
     * 判断剪贴板是否包含文本
     */
    fun containsText(context: Context): Boolean {

        val clipboard = getClipboardManager(context) ?: return false

        if (!clipboard.hasPrimaryClip()) return false

        val clip = clipboard.primaryClip ?: return false

        for (i in 0 until clip.itemCount) {

            val item = clip.getItemAt(i)

            // Any non-null text counts, even an empty or blank one, so this can be true while
            // readText returns "".
            if (item?.text != null) {
                return true
            }
        }

        return false
    }

    /**
     * 读取剪贴板全部内容
     */
    fun readAllItems(context: Context): List<String> {

        val clipboard = getClipboardManager(context) ?: return emptyList()

        if (!clipboard.hasPrimaryClip()) return emptyList()

        val clip = clipboard.primaryClip ?: return emptyList()

        // Null and empty texts are dropped but whitespace-only texts are kept, in item order.
        return (0 until clip.itemCount)
            .mapNotNull { clip.getItemAt(it)?.text?.toString() }
            .filter { it.isNotEmpty() }
    }

    /**
     * 注册剪贴板变化监听
     */
    fun registerClipboardListener(
        context: Context,
        listener: (String) -> Unit
    ): ClipboardManager.OnPrimaryClipChangedListener? {

        val clipboard = getClipboardManager(context) ?: return null

        // Changes are read through readText, so notifications delivered off the main thread, or
        // with only blank text, are not forwarded.
        val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {

            val text = readText(context)

            if (text.isNotEmpty()) {
                listener(text)
            }
        }

        clipboard.addPrimaryClipChangedListener(clipboardListener)

        return clipboardListener
    }

    /**
     * 注销剪贴板监听
     */
    fun unregisterClipboardListener(
        context: Context,
        listener: ClipboardManager.OnPrimaryClipChangedListener?
    ) {

        // A null listener is ignored, so the nullable result of registerClipboardListener can be
        // passed straight in.
        if (listener == null) return

        val clipboard = getClipboardManager(context) ?: return

        clipboard.removePrimaryClipChangedListener(listener)
    }

    private fun getClipboardManager(context: Context): ClipboardManager? {

        return try {

            // Any exception from the lookup becomes null, which every caller treats as no
            // clipboard.
            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        } catch (e: Exception) {

            null
        }
    }


    /**
     * Case-insensitive substring and prefix checks against a fixed set of hosts and URL schemes.
     */
    fun isXhsLinkSimple(text: String?): Boolean {

        if (text.isNullOrBlank()) {
            return false
        }

        val lowerText = text.lowercase()

        return (
                lowerText.contains("xiaohongshu.com") ||
                        lowerText.contains("xhslink.com") ||
                        lowerText.contains("xhslink.cn") ||
                        lowerText.contains("//xhslink") ||
                        lowerText.startsWith("xhsdiscover://") ||
                        lowerText.startsWith("xiaohongshu://")
                )
    }

    /**
     * Narrower than isXhsLinkSimple: "xhslink.com/a" without "//" fails here but passes there.
     */
    fun isNetworkSimple(text: String?): Boolean {

        if (text.isNullOrBlank()) {
            return false
        }

        val lowerText = text.lowercase()

        return (
                lowerText.contains("//xhslink") ||
                        lowerText.contains("www.xiaohongshu") ||
                        lowerText.contains("douyin.com")
                )
    }


    /**
     * The first matching branch wins, and any non-blank text that matches neither host check still
     * gets the generic link title; blank input gives "".
     */
    fun getTitle(text: String?): String {
        if (text.isNullOrBlank()) {
            return ""
        }
        val lowerText = text.lowercase()
        return if (lowerText.contains("//xhslink") ||
            lowerText.contains("www.xiaohongshu")
        ) {
            "检测到剪贴板中有小红书链接"
        } else if (lowerText.contains("douyin.com")) {
            "检测到剪贴板中有抖音链接"
        } else {
            "检测到剪贴板中有链接"
        }

    }
}
