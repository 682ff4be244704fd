/*
 * Groups the three resource locations used for voiceprint: an asrpp resource binary, a voiceprint
 * model path and a voiceprint resource binary. Each has a plain getter and setter, all start null,
 * and nothing checks them when set.
 */
package com.quavador.libcomm.bean.vprint;

/**
 * 声纹配置bean
 */

public class VprintCfg {
    public String asrppResBin;
    public String vprintModelPath;
    public String vprintResBin;

    public String getAsrppResBin() {
        return asrppResBin;
    }

    public String getVprintModelPath() {
        return vprintModelPath;
    }

    public String getVprintResBin() {
        return vprintResBin;
    }

    public void setAsrppResBin(String asrppResBin) {
        this.asrppResBin = asrppResBin;
    }

    public void setVprintModelPath(String vprintModelPath) {
        this.vprintModelPath = vprintModelPath;
    }

    public void setVprintResBin(String vprintResBin) {
        this.vprintResBin = vprintResBin;
    }

    @Override
    public String toString() {
        // Prints all three paths, so an unset one shows as 'null' and missing resources are easy
        // to spot in a log.
        final StringBuilder sb = new StringBuilder("VprintCfg{");
        sb.append("asrppResBin='").append(asrppResBin).append('\'');
        sb.append(", vprintModelPath='").append(vprintModelPath).append('\'');
        sb.append(", vprintResBin='").append(vprintResBin).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
