/*
 * Describes a tag that is read from JSON, stored through ORMLite and passed between Android
 * components as a Parcelable. Parcel writing and reading must use the same field order. The group
 * link and iconUrl are handled differently by each of these paths.
 */
package com.valmebex.common.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

public class Tag extends AbsStorePojo<Long> implements Parcelable {
    @SerializedName("id")
    @DatabaseField(id = true)
    public long id;

    @SerializedName("tagName")
    @DatabaseField
    public String name;

    /**
     * Has no database column, so a tag loaded from the store has a null iconUrl.
     */
    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("imgUrl")
    @DatabaseField
    public String imageUrl;

    @DatabaseField
    public int version;


    /**
     * Loaded with the tag because of foreignAutoRefresh, but never written to a Parcel, so a tag
     * rebuilt from a Parcel has a null group.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    protected Group group;

    public Tag() {
    }

    /**
     * Reads id, name, imageUrl, iconUrl and version in exactly the order writeToParcel writes
     * them; reordering either side mixes up the fields.
     */
    protected Tag(Parcel in) {
        id = in.readLong();
        name = in.readString();
        imageUrl = in.readString();
        iconUrl = in.readString();
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(iconUrl);
        dest.writeInt(version);
    }

    /**
     * Used by Android to rebuild Tag objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public Long getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public Group getParent() {
        return this.group;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
