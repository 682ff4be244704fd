// Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsScan (not served): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public String originalValue;
    public String showResult;

    public HmsScan(String originalValue, String showResult) {
        this.originalValue = originalValue;
        this.showResult = showResult;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
