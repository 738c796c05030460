/*
 * Reads and writes PaymentOptionResponse with Moshi and hands the nested object to the
 * PaymentOption adapter that the Moshi instance supplies. Only the paymentOption key is
 * recognised, and all other keys are skipped.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentOptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paymentOption")

    /**
     * Looked up once when this adapter is built and used for both reading and writing.
     */
    private val nullablePaymentOptionAdapter: JsonAdapter<PaymentOption?> =
        moshi.adapter(PaymentOption::class.java, emptySet(), "paymentOption")

    override fun toString(): String = "GeneratedJsonAdapter(PaymentOptionResponse)"

    override fun fromJson(reader: JsonReader): PaymentOptionResponse {
        var paymentOption: PaymentOption? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentOption = nullablePaymentOptionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No parameter has a default, so the plain constructor is called. An absent key leaves
        // paymentOption null, just like an explicit JSON null.
        return PaymentOptionResponse(
            paymentOption = paymentOption
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentOptionResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentOption")
        nullablePaymentOptionAdapter.toJson(writer, value.paymentOption)
        writer.endObject()
    }
}
