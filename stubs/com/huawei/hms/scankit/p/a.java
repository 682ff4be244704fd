// Stand-in for HMS Scan Kit's internal com.huawei.hms.scankit.p.a (not served): the format error of a code read.
package com.huawei.hms.scankit.p;

final class a extends Exception {
    static a a() {
        return new a();
    }
}
