/*
 * Holds one Gson-mapped drinking entry with its time, volume and ranking, and prints readably for
 * logs.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class TodayDrinking {

    @SerializedName("timeType")
    public String timeType;
    @SerializedName("time")
    public String time;
    @SerializedName("volume")
    public String volume;
    @SerializedName("ranking")
    public int ranking;

    @Override
    public String toString() {
        // Quotes the string fields but not the ranking, for example TodayDrinking{timeType='am',
        // time='8', volume='200', ranking=1}.
        return "TodayDrinking{" +
                "timeType='" + timeType + '\'' +
                ", time='" + time + '\'' +
                ", volume='" + volume + '\'' +
                ", ranking=" + ranking +
                '}';
    }
}
