/*
 * Moshi adapter for RegisterPaymentMethodRequest, whose two Long fields are both required.
 * fromJson collects them into nullable locals. It rejects a JSON null as soon as the value is read
 * and a missing key once the object ends, then calls the ordinary constructor. toJson writes both
 * numbers in a fixed order.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegisterPaymentMethodRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterPaymentMethodRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tenantUserId", "cardTypeId")
    /**
     * One primitive-long adapter serves both fields, because both are non-null Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "tenantUserId")

    override fun fromJson(reader: JsonReader): RegisterPaymentMethodRequest {
        // Kept nullable so that a key absent from the JSON can be told apart from one that was
        // read.
        var tenantUserId: Long? = null
        var cardTypeId: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tenantUserId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUserId", "tenantUserId", reader)
                1 -> cardTypeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardTypeId", "cardTypeId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"cardTypeId": 3} ends with tenantUserId still null, so this throws before
        // cardTypeId is checked.
        if (tenantUserId == null) throw Util.missingProperty("tenantUserId", "tenantUserId", reader)
        if (cardTypeId == null) throw Util.missingProperty("cardTypeId", "cardTypeId", reader)

        return RegisterPaymentMethodRequest(tenantUserId, cardTypeId)
    }

    override fun toJson(writer: JsonWriter, value: RegisterPaymentMethodRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tenantUserId")
        longAdapter.toJson(writer, value.tenantUserId)
        writer.name("cardTypeId")
        longAdapter.toJson(writer, value.cardTypeId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterPaymentMethodRequest)"
}
