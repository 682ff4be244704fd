/*
 * Holds one material line of a cooking-step tip as a database row with a generated key. Its name,
 * image, weight and unit come from JSON, and a foreign column links it to its parent CookStepTip.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;

public class CookStepTipMaterial extends AbsStorePojo<Long> implements Serializable {

    /**
     * This column name is shared by the foreign field below, so queries can filter materials by
     * tip.
     */
    public static final String TIP_ID = "tip_id";

    /**
     * The database assigns this key on insert, so it stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private long id;//自增long型作为id

    @SerializedName("name")
    @DatabaseField
    public String name;//	配料名称

    @SerializedName("imgUrl")
    @DatabaseField
    public String imgUrl;//	图片地址

    @SerializedName("weight")
    @DatabaseField
    public String weight;//	重量

    @SerializedName("unit")
    @DatabaseField
    public String unit;//	单位

    /**
     * With a plain foreign field, ORMLite stores the tip's id in this column; when a row is
     * loaded, the tip holds only its id unless it is refreshed.
     */
    @DatabaseField(columnName = TIP_ID, foreign = true)
    protected CookStepTip tip;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the linked tip as loaded, which may hold only its id.
     */
    public CookStepTip getParent() {
        return tip;
    }
}
