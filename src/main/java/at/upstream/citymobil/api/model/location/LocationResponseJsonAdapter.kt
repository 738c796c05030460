/*
 * Reads and writes LocationResponse JSON with Moshi, handing locations, offers and location groups
 * to adapters from the supplied Moshi instance. offers and locationGroups may be absent but must
 * not be null. An explicit JSON null for either one throws. A missing key leaves its bit set, so
 * the class default, an empty list or an empty set, is applied. fromJson uses the primary
 * constructor when all three keys appeared, and otherwise a cached reflective constructor that
 * takes the bit mask.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.offer.Offer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocationResponse>() {
    public override fun toString(): String = "GeneratedJsonAdapter(LocationResponse)"

    @Volatile
    private var constructorRef: Constructor<LocationResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("locations",
            "offers", "locationGroups")

    private val nullableLocationsAdapter: JsonAdapter<Locations?> = moshi.adapter(
            Locations::class.java, emptySet(), "locations")

    /**
     * This adapter has a non-null type, so fromJson turns a decoded null into an exception instead
     * of storing it.
     */
    private val listOfOfferAdapter: JsonAdapter<List<Offer>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(),
            "offers")

    /**
     * Decoding into a Set merges groups that are equal under data class equality, so duplicate
     * entries in the array collapse into one.
     */
    private val setOfLocationGroupAdapter: JsonAdapter<Set<LocationGroup>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, LocationGroup::class.java),
            emptySet(), "locationGroups")

    public override fun fromJson(reader: JsonReader): LocationResponse {
        var locations: Locations? = null
        var offers: List<Offer>? = null
        var locationGroups: Set<LocationGroup>? = null
        // Bits 0 to 2 stand for locations, offers and locationGroups, and a cleared bit means the
        // key was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locations = nullableLocationsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    // A JSON null here throws through Util.unexpectedNull naming the property,
                    // instead of passing null to a non-null parameter.
                    offers = listOfOfferAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("offers", "offers", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    locationGroups = setOfLocationGroupAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locationGroups", "locationGroups",
                                    reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means bits 0 to 2 were all cleared. Both throwing branches then ran without failing,
        // so offers and locationGroups are non-null and the !! cannot throw.
        return if (mask0 == -8) {
            LocationResponse(
                locations = locations,
                offers = offers!!,
                locationGroups = locationGroups!!
            )
        } else {
            // For {"offers":[]} mask0 is -3, so locations and locationGroups keep their bits. The
            // constructor then uses their defaults, null and an empty set, and ignores the nulls
            // passed for them.
            val localConstructor = constructorRef
                    ?: LocationResponse::class.java.getDeclaredConstructor(Locations::class.java,
                            List::class.java, Set::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(locations, offers, locationGroups, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: LocationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locations")
        nullableLocationsAdapter.toJson(writer, value_.locations)
        writer.name("offers")
        // offers and locationGroups are non-null properties, so they are always written as JSON
        // arrays.
        listOfOfferAdapter.toJson(writer, value_.offers)
        writer.name("locationGroups")
        setOfLocationGroupAdapter.toJson(writer, value_.locationGroups)
        writer.endObject()
    }
}
