/*
 * Converts taxi stand JSON objects to Location.TaxiStand and back using Moshi. fromJson reads keys
 * in any order into nullable locals and uses mask0 to track whether the two defaulted properties,
 * distance and displayType, appeared. It then chooses a constructor: the ordinary one when both
 * appeared, otherwise Kotlin's defaults constructor, found by reflection and kept in
 * constructorRef. toJson writes all eight properties in a fixed order through the adapters fetched
 * from Moshi when the adapter is built.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Location_TaxiStandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location.TaxiStand>() {
    /**
     * selectName returns the index of a name in this list, and the when branches in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name", "provider",
        "municipality", "distance", "displayType", "detailPreview")

    /**
     * Shared by id, name and provider; the last argument is only the name Moshi reports if the
     * lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(),
        "position")

    private val municipalityAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "municipality")

    /**
     * javaObjectType asks for the boxed Integer adapter, which allows a null distance.
     */
    private val distanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "distance")

    private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> =
        moshi.adapter(MapMarkerStyle::class.java, emptySet(), "displayType")

    private val detailPreviewAdapter: JsonAdapter<DetailBlock> =
        moshi.adapter(DetailBlock::class.java, emptySet(), "detailPreview")

    @Volatile
    private var constructorRef: Constructor<Location.TaxiStand>? = null

    override fun fromJson(reader: JsonReader): Location.TaxiStand {
        var id: String? = null
        var position: Position? = null
        var name: String? = null
        var provider: String? = null
        var municipality: String? = null
        var distance: Int? = null
        var displayType: MapMarkerStyle? = null
        var detailPreview: DetailBlock? = null
        // A cleared bit marks a property with a default value that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                    "position", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                3 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
                    "provider", reader)
                4 -> municipality = municipalityAdapter.fromJson(reader)
                5 -> {
                    // Unlike displayType, an explicit null is accepted here and still clears bit
                    // 5, so the stand gets distance = null rather than the default.
                    distance = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    displayType = displayTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("displayType", "displayType", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> detailPreview = detailPreviewAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used.
        if (mask0 == -97) {
            // -97 is -1 with bits 5 (32) and 6 (64) cleared, so both distance and displayType were
            // read, and displayType is non-null, which the cast relies on.
            return Location.TaxiStand(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                position = position ?: throw Util.missingProperty("position", "position", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
                municipality = municipality,
                distance = distance,
                displayType = displayType as MapMarkerStyle,
                detailPreview = detailPreview
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values.
        val localConstructor: Constructor<Location.TaxiStand> = this.constructorRef
            ?: Location.TaxiStand::class.java.getDeclaredConstructor(String::class.java,
                Position::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, MapMarkerStyle::class.java, DetailBlock::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // A set bit in mask0 makes this constructor ignore the passed value and use the default.
        // Example: JSON without distance leaves bit 5 set and mask0 at -65, so the null passed for
        // distance is replaced by its default while the read displayType is kept.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            position ?: throw Util.missingProperty("position", "position", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            provider ?: throw Util.missingProperty("provider", "provider", reader),
            municipality,
            distance,
            displayType,
            detailPreview,
            mask0,
            null
        )
    }

    /**
     * Every key is emitted even for a null value; whether a null actually appears depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Location.TaxiStand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("municipality")
        municipalityAdapter.toJson(writer, value_.municipality)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("displayType")
        displayTypeAdapter.toJson(writer, value_.displayType)
        writer.name("detailPreview")
        detailPreviewAdapter.toJson(writer, value_.detailPreview)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length: 21 prefix characters, 18 for the type name, one
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Location.TaxiStand").append(')')
    }
}
