/*
 * Converts BuyWithNewPaymentOptionRequest to and from a JSON object of three numbers. Reading
 * stores each known key in a nullable local and skips unknown keys. The request is built only
 * after the object ends, so a null value fails as soon as its key is read, while a missing key
 * fails only once the whole object has been consumed. Writing always emits all three keys in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.buywithnewpaymentoption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BuyWithNewPaymentOptionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<BuyWithNewPaymentOptionRequest>() {

    private val options = JsonReader.Options.of(
        "tenantUserId",
        "cardTypeId",
        "ticketId"
    )

    /**
     * A single primitive long adapter is shared by all three fields.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "tenantUserId")

    /**
     * Capacity 52 equals the label length: 21 characters of prefix, 30 of class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(")
        append("BuyWithNewPaymentOptionRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): BuyWithNewPaymentOptionRequest {
        // The locals are nullable so that an absent key can be told apart from a real value, since
        // 0 is a valid id.
        var tenantUserId: Long? = null
        var cardTypeId: Long? = null
        var ticketId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws at once instead of leaving the local unset; a
                // repeated key overwrites the earlier value.
                0 -> tenantUserId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUserId", "tenantUserId", reader)
                1 -> cardTypeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardTypeId", "cardTypeId", reader)
                2 -> ticketId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"tenantUserId":1,"ticketId":3} is read without error but throws here for
        // cardTypeId.
        return BuyWithNewPaymentOptionRequest(
            tenantUserId = tenantUserId ?: throw Util.missingProperty("tenantUserId", "tenantUserId", reader),
            cardTypeId = cardTypeId ?: throw Util.missingProperty("cardTypeId", "cardTypeId", reader),
            ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BuyWithNewPaymentOptionRequest?) {
        // Null input throws; wrapping the adapter with nullSafe() is needed to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tenantUserId")
        longAdapter.toJson(writer, value.tenantUserId)
        writer.name("cardTypeId")
        longAdapter.toJson(writer, value.cardTypeId)
        writer.name("ticketId")
        longAdapter.toJson(writer, value.ticketId)
        writer.endObject()
    }
}
