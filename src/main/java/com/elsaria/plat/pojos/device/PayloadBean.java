/*
 * Gson-mapped usage figures: last power and water cost, total water used and saved, kept as
 * doubles that stay 0.0 when absent.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class PayloadBean extends AbsPojo {

    @SerializedName("lastPowerCost")
    public double lastPowerCost;
    @SerializedName("lastWaterCost")
    public double lastWaterCost;
    @SerializedName("totalWaterUsed")
    public double totalWaterUsed;
    @SerializedName("totalWaterSaved")
    public double totalWaterSaved;
}
