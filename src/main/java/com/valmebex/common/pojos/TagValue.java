/*
 * Holds a list of tags. Each TagsTagBean is Parcelable, so it can travel in an Android Intent or
 * Bundle. writeToParcel and the Parcel constructor must keep the same order: name, then a presence
 * byte and a long for cookbookTagId, then a presence byte and an int for type. Parcel reads are
 * positional.
 */
package com.valmebex.common.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TagValue {

    /**
     * Nothing here assigns tags, so getTags returns null until something sets the field.
     */
    private List<TagsTagBean> tags;

    public List<TagsTagBean> getTags() {
        return tags;
    }

    public static class TagsTagBean implements Parcelable {
        private final String name;
        private Long cookbookTagId;

        private final Integer type;

        /**
         * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every
         * later read.
         */
        protected TagsTagBean(Parcel in) {
            name = in.readString();
            // cookbookTagId is preceded by a presence flag
            if (in.readByte() != 0) {
                // When the flag byte is 0, cookbookTagId stays null, which matches a null value on
                // write.
                cookbookTagId = in.readLong();
            }

            // type is final, so both branches must assign it; flag 0 restores null.
            if (in.readByte() == 0) {
                type = null;
            } else {
                type = in.readInt();
            }
        }

        public static final Creator<TagsTagBean> CREATOR = new Creator<TagsTagBean>() {
            @Override
            public TagsTagBean createFromParcel(Parcel in) {
                return new TagsTagBean(in);
            }

            @Override
            public TagsTagBean[] newArray(int size) {
                return new TagsTagBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Example: name "a", a null id and type 3 write "a", byte 0, byte 1, int 3. The reader
         * then skips the long and reads 3 for type.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            if (cookbookTagId == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeLong(cookbookTagId);
            }
            if (type == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(type);
            }
        }

        public Integer getType() {
            return this.type;
        }

        public String getName() {
            return this.name;
        }

        public Long getCookbookTagId() {
            return this.cookbookTagId;
        }


    }
}
