/*
 * Holds one code entry with its value and description, all strings bound to JSON keys of the same
 * name.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class CodeBean {

    @SerializedName("code")
    public String code;
    @SerializedName("codeValue")
    public String codeValue;
    @SerializedName("codeDesc")
    public String codeDesc;
}
