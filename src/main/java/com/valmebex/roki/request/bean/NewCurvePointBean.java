/*
 * Holds one Integer-keyed map of strings, null until a caller assigns it.
 */
package com.valmebex.roki.request.bean;

import com.valmebex.roki.net.base.BaseBean;

import java.util.Map;

/**
 * 添加新的曲线点
 */
public class NewCurvePointBean extends BaseBean {
    public Map<Integer, String> data;
}
