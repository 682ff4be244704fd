/*
 * Downloads remote files into the app's own external Pictures folder, then either returns their
 * local paths or copies images and videos into the shared gallery; it also opens system share
 * sheets for local files. Both download entry points run downloadImageToFile on an IO coroutine
 * and switch to the main thread only to call the callback. Each downloaded file is sorted by
 * suffix: images go to ImageUtils.save2Album, and videos go to saveVideo. saveVideo uses
 * MediaStore on Android Q and later, and a direct copy into the public Movies folder before that.
 * Sharing builds FileProvider URIs under the authority "roki" and takes the MIME type from the
 * first file's suffix.
 */
package com.valmebex.roki.ui.helper

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.toast.ToastUtils
import com.valmebex.roki.utils.StoragePermissionHelper
import com.valmebex.roki.utils.file.FileDownloadManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GlassHelper {
    /**
     * Returns local paths only for downloads that succeeded, so the list can be shorter than
     * fileUrlList; the paths keep the input order.
     */
    fun getFileAbs(
        context: Context,
        fileUrlList: List<String>,
        callback: (List<String>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val files = downloadImageToFile(
                fileUrlList,
                { fileUrl ->
                    File(
                        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "my_image_${System.currentTimeMillis()}${getFileTypeFromPath(fileUrl)}"
                    ).absolutePath
                }
            )
            // The callback runs on Main so callers can update UI from it.
            withContext(Dispatchers.Main) {
                callback(files)
            }
        }
    }

    /**
     * Files that are neither images nor videos by suffix stay only in the app folder. The callback
     * fires after every file has been handled, whether or not each save worked.
     */
    fun downFileInPhotoAlbum(
        context: Context,
        fileUrlList: List<String>,
        callback: () -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val files = downloadImageToFile(
                fileUrlList,
                { fileUrl ->
                    File(
                        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "my_image_${System.currentTimeMillis()}${getFileTypeFromPath(fileUrl)}"
                    ).absolutePath
                }
            )
            files.forEach {
                if (isImageBySuffix(it)) {
                    // Each image is decoded to a Bitmap and re-encoded as JPEG under a
                    // millis-based name, so PNG or GIF sources do not keep their format.
                    ImageUtils.save2Album(
                        ImageUtils.getBitmap(it),
                        TimeUtils.getNowMills().toString(),
                        Bitmap.CompressFormat.JPEG
                    )
                } else if (isVideoBySuffix(it)) {
                    saveVideo(
                        context,
                        File(it)
                    )
                }
            }
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    /**
     * Inserts a MediaStore row, streams the bytes into it, then sets IS_PENDING to 0 so the item
     * becomes visible to other apps.
     */
    private fun saveVideoToGallery(
        context: Context,
        videoFile: File
    ) {
        // A missing source file returns silently, with no toast.
        if (!videoFile.exists()) return

        // 创建 ContentValues 对象包含视频元数据
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, videoFile.name)
            // The MIME type is always video/mp4, whatever the file's suffix.
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4") // 根据实际格式调整
            // MediaStore date columns hold seconds, hence the division by 1000.
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            // RELATIVE_PATH and IS_PENDING only exist from Android Q.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        // 插入到媒体库
        val resolver = context.contentResolver
        val newUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

        // insert returns null when the provider refuses the row.
        if (newUri == null) {
            ToastUtils.show("保存失败")
            return
        }

        try {
            // 写入视频数据
            FileInputStream(videoFile).use { inputStream ->
                resolver.openOutputStream(newUri).use { outputStream ->
                    val buffer = ByteArray(8 * 1024)
                    var length: Int
                    // The run block stores the read count and yields it, so the loop ends when
                    // read returns -1 at end of stream.
                    while (run {
                            length = inputStream.read(buffer)
                            length
                        } != -1) {
                        outputStream!!.write(buffer, 0, length)
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // Clearing first means the update writes only the IS_PENDING column.
                        contentValues.clear()
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        resolver.update(newUri, contentValues, null, null)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("保存失败")
        }
    }

    /**
     * Copies the file into the public Movies folder under its own name, so a file of that name
     * there is overwritten. It then broadcasts a scan so the gallery picks up the copy.
     */
    private fun saveVideoLegacy(
        context: Context,
        videoFile: File
    ) {
        val storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val targetFile = File(storageDir, videoFile.name)

        try {
            videoFile.inputStream().use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                    // 通知媒体扫描器更新
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(targetFile)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveVideo(
        context: android.content.Context,
        videoFile: File
    ) {
        // Chooses the MediaStore path on Q and later, and the direct file copy below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            saveVideoToGallery(context, videoFile)
        } else {
            @Suppress("DEPRECATION")
            saveVideoLegacy(context, videoFile)
        }
    }


    /**
     * Downloads run one after another in this suspend call; a null from downloadFile marks a
     * failure, and that URL is skipped.
     */
    suspend fun downloadImageToFile(
        fileUrlList: List<String>,
        destPathRender: (String) -> String
    ): List<String> {
        val fileList = mutableListOf<String>()
        fileUrlList.forEach { fileUrl ->
            val destinationPath = destPathRender(fileUrl)
            val filePath = FileDownloadManager.downloadFile(fileUrl, destinationPath)
            filePath?.let {
                fileList.add(filePath)
            }
        }
        return fileList
    }

    /**
     * Drops the query and fragment, then returns the text from the last dot on, dot included, e.g.
     * "a/b.mp4?t=1#x" gives ".mp4".
     */
    private fun getFileTypeFromPath(fileUrl: String): String {
        val path = fileUrl.substringBefore('?').substringBefore('#')
        return path.substring(path.lastIndexOf("."))
    }

    fun startSystemShare(
        context: Context,
        allPicUrl: MutableList<String>
    ) {
        // More than one path uses ACTION_SEND_MULTIPLE; otherwise the first path is shared alone.
        if (allPicUrl.size > 1) {
            startMultiShare(context, allPicUrl)
        } else {
            startShare(context, allPicUrl[0])
        }
    }

    fun startMultiShare(
        context: Context,
        allPicUrl: MutableList<String>
    ) {
        // Paths must be local files inside folders set up for the "roki" provider, or
        // getUriForFile throws IllegalArgumentException.
        val allFileUri = allPicUrl.map {
            FileProvider.getUriForFile(
                context,
                "roki",
                File(it)
            )
        }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            // Only the first file decides the MIME type, so a mixed list is labelled by its first
            // entry.
            type = getFileType(allPicUrl[0])
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(allFileUri))
            // Lets the receiving app read the content URIs without holding storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, "分享"))
    }


    fun startShare(
        context: Context,
        picUrl: String
    ) {
        val fileUri = FileProvider.getUriForFile(
            context,
            "roki",
            File(picUrl)
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = getFileType(picUrl)
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, "分享"))
    }

    /**
     * The check is case-insensitive and looks at the suffix only; null gives false.
     */
    fun isImageBySuffix(fileName: String?): Boolean {
        if (fileName == null) return false
        val lowerCaseFileName = fileName.lowercase(Locale.getDefault())
        return lowerCaseFileName.endsWith(".jpg") ||
                lowerCaseFileName.endsWith(".jpeg") ||
                lowerCaseFileName.endsWith(".png") ||
                lowerCaseFileName.endsWith(".gif") ||
                lowerCaseFileName.endsWith(".bmp") ||
                lowerCaseFileName.endsWith(".webp")
    }

    fun isVideoBySuffix(fileName: String?): Boolean {
        if (fileName == null) return false
        val lowerCaseFileName = fileName.lowercase(Locale.getDefault())
        return lowerCaseFileName.endsWith(".mp4") ||
                lowerCaseFileName.endsWith(".mov") ||
                lowerCaseFileName.endsWith(".avi") ||
                lowerCaseFileName.endsWith(".mkv") ||
                lowerCaseFileName.endsWith(".flv") ||
                lowerCaseFileName.endsWith(".wmv") ||
                lowerCaseFileName.endsWith(".webm")
    }

    /**
     * The image check wins over the video check; an unknown suffix yields the literal "other".
     */
    fun getFileType(filePath: String): String {
        val isImage = isImageBySuffix(filePath)
        val isVideo = isVideoBySuffix(filePath)
        return when {
            isImage -> {
                "image/*"
            }

            isVideo -> {
                "video/*"
            }

            else -> "other"
        }
    }

    /**
     * Checks, and below requests with request code 0, whatever write permissions
     * StoragePermissionHelper picks for storage.
     */
    fun hasPhotoPermission(context: Context) =
        StoragePermissionHelper.isGranted(
            context,
            StoragePermissionHelper.getStorageForWritePermissions()
        )

    fun requestPhotoPermission(activity: Activity) =
        StoragePermissionHelper.requestPermission(
            activity,
            StoragePermissionHelper.getStorageForWritePermissions(), 0
        )
}
