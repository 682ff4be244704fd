package com.valmebex.roki.model.bean;

/**
 * Burn-dry notice text, a title and a description.
 */
public class DeviceStoveBurnPage {
    /**
     * title : 锅底微微烧干时, 按火菜谱会暂停
     * desc : 请加入适量的清水或高汤等液体，避免锅底烧干
     */

    public String title;
    public String desc;
}
