/*
 * Shows a PDF from the "url" intent extra as a vertical list of page images, each scaled to the
 * screen width. loadNetData queues one job on a single-thread executor. That job downloads the
 * file into cacheDir, opens a PdfRenderer on it and measures every page's scaled height. Then, on
 * the UI thread, it stores the file, descriptor and renderer in fields and hands the renderer,
 * heights, renderLock and the same executor to PdfPageAdapter. The download button reuses that
 * cached file when present. onDestroy and both failure paths close whatever was opened and delete
 * the file.
 */
package com.valmebex.roki.jetpack.ui.health

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.health.adapter.PdfPageAdapter
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.H5PdfDownloadUtils
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 原生PDF预览页。
 *
 * 垂直列表逐页渲染，每页按屏幕宽度等比缩放。
 */
class PdfPreviewActivity : BaseVmActivity<HealthViewModel>() {
    private val pdfRecyclerView by lazy { findViewById<RecyclerView>(R.id.pdfRecyclerView) }
    private val imgEdit by lazy { findViewById<ImageView>(R.id.img_edit) }
    /**
     * Both extras may be null; url is checked before every use, and a null name falls back to a
     * default title.
     */
    private val url by lazy { intent.getStringExtra("url") }
    private val name by lazy { intent.getStringExtra("name") }

    /**
     * These four are set only on the UI thread after a successful load and cleared in onDestroy,
     * so a non-null pdfFile means a loaded copy exists.
     */
    private var pdfRenderer: PdfRenderer? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfFile: File? = null
    private var pageAdapter: PdfPageAdapter? = null

    // PdfRenderer 同一时间只允许一个 page cursor（openPage/close 互斥且不可重入），
    // RecyclerView 回收/复用的 ViewHolder 的 bind 可能同时多线程触发渲染，用锁串行化
    private val renderLock = Any()
    // 单线程池，下载与渲染任务串行执行
    private val renderExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun getLayoutId(): Int = R.layout.activity_pdf_preview

    override fun initData() {
        setTitleText(name ?: "体检报告")
        imgEdit.setImageResource(R.mipmap.download)
        imgEdit.setOnClickListener {
            MobclickAgent.onEventObject(this, "save_pdf_in_chat", HashMapBuilder().buildCommonParams())

            // Copied to a local so the smart cast holds, since pdfFile is a mutable property.
            val cachedFile = pdfFile
            // The cached copy is reused only if it still exists and is non-empty; otherwise the
            // click falls through to a fresh network download.
            if (cachedFile != null && cachedFile.exists() && cachedFile.length() > 0) {
                H5PdfDownloadUtils.saveLocalPdf(this, cachedFile, name) { success ->
                    if (success) ToastUtils.show("下载成功")
                }
                return@setOnClickListener
            }

            val pdfUrl = url
            if (pdfUrl.isNullOrBlank()) {
                ToastUtils.show("PDF地址无效")
                return@setOnClickListener
            }

            // There is no usable local copy, so the file is fetched again from the URL.
            H5PdfDownloadUtils.download(this, pdfUrl, name) { success ->
                if (success) ToastUtils.show("下载成功")
            }
        }
    }

    override fun observe() {
    }

    override fun loadNetData() {
        val pdfUrl = url
        if (pdfUrl.isNullOrBlank()) {
            ToastUtils.show("PDF地址无效")
            return
        }

        showLoading()

        // Downloading and opening pages block, so they run on the worker thread; the same executor
        // is later given to the adapter, so its tasks queue behind this one.
        renderExecutor.execute {
            // Each resource is recorded as soon as it exists, so the catch block can release
            // exactly what was opened before the failure.
            var loadedFile: File? = null
            var loadedPfd: ParcelFileDescriptor? = null
            var loadedRenderer: PdfRenderer? = null
            try {
                val file = downloadToCache(pdfUrl)
                loadedFile = file
                val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                loadedPfd = pfd
                val renderer = PdfRenderer(pfd)
                loadedRenderer = renderer

                // Clamped to at least 1 so the scale factor is never zero.
                val screenWidth = resources.displayMetrics.widthPixels.coerceAtLeast(1)
                // Every row height is precomputed so the list can size rows before rendering; for
                // example, a 595x842 page on a 1080-px screen gives scale about 1.815 and height
                // about 1528.
                val pageHeights = IntArray(renderer.pageCount)
                for (i in 0 until renderer.pageCount) {
                    // use closes each page before the next openPage, since the renderer keeps only
                    // one page open at a time.
                    renderer.openPage(i).use { page ->
                        val scale = screenWidth.toFloat() / page.width.coerceAtLeast(1)
                        pageHeights[i] = (page.height * scale).toInt().coerceAtLeast(1)
                    }
                }

                runOnUiThread {
                    // If the activity ended during loading, these objects are not yet in the
                    // fields, so onDestroy's cleanup could not reach them; they are closed here
                    // instead.
                    if (isFinishing || isDestroyed) {
                        closeQuietly(renderer, pfd, file)
                        return@runOnUiThread
                    }

                    // The fields are assigned only after that check, so onDestroy closes the very
                    // objects the adapter was given.
                    pdfFile = file
                    fileDescriptor = pfd
                    pdfRenderer = renderer

                    // 预取相邻页并缓存，避免快速滚动时重新渲染
                    pdfRecyclerView.layoutManager =
                        LinearLayoutManager(this).apply {
                            initialPrefetchItemCount = 2
                        }
                    pdfRecyclerView.setItemViewCacheSize(4)
                    pdfRecyclerView.setHasFixedSize(true)
                    // Items are page indices 0..pageCount-1; the adapter shares renderLock with
                    // onDestroy.
                    pageAdapter = PdfPageAdapter(
                        R.layout.item_pdf_page,
                        (0 until renderer.pageCount).toMutableList(),
                        renderer,
                        pageHeights,
                        screenWidth,
                        renderLock,
                        renderExecutor
                    )
                    pdfRecyclerView.adapter = pageAdapter

                    dismissLoading()
                    // Tracking errors are swallowed so they cannot break a page that already
                    // loaded.
                    try {
                        RokiTrace.track(
                            "action",
                            "pdf_open_result",
                            "info",
                            page = "PdfPreviewActivity",
                            extras = mapOf(
                                "success" to "true"
                            )
                        )
                    } catch (_: Throwable) {
                    }
                }
            } catch (exception: Exception) {
                // Runs on the worker thread; null entries are skipped, and a downloaded file is
                // deleted.
                closeQuietly(loadedRenderer, loadedPfd, loadedFile)
                runOnUiThread {
                    dismissLoading()
                    ToastUtils.show("PDF加载失败")
                    try {
                        // The message is capped at 256 characters, with "load_fail" used when the
                        // exception has none.
                        val msg = exception.message?.take(256) ?: "load_fail"
                        RokiTrace.track(
                            "action",
                            "pdf_open_result",
                            "error",
                            page = "PdfPreviewActivity",
                            extras = mapOf(
                                "success" to "false",
                                "err_msg" to msg
                            )
                        )
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * This is a blocking call that must stay off the main thread. It throws on a non-2xx status or
     * a null body, and each call writes a new file named by the current time in milliseconds.
     */
    private fun downloadToCache(pdfUrl: String): File {
        val client = OkHttpClient.Builder().build()
        val request = Request.Builder().url(pdfUrl).build()
        val response: Response = client.newCall(request).execute()
        // use closes the response on every path, including both throws.
        response.use { resp ->
            if (!resp.isSuccessful) {
                throw IllegalStateException("download failed: ${resp.code}")
            }
            val body = resp.body ?: throw IllegalStateException("empty body")
            val outFile = File(cacheDir, "pdf_preview_${System.currentTimeMillis()}.pdf")
            outFile.outputStream().use { output ->
                body.byteStream().use { input ->
                    input.copyTo(output)
                }
            }
            return outFile
        }
    }

    /**
     * The adapter is detached and its cache cleared first. The renderer is then closed while
     * holding renderLock, and only after that does shutdownNow interrupt the executor's running
     * and queued tasks.
     */
    override fun onDestroy() {
        pdfRecyclerView.adapter = null
        pageAdapter?.clearCache()
        pageAdapter = null
        synchronized(renderLock) {
            closeQuietly(pdfRenderer, fileDescriptor, pdfFile)
            pdfRenderer = null
            fileDescriptor = null
            pdfFile = null
        }
        renderExecutor.shutdownNow()
        super.onDestroy()
    }

    /**
     * The renderer is closed before the descriptor it reads from, and then the file is deleted;
     * each step has its own try so one failure does not skip the rest.
     */
    private fun closeQuietly(
        renderer: PdfRenderer?,
        pfd: ParcelFileDescriptor?,
        file: File?
    ) {
        try {
            renderer?.close()
        } catch (_: Exception) {
        }
        try {
            pfd?.close()
        } catch (_: Exception) {
        }
        try {
            file?.delete()
        } catch (_: Exception) {
        }
    }
}
