// Stand-in for HMS Scan Kit's com.huawei.hms.hmsscankit.ScanUtil (not served). buildBitmap draws a real QR code
// (byte mode, error correction M, mask 0); decodeWithBitmap has no decoder here and finds no code.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ScanUtil {
    private static final int[] ECC = {0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
            26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
    private static final int[] BLOCKS = {0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16, 17, 17, 18,
            20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return new HmsScan[0];
    }

    /**
     * Ignores type and always draws a QR code; Scan Kit draws the format that type names and
     * reports failure with WriterException rather than IllegalArgumentException.
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option) {
        if (option == null) option = new HmsBuildBitmapOption.Creator().create();
        boolean[][] m = encode(content.getBytes(StandardCharsets.UTF_8));
        int q = m.length + 2 * option.margin;
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int my = y * q / height - option.margin, mx = x * q / width - option.margin;
                boolean dark = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                px[y * width + x] = dark ? option.color : option.backgroundColor;
            }
        return Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int rawModules(int v) {
        int r = (16 * v + 128) * v + 64;
        if (v >= 2) {
            int n = v / 7 + 2;
            r -= (25 * n - 10) * n - 55;
            if (v >= 7) r -= 36;
        }
        return r;
    }

    static boolean[][] encode(byte[] data) {
        int v = 1;
        while (8 * (rawModules(v) / 8 - ECC[v] * BLOCKS[v]) < 4 + (v < 10 ? 8 : 16) + 8 * data.length)
            if (++v > 40) throw new IllegalArgumentException("content too long for a QR code");
        int total = rawModules(v) / 8, cap = total - ECC[v] * BLOCKS[v];
        byte[] dc = new byte[cap];
        int[] len = {0};
        put(dc, len, 4, 4);
        put(dc, len, data.length, v < 10 ? 8 : 16);
        for (byte b : data) put(dc, len, b & 0xff, 8);
        for (int i = (len[0] + 4 + 7) / 8, pad = 0xEC; i < cap; i++, pad ^= 0xEC ^ 0x11) dc[i] = (byte) pad;
        // Split into blocks, add Reed-Solomon codewords, interleave.
        int nb = BLOCKS[v], ecl = ECC[v], shortLen = total / nb, numShort = nb - total % nb;
        byte[] div = new byte[ecl];
        div[ecl - 1] = 1;
        for (int i = 0, root = 1; i < ecl; i++, root = mul(root, 2))
            for (int j = 0; j < ecl; j++) div[j] = (byte) (mul(div[j] & 0xff, root) ^ (j + 1 < ecl ? div[j + 1] : 0));
        byte[][] blocks = new byte[nb][];
        for (int i = 0, k = 0; i < nb; i++) {
            int dl = shortLen - ecl + (i < numShort ? 0 : 1);
            byte[] b = new byte[shortLen + 1], r = new byte[ecl];
            for (int j = 0; j < dl; j++) {
                b[j] = dc[k++];
                int f = (b[j] ^ r[0]) & 0xff;
                System.arraycopy(r, 1, r, 0, ecl - 1);
                r[ecl - 1] = 0;
                for (int t = 0; t < ecl; t++) r[t] ^= mul(div[t] & 0xff, f);
            }
            System.arraycopy(r, 0, b, shortLen + 1 - ecl, ecl);
            blocks[i] = b;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i <= shortLen; i++)
            for (int j = 0; j < nb; j++) if (i != shortLen - ecl || j >= numShort) all.write(blocks[j][i]);
        return place(v, all.toByteArray());
    }

    private static void put(byte[] buf, int[] len, int val, int n) {
        for (int i = n - 1; i >= 0; i--, len[0]++) if ((val >>> i & 1) != 0) buf[len[0] >> 3] |= 0x80 >>> (len[0] & 7);
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static boolean[][] place(int v, byte[] data) {
        int size = v * 4 + 17;
        boolean[][] m = new boolean[size][size], fn = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] c : finders)
            for (int dy = -4; dy <= 4; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy)), x = c[0] + dx, y = c[1] + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) set(m, fn, x, y, d != 2 && d != 4);
                }
        if (v > 1) {
            int n = v / 7 + 2, step = v == 32 ? 26 : (v * 4 + n * 2 + 1) / (n * 2 - 2) * 2;
            int[] pos = new int[n];
            pos[0] = 6;
            for (int i = n - 1, p = size - 7; i >= 1; i--, p -= step) pos[i] = p;
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++) {
                    if (i == 0 && j == 0 || i == 0 && j == n - 1 || i == n - 1 && j == 0) continue;
                    for (int dy = -2; dy <= 2; dy++)
                        for (int dx = -2; dx <= 2; dx++)
                            set(m, fn, pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
        }
        int rem = 0; // format: level M (00), mask 0
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int f = rem ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(m, fn, 8, i, bit(f, i));
        set(m, fn, 8, 7, bit(f, 6));
        set(m, fn, 8, 8, bit(f, 7));
        set(m, fn, 7, 8, bit(f, 8));
        for (int i = 9; i < 15; i++) set(m, fn, 14 - i, 8, bit(f, i));
        for (int i = 0; i < 8; i++) set(m, fn, size - 1 - i, 8, bit(f, i));
        for (int i = 8; i < 15; i++) set(m, fn, 8, size - 15 + i, bit(f, i));
        set(m, fn, 8, size - 8, true);
        if (v >= 7) {
            rem = v;
            for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            int bits = v << 12 | rem;
            for (int i = 0; i < 18; i++) {
                set(m, fn, size - 11 + i % 3, i / 3, bit(bits, i));
                set(m, fn, i / 3, size - 11 + i % 3, bit(bits, i));
            }
        }
        for (int right = size - 1, i = 0; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (fn[y][x]) continue;
                    if (i < data.length * 8) m[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                    i++;
                    m[y][x] ^= (x + y) % 2 == 0;
                }
        }
        return m;
    }

    private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }

    private static boolean bit(int x, int i) {
        return (x >>> i & 1) != 0;
    }
}
