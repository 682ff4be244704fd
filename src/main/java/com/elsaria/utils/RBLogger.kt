/*
 * Gates and formats log output for the app. Every public method first checks openDeviceLog and
 * drops null input. It then hands text either to the orhanobut Logger or, for error, debug and
 * JSON text, to logMaybeChunked. Text over MAX_LOG_BYTES of UTF-8 skips Logger: buildChunks and
 * splitUtf8 cut it into pieces that are printed straight through android.util.Log. The init block
 * registers one Logger adapter whose isLoggable also reads openDeviceLog, so flipping that flag at
 * runtime turns both paths on or off.
 */
package com.elsaria.utils

import android.util.Log
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RBLogger {

    @JvmField
    var openDeviceLog = false
    @JvmField
    var openHttpLog = false


    /**
     * Runs once, on first use of the object, so only one adapter is added to Logger.
     */
    init {
        val tag = "roki_log"
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(0)
            .tag(tag)
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Ignores priority and tag, so all output through this adapter depends only on
            // openDeviceLog.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return openDeviceLog
            }
        })
    }

    private fun enabled(): Boolean {
        return openDeviceLog
    }


    
    @JvmStatic
    fun i(content: String?) {
        if (!enabled()) return
        if (content == null) return
        // The info, verbose and warn string overloads go to Logger unchunked, unlike the error,
        // debug and JSON text paths.
        Logger.i(content)
    }

    
    @JvmStatic
    fun i(tag: String, content: String?) {
        if (!enabled()) return
        if (content == null) return
        Logger.t(tag).i(content)
    }

    
    @JvmStatic
    fun e(content: String?) {
        if (!enabled()) return
        if (content == null) return
        logMaybeChunked(Log.ERROR, null, content)
    }

    
    @JvmStatic
    fun e(tag: String, content: String?) {
        if (!enabled()) return
        if (content == null) return
        logMaybeChunked(Log.ERROR, tag, content)
    }

    
    @JvmStatic
    fun d(content: String?) {
        if (!enabled()) return
        if (content == null) return
        logMaybeChunked(Log.DEBUG, null, content)
    }

    
    @JvmStatic
    fun d(tag: String, content: String?) {
        if (!enabled()) return
        if (content == null) return
        logMaybeChunked(Log.DEBUG, tag, content)
    }

    
    @JvmStatic
    fun v(content: String?) {
        if (!enabled()) return
        if (content == null) return
        Logger.v(content)
    }

    
    @JvmStatic
    fun v(tag: String, content: String?) {
        if (!enabled()) return
        if (content == null) return
        Logger.t(tag).v(content)
    }

    
    @JvmStatic
    fun w(content: String?) {
        if (!enabled()) return
        if (content == null) return
        Logger.w(content)
    }

    
    @JvmStatic
    fun w(tag: String, content: String?) {
        if (!enabled()) return
        if (content == null) return
        Logger.t(tag).w(content)
    }

    
    @JvmStatic
    fun w(e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        // Throwable overloads log e.toString(), which is the class name and message without the
        // stack trace.
        Logger.w(e.toString())
    }

    
    @JvmStatic
    fun e(e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        Logger.e(e.toString())
    }

    
    @JvmStatic
    fun e(tag: String, e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        Logger.t(tag).e(e.toString())
    }

    
    @JvmStatic
    fun d(tag: String, e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        Logger.t(tag).d(e.toString())
    }

    
    @JvmStatic
    fun d(e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        // Passes the Throwable object itself to Logger rather than its toString(), unlike the
        // other Throwable overloads.
        Logger.d(e)
    }

    
    @JvmStatic
    fun i(e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        Logger.i(e.toString())
    }

    
    @JvmStatic
    fun v(e: Throwable?) {
        if (!enabled()) return
        if (e == null) return
        Logger.v(e.toString())
    }

    
    @JvmStatic
    fun json(jsonContent: String?) {
        if (!enabled()) return
        if (jsonContent == null) return
        val prettyBody = prettyJsonOrRaw(jsonContent)
        logMaybeChunked(Log.DEBUG, null, prettyBody)
    }

    
    @JvmStatic
    fun json(tag: String, jsonContent: String?) {
        if (!enabled()) return
        if (jsonContent == null) return
        val prettyBody = prettyJsonOrRaw(jsonContent)
        logMaybeChunked(Log.DEBUG, tag, prettyBody)
    }

    /**
     * Pretty-prints with two-space indentation when the trimmed text starts with '{' or '['. For
     * example, " {\"a\":1} " becomes a multi-line object, while "abc" comes back unchanged.
     */
    private fun prettyJsonOrRaw(content: String): String {
        val trimmedContent = content.trim()
        // Blank text is returned as it was, whitespace included.
        if (trimmedContent.isEmpty()) return content
        return try {
            when {
                trimmedContent.first() == '{' -> JSONObject(trimmedContent).toString(2)
                trimmedContent.first() == '[' -> JSONArray(trimmedContent).toString(2)
                else -> content
            }
        } catch (e: JSONException) {
            // Malformed JSON such as "{bad" falls back to the untrimmed original.
            content
        }
    }

    /**
     * Counts UTF-8 bytes, not chars: 1,500 CJK characters at 3 bytes each come to 4,500 bytes and
     * get chunked.
     */
    private const val MAX_LOG_BYTES = 3000

    private fun isOverLogLimit(content: String): Boolean {
        val bytes = content.toByteArray(Charsets.UTF_8)
        return bytes.size > MAX_LOG_BYTES
    }

    private fun logMaybeChunked(priority: Int, tag: String?, content: String) {
        // Repeated check, so this private path also exits whenever the flag is off.
        if (!enabled()) return
        if (!isOverLogLimit(content)) {
            // Only ERROR maps to Logger.e; every other priority, here DEBUG, goes to Logger.d.
            when (priority) {
                Log.ERROR -> {
                    if (tag != null) {
                        Logger.t(tag).e(content)
                    } else {
                        Logger.e(content)
                    }
                }
                else -> {
                    if (tag != null) {
                        Logger.t(tag).d(content)
                    } else {
                        Logger.d(content)
                    }
                }
            }
        } else {
            logChunked(priority, tag, content)
        }
    }

    private fun logChunked(priority: Int, tag: String?, content: String) {
        val chunks = buildChunks(content)
        val total = chunks.size
        chunks.forEachIndexed { index, part ->
            val body = if (total > 1) "[${index + 1}/$total] $part" else part
            printChunk(priority, tag, body)
        }
    }

    private fun printChunk(priority: Int, tag: String?, body: String) {
        if (!enabled()) return
        // Built here because this path bypasses Logger; a null or blank tag falls back to the base
        // tag alone.
        val logTag = if (tag.isNullOrBlank()) "roki_log" else "roki_log-$tag"
        Log.println(priority, logTag, body)
    }

    /**
     * Packs whole lines greedily into pieces of at most MAX_LOG_BYTES, rejoined with '\n'. Only a
     * single line that is itself over the limit is cut mid-line, by splitUtf8.
     */
    private fun buildChunks(content: String): MutableList<String> {
        val chunks = mutableListOf<String>()
        val buf = StringBuilder()
        var bufBytes = 0

        fun flush() {
            if (buf.isNotEmpty()) {
                chunks.add(buf.toString())
                buf.setLength(0)
                bufBytes = 0
            }
        }

        // Empty lines at the start of a piece never enter the buffer: they add no bytes, and a
        // newline is appended only after existing text.
        content.split('\n').forEach { line ->
            val lineBytes = line.toByteArray(Charsets.UTF_8).size
            if (lineBytes > MAX_LOG_BYTES) {
                // Flushing first keeps the buffered lines ahead of the long line's pieces, so
                // order is preserved.
                flush()
                chunks.addAll(splitUtf8(line, MAX_LOG_BYTES))
                return@forEach
            }
            // The joining newline counts as one byte unless the buffer is empty. For example, with
            // 2,000 buffered bytes, 2,000 + 1 + 2,000 = 4,001 > 3,000, so a second 2,000-byte line
            // starts a new piece.
            val add = lineBytes + if (buf.isEmpty()) 0 else 1
            if (bufBytes + add > MAX_LOG_BYTES) flush()
            if (buf.isNotEmpty()) {
                buf.append('\n')
                bufBytes += 1
            }
            buf.append(line)
            bufBytes += lineBytes
        }
        flush()
        return chunks
    }


    /**
     * Cuts on byte offsets, for example 7,000 ASCII bytes into pieces of 3,000, 3,000 and 1,000.
     */
    private fun splitUtf8(text: String, maxBytes: Int): List<String> {
        val bytes = text.toByteArray(Charsets.UTF_8)
        if (bytes.size <= maxBytes) return listOf(text)
        val result = ArrayList<String>()
        var start = 0
        while (start < bytes.size) {
            // Suppose a 3-byte character occupies bytes 2,999 to 3,001. Then index 3,000 is a
            // continuation byte, end steps back to 2,999, and that character starts the next
            // piece.
            var end = minOf(start + maxBytes, bytes.size)
            if (end < bytes.size) {
                // Move back so a chunk never ends inside a multi-byte UTF-8 sequence
                while (end > start && (bytes[end].toInt() and 0xFF and 0xC0) == 0x80) {
                    end--
                }
            }
            // Reached only when no character boundary lies after start within maxBytes. Advancing
            // one byte guarantees the loop ends.
            if (end <= start) end = minOf(start + 1, bytes.size)
            result.add(bytes.copyOfRange(start, end).toString(Charsets.UTF_8))
            start = end
        }
        return result
    }

}
