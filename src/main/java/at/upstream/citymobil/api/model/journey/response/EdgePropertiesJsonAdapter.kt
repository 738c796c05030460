/*
 * Converts EdgeProperties to and from a JSON object with seven keys, where the uuid property
 * travels under the key "UUID". fromJson reads each recognised key through a type-specific
 * adapter, clears that key's bit in a mask and skips unknown keys, then calls the default-argument
 * constructor so missing keys take the data class defaults. Distance and duration are primitive
 * longs and reject an explicit JSON null, while the other values accept null. toJson writes all
 * seven keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class EdgePropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EdgeProperties>() {

    /**
     * Indices 0 to 6 follow this key order and map to the when branches and to mask bits 0 to 6 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "UUID",
            "startNodeUUID",
            "endNodeUUID",
            "type",
            "distance",
            "duration",
            "pathDescription",
        )

    /**
     * One string adapter serves uuid, startNodeUUID and endNodeUUID.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableEnumModalityAdapter: JsonAdapter<EnumModality?> =
        moshi.adapter(EnumModality::class.java, emptySet(), "type")

    /**
     * Primitive long adapter shared by distance and duration.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "distance"
    )

    private val nullablePathDescriptionAdapter: JsonAdapter<PathDescription?> = moshi
        .adapter(PathDescription::class.java, emptySet(), "pathDescription")

    /**
     * Filled on the first fromJson; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EdgeProperties>? = null

    override fun toString(): String =
        StringBuilder(36).append("GeneratedJsonAdapter(").append("EdgeProperties").append(')').toString()

    override fun fromJson(reader: JsonReader): EdgeProperties {
        var uuid: String? = null
        var startNodeUUID: String? = null
        var endNodeUUID: String? = null
        var type: EnumModality? = null
        var distance = 0L
        var duration = 0L
        var pathDescription: PathDescription? = null
        // Each cleared bit marks a parameter that was read; set bits fall back to the default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFEL.toInt()
                }

                1 -> {
                    startNodeUUID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFDL.toInt()
                }

                2 -> {
                    endNodeUUID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFBL.toInt()
                }

                3 -> {
                    type = nullableEnumModalityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }

                4 -> {
                    // A JSON null here throws instead of defaulting to 0; only a missing key gets
                    // the default.
                    distance = longAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "distance",
                            "distance",
                            reader
                        )
                    mask0 = mask0 and 0xFFFFFFEFL.toInt()
                }

                5 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "duration",
                            "duration",
                            reader
                        )
                    mask0 = mask0 and 0xFFFFFFDFL.toInt()
                }

                6 -> {
                    pathDescription = nullablePathDescriptionAdapter.fromJson(reader)
                    // Bit 6 is the last one; once all seven keys are read mask0 is -128, so no
                    // parameter uses its default.
                    mask0 = mask0 and 0xFFFFFFBFL.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The seven property types come first, then the Int mask and the marker type; this list
        // must match the EdgeProperties constructor, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<EdgeProperties> = this.constructorRef
            ?: EdgeProperties::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                EnumModality::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                PathDescription::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it }
        // Example: {"UUID":"a","distance":5} clears bits 0 and 4, giving mask0 = -18, so uuid "a"
        // and distance 5 are used, duration falls back to 0 and the other four to null.
        return localConstructor.newInstance(
            uuid,
            startNodeUUID,
            endNodeUUID,
            type,
            distance,
            duration,
            pathDescription,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EdgeProperties?,
    ) {
        // Null is rejected here; wrap the adapter with nullSafe() to write a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UUID")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("startNodeUUID")
        nullableStringAdapter.toJson(writer, value.startNodeUUID)
        writer.name("endNodeUUID")
        nullableStringAdapter.toJson(writer, value.endNodeUUID)
        writer.name("type")
        nullableEnumModalityAdapter.toJson(writer, value.type)
        writer.name("distance")
        longAdapter.toJson(writer, value.distance)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("pathDescription")
        nullablePathDescriptionAdapter.toJson(writer, value.pathDescription)
        writer.endObject()
    }
}
