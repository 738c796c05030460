/*
 * Reads and writes Feature as a JSON object with "type", "geometry" and "properties", passing each
 * value to an adapter fetched from Moshi at construction. Every property is nullable with a null
 * default, so unlike the Details adapter, decoding needs no presence mask and always calls the
 * plain constructor. Missing names and explicit nulls both leave a property null, and a repeated
 * name keeps the last value read.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Feature>() {
    /**
     * This order fixes the selectName indices 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("type", "geometry", "properties")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableGeometryAdapter: JsonAdapter<Geometry?> =
            moshi.adapter(Geometry::class.java, emptySet(), "geometry")
    private val nullablePropertiesAdapter: JsonAdapter<Properties?> =
            moshi.adapter(Properties::class.java, emptySet(), "properties")

    override fun fromJson(reader: JsonReader): Feature {
        reader.beginObject()
        var type: String? = null
        var geometry: Geometry? = null
        var properties: Properties? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> geometry = nullableGeometryAdapter.fromJson(reader)
                2 -> properties = nullablePropertiesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Feature(type, geometry, properties)
    }

    override fun toJson(writer: JsonWriter, value_: Feature?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("geometry")
        nullableGeometryAdapter.toJson(writer, value_.geometry)
        writer.name("properties")
        nullablePropertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    /**
     * 29 is the length of "GeneratedJsonAdapter(Feature)".
     */
    override fun toString(): String = buildString(29) {
                append("GeneratedJsonAdapter(").append("Feature").append(')')
    }
}
