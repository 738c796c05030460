/*
 * Holds a favorite direction of a line. It is serialized to JSON through a generated Moshi adapter
 * and to Android parcels through CREATOR and writeToParcel. A new instance gets a random UUID
 * unless one is supplied.
 */
package at.upstream.citymobil.feature.favorites.model

import android.os.Parcel
import android.os.Parcelable
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class FavoriteDirectionModel(
    val line: Line,
    val direction: String?,
    val towards: String? = "",
    val active: Boolean = false,
    val uuid: String = UUID.randomUUID().toString()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteDirectionModel> {
            // Reads the fields in exactly the order writeToParcel writes them, so both sides must
            // be reordered together. active travels as 1 or 0, and uuid is never null when
            // written, so the !! holds for parcels from writeToParcel.
            override fun createFromParcel(parcel: Parcel) = FavoriteDirectionModel(
                parcel.readSerializable() as Line,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<FavoriteDirectionModel?>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(line)
        parcel.writeString(direction)
        parcel.writeString(towards)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeString(uuid)
    }
}
