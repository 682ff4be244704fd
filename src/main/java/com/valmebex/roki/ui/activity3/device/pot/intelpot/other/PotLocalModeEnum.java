/*
 * Maps the pot's local cooking-mode codes 0x00 to 0x05 to display labels. Lookup works by code
 * through match or by label through catchMessage, and both return null when nothing matches.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.other;

public enum PotLocalModeEnum {

    WU(0x00,"无"),
    AUX1(0x01,"炒菜"),
    AUX2(0x02,"红烧"),
    AUX3(0x03,"焖炖"),
    AUX4(0x04,"水煮"),
    AUX5(0x05,"焯水");



    private int code;
    private String value ;

    private PotLocalModeEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant itself, so a new code or label is seen by every
     * later match or catchMessage call in the process.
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
     * Does a linear scan of values(). For example, match(0x03) returns AUX3 and match(7) returns
     * null.
     */
    public static PotLocalModeEnum  match(int code) {
        PotLocalModeEnum[] mbPotLocalModeEnums = PotLocalModeEnum.values();
        for (PotLocalModeEnum mbPotLocalModeEnum : mbPotLocalModeEnums) {
            if (mbPotLocalModeEnum.getCode() == code) {
                return mbPotLocalModeEnum;
            }
        }
        return null;
    }

    public static PotLocalModeEnum  catchMessage(String message){
        PotLocalModeEnum[] values = PotLocalModeEnum.values();
        for (PotLocalModeEnum mbLocalModeEnum : values) {
            // Compares the exact label text; a null message matches nothing, because equals(null)
            // is false.
            if (mbLocalModeEnum.getValue().equals(message)) {
                return mbLocalModeEnum;
            }
        }
        return null;
    }
}
