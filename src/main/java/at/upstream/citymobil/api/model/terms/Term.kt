/*
 * A terms entry with an id, label, url, effective date and type, plus the user's consent state. It
 * is read from JSON through Moshi and passed between Android components as a Parcelable. consent
 * and consentDate are @Transient, so JSON handling ignores them and they travel only in parcels.
 * writeToParcel and Creator.createFromParcel must read and write the fields in the same order.
 */
package at.upstream.citymobil.api.model.terms

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class Term(
    val id: String,
    val label: String,
    val url: String,
    val effectiveDate: LocalDate,
    val type: Type,
    @Transient
    val consent: Boolean = false,
    @Transient
    val consentDate: LocalDate? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(url)
        // LocalDate values are written with Java serialization and read back with readSerializable
        // plus a cast.
        dest.writeSerializable(effectiveDate)
        // The type is stored by constant name and restored with valueOf, so renaming a constant
        // changes which stored names can be read.
        dest.writeString(type.name)
        // The boolean is stored as an int, and any non-zero value reads back as true.
        dest.writeInt(if (consent) 1 else 0)
        dest.writeSerializable(consentDate)
    }

    @JsonClass(generateAdapter = false)
    enum class Type {
        @Json(name = "agb") AGB,
        @Json(name = "dataprivacy") DATA_PRIVACY,
        @Json(name = "datatracking") DATA_TRACKING,
        @Json(name = "analytics") ANALYTICS,
    }

    class Creator : Parcelable.Creator<Term> {
        override fun createFromParcel(source: Parcel): Term {
            return Term(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readSerializable() as LocalDate,
                source.readString().let { Type.valueOf(it!!) },
                source.readInt() != 0,
                source.readSerializable() as LocalDate?
            )
        }

        override fun newArray(size: Int): Array<Term?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Term> = Creator()
    }
}
