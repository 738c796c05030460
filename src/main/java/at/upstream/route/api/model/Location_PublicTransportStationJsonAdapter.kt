/*
 * Reads and writes Location.PublicTransportStation as a JSON object through Moshi delegate
 * adapters resolved once per adapter instance. fromJson fills locals from known keys and turns a
 * JSON null for any non-null property into an error. It tracks in a bit mask which of
 * municipality, distance and displayType were present. When all three were present it calls the
 * constructor directly; otherwise it passes the mask to the Kotlin defaults constructor, which is
 * found by reflection and cached for reuse. The lines list is required and has no default here,
 * and toJson emits all eight properties in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Location_PublicTransportStationJsonAdapter(moshi: Moshi) :
        JsonAdapter<Location.PublicTransportStation>() {
    /**
     * Mask bits are constructor parameter positions, and here the key order matches the
     * constructor order, so lines sits at 6 and displayType at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
        "provider", "municipality", "distance", "lines", "displayType")

    /**
     * Shared by id, name, provider and municipality, and each of them is read as a non-null string
     * here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
        emptySet(), "position")

    /**
     * Nullable boxed Int adapter, so a JSON null for distance is accepted rather than rejected.
     */
    private val distanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "distance")

    /**
     * Built from the parameterized List<PublicTransportLine> type, so each element is decoded as a
     * PublicTransportLine.
     */
    private val linesAdapter: JsonAdapter<List<PublicTransportLine>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PublicTransportLine::class.java),
            emptySet(), "lines")

    private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> =
        moshi.adapter(MapMarkerStyle::class.java, emptySet(), "displayType")

    @Volatile
    private var cachedConstructor: Constructor<Location.PublicTransportStation>? = null

    /**
     * 53 is 21 for the prefix, plus 31 for "Location.PublicTransportStation", plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("Location.PublicTransportStation").append(')')
    }

    override fun fromJson(reader: JsonReader): Location.PublicTransportStation {
        var id: String? = null
        var position: Position? = null
        var name: String? = null
        var provider: String? = null
        var municipality: String? = null
        var distance: Int? = null
        var lines: List<PublicTransportLine>? = null
        var displayType: MapMarkerStyle? = null

        // Bits 4, 5 and 7 may be cleared, one each for municipality, distance and displayType.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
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
                    // Unlike in a nullable field, a JSON null for municipality is rejected here,
                    // yet an absent key is allowed because bit 4 then stays set and the default
                    // applies.
                    municipality = stringAdapter.fromJson(reader)
                    if (municipality == null) {
                        throw Util.unexpectedNull("municipality", "municipality", reader)
                    }

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    distance = distanceAdapter.fromJson(reader)

                    // The bit is cleared even for a null value, so an explicit JSON null overrides
                    // the default.
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // lines has no mask bit, so it is required: a JSON null fails here and a
                    // missing key fails at construction.
                    lines = linesAdapter.fromJson(reader)
                    if (lines == null) {
                        throw Util.unexpectedNull("lines", "lines", reader)
                    }

                }
                7 -> {
                    displayType = displayTypeAdapter.fromJson(reader)
                    if (displayType == null) {
                        throw Util.unexpectedNull("displayType", "displayType", reader)
                    }

                    // The bit is cleared only after the null check, so displayType!! below always
                    // has a value, as municipality!! does for bit 4.
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff4f is -1 with 0x10 | 0x20 | 0x80 = 0xb0 cleared; JSON without distance leaves
        // mask0 at 0xffffff6f, so the reflective path runs and distance gets its declared default.
        return if (mask0 == 0xffffff4f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Location.PublicTransportStation(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                position = position ?: throw Util.missingProperty("position", "position", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
                municipality = municipality!!,
                distance = distance,
                lines = lines ?: throw Util.missingProperty("lines", "lines", reader),
                displayType = displayType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Location.PublicTransportStation> = this.cachedConstructor
                ?: Location.PublicTransportStation::class.java.getDeclaredConstructor(String::class.java,
                    Position::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, List::class.java, MapMarkerStyle::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The constructor is stored so that later calls skip the reflective lookup.
                    cachedConstructor = it
                }
            // The argument order must match the types given to getDeclaredConstructor: eight
            // properties, the int mask, then null for the marker; lines is looked up as a raw List
            // because type arguments are erased on the JVM.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                position ?: throw Util.missingProperty("position", "position", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                provider ?: throw Util.missingProperty("provider", "provider", reader),
                municipality,
                distance,
                lines ?: throw Util.missingProperty("lines", "lines", reader),
                displayType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Location.PublicTransportStation?) {
        // A null value is refused here, and callers wrap the adapter with nullSafe() to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // municipality is written through the non-null string adapter and distance through the
        // nullable one, in the same order as the read keys.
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
        stringAdapter.toJson(writer, value_.municipality)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("lines")
        linesAdapter.toJson(writer, value_.lines)
        writer.name("displayType")
        displayTypeAdapter.toJson(writer, value_.displayType)
        writer.endObject()
    }
}
