/*
 * Holds a Parcelable pair of an id and a display name, compared and hashed by both fields
 * together. writeToParcel and the Parcel constructor must keep the same field order, id first, so
 * that CREATOR can rebuild the object.
 */
package at.upstream.core.common

import android.os.Parcel
import android.os.Parcelable

class StringItemReference(
    private val id: String,
    val displayName: String
) : Parcelable {
    /**
     * A null string in the parcel throws NullPointerException from the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(displayName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two references with the same id but different display names are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringItemReference) return false

        if (id != other.id) return false
        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "StringItemReference(id=$id, displayName=$displayName)"
    }

    companion object CREATOR : Parcelable.Creator<StringItemReference> {
        override fun createFromParcel(
            parcel: Parcel
        ): StringItemReference {
            return StringItemReference(parcel)
        }

        override fun newArray(size: Int): Array<StringItemReference?> {
            return arrayOfNulls(size)
        }
    }
}
