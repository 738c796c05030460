/*
 * Parcelable pair of a location id and a display name. The fields are written as a long and then a
 * string, and read back in that same order.
 */
package at.upstream.salsa.util

import android.os.Parcel
import android.os.Parcelable

data class LocationReference(
    val id: Long,
    val displayName: String,
) : Parcelable {
    /**
     * The read order must match writeToParcel. A null string read for displayName throws at the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocationReference> {
        override fun createFromParcel(parcel: Parcel): LocationReference {
            return LocationReference(parcel)
        }

        override fun newArray(size: Int): Array<LocationReference?> {
            return arrayOfNulls(size)
        }
    }
}
