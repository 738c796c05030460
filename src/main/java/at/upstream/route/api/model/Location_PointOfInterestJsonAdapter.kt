/*
 * Converts Location.PointOfInterest to and from a JSON object with Moshi, through delegate
 * adapters that are looked up once from the given Moshi instance and reused on every call.
 * fromJson reads each known key into a local, rejects JSON null for non-null properties, and
 * clears a bit in a mask for each defaulted parameter it sees. After the object closes, it builds
 * the instance with the ordinary constructor or, if a defaulted value was absent, with the Kotlin
 * synthetic defaults constructor, which is found by reflection and cached. toJson writes all eight
 * properties in one fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Location_PointOfInterestJsonAdapter(moshi: Moshi) : JsonAdapter<Location.PointOfInterest>() {
    /**
     * The key order fixes the indices that selectName returns below, so adding or reordering a key
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
        "provider", "municipality", "distance", "displayType", "detailPreview")

    /**
     * One String adapter serves id, name and provider; a null it returns becomes an error through
     * the checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
        emptySet(), "position")

    /**
     * A separate nullable adapter for municipality, whose null is kept rather than rejected.
     */
    private val municipalityAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "municipality")

    private val distanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "distance")

    private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> =
        moshi.adapter(MapMarkerStyle::class.java, emptySet(), "displayType")

    private val detailPreviewAdapter: JsonAdapter<DetailBlock?> =
        moshi.adapter(DetailBlock::class.java, emptySet(), "detailPreview")

    @Volatile
    private var cachedConstructor: Constructor<Location.PointOfInterest>? = null

    /**
     * The capacity of 46 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 24 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("Location.PointOfInterest").append(')')
    }

    override fun fromJson(reader: JsonReader): Location.PointOfInterest {
        var id: String? = null
        var position: Position? = null
        var name: String? = null
        var provider: String? = null
        var municipality: String? = null
        var distance: Int? = null
        var displayType: MapMarkerStyle? = null
        var detailPreview: DetailBlock? = null





        // Every bit starts set, and a set bit tells the defaults constructor to use the default at
        // that parameter position; only bit 5 (distance) and bit 6 (displayType) are ever cleared
        // here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested content
                    // included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key that is present with a JSON null fails here via unexpectedNull; an
                    // absent key is caught only after the loop, by missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }

                }
                1 -> {
                    position = positionAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }

                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }

                }
                3 -> {
                    provider = stringAdapter.fromJson(reader)
                    if (provider == null) {
                        throw Util.unexpectedNull("provider", "provider", reader)
                    }

                }
                4 -> {
                    // This has no mask bit, so an absent key passes null explicitly instead of a
                    // default.
                    municipality = municipalityAdapter.fromJson(reader)
                }
                5 -> {
                    distance = distanceAdapter.fromJson(reader)

                    // The bit is cleared even when the value read is null, so an explicit JSON
                    // null reaches the constructor as null rather than being replaced by the
                    // default.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    displayType = displayTypeAdapter.fromJson(reader)
                    if (displayType == null) {
                        throw Util.unexpectedNull("displayType", "displayType", reader)
                    }

                    // The bit is cleared only after the null check, so the later displayType!!
                    // always has a value.
                    mask0 = mask0 and 0x40.inv()
                }
                // Like municipality, this is nullable and has no mask bit, so an absent key and a
                // JSON null both give null.
                7 -> detailPreview = detailPreviewAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xffffff9f is -1 with 0x20 | 0x40 = 0x60 cleared, meaning both distance and displayType
        // were read; with displayType alone, mask0 is 0xffffffbf and the reflective path runs with
        // bit 5 still set.
        return if (mask0 == 0xffffff9f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Location.PointOfInterest(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                position = position ?: throw Util.missingProperty("position", "position", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
                municipality = municipality,
                distance = distance,
                displayType = displayType!!,
                detailPreview = detailPreview
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Location.PointOfInterest> = this.cachedConstructor
                ?: Location.PointOfInterest::class.java.getDeclaredConstructor(String::class.java,
                    Position::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, MapMarkerStyle::class.java, DetailBlock::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    cachedConstructor = it
                }
            // The arguments follow the declared parameter order, then the mask and a null marker;
            // any value at a set bit is replaced by its default, including a null distance or
            // displayType.
            localConstructor.newInstance(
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
    }

    override fun toJson(writer: JsonWriter, value_: Location.PointOfInterest?) {
        // Nullable values have to go through nullSafe(), which handles null before this adapter is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, including null ones; whether nulls appear in the output
        // depends on the writer's serializeNulls setting.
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
}
