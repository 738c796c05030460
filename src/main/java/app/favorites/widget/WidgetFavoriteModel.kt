/*
 * A Parcelable value that carries a station favorite for a widget: its id, title, optional
 * geometry, direction lists grouped by key, realtime details and traffic infos. writeToParcel
 * writes the fields in a fixed order, with a count before each collection.
 * WidgetFavoriteModelCreator reads them back in the same order. Geometry, realtime details and
 * traffic infos go through Java serialization, while directions go through Parcelable.
 */
package app.favorites.widget

import android.os.Parcel
import android.os.Parcelable
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

data class WidgetFavoriteModel(
    val externalId: String,
    val title: String,
    val geometry: Geometry?,
    val favoriteDirections: Map<String, List<FavoriteDirectionModel>>,
    val realTimeDetails: List<RealtimeDetail>,
    val trafficInfo: List<TrafficInfo>
) : Parcelable {
    /**
     * The order here must match createFromParcel step for step. For example, a map with 2 keys of
     * 3 directions each writes 2, then key, 3, three directions, key, 3, three directions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(externalId)
        parcel.writeString(title)
        // Written as Serializable, so a null geometry is allowed and reads back as null.
        parcel.writeSerializable(geometry)
        parcel.writeInt(favoriteDirections.size)
        favoriteDirections.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(value.size)
            value.forEach {
                // writeParcelable also records the class name, so readParcelable can find the
                // matching creator.
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeInt(realTimeDetails.size)
        realTimeDetails.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(trafficInfo.size)
        trafficInfo.forEach {
            parcel.writeSerializable(it)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetFavoriteModel> = WidgetFavoriteModelCreator()
    }

    class WidgetFavoriteModelCreator: Parcelable.Creator<WidgetFavoriteModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): WidgetFavoriteModel {
            // Throws NullPointerException if a null string was read, although the constructor does
            // not allow null for these fields.
            val externalId = parcel.readString()!!
            val title = parcel.readString()!!
            val geometry = parcel.readSerializable() as Geometry?

            val directionsSize = parcel.readInt()
            // Filled with nullable types and cast at the end. The cast is unchecked because
            // generics are erased, so element types are not verified.
            val favoriteDirections = mutableMapOf<String?, List<FavoriteDirectionModel?>>()
            for (i in 0 until directionsSize) {
                val uuid = parcel.readString()
                val favoriteDirectionsSize = parcel.readInt()

                val list = mutableListOf<FavoriteDirectionModel?>()
                for (j in 0 until favoriteDirectionsSize) {
                    // This class's class loader is used to resolve the direction's creator from
                    // the class name written by writeParcelable.
                    val favoriteDirection: FavoriteDirectionModel? = parcel.readParcelable(WidgetFavoriteModel::class.java.classLoader)
                    list.add(favoriteDirection)
                }
                // The keys come from a Map, so each is unique and no entry is overwritten.
                favoriteDirections[uuid] = list
            }

            val realTimeDetailsSize = parcel.readInt()
            val realTimeDetails = mutableListOf<RealtimeDetail?>()
            for (i in 0 until realTimeDetailsSize) {
                realTimeDetails.add(parcel.readSerializable() as RealtimeDetail?)
            }

            val trafficInfoSize = parcel.readInt()
            val trafficInfo = mutableListOf<TrafficInfo?>()
            for (i in 0 until trafficInfoSize) {
                trafficInfo.add(parcel.readSerializable() as TrafficInfo?)
            }

            return WidgetFavoriteModel(
                externalId,
                title,
                geometry,
                favoriteDirections as Map<String, List<FavoriteDirectionModel>>,
                realTimeDetails as List<RealtimeDetail>,
                trafficInfo as List<TrafficInfo>
            )
        }

        /**
         * Parcel calls this when reading arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<WidgetFavoriteModel?> {
            return arrayOfNulls(size)
        }
    }
}
