/*
 * Lists semantic-understanding modes, each with a bit value; combined modes OR the single bits, so
 * MIX_BUILDIN_DUI is 0x04|0x02 = 6 and MIX is 0x01|0x02|0x04 = 7.
 */
package com.quavador.lite;

public enum SemanticType {
    /**
     * 使用GIF做语义理解
     */
    @Deprecated NAVI(0x01),
    /**
     * 使用DUI云端做语义理解
     */
    DUI(0x02),

    /**
     * 使用内置语义：进行“离线语义理解”+“Dui语义理解”
     */
    BUILDIN(0x04),

    /**
     * Shares 0x04 with BUILDIN, so getType() cannot tell the two apart.
     */
    AIDUI(0x04),

    /**
     * 使用GIF+DUI混合做语义理解
     */
    @Deprecated MIX_NAVI_DUI(NAVI.typeValue | DUI.typeValue),

    /**
     * 使用内置+DUI混合做语义理解
     */
    MIX_BUILDIN_DUI(BUILDIN.typeValue | DUI.typeValue),

    /**
     * 使用内置+GIF混合做语义理解
     */
    MIX_BUILDIN_NAVI(BUILDIN.typeValue | NAVI.typeValue),

    /**
     * 使用GIF+内置+DUI混合做语义理解
     */
    MIX(NAVI.typeValue | DUI.typeValue | BUILDIN.typeValue);

    public int typeValue;

    SemanticType(int type) {
        typeValue = type;
    }

    public final int getType() {
        return typeValue;
    }
}
