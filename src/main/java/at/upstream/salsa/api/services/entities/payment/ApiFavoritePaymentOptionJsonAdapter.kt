/*
 * Converts ApiFavoritePaymentOption to and from JSON with Moshi. fromJson walks the object's keys,
 * reading id through a nullable string adapter and paymentBrand through the brand adapter, and
 * skips any other key. After the object ends it requires a brand and builds the option. toJson
 * writes id and then paymentBrand.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiFavoritePaymentOptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiFavoritePaymentOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "paymentBrand")

    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "id"
        )

    private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand> =
        moshi.adapter(
            ApiPaymentOption.PaymentBrand::class.java,
            emptySet(), "paymentBrand"
        )

    override fun fromJson(reader: JsonReader): ApiFavoritePaymentOption {
        var id: String? = null
        var paymentBrand: ApiPaymentOption.PaymentBrand? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // id may be a JSON null or missing; both give a null id without error, and a
                // repeated key keeps the last value.
                0 -> id = stringNullableAdapter.fromJson(reader)

                // Unlike id, paymentBrand rejects an explicit null at once.
                1 -> paymentBrand =
                    paymentBrandAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentBrand",
                        "paymentBrand", reader
                    )
            }
        }
        reader.endObject()
        // A missing paymentBrand is reported only after endObject, once every key has been
        // consumed.
        return ApiFavoritePaymentOption(
            id = id,
            paymentBrand = paymentBrand
                ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiFavoritePaymentOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // id is written even when it is null, and it goes to the nullable adapter as a null value.
        writer.name("id")
        stringNullableAdapter.toJson(writer, value_.id)
        writer.name("paymentBrand")
        paymentBrandAdapter.toJson(writer, value_.paymentBrand)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiFavoritePaymentOption)"
}
