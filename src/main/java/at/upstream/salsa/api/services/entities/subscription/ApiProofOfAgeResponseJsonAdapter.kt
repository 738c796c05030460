/*
 * Converts ApiProofOfAgeResponse to and from JSON, where the key proofOfAgeIsPresent maps to the
 * property proofOfAgePresent. That key is required and must hold a non-null boolean. Other keys
 * are skipped, and toJson writes only that one key.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiProofOfAgeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProofOfAgeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("proofOfAgeIsPresent")
    /**
     * Boolean::class.java is the primitive boolean type, which matches the non-null property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "proofOfAgePresent",
    )

    override fun fromJson(reader: JsonReader): ApiProofOfAgeResponse {
        reader.beginObject()
        var proofOfAgePresent: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Util errors name both the Kotlin property and the JSON key, because the two
                // differ here.
                0 -> proofOfAgePresent = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("proofOfAgePresent", "proofOfAgeIsPresent", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // This check runs after endObject, so the input {} fails with missingProperty.
        return ApiProofOfAgeResponse(
            proofOfAgePresent = proofOfAgePresent
                ?: throw Util.missingProperty("proofOfAgePresent", "proofOfAgeIsPresent", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiProofOfAgeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("proofOfAgeIsPresent")
        booleanAdapter.toJson(writer, value_.proofOfAgePresent)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 43 is a 21-character prefix, a 21-character class name and the closing
        // parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(")
                .append("ApiProofOfAgeResponse")
                .append(')')
        }
    }
}
