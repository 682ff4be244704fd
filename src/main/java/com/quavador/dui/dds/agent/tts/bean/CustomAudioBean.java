/*
 * Holds a custom audio file's name and path, and setting the path also derives the file format;
 * setters return the same object so calls can be chained.
 */
package com.quavador.dui.dds.agent.tts.bean;

import android.text.TextUtils;

/**
 * 音频文件信息对象
 */
public class CustomAudioBean {
    public String name;
    public String path;
    public String type;// 文件格式 mp3,wav,pcm
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public CustomAudioBean setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The type comes from a case-sensitive suffix check, so "a.mp3" gives mp3 but "a.MP3" gives
     * pcm; a null or empty path leaves the previous type untouched.
     */
    public CustomAudioBean setPath(String path) {
        this.path = path;
        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith(".mp3")) {
                setType("mp3");
            } else if (path.endsWith(".wav")) {
                setType("wav");
            } else {
                // 其他格式按pcm处理
                setType("pcm");
            }
        }
        return this;
    }

    private void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CustomAudioBean{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
