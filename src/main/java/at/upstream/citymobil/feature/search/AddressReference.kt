/*
 * Holds the parts of an address, each of which may be null, and makes them Parcelable so they can
 * travel in an Intent extra. The strings are read back by position, so the Parcel constructor and
 * writeToParcel must keep the same field order. CREATOR is the factory Android uses to rebuild
 * instances.
 */
package at.upstream.citymobil.feature.search

import android.os.Parcel
import android.os.Parcelable

data class AddressReference(var street: String? = null, var detail: String? = null,
                            var city: String? = null, var zip: String? = null,
                            var country: String? = null) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null string written comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(street)
        parcel.writeString(detail)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(country)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressReference> {
        override fun createFromParcel(parcel: Parcel): AddressReference {
            return AddressReference(parcel)
        }

        override fun newArray(size: Int): Array<AddressReference?> {
            return arrayOfNulls(size)
        }
    }
}
