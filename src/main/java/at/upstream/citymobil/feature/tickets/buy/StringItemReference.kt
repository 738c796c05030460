package at.upstream.citymobil.feature.tickets.buy

import android.os.Parcel
import android.os.Parcelable
import app.common.ui.view.list.item.DisplayableItem

/**
 * An id and display-name pair, shown as a DisplayableItem, sortable with DisplayNameComparator and
 * passable through a Parcel.
 */
data class StringItemReference(
    val id: String,
    override val displayName: String
) : DisplayableItem, Parcelable {

    /**
     * The read order, id then displayName, must match writeToParcel. A null string in the parcel
     * makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StringItemReference> {

        override fun createFromParcel(parcel: Parcel): StringItemReference =
            StringItemReference(parcel)

        override fun newArray(size: Int): Array<StringItemReference?> = arrayOfNulls(size)
    }
}
