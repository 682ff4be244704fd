// Stand-in for HMS Scan Kit's com.huawei.hms.ml.scan.HmsBuildBitmapOption (not served): colours and margin of a built code.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {
    public int backgroundColor = Color.WHITE, color = Color.BLACK, margin = 1;

    public static class Creator {
        private final HmsBuildBitmapOption o = new HmsBuildBitmapOption();

        public Creator setBitmapBackgroundColor(int c) {
            o.backgroundColor = c;
            return this;
        }

        public Creator setBitmapColor(int c) {
            o.color = c;
            return this;
        }

        public Creator setBitmapMargin(int m) {
            o.margin = m;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return o;
        }
    }
}
