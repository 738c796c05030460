/*
 * Holds an address with six optional string fields, equal by value and passable through an Android
 * Parcel. writeToParcel writes the fields in constructor order, and CREATOR reads them back in
 * that same order. Reordering either side swaps field values on the receiving end.
 */
package at.upstream.interfaces.auth

import android.os.Parcel
import android.os.Parcelable

class Address(
  val street: String? = null,
  val number: String? = null,
  val additional: String? = null,
  val city: String? = null,
  val zip: String? = null,
  val countryCode: String? = null
) : Parcelable {

  /**
   * Field-by-field comparison, so two addresses with every field null are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is Address) return false

    if (street != other.street) return false
    if (number != other.number) return false
    if (additional != other.additional) return false
    if (city != other.city) return false
    if (zip != other.zip) return false
    if (countryCode != other.countryCode) return false

    return true
  }

  /**
   * Each null field counts as 0 and is folded in with a multiplier of 31, which keeps the hash
   * consistent with equals.
   */
  override fun hashCode(): Int {
    var result = street?.hashCode() ?: 0
    result = 31 * result + (number?.hashCode() ?: 0)
    result = 31 * result + (additional?.hashCode() ?: 0)
    result = 31 * result + (city?.hashCode() ?: 0)
    result = 31 * result + (zip?.hashCode() ?: 0)
    result = 31 * result + (countryCode?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Address(street=$street, number=$number, additional=$additional, city=$city, zip=$zip, countryCode=$countryCode)"
  }

  /**
   * Writes street, number, additional, city, zip and countryCode in this order, which must match
   * createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(street)
    parcel.writeString(number)
    parcel.writeString(additional)
    parcel.writeString(city)
    parcel.writeString(zip)
    parcel.writeString(countryCode)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Address> {
      override fun createFromParcel(parcel: Parcel): Address {
        // The values are positional arguments in declaration order, mirroring writeToParcel.
        return Address(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<Address?> {
        return arrayOfNulls(size)
      }
    }
  }
}
