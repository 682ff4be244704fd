/*
 * Carries a version check result: the current and new versions as text plus an explanation, each
 * mapped from a JSON key of the same name.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class CheckPayLoad {
    @SerializedName("newVersion")
    public String newVersion;
    @SerializedName("version")
    public String version;
    @SerializedName("explain")
    public String explain;
}
