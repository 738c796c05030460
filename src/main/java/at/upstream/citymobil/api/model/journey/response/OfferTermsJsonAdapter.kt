/*
 * Maps OfferTerms to and from a JSON object with the single key termsUrlDE, using a nullable
 * string adapter in both directions. With no defaulted parameters it calls the constructor
 * directly, so it needs no mask or reflection.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [at.upstream.citymobil.api.model.journey.response.OfferTerms]
 */
class OfferTermsJsonAdapter(moshi: Moshi) : JsonAdapter<OfferTerms>() {
    private val options: JsonReader.Options = JsonReader.Options.of("termsUrlDE")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "termsUrlDE"
    )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("OfferTerms")
        append(')')
    }

    override fun fromJson(reader: JsonReader): OfferTerms {
        var termsUrlDE: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing key and an explicit null both leave termsUrlDE null; neither throws.
                0 -> termsUrlDE = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Every other key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OfferTerms(
            termsUrlDE = termsUrlDE
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferTerms?) {
        // A null OfferTerms itself is refused; only the URL inside it may be null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("termsUrlDE")
        nullableStringAdapter.toJson(writer, value.termsUrlDE)
        writer.endObject()
    }
}
