/*
 * Parcelable pair of an id and a display name. writeToParcel writes the two strings in order, the
 * Parcel constructor reads them back in the same order, and CREATOR uses that constructor to
 * rebuild instances.
 */
package at.upstream.salsa.util

import android.os.Parcel
import android.os.Parcelable

data class StringItemReference(
    val id: String,
    val displayName: String
) : Parcelable {

    /**
     * The reads must mirror the order in writeToParcel. A null string read from the parcel throws
     * here through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
    }

    companion object CREATOR : Parcelable.Creator<StringItemReference> {
        override fun createFromParcel(parcel: Parcel): StringItemReference {
            return StringItemReference(parcel)
        }

        override fun newArray(size: Int): Array<StringItemReference?> {
            return arrayOfNulls(size)
        }
    }
}
