/*
 * Reads and writes an ApiGeometry object with its single "coordinates" key, a list of numbers read
 * through a List<Double> adapter taken from the given Moshi. Other keys are skipped with their
 * values, and an object without "coordinates" gives ApiGeometry(null).
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiGeometryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiGeometry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates")
    /**
     * javaObjectType makes the element type the boxed Double, as a generic List needs; a plain
     * double would be a primitive type argument.
     */
    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Double::class.javaObjectType), emptySet(), "coordinates")

    override fun fromJson(reader: JsonReader): ApiGeometry {
        var coordinates: List<Double>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> coordinates = nullableListOfDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiGeometry(coordinates)
    }

    override fun toJson(writer: JsonWriter, value_: ApiGeometry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        nullableListOfDoubleAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }
}
