/*
 * Mode codes for the newer protocol. The values are not contiguous: they run 0 to 3, then jump to
 * 32, 33, 36 and 38. Code that maps them must therefore use a lookup rather than an array index.
 */
package com.valmebex.common.pojos.device.steameovenone;

public class SteamOvenOneModelNew {

    // 除垢
    public static short CHUGO = 0;
    // 鲜嫩蒸
    public static final short XIANNENZHENG = 1;
    // 营养蒸
    public static final short YINGYANGZHENG = 2;
    // 高温蒸
    public static final short GAOWENZHENG = 3;
    // 发酵
    public static final short FAXIAO = 32;
    // 干燥
    public static final short GANZAO = 33;
    // 保温
    public static final short BAOWEN = 36;
    // 清洁
    public static final short QINGJIE = 38;
}
