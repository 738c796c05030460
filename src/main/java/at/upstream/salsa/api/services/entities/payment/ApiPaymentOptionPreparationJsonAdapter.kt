/*
 * Converts ApiPaymentOptionPreparation to and from a JSON object keyed by paymentBrand and
 * salesChannel. While reading, mask0 records whether salesChannel was seen. If it was, the plain
 * constructor runs. If not, a defaults constructor, found by reflection and cached, supplies APP.
 * paymentBrand has no default and must be present and non-null, and writing always emits both
 * keys.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiPaymentOptionPreparationJsonAdapter(moshi: Moshi) :
        JsonAdapter<ApiPaymentOptionPreparation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paymentBrand",
            "salesChannel")

    private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand> =
            moshi.adapter(ApiPaymentOption.PaymentBrand::class.java, emptySet(),
                    "paymentBrand")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "salesChannel")

    /**
     * Set on the first use of the defaults constructor and reused after that; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPaymentOptionPreparation>? = null

    override fun fromJson(reader: JsonReader): ApiPaymentOptionPreparation {
        reader.beginObject()

        var paymentBrand: ApiPaymentOption.PaymentBrand? = null
        var salesChannel: String? = null
        // Constructor position 1 is salesChannel, so bit 1 tracks it, and all bits set means it is
        // missing.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paymentBrand = paymentBrandAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("paymentBrand", "paymentBrand", reader)
                }
                1 -> {
                    // An explicit JSON null for salesChannel throws here instead of falling back
                    // to APP.
                    salesChannel = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("salesChannel", "salesChannel", reader)
                    // -3 is -1 with bit 1 (value 2) cleared.
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals -3 exactly when salesChannel was read non-null, so the cast below cannot
        // fail.
        if (mask0 == -3) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiPaymentOptionPreparation(
                paymentBrand = paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                salesChannel = salesChannel as String
            )
        } else {
            // Missing values are filled in by the synthetic defaults constructor, driven by mask0
            val localConstructor: Constructor<ApiPaymentOptionPreparation> = this.constructorRef
                ?: ApiPaymentOptionPreparation::class.java.getDeclaredConstructor(ApiPaymentOption.PaymentBrand::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // In this branch salesChannel is null and mask0 is -1, so bit 1 is set and the
            // constructor uses APP in its place; null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            return localConstructor
                .newInstance(
                    paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                     salesChannel , mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPaymentOptionPreparation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the stored salesChannel, so an object built with the default emits APP.
        writer.beginObject()
        writer.name("paymentBrand")
        paymentBrandAdapter.toJson(writer, value_.paymentBrand)
        writer.name("salesChannel")
        stringAdapter.toJson(writer, value_.salesChannel)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiPaymentOptionPreparation").append(')')
    }
}
