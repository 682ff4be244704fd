/*
 * Carries one curve recipe entry between Android components through a Parcel; only readFlag can
 * change after construction. writeToParcel writes the fields in declaration order, and the private
 * constructor reached through CREATOR reads them back in that same order, so the two must change
 * together.
 */
package com.valmebex.roki.request.bean

import android.os.Parcel
import android.os.Parcelable

data class CurveListBeanData(
    val curveCookbookId: Long,
    val curveSettingParams: String? = null,
    val curveStageParams: String? = null,
    val curveStepList: String? = null,
    val deviceParams: String,
    val difficulty: String? = null,
    val gmtCreate: Long,
    val headId: Int,
    val id: Int,
    val imageCover: String? = null,
    val introduction: String? = null,
    val materialList: String? = null,
    val name: String? = null,
    val needTime: Int,
    val prepareStepList: String? = null,
    var readFlag: Boolean,
    val shareFrom: String? = null,
    val smartPanModeCurveParams: String? = null,
    val stirFlag: Boolean,
    val temperatureCurveParams: String? = null,
    val time: String? = null,
    val userId: Long,
    val integrationDeviceType: Int? = null
):Parcelable {
    /**
     * Reads values by position, so each read must line up with the matching write in
     * writeToParcel; deviceParams is asserted non-null because it is written from a non-null
     * property.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        // presence flag, then the value
        if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(curveCookbookId)
        parcel.writeString(curveSettingParams)
        parcel.writeString(curveStageParams)
        parcel.writeString(curveStepList)
        parcel.writeString(deviceParams)
        parcel.writeString(difficulty)
        parcel.writeLong(gmtCreate)
        parcel.writeInt(headId)
        parcel.writeInt(id)
        parcel.writeString(imageCover)
        parcel.writeString(introduction)
        parcel.writeString(materialList)
        parcel.writeString(name)
        parcel.writeInt(needTime)
        parcel.writeString(prepareStepList)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (readFlag) 1 else 0)
        parcel.writeString(shareFrom)
        parcel.writeString(smartPanModeCurveParams)
        parcel.writeInt(if (stirFlag) 1 else 0)
        parcel.writeString(temperatureCurveParams)
        parcel.writeString(time)
        parcel.writeLong(userId)
        // The let block writes the presence flag 1 before returning the value for the outer write,
        // so a value of 7 is written as 1 then 7, while null is written as a single 0.
        parcel.writeInt(integrationDeviceType?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances, and newArray returns arrays filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<CurveListBeanData> {
        override fun createFromParcel(parcel: Parcel): CurveListBeanData {
            return CurveListBeanData(parcel)
        }

        override fun newArray(size: Int): Array<CurveListBeanData?> {
            return arrayOfNulls(size)
        }
    }

}
