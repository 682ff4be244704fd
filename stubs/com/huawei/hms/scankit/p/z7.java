// Stand-in for HMS Scan Kit's internal com.huawei.hms.scankit.p.z7 (not served): the Data Matrix ECC 200 symbol sizes.
package com.huawei.hms.scankit.p;

final class z7 {
    /** Symbol rows, symbol columns, data region rows, data region columns. */
    private static final int[][] SIZES = {{10, 10, 8, 8}, {12, 12, 10, 10}, {14, 14, 12, 12}, {16, 16, 14, 14},
            {18, 18, 16, 16}, {20, 20, 18, 18}, {22, 22, 20, 20}, {24, 24, 22, 22}, {26, 26, 24, 24}, {32, 32, 14, 14},
            {36, 36, 16, 16}, {40, 40, 18, 18}, {44, 44, 20, 20}, {48, 48, 22, 22}, {52, 52, 24, 24}, {64, 64, 14, 14},
            {72, 72, 16, 16}, {80, 80, 18, 18}, {88, 88, 20, 20}, {96, 96, 22, 22}, {104, 104, 24, 24},
            {120, 120, 18, 18}, {132, 132, 20, 20}, {144, 144, 22, 22}, {8, 18, 6, 16}, {8, 32, 6, 14}, {12, 26, 10, 24},
            {12, 36, 10, 16}, {16, 36, 14, 16}, {16, 48, 14, 22}};
    private final int[] size;

    private z7(int[] size) {
        this.size = size;
    }

    static z7 a(int rows, int columns) throws a {
        for (int[] sz : SIZES) if (sz[0] == rows && sz[1] == columns) return new z7(sz);
        throw a.a();
    }

    int b() {
        return size[3];
    }

    int c() {
        return size[2];
    }

    int e() {
        return size[1];
    }

    int f() {
        return size[0];
    }

    /** Total codewords: every 8 data modules hold one. */
    int g() {
        return size[0] / (size[2] + 2) * size[2] * (size[1] / (size[3] + 2) * size[3]) / 8;
    }
}
