/*
 * Reads and writes ApiTicketExchangeRequest as a JSON object with the keys "ticketId", "process"
 * and "iban". The ticketId and process fields are required and may not be null, while iban is
 * optional. While reading, a bit mask records whether iban appeared, so that an absent iban takes
 * the data class default and an explicit null stays null.
 */
package at.upstream.salsa.api.services.entities.ticket

import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest.ExchangeProcess
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiTicketExchangeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTicketExchangeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ticketId", "process", "iban")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "ticketId")

    private val exchangeProcessAdapter: JsonAdapter<ExchangeProcess> =
        moshi.adapter(ExchangeProcess::class.java, emptySet(), "process")

    private val stringAdapter_1: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "iban")

    @Volatile
    private var constructorRef: Constructor<ApiTicketExchangeRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ApiTicketExchangeRequest)"

    override fun fromJson(reader: JsonReader): ApiTicketExchangeRequest {
        reader.beginObject()
        var ticketId: String? = null
        var process: ExchangeProcess? = null
        var iban: String? = null
        // With all bits set, every defaulted parameter counts as absent; bit value 4 stands for
        // iban, the third parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ticketId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)}

                1 -> {
                    process = exchangeProcessAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("process", "process", reader)}

                2 -> {
                    iban = stringAdapter_1.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // kept instead of being replaced by the default.
                    mask0 = mask0 and (4.inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value -5 is -1 with bit 4 cleared, meaning iban was read and the plain constructor
        // is enough. A body without "iban" leaves mask0 at -1 and takes the reflective path.
        return if (mask0 == -5) {
            ApiTicketExchangeRequest(
                ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId",
                        reader),
                process = process ?: throw Util.missingProperty("process", "process", reader),
                iban = iban
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiTicketExchangeRequest> = this.constructorRef ?:
                    ApiTicketExchangeRequest::class.java.getDeclaredConstructor(
                    String::class.java, ExchangeProcess::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Set bits in the mask make this constructor use the declared defaults for those
            // parameters, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
                process ?: throw Util.missingProperty("process", "process", reader),
                iban,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiTicketExchangeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticketId")
        stringAdapter.toJson(writer, value_.ticketId)
        writer.name("process")
        exchangeProcessAdapter.toJson(writer, value_.process)
        // When iban is null, whether the key is written depends on the writer's serializeNulls
        // setting, because Moshi's JsonWriter drops null-valued names by default.
        writer.name("iban")
        stringAdapter_1.toJson(writer, value_.iban)
        writer.endObject()
    }
}
