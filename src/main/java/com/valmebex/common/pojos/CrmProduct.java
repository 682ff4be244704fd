/*
 * Holds a product record with four string fields that ORMLite can store and that Android can pass
 * between components as a Parcel. getID returns id and getName returns type, so lookups by key or
 * by display name go through those two fields.
 */
package com.valmebex.common.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsKeyPojo;

public class CrmProduct extends AbsKeyPojo<String> implements Parcelable {

    @DatabaseField
    public String id;

    @DatabaseField
    public String category;

    @DatabaseField
    public String type;

    @DatabaseField
    public String buyTime;

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, category, type, buyTime. The Parcel constructor must
        // read them back in that same order, or each value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.category);
        dest.writeString(this.type);
        dest.writeString(this.buyTime);
    }

    public CrmProduct() {
    }

    protected CrmProduct(Parcel in) {
        this.id = in.readString();
        this.category = in.readString();
        this.type = in.readString();
        this.buyTime = in.readString();
    }

    public static final Parcelable.Creator<CrmProduct> CREATOR = new Parcelable.Creator<CrmProduct>() {
        @Override
        public CrmProduct createFromParcel(Parcel source) {
            return new CrmProduct(source);
        }

        @Override
        public CrmProduct[] newArray(int size) {
            return new CrmProduct[size];
        }
    };
}
