/*
 * Holds the model file paths and VAD timing settings for local speech recognition, and serialises
 * them into a JSONObject whose keys match the field names. Fields are public and also reachable
 * through plain getters and setters with no validation, so toJSON emits values exactly as they
 * were last assigned.
 */
package com.quavador.libcomm.bean.asr;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAsrConfig {
    /**
     * 本地net.bin的路径
     */
    public String netBin;
    /**
     * 本地res.bin的路径
     */
    public String resBin;
    /**
     * 本地识别时，静音说话的等待时间
     */
    public int vadPauseTime;
    /**
     * 是否启用VAD功能
     */
    public boolean enableVad;
    /**
     * 本地识别时使用的vad路径
     */
    public String vadPath;
    /**
     * 静音超时时间
     */
    public int noSpeechTimeOut;

    public String getNetBin() {
        return netBin;
    }

    public void setNetBin(String netBin) {
        this.netBin = netBin;
    }

    public String getResBin() {
        return resBin;
    }

    public void setResBin(String resBin) {
        this.resBin = resBin;
    }

    public int getVadPauseTime() {
        return vadPauseTime;
    }

    public void setVadPauseTime(int vadPauseTime) {
        this.vadPauseTime = vadPauseTime;
    }

    public String getVadPath() {
        return vadPath;
    }

    public void setVadPath(String vadPath) {
        this.vadPath = vadPath;
    }

    public int getNoSpeechTimeOut() {
        return noSpeechTimeOut;
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        this.noSpeechTimeOut = noSpeechTimeOut;
    }

    public boolean isEnableVad() {
        return enableVad;
    }

    public void setEnableVad(boolean enableVad) {
        this.enableVad = enableVad;
    }


    /**
     * Covers every field except noSpeechTimeOut, so log lines from this method do not show the
     * timeout.
     */
    @Override
    public String toString() {
        return "LocalAsrConfig{" +
                "netBin='" + netBin + '\'' +
                ", resBin='" + resBin + '\'' +
                ", vadPauseTime=" + vadPauseTime +
                ", enableVad=" + enableVad +
                ", vadPath='" + vadPath + '\'' +
                '}';
    }

    /**
     * A null path is passed to put as a null value, which org.json treats as removing the key, so
     * unset paths are missing from the result rather than written as null.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("netBin", netBin);
            jsonObject.put("resBin", resBin);
            jsonObject.put("vadPauseTime", vadPauseTime);
            jsonObject.put("enableVad", enableVad);
            jsonObject.put("vadPath", vadPath);
            jsonObject.put("noSpeechTimeOut", noSpeechTimeOut);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
