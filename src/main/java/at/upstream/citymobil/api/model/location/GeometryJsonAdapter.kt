/*
 * Decodes and encodes Geometry as a JSON object with "type" and "coordinates", using a string
 * adapter and a list-of-Double adapter taken from Moshi. Both properties are nullable, so fromJson
 * keeps the last value read for each known name, leaves absent ones null, skips unknown names and
 * calls the constructor directly.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GeometryJsonAdapter(moshi: Moshi) : JsonAdapter<Geometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(),
                    "coordinates")

    override fun fromJson(reader: JsonReader): Geometry {
        reader.beginObject()
        var type: String? = null
        var coordinates: List<Double>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> coordinates = nullableListOfDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Geometry(type, coordinates)
    }

    /**
     * Always writes type before coordinates; whether a null value is emitted depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Geometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("coordinates")
        nullableListOfDoubleAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }

    /**
     * 30 is the length of "GeneratedJsonAdapter(Geometry)".
     */
    override fun toString(): String = buildString(30) {
                append("GeneratedJsonAdapter(").append("Geometry").append(')')
    }
}
