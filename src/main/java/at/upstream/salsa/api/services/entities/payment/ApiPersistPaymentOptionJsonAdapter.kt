/*
 * Converts ApiPersistPaymentOption to and from a JSON object whose one key, persistPaymentOption,
 * must hold a boolean. Reading accepts the key in any position and skips unknown keys. It fails
 * when the key holds null and also when the key is missing.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPersistPaymentOptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPersistPaymentOption>() {
    private val options = JsonReader.Options.of("persistPaymentOption")
    /**
     * Requested for the primitive boolean type because the property is non-nullable.
     */
    private val persistPaymentOptionAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType, emptySet(),
        "persistPaymentOption"
    )

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPersistPaymentOption" + ")"

    override fun fromJson(reader: JsonReader): ApiPersistPaymentOption {
        // Boxed and nullable so that a key not seen yet can be told apart from false after the
        // loop.
        var persistPaymentOption: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    persistPaymentOption = persistPaymentOptionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull(
                            "persistPaymentOption", "persistPaymentOption", reader)
                }
            }
        }
        reader.endObject()
        // Null here can only mean the key never appeared, because an explicit null has already
        // thrown. The constructor has no default for the flag, so that case fails with
        // missingProperty.
        return persistPaymentOption?.let {
            ApiPersistPaymentOption(
                persistPaymentOption = it
            )
        } ?: throw Util.missingProperty("persistPaymentOption", "persistPaymentOption", reader)
    }

    override fun toJson(writer: JsonWriter, value: ApiPersistPaymentOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("persistPaymentOption")
        persistPaymentOptionAdapter.toJson(writer, value.persistPaymentOption)

        writer.endObject()
    }
}
