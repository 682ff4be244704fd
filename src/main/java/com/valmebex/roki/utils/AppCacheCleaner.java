/*
 * Measures and deletes app cache on disk at two levels. A safe clear runs on one background thread
 * and removes the image disk cache, a fixed set of temp subdirectories under both the internal and
 * external cache roots, stray .tmp/.part/.zip files and widget data. It then clears the WebView
 * and image memory caches on the main thread and reports the recomputed size. A deep clear removes
 * unzipped packages under filesDir, H5 version bindings and online front-end URLs, then clears the
 * WebView cache. Size is the whole size of each counted directory plus residual files outside
 * them, so no byte is counted twice.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.valmebex.roki.island.IslandLog;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.widget.CookingInspirationWidgetDataManager;
import com.valmebex.roki.widget.DailyCheckInWidgetDataManager;
import com.valmebex.roki.widget.WidgetDataManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App 全局缓存清理入口
 */
public final class AppCacheCleaner {

    private static final String TAG = "AppCacheCleaner";

    /**
     * 图片磁盘缓存上限（200MB）
     */
    public static final long GLIDE_DISK_CACHE_MAX_BYTES = 200L * 1024L * 1024L;

    /**
     * 计入大小的临时子目录（相对于 internal cache + external cache 根），删除时一并清空。
     */
    private static final String[] TEMP_DIR_NAMES = {
            "Record",                 // 录音中间产物
            "ai_camera_compress",     // AI 拍图压缩临时
            "ai_camera_video",        // AI 拍视频临时
            "ai_camera_capture",      // AI 拍图临时
            "heic_jpeg",              // HEIC → JPEG 转换临时
            "okHttpCacheFile",        // OkHttp 网络缓存
    };

    /**
     * A single worker thread, so a safe clear and a deep clear queued together run one after the
     * other rather than deleting files at the same time. Its priority is one step below normal.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "app-cache-cleaner");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });

    /**
     * Runs the final step of both clears on the main thread, where the WebView is created and the
     * callback is invoked.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Guard flags, set by compareAndSet when a clear starts and reset only in its main-thread
     * finish step. The two flags are separate, so a deep clear may be queued while a safe clear is
     * still running.
     */
    private static final AtomicBoolean CLEARING = new AtomicBoolean(false);
    private static final AtomicBoolean DEEP_CLEARING = new AtomicBoolean(false);

    private AppCacheCleaner() {
    }

    public interface ClearCallback {
        /**
         * 清理完成
         *
         * @param remainText 清理后剩余大小（如 "768KB"）
         */
        void onComplete(String remainText);
    }

    /**
     * True from the moment clearSafeCache accepts a request until its finish step resets the flag;
     * deep clears are not reflected here.
     */
    public static boolean isClearing() {
        return CLEARING.get();
    }

    // ==================== 计算大小 ====================

    /**
     * 安全范围缓存大小文案（同步计算，建议在 IO 线程调用）
     */
    public static String getFormattedCacheSize(Context context) {
        // A null context, or any exception while walking the directories, yields "0KB", the same
        // text formatSize gives for zero bytes.
        if (context == null) {
            return "0KB";
        }
        try {
            return formatSize(getCacheSizeBytes(context.getApplicationContext()));
        } catch (Exception e) {
            IslandLog.e("AppCacheCleaner getFormattedCacheSize failed", e);
            return "0KB";
        }
    }

    /**
     * 安全范围缓存总大小（字节）。同步计算，不要在主线程频繁调用。
     */
    public static long getCacheSizeBytes(Context context) {
        // Example: 3 MB inside Record plus a 1 MB .zip lying directly in the internal cache totals
        // 4 MB. The .zip is picked up by residualSize, while everything inside Record is summed
        // only by folderSize.
        Context app = context.getApplicationContext();
        File[] counted = countedDirs(app);
        long size = 0L;
        for (File dir : counted) {
            size += folderSize(dir);
        }
        size += residualSize(app.getCacheDir(), counted);             // internal cache 中散落的残留文件
        // getExternalCacheDir may return null when external storage is unavailable; residualSize
        // then adds 0.
        size += residualSize(app.getExternalCacheDir(), counted);     // external cache 中散落的残留文件
        return size;
    }

    // ==================== 清理 ====================

    /**
     * 安全范围清理：图片磁盘缓存（Glide）、语音/视频/AI拍图/HEIC 等临时目录、
     * OkHttp 网络缓存、残留文件、微件数据缓存、WebView 网络缓存、Glide 内存缓存。
     * 完成后在主线程回调剩余大小。
     */
    public static void clearSafeCache(Context context, ClearCallback callback) {
        // Even with no context the callback still fires, with "0KB", posted to the main thread
        // like a normal completion.
        if (context == null) {
            if (callback != null) {
                MAIN.post(() -> callback.onComplete("0KB"));
            }
            return;
        }
        // A call made while a safe clear is running returns at once, and its callback is never
        // invoked.
        if (!CLEARING.compareAndSet(false, true)) {
            IslandLog.i("AppCacheCleaner clearSafeCache ignored: already clearing");
            return;
        }
        // The background task captures only the application context.
        Context app = context.getApplicationContext();
        IO.execute(() -> {
            try {
                // Glide's clearDiskCache must run off the main thread, which is why it is called
                // here on the IO worker. The external image directory is then deleted directly.
                clearGlideDiskSync(app);
                deleteFolderContents(glideExternalDir(app), true);

                // Each temp directory is deleted along with the directory itself, under both cache
                // roots. The external root is skipped when getExternalCacheDir returns null.
                for (String name : TEMP_DIR_NAMES) {
                    deleteFolderContents(new File(app.getCacheDir(), name), true);
                    File ext = app.getExternalCacheDir();
                    if (ext != null) {
                        deleteFolderContents(new File(ext, name), true);
                    }
                }

                // 散落在 cache 目录下的 .tmp / .part / .zip 残留一并清理
                clearResidualFiles(app.getCacheDir());
                clearResidualFiles(app.getExternalCacheDir());

                // 微件数据缓存
                clearWidgetDataCache(app);
            } catch (Exception e) {
                IslandLog.e("AppCacheCleaner clearSafeCache disk failed", e);
            } finally {
                // The finish step sits in finally, so the flag is reset and the callback fires
                // even when disk deletion throws. It runs on the main thread because it creates a
                // WebView.
                MAIN.post(() -> {
                    clearWebViewHttpCache(context);
                    try {
                        GlideCacheUtil.getInstance().clearImageMemoryCache(app);
                    } catch (Exception e) {
                        IslandLog.e("AppCacheCleaner clearImageMemoryCache failed", e);
                    }
                    // The remaining size is measured on the main thread after every deletion
                    // above, so it reflects what is left.
                    String remain = getFormattedCacheSize(app);
                    // The flag is cleared before the callback runs, so the callback may start
                    // another clear.
                    CLEARING.set(false);
                    IslandLog.i("AppCacheCleaner clearSafeCache done remaining=" + remain);
                    if (callback != null) {
                        callback.onComplete(remain);
                    }
                });
            }
        });
    }

    /**
     * 深度清理：图包解压目录、H5 版本绑定、前端包在线地址，最后清空 WebView 网络缓存
     */
    public static void clearDeepCache(Context context) {
        // There is no callback here; completion is only logged.
        if (context == null) {
            return;
        }
        // A deep clear requested while another one is running is dropped.
        if (!DEEP_CLEARING.compareAndSet(false, true)) {
            IslandLog.i("AppCacheCleaner clearDeepCache ignored: already clearing");
            return;
        }
        Context app = context.getApplicationContext();
        IO.execute(() -> {
            try {
                // The steps run in this order: package directories, then H5 version bindings, then
                // online URLs. An exception skips the remaining steps, but the WebView clear in
                // finally still runs.
                deleteUnzipOkPackages(app.getFilesDir());
                H5ConfigCache.clearVersionBindings();
                FrontPackageResourceHelper.clearAllOnlineUrls();
            } catch (Exception e) {
                IslandLog.e("AppCacheCleaner clearDeepCache failed", e);
            } finally {
                MAIN.post(() -> {
                    clearWebViewHttpCache(context);
                    DEEP_CLEARING.set(false);
                    IslandLog.i("AppCacheCleaner clearDeepCache done");
                });
            }
        });
    }

    /**
     * Failures are logged and swallowed, so the remaining deletions in clearSafeCache still run.
     */
    private static void clearGlideDiskSync(Context app) {
        try {
            Glide.get(app).clearDiskCache();
        } catch (Exception e) {
            IslandLog.e("AppCacheCleaner Glide.clearDiskCache failed", e);
        }
    }

    /**
     * image_manager_disk_cache is Glide's default disk cache directory name under getCacheDir.
     */
    private static File glideInternalDir(Context app) {
        return new File(app.getCacheDir(), "image_manager_disk_cache");
    }

    /**
     * Returns null when there is no external cache dir; every caller handles null.
     */
    private static File glideExternalDir(Context app) {
        File ext = app.getExternalCacheDir();
        return ext == null ? null : new File(ext, "image_manager_disk_cache");
    }

    /**
     * 整体计入大小的目录（glide 目录与 TEMP_DIR_NAMES），计算残留时跳过，避免重复计算。
     */
    private static File[] countedDirs(Context app) {
        // The array always has 14 entries: 2 image directories plus 6 temp names times 2 roots.
        // External entries are null when there is no external cache dir, and isUnderCountedDir
        // skips nulls.
        File ext = app.getExternalCacheDir();
        File[] arr = new File[2 + TEMP_DIR_NAMES.length * 2];
        int idx = 0;
        arr[idx++] = glideInternalDir(app);
        arr[idx++] = glideExternalDir(app);
        for (String name : TEMP_DIR_NAMES) {
            arr[idx++] = new File(app.getCacheDir(), name);
            arr[idx++] = ext == null ? null : new File(ext, name);
        }
        return arr;
    }

    /**
     * The separator suffix keeps sibling names from matching. With /cache/Record counted,
     * /cache/Record/a.tmp matches but /cache/Recording/a.tmp does not.
     */
    private static boolean isUnderCountedDir(File file, File[] counted) {
        if (counted == null) {
            return false;
        }
        String absPath = file.getAbsolutePath();
        for (File c : counted) {
            if (c == null) {
                continue;
            }
            String cp = c.getAbsolutePath();
            if (absPath.equals(cp) || absPath.startsWith(cp + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否属于"散落在缓存目录中的可清理残留文件"。
     * 白名单：.zip、.tmp、.part（半写入残留）。
     * 仍在下载中（.downloading）的文件保留。
     */
    private static boolean isResidualFile(String name) {
        // Only names ending in .tmp, .part or .zip count, and a name ending in .downloading is
        // kept. Example: "x.zip" is residual, "x.zip.downloading" is not.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.endsWith(".downloading")) {
            return false;
        }
        return name.endsWith(".tmp") || name.endsWith(".part") || name.endsWith(".zip");
    }

    private static long residualSize(File root, File[] counted) {
        // Counted directories are skipped at every level, because folderSize has already summed
        // their bytes as a whole. A directory that cannot be listed contributes 0.
        if (root == null || !root.isDirectory() || isUnderCountedDir(root, counted)) {
            return 0L;
        }
        File[] children = root.listFiles();
        if (children == null) {
            return 0L;
        }
        long total = 0L;
        for (File child : children) {
            if (isUnderCountedDir(child, counted)) {
                continue;
            }
            if (child.isDirectory()) {
                total += residualSize(child, counted);
            } else {
                if (isResidualFile(child.getName())) {
                    total += child.length();
                }
            }
        }
        return total;
    }

    /**
     * Walks the whole tree and deletes only matching files; directories themselves are never
     * removed. In clearSafeCache the counted directories are deleted before this runs.
     */
    private static void clearResidualFiles(File root) {
        if (root == null || !root.isDirectory()) {
            return;
        }
        File[] children = root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearResidualFiles(child);
            } else if (isResidualFile(child.getName())) {
                //noinspection ResultOfMethodCallIgnored
                child.delete();
            }
        }
    }

    /**
     * 清理各微件的数据缓存，避免旧数据残留。
     */
    private static void clearWidgetDataCache(Context app) {
        // The managers are cleared in turn; an exception in one skips the ones after it.
        try {
            WidgetDataManager.clearDataCache(app);
            CookingInspirationWidgetDataManager.clearDataCache(app);
            DailyCheckInWidgetDataManager.clearDataCache(app);
        } catch (Exception e) {
            IslandLog.e("AppCacheCleaner clearWidgetDataCache failed", e);
        }
    }

    /**
     * 通过创建一个临时 WebView 并调用 clearCache(true) 来清空 WebView 网络缓存。
     * 必须在主线程执行。若当前 Activity 已 finish/destroy，则改用 ApplicationContext
     */
    private static void clearWebViewHttpCache(Context context) {
        // A finishing or destroyed Activity is swapped for the application context before the
        // WebView is created. The WebView cache is shared by every WebView in the app, so clearing
        // it through a throwaway instance empties it; that instance is destroyed in finally.
        WebView wv = null;
        Context ctx = context;
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                ctx = activity.getApplicationContext();
            }
        }
        try {
            wv = new WebView(ctx);
            wv.clearCache(true);
        } catch (Exception e) {
            IslandLog.e("AppCacheCleaner clearWebViewHttpCache failed", e);
        } finally {
            if (wv != null) {
                wv.destroy();
            }
        }
    }

    // ==================== 业务专用 ====================

    /**
     * 深度清理业务：删除所有图包解压目录（即 filesDir 下包含 {@code .unzip_ok} 成功标记的子目录）。
     */
    private static void deleteUnzipOkPackages(File filesDir) {
        // Only direct subdirectories of filesDir that hold a .unzip_ok file are removed, each as a
        // whole. Subdirectories without the marker, and loose files, are left in place.
        if (filesDir == null || !filesDir.isDirectory()) {
            return;
        }
        File[] children = filesDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            File ok = new File(child, ".unzip_ok");
            if (ok.isFile()) {
                deleteFolderContents(child, true);
            }
        }
    }

    // ==================== 通用工具 ====================

    private static long folderSize(File file) {
        // Returns a file's length, or the recursive sum for a directory. Missing paths and
        // directories that cannot be listed count as 0.
        if (file == null || !file.exists()) {
            return 0L;
        }
        long size = 0L;
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        if (children == null) {
            return 0L;
        }
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }

    /**
     * Works depth-first: children are deleted before their parent, since File.delete cannot remove
     * a non-empty directory. With includeSelf false only the contents are removed, but every
     * caller here passes true. Delete results are ignored.
     */
    private static void deleteFolderContents(File file, boolean includeSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderContents(child, true);
                }
            }
        }
        if (includeSelf) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * 缓存大小文案（<1MB 显示 KB）
     */
    static String formatSize(double sizeBytes) {
        // Picks the largest unit whose value is below 1024, rounds to two decimals half-up and
        // strips trailing zeros; toPlainString keeps "768" from becoming exponent form. Examples:
        // 1536 bytes gives "1.5KB", 786432 gives "768KB", 1,500,000 gives "1.43MB" and 0 gives
        // "0KB".
        double kb = sizeBytes / 1024.0;
        double mb = kb / 1024.0;
        if (mb < 1.0) {
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            return bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double gb = mb / 1024.0;
        if (gb < 1.0) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            return bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        double tb = gb / 1024.0;
        if (tb < 1.0) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            return bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "GB";
        }
        BigDecimal bd = new BigDecimal(tb);
        return bd.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "TB";
    }
}
