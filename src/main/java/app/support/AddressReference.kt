/*
 * Address value that can pass between Android components in a Parcel. writeToParcel writes the
 * five nullable strings in a fixed order, then the optional coordinate list. CREATOR reads them
 * back in exactly that order, so any change to field order or encoding must be made in both
 * places.
 */
package app.support

import android.os.Parcel
import android.os.Parcelable

data class AddressReference(
    var street: String? = null,
    var detail: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var country: String? = null,
    var coordinates: List<Double>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(street)
            writeString(detail)
            writeString(city)
            writeString(zip)
            writeString(country)
            // Presence flag, then the size and each coordinate
            val list = coordinates
            // A null list writes only 0, while an empty list writes 1 and then size 0, so the two
            // stay distinct after reading.
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(list.size)
                for (value in list) {
                    writeDouble(value)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressReference> {
            override fun createFromParcel(parcel: Parcel) = AddressReference(
                street = parcel.readString(),
                detail = parcel.readString(),
                city = parcel.readString(),
                zip = parcel.readString(),
                country = parcel.readString(),
                coordinates = if (parcel.readInt() == 0) {
                    null
                } else {
                    // For two coordinates the parcel holds 1, 2, then both doubles; this read
                    // mirrors that layout.
                    val size = parcel.readInt()
                    ArrayList<Double>(size).apply {
                        repeat(size) {
                            add(parcel.readDouble())
                        }
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<AddressReference>(size)
        }
    }
}
