/*
 * Converts ApiGetTicketExchangeRequirementsResponse to and from JSON with three optional keys:
 * iban, proofOfAgeDocument and error. In fromJson, an absent key or a JSON null just leaves that
 * property null, and unknown keys are skipped. toJson always writes all three names in a fixed
 * order and hands even null values to the delegate adapters.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiGetTicketExchangeRequirementsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiGetTicketExchangeRequirementsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iban", "proofOfAgeDocument", "error")
    /**
     * javaObjectType asks for the boxed Boolean adapter, so a JSON null reads as null. This one
     * instance serves both iban and proofOfAgeDocument, although it is requested under the name
     * iban.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "iban",
    )
    private val errorAdapter: JsonAdapter<ApiGetTicketExchangeRequirementsResponse.ErrorType?> = moshi.adapter(
        ApiGetTicketExchangeRequirementsResponse.ErrorType::class.java,
        emptySet(),
        "error",
    )

    override fun fromJson(reader: JsonReader): ApiGetTicketExchangeRequirementsResponse {
        reader.beginObject()
        var iban: Boolean? = null
        var proofOfAgeDocument: Boolean? = null
        var error: ApiGetTicketExchangeRequirementsResponse.ErrorType? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> iban = booleanAdapter.fromJson(reader)
                1 -> proofOfAgeDocument = booleanAdapter.fromJson(reader)
                2 -> error = errorAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 marks an unknown key, and its value is skipped whole, including any
                    // nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // There are no missing-property checks here, so for the input {} every field is null.
        return ApiGetTicketExchangeRequirementsResponse(
            iban = iban,
            proofOfAgeDocument = proofOfAgeDocument,
            error = error,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiGetTicketExchangeRequirementsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("iban")
        booleanAdapter.toJson(writer, value_.iban)
        writer.name("proofOfAgeDocument")
        booleanAdapter.toJson(writer, value_.proofOfAgeDocument)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    /**
     * The capacity of 62 is a 21-character prefix, a 40-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(")
            .append("ApiGetTicketExchangeRequirementsResponse")
            .append(')')
    }
}
