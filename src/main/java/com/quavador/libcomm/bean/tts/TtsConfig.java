/*
 * Holds the text-to-speech settings as public mutable fields. Each field also has a plain getter
 * and setter, so code can read or write either way and both reach the same field. No setter checks
 * its input, and defaults come only from the field initializers. The one derived value is
 * isLocalMode, which is recomputed from type on every call. toString renders every field on one
 * line for logging.
 */
package com.quavador.libcomm.bean.tts;

import android.text.TextUtils;

/**
 * TTS配置
 */
public class TtsConfig {
    public boolean enable;
    public String test;
    public boolean visible;
    public String voice;
    public String voiceId;
    /**
     * Defaults apply only to a freshly constructed instance: volume 50, speed 0.85, mp3 audio at
     * low quality and an empty style. The other strings start null and the booleans start false.
     */
    public int volume = 50;
    public String type;
    public float speed = 0.85f;
    public String voicePath;
    public String audioType = "mp3";
    public String mp3Quality = "low";
    /**
     * style starts as an empty string rather than null, so a caller reading it gets "" until it is
     * set.
     */
    public String style = "";
    public boolean optimization;//是否优化
    public String frontBinPath;//二合一资源路径
    public String dictPath;//二合一字典资源路径
    public String userId;//用户id
    public boolean useCache;
    /**
     * 是否返回合成音素
     */
    public boolean returnPhone;

    public String getAudioType() {
        return audioType;
    }

    public String getDictPath() {
        return dictPath;
    }

    public String getFrontBinPath() {
        return frontBinPath;
    }

    public String getMp3Quality() {
        return mp3Quality;
    }

    public float getSpeed() {
        return speed;
    }

    public String getStyle() {
        return style;
    }

    public String getTest() {
        return test;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * TextUtils.equals accepts null, so a null type gives false rather than throwing. The match is
     * exact and case-sensitive, so "Local" or " local" also give false, and any value other than
     * "local" counts as non-local.
     */
    public boolean isLocalMode() {
        return TextUtils.equals(type, "local");
    }

    public boolean isOptimization() {
        return optimization;
    }

    public boolean isReturnPhone() {
        return returnPhone;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setDictPath(String dictPath) {
        this.dictPath = dictPath;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFrontBinPath(String frontBinPath) {
        this.frontBinPath = frontBinPath;
    }

    public void setMp3Quality(String mp3Quality) {
        this.mp3Quality = mp3Quality;
    }

    public void setOptimization(boolean optimization) {
        this.optimization = optimization;
    }

    public void setReturnPhone(boolean returnPhone) {
        this.returnPhone = returnPhone;
    }

    /**
     * Stored exactly as given with no range check, so values such as 0 or a negative number pass
     * straight through to whatever reads this config.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    /**
     * Stored as given; nothing here limits it to a range, so the starting value of 50 is the only
     * bound this class sets.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // Appends the fields in declaration order. Null strings print as the text null inside the
        // quotes, for example voice='null'.
        final StringBuilder sb = new StringBuilder("TtsConfig{");
        sb.append("enable=").append(enable);
        sb.append(", test='").append(test).append('\'');
        sb.append(", visible=").append(visible);
        sb.append(", voice='").append(voice).append('\'');
        sb.append(", voiceId='").append(voiceId).append('\'');
        sb.append(", volume=").append(volume);
        sb.append(", type='").append(type).append('\'');
        sb.append(", speed=").append(speed);
        sb.append(", voicePath='").append(voicePath).append('\'');
        sb.append(", audioType='").append(audioType).append('\'');
        sb.append(", mp3Quality='").append(mp3Quality).append('\'');
        sb.append(", style='").append(style).append('\'');
        sb.append(", optimization=").append(optimization);
        sb.append(", frontBinPath='").append(frontBinPath).append('\'');
        sb.append(", dictPath='").append(dictPath).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", useCache=").append(useCache);
        sb.append(", returnPhone='").append(returnPhone).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
