/*
 * Holds Serializable settings, decoded by Gson, for a humidity-controlled cook. It carries the
 * program and mode identifiers, a temperature, three stage times, two flags and a list of humidity
 * rules.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HumidityBean implements Serializable{
    /**
     * Each number starts at 0 and each flag at false. Gson builds the object through the
     * no-argument constructor, so a key missing from the JSON keeps this default.
     */
    @SerializedName("useType")
    public int useType = 0;
    @SerializedName("cookProtoVal")
    public int cookProtoVal = 0;
    @SerializedName("programId")
    public int programId = 0;
    @SerializedName("cookbookId")
    public int cookbookId = 0;
    @SerializedName("modeCode")
    public int modeCode = 0;

    @SerializedName("temperature")
    public int temperature = 0;
    @SerializedName("t1Time")
    public int t1Time = 0;
    @SerializedName("t2Time")
    public int t2Time = 0;
    @SerializedName("t3Time")
    public int t3Time = 0;

    @SerializedName("higherFlag")
    public boolean higherFlag = false;
    @SerializedName("lowerFlag")
    public boolean lowerFlag = false;

    /**
     * 0-7
     */
    @SerializedName("humidityRange")
    public List<HumidityRangeBean> humidityRange;
}
