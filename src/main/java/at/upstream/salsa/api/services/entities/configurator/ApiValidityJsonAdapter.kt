/*
 * Maps ApiValidity to and from a JSON object with validFrom, validTo and productId. The two
 * timestamps are required and go to the constructor. productId is not a constructor argument; it
 * is copied into the mutable label property afterwards. toJson writes label back under the
 * productId key.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import org.threeten.bp.OffsetDateTime

class ApiValidityJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiValidity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("validFrom", "validTo", "productId")

    /**
     * This single OffsetDateTime adapter serves both validFrom and validTo.
     */
    private val dateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(),
            "validFrom")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productId")

    override fun fromJson(reader: JsonReader): ApiValidity {
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var productId: String? = null
        // Presence is tracked separately because a JSON null productId must still overwrite label,
        // while an absent key leaves label untouched.
        var isProductIdSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null timestamp is rejected here. A missing one is caught later by
                    // missingProperty.
                    validFrom = dateTimeAdapter.fromJson(reader)
                    if (validFrom == null) {
                        throw Util.unexpectedNull("validFrom", "validFrom", reader)
                    }
                }
                1 -> {
                    validTo = dateTimeAdapter.fromJson(reader)
                    if (validTo == null) {
                        throw Util.unexpectedNull("validTo", "validTo", reader)
                    }
                }
                2 -> {
                    productId = stringAdapter.fromJson(reader)
                    isProductIdSet = true
                }
            }
        }
        reader.endObject()
        return ApiValidity(
                validFrom = validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
                validTo = validTo ?: throw Util.missingProperty("validTo", "validTo", reader)).apply {
            // apply runs after construction, so label keeps its initial value unless the key
            // appeared.
            if(isProductIdSet) {
                this.label = productId
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiValidity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("validFrom")
        dateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        dateTimeAdapter.toJson(writer, value.validTo)
        writer.name("productId")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    /**
     * 33 = 21 + 11 + 1 characters of the result.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiValidity").append(')')
    }
}
