/*
 * Represents a cookbook tag that Gson fills from JSON and that can be passed through an Android
 * Parcel. The store base class reads its id and name through getID and getName. The Parcel
 * constructor and writeToParcel must handle fields in the same order.
 */
package com.valmebex.common.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsStorePojo;

public class CookBookTag extends AbsStorePojo implements Parcelable {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    /**
     * Without SerializedName, Gson uses the field name as the key; this is still written to the
     * Parcel, last.
     */
    public int version;

    @SerializedName("imgUrl")
    public String imageUrl;

    public CookBookTag() {
    }

    /**
     * The read order must match writeToParcel exactly (id, name, imageUrl, version); a mismatch
     * shifts every later value.
     */
    protected CookBookTag(Parcel in) {
        id = in.readLong();
        name = in.readString();
        imageUrl = in.readString();
        version = in.readInt();
    }

    @Override
    public Long getID() {
        // The primitive id is autoboxed, so this never returns null.
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(version);
    }

    /**
     * Android looks up this static CREATOR field to rebuild tags from a Parcel.
     */
    public static final Creator<CookBookTag> CREATOR = new Creator<CookBookTag>() {
        @Override
        public CookBookTag createFromParcel(Parcel in) {
            return new CookBookTag(in);
        }

        @Override
        public CookBookTag[] newArray(int size) {
            return new CookBookTag[size];
        }
    };
}
