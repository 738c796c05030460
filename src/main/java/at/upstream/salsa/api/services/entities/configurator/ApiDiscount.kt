/*
 * Holds four optional discount texts, all nullable and defaulting to null, written to and read
 * from an Android Parcel as strings.
 */
package at.upstream.salsa.api.services.entities.configurator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiDiscount(
    val id: String? = null,
    val title: String? = null,
    val titleShort: String? = null,
    val description: String? = null
) : Parcelable {
    /**
     * Reads id, title, titleShort and description in the order writeToParcel writes them; a null
     * written string reads back as null, so absent fields survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(titleShort)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiDiscount> {
        override fun createFromParcel(parcel: Parcel): ApiDiscount {
            return ApiDiscount(parcel)
        }

        override fun newArray(size: Int): Array<ApiDiscount?> {
            return arrayOfNulls(size)
        }
    }
}
