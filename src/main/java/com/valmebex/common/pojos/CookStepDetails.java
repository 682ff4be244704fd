/*
 * Holds one cooking step's number, action type, and scheduled and actual times. Every field is
 * both a Gson JSON key and an ORMLite column.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class CookStepDetails {
    /**
     * ORMLite creates rows through a no-argument constructor, so this must stay.
     */
    public CookStepDetails() {
    }

    @SerializedName("stepNo")
    @DatabaseField
    public int stepNo;
    @SerializedName("actionType")
    @DatabaseField
    public String actionType;
    @SerializedName("actualTime")
    @DatabaseField
    public int actualTime;
    @SerializedName("scheduledTime")
    @DatabaseField
    public int scheduledTime;
}
