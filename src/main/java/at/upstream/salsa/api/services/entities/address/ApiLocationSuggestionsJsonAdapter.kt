/*
 * Reads and writes ApiLocationSuggestions as a JSON object with the keys zip, city and street. The
 * zip value goes through the ApiZipSuggestions adapter, and city and street share a single
 * ApiAddressSuggestions adapter because the two have the same shape. Fields are collected in any
 * order, and the object is built only once the whole JSON object has been consumed.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiLocationSuggestionsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLocationSuggestions>() {

    private val options = JsonReader.Options.of("zip", "city", "street")
    private val zipAdapter: JsonAdapter<ApiZipSuggestions> =
        moshi.adapter(ApiZipSuggestions::class.java, emptySet<Annotation>(), "zip")
    /**
     * The lookup is labelled city, yet the same instance also reads and writes street.
     */
    private val addressAdapter: JsonAdapter<ApiAddressSuggestions> =
        moshi.adapter(ApiAddressSuggestions::class.java, emptySet<Annotation>(), "city")

    override fun fromJson(reader: JsonReader): ApiLocationSuggestions {
        var zip: ApiZipSuggestions? = null
        var city: ApiAddressSuggestions? = null
        var street: ApiAddressSuggestions? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // zip must be a non-null object: an explicit null throws here, and an absent key
                // throws when the result is built below.
                0 -> zip = zipAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zip", "zip", reader)
                // city and street may be null or absent; in either case they stay null in the
                // result.
                1 -> city = addressAdapter.fromJson(reader)
                2 -> street = addressAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ApiLocationSuggestions(
            zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
            city = city,
            street = street
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiLocationSuggestions?) {
        // A null object is refused before the writer opens the object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zip")
        zipAdapter.toJson(writer, value.zip)
        writer.name("city")
        addressAdapter.toJson(writer, value.city)
        writer.name("street")
        addressAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiLocationSuggestions)"
}
