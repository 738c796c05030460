/*
 * Turns a JSON object with paymentOptions and expressCheckoutPaymentOption keys into an
 * ApiPaymentOptionsResponse and back, handing each value to a nested Moshi adapter built once in
 * the constructor. Reading walks the object's keys through the options table and skips unknown
 * ones. A bit mask records whether paymentOptions was seen, and that mask picks either the plain
 * constructor or a default-argument constructor found by reflection and cached in constructorRef.
 * Writing emits both keys in a fixed order on every call.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiPaymentOptionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPaymentOptionsResponse>() {
    /**
     * Key order here sets the indexes selectName returns: 0 is paymentOptions, 1 is
     * expressCheckoutPaymentOption.
     */
    private val options = JsonReader.Options.of(
        "paymentOptions",
        "expressCheckoutPaymentOption"
    )
    private val paymentOptionsAdapter = moshi.adapter<List<ApiPaymentOption>>(
        Types.newParameterizedType(List::class.java, ApiPaymentOption::class.java),
        emptySet(),
        "paymentOptions"
    )
    private val expressCheckoutPaymentOptionAdapter =
        moshi.adapter<ApiFavoritePaymentOption>(
            ApiFavoritePaymentOption::class.java,
            emptySet(),
            "expressCheckoutPaymentOption"
        )
    @Volatile
    private var constructorRef: Constructor<ApiPaymentOptionsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPaymentOptionsResponse" + ")"

    override fun fromJson(reader: JsonReader): ApiPaymentOptionsResponse {
        var paymentOptions: List<ApiPaymentOption>? = null
        var expressCheckoutPaymentOption: ApiFavoritePaymentOption? = null
        // All bits set means every parameter still uses its default; reading paymentOptions clears
        // bit 0, turning -1 into -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here throws instead of being stored, so whenever bit 0
                    // is cleared the list is non-null, which the unchecked cast below relies on.
                    paymentOptions = paymentOptionsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentOptions", "paymentOptions", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Leaves the mask untouched and may store null.
                    expressCheckoutPaymentOption = expressCheckoutPaymentOptionAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            ApiPaymentOptionsResponse(
                paymentOptions as List<ApiPaymentOption>,
                expressCheckoutPaymentOption
            )
        } else {
            // Runs only when paymentOptions was absent: the constructor taking the Int mask and a
            // Util.DEFAULT_CONSTRUCTOR_MARKER slot lets Kotlin fill the default for each parameter
            // whose bit is still set. The lookup is kept in the volatile field, so later calls
            // skip reflection; concurrent first calls may each look it up and store it.
            val localConstructor: Constructor<ApiPaymentOptionsResponse> = this.constructorRef ?:
            ApiPaymentOptionsResponse::class.java.getDeclaredConstructor(List::class.java, ApiFavoritePaymentOption::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                paymentOptions,
                expressCheckoutPaymentOption,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiPaymentOptionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written even when expressCheckoutPaymentOption is null; how that null is
        // encoded is left to its nested adapter.
        writer.beginObject()
        writer.name("paymentOptions")
        paymentOptionsAdapter.toJson(writer, value.paymentOptions)

        writer.name("expressCheckoutPaymentOption")
        expressCheckoutPaymentOptionAdapter.toJson(writer, value.expressCheckoutPaymentOption)

        writer.endObject()
    }
}
