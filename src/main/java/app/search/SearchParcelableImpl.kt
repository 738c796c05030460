/*
 * Minimal Parcelable with no state of its own. Writing puts a single int into the parcel. The
 * creator reads that int back and returns a fresh instance, so every round trip yields an
 * equivalent object.
 */
package app.search

import android.os.Parcel
import android.os.Parcelable

class SearchParcelableImpl : SearchParcelable {
    /**
     * Zero reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class SimpleParcelableCreator: Parcelable.Creator<SearchParcelableImpl> {
        override fun createFromParcel(parcel: Parcel): SearchParcelableImpl {
            // The value is discarded, but it must still be read so the parcel position stays in
            // step with the int that writeToParcel wrote.
            parcel.readInt()
            return SearchParcelableImpl()
        }
        override fun newArray(size: Int): Array<SearchParcelableImpl?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField turns CREATOR into a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SearchParcelableImpl> = SimpleParcelableCreator()
    }
}
