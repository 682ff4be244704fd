package com.valmebex.roki.request.param;

/** Request bodies of the curve requests (CurveListApi). */
public final class RequestsParam {

    private RequestsParam() {
    }

    /** A point marked on a running cooking curve: its name, temperature and time (seconds). */
    public static class CookingCurveMarkStepList {
        public String curveId;
        public String markName;
        public String markTemp;
        public String markTime;

        public CookingCurveMarkStepList(String curveId, String markName, String markTemp, String markTime) {
            this.curveId = curveId;
            this.markName = markName;
            this.markTemp = markTemp;
            this.markTime = markTime;
        }
    }
}
