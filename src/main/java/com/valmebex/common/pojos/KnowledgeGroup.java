/*
 * Knowledge category stored with OrmLite and read from JSON: a nested Activities object, a type
 * code, a display name and a position.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class KnowledgeGroup implements Serializable {
    /**
     * OrmLite generates this id when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    @SerializedName("id")
    public long id;
    //{"activities":[
    @SerializedName("activities")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public Activities activities;
    //{"typeCode":"SEASONAL_EAT"}
    @SerializedName("typeCode")
    @DatabaseField
    public String typeCode;
    //{"typeName":"《时令食材推荐》"},{"posiziton":1}
    @SerializedName("typeName")
    @DatabaseField
    public String typeName;
    /**
     * The JSON key is spelled posiziton, so the SerializedName string must stay as it is even if
     * the field is renamed.
     */
    @SerializedName("posiziton")
    @DatabaseField
    public int posiziton;
}
