/*
 * Holds one recipe line of an order and can be both stored by ORMLite and passed between Android
 * components as a Parcelable. The write path in writeToParcel and the read path in the Parcel
 * constructor must stay in the same field order, because a Parcel is read back strictly in the
 * order it was written. The CREATOR field is what Android uses to rebuild instances from that
 * Parcel.
 */
package com.valmebex.common.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

import java.util.ArrayList;

public class OrderRecipe extends AbsStorePojo<Long> implements Parcelable{

    /**
     * Primary key of the ORMLite table, and also the value getID boxes to Long.
     */
    @DatabaseField(id = true)
    public  long id;
    @DatabaseField
    public String name;
    @SerializedName("image")
    @DatabaseField
    public String imgUrl;
    @DatabaseField
    public int number;
    /**
     * Stored as a single serialized blob column rather than as a child table, so the whole list is
     * replaced whenever the row is written.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<String> materials;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is id, name, imgUrl, number, materials; the constructor below reads in
        // exactly this order.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.number);
        dest.writeStringList(this.materials);

    }

    /**
     * ORMLite needs this no-argument constructor to build rows, and it must be written out because
     * the Parcel constructor exists.
     */
    public OrderRecipe() {

    }

    protected OrderRecipe(Parcel in) {
        this.id=in.readLong();
        this.name=in.readString();
        this.imgUrl=in.readString();
        this.number=in.readInt();
        this.materials=in.createStringArrayList();
    }

    public static final Creator<OrderRecipe> CREATOR = new Creator<OrderRecipe>() {
        @Override
        public OrderRecipe createFromParcel(Parcel source) {
            return new OrderRecipe(source);
        }

        @Override
        public OrderRecipe[] newArray(int size) {
            return new OrderRecipe[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
