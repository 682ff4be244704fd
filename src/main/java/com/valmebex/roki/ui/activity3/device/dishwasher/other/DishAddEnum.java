/*
 * Enumerates the additional-function codes, each with a display label, and maps either a code or a
 * label back to its constant by a linear scan that returns null when nothing matches.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.other;

/**
 * Describe: 上传附加功能码  枚举值
 */
public enum DishAddEnum {

    WU(0, "无"),
    AUX1(1, "锅具强洗"),
    AUX2(2, "紫外静存"),
    AUX3(3, "下层洗"),
    AUX4(4, "光焱烘干"),


    AUX5(5, "光焱净存"),
    AUX6(6, "加强除菌"),
    /**
     * No constant has code 7, so match(7) returns null, while match(8) returns AUX7.
     */
    AUX7(8, "自动换气/干燥换气"),//干燥换气
    AUX8(9, "加强干燥开关"),


    AUX9(10, "长效净存"),
    AUX10(11, "护婴净存"),
    AUX12(12, "加强干燥"),
    AUX13(13, "独立干燥"),


    AUX14(14, "UV储存"),
    AUX15(15, "光焱消毒"),

    AUX16(16, "光焱消杀");


    private int code;
    private String value;


    DishAddEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant for the whole process, and match and
     * catchMessage read these same fields, so any change alters later lookups.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 根基code 匹配 数据
     */
    public static DishAddEnum match(int code) {

        for (DishAddEnum e : values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        return null;
    }

    public static DishAddEnum catchMessage(String value) {

        for (DishAddEnum e : values()) {
            if (e.getValue().equals(value)) {
                return e;
            }
        }
        return null;
    }

}
