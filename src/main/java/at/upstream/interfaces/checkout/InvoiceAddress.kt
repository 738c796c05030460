/*
 * Holds one invoice address as eight nullable strings and lets Android pass it between components
 * as a Parcelable. writeToParcel and the CREATOR companion must handle the fields in the same
 * order, because a Parcel stores values by position, not by name. Adding, removing or reordering a
 * field therefore means changing both sides together, or every later field is read into the wrong
 * property.
 */
package at.upstream.interfaces.checkout

import android.os.Parcel
import android.os.Parcelable

data class InvoiceAddress(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val zip: String?,
    val city: String?,
    val street: String?,
    val number: String?,
    val additional: String?
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * A null property is written as a null string and comes back as null, so no field is required.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(zip)
        out.writeString(city)
        out.writeString(street)
        out.writeString(number)
        out.writeString(additional)
    }

    /**
     * Named CREATOR because Android looks up a static field with that name to rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<InvoiceAddress> {
        override fun createFromParcel(parcel: Parcel) = InvoiceAddress(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<InvoiceAddress?> = arrayOfNulls(size)
    }
}
