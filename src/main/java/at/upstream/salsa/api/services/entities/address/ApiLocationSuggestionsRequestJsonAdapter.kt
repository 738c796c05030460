/*
 * Serializes ApiLocationSuggestionsRequest to JSON and parses it back. zip goes through an Int
 * adapter, and city and street share one String adapter. Parsing accepts keys in any order,
 * ignores unknown keys, and throws when zip is null or missing.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiLocationSuggestionsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLocationSuggestionsRequest>() {

    private val options = JsonReader.Options.of("zip", "city", "street")
    /**
     * In Kotlin, Int::class.java is the primitive int class, so zip is handled as a plain JSON
     * number.
     */
    private val zipAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet<Annotation>(), "zip")
    /**
     * The lookup is labelled city, but the same adapter also serves street in both directions.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "city")

    override fun fromJson(reader: JsonReader): ApiLocationSuggestionsRequest {
        var zip: Int? = null
        var city: String? = null
        var street: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // zip is the only required key, so it is the only value checked for null.
                0 -> zip = zipAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zip", "zip", reader)
                1 -> city = stringAdapter.fromJson(reader)
                // An absent city or street key leaves null, which matches the constructor
                // defaults.
                2 -> street = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ApiLocationSuggestionsRequest(
            zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
            city = city,
            street = street
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiLocationSuggestionsRequest?) {
        // A null request is refused before any token is emitted.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always written in the fixed order zip, city, street.
        writer.name("zip")
        zipAdapter.toJson(writer, value.zip)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiLocationSuggestionsRequest)"
}
