package com.valmebex.common.pojos.device.integratedStove;

/**
 * Working modes of steam ovens and integrated-stove cavities, by protocol code. Codes the tree
 * names elsewhere (SteamOvenOneModelNew, the EXP mode 14) are set; the others are given by the
 * device configuration at run time and carry no code here (negative, never matched).
 */
public enum SteamOvenModeEnum {
    CHUGOU(0, "除垢"),
    XIANNENZHENG(1, "鲜嫩蒸"),
    YIYANGZHENG(2, "营养蒸"),
    GAOWENZHENG(3, "高温蒸"),
    EXP(14, "EXP"),
    FAJIAO(32, "发酵"),
    GANZAO(33, "干燥"),
    BAOWEN(36, "保温"),
    QINGJIE(38, "清洁"),
    ZHIKONGZHENG(-1, "智控蒸"),
    SUZHENG(-2, "速蒸"),
    STEW(-3, "炖"),
    KUAIRE(-4, "快热"),
    FENGBEIKAO(-5, "风焙烤"),
    BEIKAO(-6, "焙烤"),
    FENGSHANKAO(-7, "风扇烤"),
    QIANGSHAOKAO(-8, "强烧烤"),
    SHAOKAO(-9, "烧烤"),
    SHOUDONGJIASHIKAO(-10, "手动加湿烤"),
    KUAIJU(-11, "快焗"),
    KONGQIZHA(-12, "空气炸"),
    ZHENGQIZHA(-13, "蒸汽炸"),
    SHAJUN(-14, "杀菌"),
    JIEDONG(-15, "解冻"),
    WEIBO(-16, "微波"),
    WEIBOZHENG(-17, "微波蒸"),
    WEIBOKAO(-18, "微波烤"),
    WEIDUN(-19, "微炖"),
    FURE(-20, "复热"),
    FC(-21, "FC"),
    SXZ(-22, "SXZ"),
    YYZD(-23, "YYZD"),
    ZCSZ(-24, "ZCSZ"),
    TZZ(-25, "TZZ"),
    TZK(-26, "TZK"),
    DZQ(-27, "DZQ"),
    DTZ(-28, "DTZ"),
    HAND_ADD_STEAM(-29, "手动加蒸汽"),
    JIANKAO(-30, "煎烤"),
    CHUWEI(-31, "除味");

    private final int code;
    private final String value;

    SteamOvenModeEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /** The mode of a code, or null for a code not listed. */
    public static SteamOvenModeEnum match(int code) {
        for (SteamOvenModeEnum mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }

    public static SteamOvenModeEnum match(short code) {
        return match((int) code);
    }
}
