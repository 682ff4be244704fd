/*
 * Holds the settings for one wakeup word as public, mutable fields with plain accessors. The
 * getters add two rules: a non-positive threshold or thresh2 is replaced by a default when read,
 * and the untyped greeting becomes a JSONArray only when its text looks like an array.
 */
package com.quavador.libcomm.bean.wakeup;

import com.quavador.dui.manager.AIJavaException;

import org.json.JSONArray;
import org.json.JSONException;

public class WordBean {

    public String name;
    public String pinyin;

    public String action;
    /**
     * Stays at the float default 0 unless set, so getThreshold() reports 0.127 until a positive
     * value is stored.
     */
    public float threshold;
    public float thresh2 = 0.127f;
    public int  dcheck = 0;
    public int major=0;

    /**
     * Kept as any Object; getGreeting() works from its toString() text, so a JSONArray, a String
     * holding an array, or any other object whose text starts with "[" can be parsed.
     */
    public Object greeting;
    public String type;
    public boolean incrementWord = false; //增量词标记
    public String priority = "0"; // 唤醒词优先级 默认为0

    public String getAction() {
        return action;
    }

    public int getDcheck() {
        return dcheck;
    }

    public JSONArray getGreeting() {
        // Returns null when greeting is null, when its text does not start with "[" (a plain
        // string such as "hi", for example), or when parsing fails after the exception is logged.
        if (greeting!=null){
            String g = greeting.toString();
            if (g.startsWith("[")){
                try {
                    return new JSONArray(g);
                } catch (JSONException e) {
                    AIJavaException.printException(e);
                }
            }
        }
        return null;
    }

    public int getMajor() {
        return major;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPriority() {
        return priority;
    }

    public float getThresh2() {
        // A value of 0 or any negative value falls back to 0.127; NaN is not <=0, so it passes
        // through unchanged.
        return thresh2<=0?0.127f:thresh2;
    }

    public float getThreshold() {
        return threshold<=0? 0.127f:threshold;
    }

    public String getType() {
        return type;
    }

    public boolean isIncrementWord() {
        return incrementWord;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDcheck(int dcheck) {
        this.dcheck = dcheck;
    }

    public void setGreeting(Object greeting) {
        this.greeting = greeting;
    }

    public void setIncrementWord(boolean incrementWord) {
        this.incrementWord = incrementWord;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setThresh2(float thresh2) {
        this.thresh2 = thresh2;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WordBean{" +
                "pinyin='" + pinyin + '\'' +
                ", threshold=" + threshold +
                ", name='" + name + '\'' +
                ", action='" + action + '\'' +
                ", thresh2=" + thresh2+'\''+
                ", dcheck=" + dcheck+'\''+
                ", greeting=" + greeting+
                ", type='" + type + '\''+
                ", major=" + major+'\''+
                ", incrementWord=" + incrementWord+'\''+
                ", priority=" + priority+'\''+
                '}';
    }

    // 未设置（<=0）时返回传入的默认值
    public float getThresh2(float thresh2) {
        return this.thresh2<=0?thresh2:this.thresh2;
    }
    /**
     * For example, with threshold still 0, getThreshold(0.3f) returns 0.3; after
     * setThreshold(0.5f) it returns 0.5 whatever argument is passed.
     */
    public float getThreshold(float threshold) {
        return this.threshold<=0? threshold:this.threshold;
    }
}
