/*
 * One humidity rule from a cook's rule list, decoded by Gson. The notes after the class give each
 * field's meaning, and every value defaults to 0 when its key is absent.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HumidityRangeBean implements Serializable{
    @SerializedName("ruleId")
    public int ruleId = 0;
    @SerializedName("min")
    public float min = 0;
    @SerializedName("max")
    public float max = 0;

    @SerializedName("humidity")
    public float humidity = 0;
    /**
     * crt and ats are plain ints with no range check here. Any number in the JSON decodes, even
     * outside the 0 or 1 that the notes describe for ats.
     */
    @SerializedName("crt")
    public int crt = 0;
    @SerializedName("ats")
    public int ats = 0;
    @SerializedName("ahs")
    public float ahs = 0;

    @SerializedName("minTimeLimit")
    public int minTimeLimit = 0;
    @SerializedName("maxTimeLimit")
    public int maxTimeLimit = 0;
    @SerializedName("humidityLimit")
    public float humidityLimit = 0;


    /**
     * tmin and tmax are ints, unlike the float humidity fields. The healthy range is therefore
     * bounded in whole degrees.
     */
    @SerializedName("tmin")
    public int tmin = 0;
    @SerializedName("tmax")
    public int tmax = 0;
}

//ruleId	Int	规则ID
//min	Float	湿度最小值（%）
//max	Float	湿度最大值（%）
//humidity	Float	湿度阈值（%）当ruleId为0，该值即湿度上限，当ruleId为7，该值即湿度下限
//crt	Int	湿度达阈值后的烹饪模式（老编码）
//ats	Int	是否关闭达标提醒（0：关闭达标提醒；1：开启达标提醒）
//ahs	Float	超出达标后再过一段时间，湿度上涨到ahs报警并关机
//minTimeLimit	Int	当前湿度达到初始值后，需运行一段时间才切换为下一条规则
//maxTimeLimit	Int	当前湿度下降后，若在maxTimeLimit无法回到合理区间，则直接关闭合烤，避免低湿（分钟）
//humidityLimit	Float	满足该阈值后，再过maxTimeLimit，低湿报警并关机
//tmin	Int	健康区间的最低温度
//tmax	Int	健康区间的最高温度
