// Stand-in for HMS Scan Kit's internal com.huawei.hms.scankit.p.s (not served): a matrix of set/unset modules.
package com.huawei.hms.scankit.p;

final class s {
    private final int width, height;
    private final boolean[] bits;

    s(int width, int height) {
        this.width = width;
        this.height = height;
        bits = new boolean[width * height];
    }

    /** Whether the module at column x, row y is set. */
    boolean b(int x, int y) {
        return bits[y * width + x];
    }

    /** Sets the module at column x, row y. */
    void c(int x, int y) {
        bits[y * width + x] = true;
    }

    int c() {
        return height;
    }

    int e() {
        return width;
    }
}
