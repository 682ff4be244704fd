/*
 * Shows a PDF as a list of page images. Each row is sized from pageWidth and pageHeights before
 * any bitmap exists, so the layout stays fixed while pages load. A page that is not cached is
 * rendered on the executor under renderLock. The bitmap is then posted to the row only if the row
 * still shows that page. An LruCache of six bitmaps spares re-rendering pages scrolled back into
 * view, and clearCache empties it.
 */
package com.valmebex.roki.jetpack.ui.health.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.util.LruCache
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import java.util.concurrent.ExecutorService

/**
 * One row per PDF page, sized in advance from pageHeights; pages are rendered at screen width on
 * the given executor, one at a time under renderLock, and the last few are kept in memory.
 */
class PdfPageAdapter(
    layoutResId: Int,
    pages: MutableList<Int>,
    private val renderer: PdfRenderer,
    private val pageHeights: IntArray,
    private val pageWidth: Int,
    private val renderLock: Any,
    private val executor: ExecutorService
) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, pages) {

    /**
     * The capacity counts entries, not bytes: six page bitmaps, whatever their size.
     */
    private val cache = LruCache<Int, Bitmap>(6)

    override fun convert(holder: BaseViewHolder, item: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_pdf_page)
        // Each item is a page index, used directly for pageHeights and openPage.
        imageView.layoutParams = imageView.layoutParams.apply {
            width = pageWidth
            height = pageHeights[item]
        }
        // The tag records which page this possibly recycled view should show, and the render
        // result checks it below.
        imageView.tag = item
        val cached = cache.get(item)
        if (cached != null) {
            imageView.setImageBitmap(cached)
            return
        }
        // Clears the page the recycled view showed before, so it does not appear while the new
        // page renders.
        imageView.setImageDrawable(null)
        executor.execute {
            // PdfRenderer allows only one open page at a time, so every render takes the shared
            // lock.
            val bitmap = synchronized(renderLock) {
                try {
                    renderer.openPage(item).use { page ->
                        Bitmap.createBitmap(pageWidth, pageHeights[item], Bitmap.Config.ARGB_8888).also {
                            // The bitmap is filled with white before rendering, so areas the page
                            // does not paint show white rather than transparent.
                            it.eraseColor(Color.WHITE)
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                } catch (e: Exception) {
                    // A failed render leaves the row blank, and since nothing is cached, the next
                    // bind tries again.
                    null
                }
            } ?: return@execute
            cache.put(item, bitmap)
            // If the view was rebound to another page in the meantime, the tag no longer matches,
            // and the bitmap is only cached.
            imageView.post { if (imageView.tag == item) imageView.setImageBitmap(bitmap) }
        }
    }

    fun clearCache() {
        cache.evictAll()
    }
}
