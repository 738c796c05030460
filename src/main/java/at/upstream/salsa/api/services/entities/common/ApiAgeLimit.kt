/*
 * Holds a minimum and maximum age, defaulting to 0 and 150, and flattens both to an Android Parcel
 * as two ints, min first.
 */
package at.upstream.salsa.api.services.entities.common

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAgeLimit(
    var min: Int = 0,
    var max: Int = 150
) : Parcelable {
    /**
     * Reads min then max, the same order writeToParcel writes them, so changing either side alone
     * swaps the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(min)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiAgeLimit> {
        override fun createFromParcel(parcel: Parcel): ApiAgeLimit {
            return ApiAgeLimit(parcel)
        }

        override fun newArray(size: Int): Array<ApiAgeLimit?> {
            return arrayOfNulls(size)
        }
    }
}
