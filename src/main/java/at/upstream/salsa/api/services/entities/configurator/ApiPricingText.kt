/*
 * Holds an optional id, title and description, each null by default. It is read from JSON through
 * ApiPricingTextJsonAdapter and can be passed between Android components as a Parcelable.
 */
package at.upstream.salsa.api.services.entities.configurator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPricingText(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in a fixed order, and createFromParcel must read them back in
     * that same order; null strings survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    class ParcelCreator : Parcelable.Creator<ApiPricingText> {
        override fun createFromParcel(parcel: Parcel): ApiPricingText {
            val id = parcel.readString()
            val title = parcel.readString()
            val description = parcel.readString()
            return ApiPricingText(id, title, description)
        }

        override fun newArray(size: Int): Array<ApiPricingText?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApiPricingText> = ParcelCreator()
    }
}
