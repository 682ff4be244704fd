package com.valmebex.roki.utils;

/** Strips units and other symbols from a picked value, e.g. "180℃" gives "180", "30分钟" gives "30". */
public class RemoveManOrsymbolUtil {

    public static String getRemoveString(String data) {
        return data == null ? "" : data.replaceAll("[^0-9.\\-]", "");
    }
}
