/*
 * Converts OfferLocationResponse to and from JSON with Moshi. The key "OfferLocations" maps to the
 * locations property, and each element is parsed by the OfferLocation adapter that Moshi resolves.
 * fromJson notes in a bitmask whether the key appeared, then builds the object through the cached
 * synthetic default-arguments constructor. toJson writes the same single key back.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferLocationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfferLocationResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("OfferLocations")

    /**
     * A parameterized List<OfferLocation> type makes Moshi delegate each element to the adapter
     * registered for OfferLocation.
     */
    private val nullableListOfOfferLocationAdapter: JsonAdapter<List<OfferLocation>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            OfferLocation::class.java
        ),
        emptySet(),
        "locations"
    )

    @Volatile
    private var constructorRef: Constructor<OfferLocationResponse>? = null

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("OfferLocationResponse")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OfferLocationResponse {
        var locations: List<OfferLocation>? = null
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    locations = nullableListOfOfferLocationAdapter.fromJson(reader)
                    // Clears bit 0, the only defaulted parameter, so a present key, even with a
                    // null value, is used instead of the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()

        var localConstructor: Constructor<OfferLocationResponse>? = constructorRef
        if (localConstructor == null) {
            localConstructor = OfferLocationResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }

        // With the key absent, the mask stays -1 and locations takes its default of null.
        return localConstructor.newInstance(locations, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: OfferLocationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The JSON name differs from the property name, so the key written here must stay equal to
        // the one in options.
        writer.name("OfferLocations")
        nullableListOfOfferLocationAdapter.toJson(writer, value.locations)
        writer.endObject()
    }
}
