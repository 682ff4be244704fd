/*
 * Extracts zip archives into directories in two ways. unzipAssetsFile copies a bundled asset into
 * the app cache, opens that copy, writes each entry under the target path and returns a boolean.
 * unzipFile reads a zip already on disk, checks each written file against its recorded size and
 * CRC32, and reports progress, finish or failure through ProgressListener. On failure,
 * unzipAssetsFile removes the half-built target in its finally block, and unzipFile does so
 * through notifyFail, both using deleteDirQuietly. unzipFile also empties the target first and
 * resolves file entries through resolveSafeFile so that they stay under the root.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.util.Log;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip，支持从 assets 或文件解压，并提供进度与失败回调
 */
public class ZipUtil {

    private static final String TAG = "ZipUtil";
    /**
     * One 8 KB buffer size serves every copy loop: the asset-to-cache copy, the entry writes and
     * the CRC updates.
     */
    private static final int BUFFER_SIZE = 8192;

    /** 解压相对宿主内资源 */
    public static boolean unzipAssetsFile(Context context, String assetsFile, String distFile) {
        //校验目标文件夹是否已有内容, 避免重复
        File dis = new File(distFile);
        // If the destination already has any child, extraction is skipped and reported as success,
        // so earlier content is reused untouched. A plain file at that path fails isDirNotEmpty
        // and does not trigger the skip.
        if (dis.exists() && isDirNotEmpty(dis)) {
            H5OfflineLog.d("assetUnzip 跳过：目标目录非空 " + distFile);
            return true;
        }

        H5OfflineLog.i("assetUnzip 开始 assets=" + assetsFile + " -> " + distFile);
        File destDir = new File(distFile);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                H5OfflineLog.e("assetUnzip 失败：创建目标目录失败 " + distFile);
                return false;
            }
        }

        File tempZipFile = null;
        // This becomes true only after every entry is written; the finally block reads it to
        // decide whether to delete destDir.
        boolean extracted = false;
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            //1.从asset中复制Zip文件到临时文件
            tempZipFile = new File(context.getCacheDir(), assetsFile);
            if (tempZipFile.exists()) {
                tempZipFile.delete();
            }

            H5OfflineLog.d("assetUnzip 复制 assets -> " + tempZipFile.getAbsolutePath());
            is = context.getAssets().open(assetsFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            long copied = 0;
            try (FileOutputStream fos = new FileOutputStream(tempZipFile)) {
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                    copied += count;
                }
                fos.flush();
            }
            // Closed here because `is` is reassigned for each entry stream; the finally block only
            // closes whatever `is` refers to last.
            is.close();
            H5OfflineLog.d("assetUnzip 复制完成 size=" + copied);

            //2.使用ZipFile打开Zip文件
            zipFile = new ZipFile(tempZipFile, ZipFile.OPEN_READ, StandardCharsets.UTF_8);

            // 遍历所有zip的内容
            Enumeration<?> entries = zipFile.entries();
            int entryCount = 0;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The target path and the raw entry name are joined as plain strings.
                String entryPath = distFile + File.separator + entryName;
                if (entry.isDirectory()) {
                    //需要新建文件夹
                    File dir = new File(entryPath);
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            H5OfflineLog.e("assetUnzip 失败：创建文件夹失败 " + entryPath);
                            return false;
                        }
                    }
                } else {
                    //是文件，需要准备输出流
                    File file = new File(entryPath);
                    File parentDir = file.getParentFile();
                    if (!parentDir.exists() && !parentDir.mkdirs()) {
                        H5OfflineLog.e("assetUnzip 失败：创建父目录失败 " + parentDir.getPath());
                        return false;
                    }

                    is = zipFile.getInputStream(entry);
                    try (FileOutputStream fos2 = new FileOutputStream(file)) {
                        while ((count = is.read(buffer)) != -1) {
                            fos2.write(buffer, 0, count);
                        }
                        fos2.flush();
                    }
                    is.close();
                    // Only file entries are counted; directory entries leave entryCount unchanged.
                    entryCount++;
                }
            }

            // The dist/index.html probe only feeds the log line, and its absence does not fail the
            // extraction.
            File indexHtml = new File(destDir, "dist/index.html");
            H5OfflineLog.i("assetUnzip 完成 entries=" + entryCount + " dir=" + distFile
                    + " indexHtml=" + indexHtml.exists()
                    + " indexSize=" + (indexHtml.isFile() ? indexHtml.length() : 0));
            extracted = true;
            return true;
        } catch (IOException e) {
            H5OfflineLog.e("assetUnzip 失败 assets=" + assetsFile + " dir=" + distFile, e);
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (zipFile != null) zipFile.close();
            } catch (IOException e) {
                H5OfflineLog.e("assetUnzip 关闭资源失败", e);
            }
            // Every early return false and every caught IOException leaves extracted false, so the
            // whole destination directory is removed.
            if (!extracted) {
                deleteDirQuietly(destDir);
            }
            // The cached zip copy is deleted on success and on failure alike.
            if (tempZipFile != null && tempZipFile.exists()) {
                tempZipFile.delete();
                H5OfflineLog.d("assetUnzip 已删除临时 zip");
            }
        }
    }

    /**
     * Returns false for a non-directory and when listFiles yields null.
     */
    private static boolean isDirNotEmpty(File dir) {
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        return files != null && files.length > 0;
    }

    /**
     * 解压 zip 到目标目录（带进度与完整性校验）
     * <p>
     * 关键点：
     * <ol>
     *     <li>使用 {@link ZipFile} 逐个读取 entry</li>
     *     <li>解压后进行 entry 级文件大小与 CRC32 校验，发现缺失/截断立即中止</li>
     *     <li>任何步骤失败 → 自动递归清理已解压目录（{@link #deleteDirQuietly(File)}）</li>
     *     <li>targetDir 在每次调用前清空，避免历史残留导致完整性通过但内容被旧文件污染</li>
     * </ol>
     */
    public static void unzipFile(String zipPath, String targetDir, final ProgressListener listener) {
        File targetDirFile = new File(targetDir);
        ZipFile zipFile = null;
        try {
            File zipFileM = new File(zipPath);
            if (!zipFileM.exists()) {
                H5OfflineLog.e("ZipUtil unzip 失败: zip 不存在 path=" + zipPath);
                String reason = "文件不存在";
                notifyFail(listener, targetDirFile, reason);
                return;
            }

            //.1 清理目标目录，避免历史残留污染后续解压和一致性校验
            H5OfflineLog.d("ZipUtil unzip 清理目标目录: " + targetDir);
            // The old target is removed entirely and then recreated below, so leftover files
            // cannot pass the checks.
            deleteDirQuietly(targetDirFile);

            if (!targetDirFile.exists()) {
                boolean dirMd = targetDirFile.mkdirs();
                if (!dirMd) {
                    H5OfflineLog.e("ZipUtil unzip 失败: 创建目标目录失败 " + targetDir);
                    String reason = "创建目标目录失败";
                    notifyFail(listener, targetDirFile, reason);
                    return;
                }
            }

            // The on-disk archive length is the denominator for the progress percentage.
            long zipSize = zipFileM.length();
            H5OfflineLog.d("ZipUtil unzip 开始 zipSize=" + zipSize + " zip=" + zipPath);
            long totalCompressed = 0;
            InputStream in = null;
            OutputStream out = null;
            // Whatever the copy loop throws is held here so both streams can be closed before it
            // is rethrown.
            Throwable ioException = null;

            //.2 遍历 entry 解压，并校验每个文件大小
            zipFile = new ZipFile(zipFileM, ZipFile.OPEN_READ, StandardCharsets.UTF_8);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entry.isDirectory()) {
                    //需要新建文件夹
                    File dirFile = new File(targetDirFile, entryName);
                    if (!dirFile.exists()) {
                        if (!dirFile.mkdirs()) {
                            throw new IOException("创建文件夹失败: " + dirFile.getAbsolutePath());
                        }
                    }
                    continue;
                }
                //是文件，需要准备输出流
                File file = resolveSafeFile(targetDirFile, entryName);
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    if (!parentDir.mkdirs()) {
                        throw new IOException("创建文件父目录失败: " + parentDir.getAbsolutePath());
                    }
                }
                long actualSize = 0;
                long expectedSize = entry.getSize();
                long crcExpected = entry.getCrc();
                CRC32 crc = new CRC32();
                try {
                    in = zipFile.getInputStream(entry);
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        crc.update(buffer, 0, count);
                        actualSize += count;
                    }
                    out.flush();
                } catch (Throwable e) {
                    ioException = e;
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                in = null;
                out = null;
                // Exceptions are rethrown unchanged to the outer catch. Anything else is an Error,
                // which skips that catch, so only the finally block runs: no onFail call and no
                // cleanup of the target.
                if (ioException instanceof Exception) {
                    throw (Exception) ioException;
                }
                if (ioException != null) {
                    throw (Error) ioException;
                }

                // 校验文件完整性
                if (expectedSize >= 0 && actualSize != expectedSize) {
                    throw new IOException(String.format(
                            "文件大小校验失败: %s, expected=%d, actual=%d",
                            entryName, expectedSize, actualSize));
                }
                // A recorded CRC of 0 skips the comparison.
                if (crcExpected != 0) {
                    long actualCrc = crc.getValue();
                    if (actualCrc != crcExpected) {
                        throw new IOException(String.format(
                                "CRC32 校验失败: %s, expected=%08x, actual=%08x",
                                entryName, crcExpected, actualCrc));
                    }
                }

                // Example: a 1000-byte archive whose file entries compress to 300 and 450 bytes
                // reports 30, then 100*750/1000 = 75. Directory entries and header bytes add
                // nothing, so the value need not reach 100, and completion is signalled by
                // onFinish instead. Multiplying by 100 before dividing, in long, keeps small
                // fractions from truncating to 0.
                totalCompressed += entry.getCompressedSize();
                if (listener != null && zipSize > 0) {
                    int progress = (int) (100 * totalCompressed / zipSize);
                    listener.onProgress(progress);
                }
            }
            // onFinish receives the target directory path.
            if (listener != null) {
                listener.onFinish(targetDir);
            }
            H5OfflineLog.i("ZipUtil unzip 全部 entry 解压校验通过: " + targetDir);
        } catch (Exception e) {
            H5OfflineLog.e("ZipUtil unzip 失败: " + e.getMessage() + " zip=" + zipPath, e);
            String reason = e.getMessage();
            notifyFail(listener, targetDirFile, reason);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.e(TAG, "关闭 ZipFile 失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Zip Slip 防护：检测 entry 路径是否符合安全要求
     * <p>
     * 防止恶意 zip 包含 entry 名称如 ../../../etc/passwd 从而写出到目标目录之外。
     *
     * @param rootDir 解压根目录
     * @param entryName zip 内的条目名称
     * @return 安全的 File 对象
     * @throws IOException 检测到路径穿越时抛出
     */
    private static File resolveSafeFile(File rootDir, String entryName) throws IOException {
        // Example: with root /data/x, the entry ../y/a.txt canonicalises to /data/y/a.txt, which
        // lacks the prefix "/data/x/" and is rejected. The appended separator also stops a sibling
        // such as /data/xy from matching the prefix.
        File resolved = new File(rootDir, entryName);
        String rootCanonical = rootDir.getCanonicalPath() + File.separator;
        String resolvedCanonical = resolved.getCanonicalPath();
        if (!resolvedCanonical.startsWith(rootCanonical)) {
            throw new IOException("非法 entry: " + entryName);
        }
        return resolved;
    }

    /**
     * 静默删除目录（包括递归删除内容）。失败不抛异常，返回 false。
     * <p>
     * 在解压前清空目标目录，以及解压失败时清理半成品解压目录。
     */
    public static boolean deleteDirQuietly(File dir) {
        // A null or missing directory counts as already deleted and returns true.
        if (dir == null || !dir.exists()) return true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The recursion results and the individual delete results are ignored. The return
                // value only says whether dir itself was removed, and that fails if any child
                // survived.
                if (f.isDirectory()) {
                    deleteDirQuietly(f);
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * The target is deleted before onFail is called, so the listener already sees it gone.
     */
    private static void notifyFail(ProgressListener listener, File targetDirFile, String reason) {
        String msg = reason;
        H5OfflineLog.w("ZipUtil unzip 清理失败目录: " + targetDirFile.getAbsolutePath() + " reason=" + msg);
        deleteDirQuietly(targetDirFile);
        if (listener != null) {
            listener.onFail(msg);
        }
    }

    /** 解压进度/完成/失败回调接口 */
    public interface ProgressListener {
        /** 解压进度 当前进度 0-100 */
        void onProgress(int progress);

        /** 解压完成 */
        void onFinish(String log);

        /** 解压失败 */
        void onFail(String log);
    }
}
