package com.valmebex.roki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 将图片（如 HEIC）转换为缓存目录中的 JPEG 文件
 */
public final class EnsureJpeg {

    private static final String TAG = "EnsureJpeg";

    private EnsureJpeg() {
    }

    /**
     * 返回 JPEG 文件路径；失败时返回原路径
     */
    public static String ensure(Context ctx, String path) {
        // A null or empty path is handed back as is, including null itself.
        if (ctx == null || path == null || path.isEmpty()) return path;

        // 已是 JPEG：普通文件且扩展名正确则直接返回，否则复制为 .jpg
        if (isJpeg(ctx, path)) {
            if (hasJpegExtension(path) && !path.startsWith("content://")) {
                return path;
            }
            String copied = copyAsJpg(ctx, path);
            return copied != null ? copied : path;
        }

        // 非 JPEG：解码后压缩为 JPEG
        Bitmap bmp = decode(ctx, path);
        if (bmp == null) {
            Log.e(TAG, "decode failed, keep original: " + path);
            return path;
        }

        // The file name is "heic_" plus the current time in milliseconds. Copied files use the
        // same prefix, even when the source was already a JPEG.
        File out = new File(jpegOutputDir(ctx), "heic_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 90 on the 0–100 scale. The cache path is returned only when compress
            // reports success.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                Log.e(TAG, "compress failed: " + path);
                return path;
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "compress failed: " + path, e);
            return path;
        } finally {
            // Runs on both the success and the failure path, after compress has finished writing,
            // so the returned path stays valid.
            bmp.recycle();
        }
    }

    private static boolean hasJpegExtension(String path) {
        String lower = path.toLowerCase();
        // 去掉查询参数后再判断扩展名
        int queryIdx = lower.indexOf('?');
        // Example: "A.JPG?x=1" is lowercased and cut to "a.jpg", which counts as JPEG. A '?' at
        // index 0 is left in place because the test is > 0.
        if (queryIdx > 0) lower = lower.substring(0, queryIdx);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    /**
     * 将 JPEG 内容原样复制为缓存中的 .jpg 文件
     */
    private static String copyAsJpg(Context ctx, String path) {
        // If open yields null, this returns null, and ensure then falls back to the original path.
        File out = new File(jpegOutputDir(ctx), "heic_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = open(ctx, path);
             FileOutputStream fos = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "copy as jpg failed: " + path, e);
            return null;
        }
    }

    private static File jpegOutputDir(Context ctx) {
        // 优先使用外部缓存目录，不可用时使用内部缓存目录
        File base = ctx.getExternalCacheDir();
        if (base == null) base = ctx.getCacheDir();
        File dir = new File(base, "heic_jpeg");
        // The result of mkdirs is not checked. If the folder is missing, the later
        // FileOutputStream throws, and its caller's catch handles that.
        if (!dir.exists()) //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        return dir;
    }

    private static boolean isJpeg(Context ctx, String path) {
        try (InputStream in = open(ctx, path)) {
            if (in == null) return false;
            byte[] head = new byte[2];
            int n = in.read(head);
            // JPEG data begins with the SOI marker 0xFF 0xD8. Masking with 0xFF turns each signed
            // byte into a value from 0 to 255, so 0xFF compares as 255 rather than -1. A one-byte
            // file, or any exception, yields false and sends the path to decoding.
            return n >= 2
                    && (head[0] & 0xFF) == 0xFF
                    && (head[1] & 0xFF) == 0xD8;
        } catch (Exception e) {
            return false;
        }
    }

    private static Bitmap decode(Context ctx, String path) {
        // 先试 BitmapFactory，失败时在 API 28 及以上用 ImageDecoder
        Bitmap bmp = decodeWithFactory(ctx, path);
        if (bmp != null) return bmp;
        // Below API 28, a format that BitmapFactory cannot read yields null, and ensure keeps the
        // original path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        try {
            ImageDecoder.Source src = path.startsWith("content://")
                    ? ImageDecoder.createSource(ctx.getContentResolver(), Uri.parse(path))
                    : ImageDecoder.createSource(new File(path));
            // The header listener forces software allocation, so the decoded bitmap lives in
            // ordinary memory.
            return ImageDecoder.decodeBitmap(src, (decoder, info, s) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
        } catch (Exception e) {
            Log.e(TAG, "ImageDecoder failed: " + path, e);
            return null;
        }
    }

    private static Bitmap decodeWithFactory(Context ctx, String path) {
        if (path.startsWith("content://")) {
            try (InputStream in = ctx.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        // decodeFile returns null for a missing or undecodable file rather than throwing, so
        // decode moves on to ImageDecoder.
        return BitmapFactory.decodeFile(path);
    }

    private static InputStream open(Context ctx, String path) throws Exception {
        if (path.startsWith("content://")) {
            return ctx.getContentResolver().openInputStream(Uri.parse(path));
        } else {
            return new FileInputStream(path);
        }
    }
}
