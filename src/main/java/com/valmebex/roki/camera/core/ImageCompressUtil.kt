package com.valmebex.roki.camera.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo
import kotlin.io.use
import kotlin.math.max
import kotlin.math.roundToInt

object ImageCompressUtil {

    fun compressToFile(
        context: Context,
        sourcePath: String,
        maxFileSizeMB: Int = 1
    ): File {
        // With the default of 1 MB the limit is 1,048,576 bytes. A source at or under it is
        // returned as is, and no new file is made.
        val maxBytes = maxFileSizeMB * 1024 * 1024
        val sourceFile = File(sourcePath)
        if (sourceFile.length() <= maxBytes) return sourceFile

        // An undecodable source is also returned unchanged.
        val bitmap = decodeWithExif(sourcePath) ?: return sourceFile
        val outputDir = File(context.cacheDir, "ai_camera_compress").also { it.mkdirs() }
        val outputFile = File(outputDir, "compressed_${System.currentTimeMillis()}.jpg")

        // Lower the JPEG quality first, then shrink the bitmap until it fits
        var quality = 85
        var currentBitmap: Bitmap = bitmap
        var bytes = compressBitmap(currentBitmap, quality)
        // Quality steps through 85, 70, 55, 40 and 25. The loop stops once quality is 30 or less,
        // so 25 is the floor, reached after at most four re-encodes.
        while (bytes.size > maxBytes && quality > 30) {
            quality -= 15
            bytes = compressBitmap(currentBitmap, quality)
        }
        var scale = 1f
        // Each round multiplies scale by 0.85, so there are at most ten rounds, ending near 0.197
        // (0.85^9 ≈ 0.232 is still above 0.2). The quality reached by the first loop is kept
        // throughout.
        while (bytes.size > maxBytes && scale > 0.2f) {
            scale *= 0.85f
            val scaled = scaleBitmap(bitmap, scale)
            // createScaledBitmap can return its source when the size is unchanged; recycling that
            // would free the bitmap still in use. The original is kept, as every round scales from it.
            if (scaled !== currentBitmap && currentBitmap !== bitmap) currentBitmap.recycle()
            currentBitmap = scaled
            bytes = compressBitmap(currentBitmap, quality)
        }
        // The bytes are written even if both loops ended above the limit.
        FileOutputStream(outputFile).use { it.write(bytes) }
        if (currentBitmap !== bitmap) currentBitmap.recycle()
        bitmap.recycle()
        return outputFile
    }

    fun compressUri(
        context: Context,
        uriPath: String,
        maxFileSizeMB: Int = 1
    ): File {
        val sourcePath = copyToCache(context, uriPath).absolutePath
        return compressToFile(context, sourcePath, maxFileSizeMB)
    }

    private fun copyToCache(context: Context, path: String): File {
        // Non-content paths are used directly as files, while content URIs are streamed into a new
        // cache file. If the resolver returns no stream, nothing is written and the returned file
        // does not exist. compressToFile then reads its length as 0 and returns it unchanged.
        if (!path.startsWith("content://")) return File(path)
        val output = File(context.cacheDir, "ai_camera_src_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(Uri.parse(path))?.use { input ->
            FileOutputStream(output).use { out -> input.copyTo(out) }
        }
        return output
    }

    private fun decodeWithExif(path: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return try {
            // Any failure reading EXIF falls back to the bitmap as decoded, and a missing tag
            // counts as normal orientation.
            val orientation = ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            rotateBitmap(bitmap, orientation)
        } catch (_: Exception) {
            bitmap
        }
    }

    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        // Only the three pure rotations are handled. Mirrored or transposed orientations return
        // the bitmap unrotated.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The input is recycled once a new rotated bitmap exists, so callers must use only the
        // returned one.
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    private fun scaleBitmap(source: Bitmap, scale: Float): Bitmap {
        // Each side is rounded and kept at least 1 pixel. For example, 4000×3000 at 0.85 gives
        // 3400×2550.
        val width = max(1, (source.width * scale).roundToInt())
        val height = max(1, (source.height * scale).roundToInt())
        return Bitmap.createScaledBitmap(source, width, height, true)
    }

    private fun compressBitmap(bitmap: Bitmap, quality: Int): ByteArray {
        val output = ByteArrayOutputStream()
        // Encodes in memory so the byte count can be compared against the limit before anything is
        // written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        return output.toByteArray()
    }
}
