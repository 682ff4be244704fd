/*
 * Turns an integer oven mode code into its Chinese display label through a single switch.
 */
package com.valmebex.common.pojos.device.Oven;

public class OvenUtil {

    public static String getOvenModel(int model){
        // Any code other than the even values 0x82 to 0x90 matches no case, so this empty string
        // is returned rather than null.
        String m = "";
        switch(model){
            case 0x82:
                m = "快热";
                break;
            case 0x84:
                m = "风焙烤";
                break;
            case 0x86:
                m = "焙烤";
                break;
            case 0x88:
                m = "底加热";
                break;
            case 0x8A:
                m = "解冻";
                break;
            case 0x8C:
                m = "风扇烤";
                break;
            case 0x8E:
                m = "烤烧";
                break;
            case 0x90:
                m = "强烤烧";
                break;

        }
        return m;
    }
}
