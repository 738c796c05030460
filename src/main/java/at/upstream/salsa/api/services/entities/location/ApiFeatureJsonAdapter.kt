/*
 * Reads and writes an ApiFeature object with the keys "type", "geometry" and "properties", passing
 * each value to an adapter taken once from the given Moshi at construction. fromJson walks the
 * object key by key, keeping the last value seen for each known key and skipping any other, then
 * builds the feature. toJson writes the same three names in a fixed order.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiFeatureJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFeature>() {
    /**
     * The index of each name here is the index selectName returns, so the when branches below must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "geometry", "properties")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableGeometryAdapter: JsonAdapter<ApiGeometry?> = moshi.adapter(ApiGeometry::class.java, emptySet(), "geometry")
    private val nullablePropertiesAdapter: JsonAdapter<ApiProperties?> = moshi.adapter(ApiProperties::class.java, emptySet(), "properties")

    override fun fromJson(reader: JsonReader): ApiFeature {
        var type: String? = null
        var geometry: ApiGeometry? = null
        var properties: ApiProperties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> geometry = nullableGeometryAdapter.fromJson(reader)
                2 -> properties = nullablePropertiesAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped with its value, so {"type":"Feature","id":1} still
                    // gives type "Feature" with null geometry and properties.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property is nullable with a null default, so an absent key and a JSON null give the same result.
        return ApiFeature(type, geometry, properties)
    }

    override fun toJson(writer: JsonWriter, value_: ApiFeature?) {
        // A null feature is refused rather than written as JSON null.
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
}
