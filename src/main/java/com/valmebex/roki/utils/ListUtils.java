/*
 * Keeps at most the first two Dc entries: lists of two or fewer come back as they are, and longer
 * ones as a subList view backed by the original list.
 */
package com.valmebex.roki.utils;

import com.valmebex.common.pojos.Dc;

import java.util.List;

public class ListUtils {
    //保留前2项
    public static List<Dc> getListBefore(List<Dc> dcList) {
        if (dcList.size() <= 2) return dcList;
        return dcList.subList(0, 2);
    }
}
