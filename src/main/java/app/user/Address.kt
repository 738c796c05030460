/*
 * Carries one postal address with its owner's name and salutation, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in declaration order, and
 * CREATOR rebuilds an Address by reading them back in exactly that order, so both sides must
 * change together. The Boolean and the optional salutation are encoded with ints.
 */
package app.user

import app.address.Salutation
import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

data class Address(
    val id: String?,
    val primary: Boolean,
    val category: String?,
    val careOf: String?,
    val street: String?,
    val number: String?,
    val additional: String?,
    val city: String?,
    val zip: String?,
    val countryCode: String?,
    val firstName: String?,
    val lastName: String?,
    val salutation: Salutation?,
    val externalReference: String?,
    val validFrom: LocalDate?
) : Parcelable {
    /**
     * Returns 0 because the parcel content holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun toString(): String {
        return "Address(id=$id, primary=$primary, category=$category, careOf=$careOf, street=$street, " +
            "number=$number, additional=$additional, city=$city, zip=$zip, countryCode=$countryCode, " +
            "firstName=$firstName, lastName=$lastName, salutation=$salutation, " +
            "externalReference=$externalReference, validFrom=$validFrom)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            // primary is stored as 1 or 0; the reader treats any nonzero int as true.
            writeInt(if (primary) 1 else 0)
            writeString(category)
            writeString(careOf)
            writeString(street)
            writeString(number)
            writeString(additional)
            writeString(city)
            writeString(zip)
            writeString(countryCode)
            writeString(firstName)
            writeString(lastName)
            // A leading 0 or 1 flag tells the reader whether a salutation name string follows, so
            // it knows whether to read one before externalReference.
            if (salutation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(salutation.name)
            }
            writeString(externalReference)
            // LocalDate is Serializable, so both a null and a present date round-trip without a
            // separate flag.
            writeSerializable(validFrom)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                return with(parcel) {
                    // Arguments must match the write order; Salutation.valueOf throws if the
                    // stored name is not a constant of the enum.
                    Address(
                        readString(),
                        readInt() != 0,
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        if (readInt() != 0) Salutation.valueOf(readString()!!) else null,
                        readString(),
                        readSerializable() as LocalDate?
                    )
                }
            }

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
