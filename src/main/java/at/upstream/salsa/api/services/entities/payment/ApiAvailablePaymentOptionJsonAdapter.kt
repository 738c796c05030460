/*
 * Converts ApiAvailablePaymentOption to and from a JSON object with Moshi. fromJson walks the
 * object's keys and matches each one through the options table to an index. It hands each value to
 * that field's adapter and then builds the object, while toJson writes all four keys in a fixed
 * order. A bitmask records whether paymentProvider was read. That choice decides between the plain
 * constructor and Kotlin's default-arguments constructor, which is looked up by reflection and
 * cached in constructorRef.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import provider.ApiPaymentProvider

class ApiAvailablePaymentOptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiAvailablePaymentOption>() {
    /**
     * The order here fixes the indexes that selectName returns, so it must match the when branches
     * below: 0 is paymentBrand, 1 is name, 2 is enabled and 3 is paymentProvider.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paymentBrand", "name", "enabled", "paymentProvider")

    private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand> =
        moshi.adapter(
            ApiPaymentOption.PaymentBrand::class.java,
            emptySet(), "paymentBrand"
        )

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "name"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(), "enabled"
        )

    private val apiPaymentProviderAdapter: JsonAdapter<ApiPaymentProvider> =
        moshi.adapter(
            ApiPaymentProvider::class.java,
            emptySet(), "paymentProvider"
        )

    @Volatile
    private var constructorRef: Constructor<ApiAvailablePaymentOption>? = null

    override fun fromJson(reader: JsonReader): ApiAvailablePaymentOption {
        var paymentBrand: ApiPaymentOption.PaymentBrand? = null
        var name: String? = null
        var enabled: Boolean? = null
        var paymentProvider: ApiPaymentProvider? = null
        // With all bits set, every defaultable parameter is still unset; bit 3 stands for
        // paymentProvider, the fourth parameter and the only one with a default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key is read again and the later value overwrites the earlier one.
                0 -> {
                    paymentBrand = paymentBrandAdapter.fromJson(reader)
                    if (paymentBrand == null) {
                        throw Util.unexpectedNull("paymentBrand", "paymentBrand", reader)
                    }
                }

                1 -> {
                    name = nameAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                2 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    if (enabled == null) {
                        throw Util.unexpectedNull("enabled", "enabled", reader)
                    }
                }

                3 -> {
                    // An explicit JSON null for paymentProvider throws here; only a key that is
                    // absent falls back to the default.
                    paymentProvider = apiPaymentProviderAdapter.fromJson(reader)
                    if (paymentProvider == null) {
                        throw Util.unexpectedNull("paymentProvider", "paymentProvider", reader)
                    }
                    // Clearing bit 3 marks paymentProvider as supplied: -1 becomes the inverse of
                    // 8, that is 0xFFFFFFF7.
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals the inverse of 8 only when paymentProvider was read, so the ordinary
        // constructor can take every value and the non-null assertion holds; required fields that
        // are absent still throw missingProperty naming the field.
        return if (mask == 0x00000008.inv()) {
            ApiAvailablePaymentOption(
                paymentBrand =
                paymentBrand
                    ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                enabled =
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                paymentProvider = paymentProvider!!
            )
        } else {
            // Otherwise the default-arguments constructor is used; its trailing Int mask and
            // marker parameters let it supply PAY_UNITY for the set bit.
            val constructorRef = this.constructorRef
                ?: ApiAvailablePaymentOption::class.java.getDeclaredConstructor(
                    ApiPaymentOption.PaymentBrand::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType,
                    ApiPaymentProvider::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: JSON with only paymentBrand, name and enabled leaves the mask at -1, so
            // paymentProvider is passed as null and the constructor substitutes
            // ApiPaymentProvider.PAY_UNITY.
            constructorRef.newInstance(
                paymentBrand
                    ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                paymentProvider, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiAvailablePaymentOption?) {
        // The parameter is nullable because the JsonAdapter signature allows it, but this adapter
        // rejects null instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including paymentProvider when it holds the default, so the
        // output carries all four keys.
        writer.beginObject()
        writer.name("paymentBrand")
        paymentBrandAdapter.toJson(writer, value_.paymentBrand)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("paymentProvider")
        apiPaymentProviderAdapter.toJson(writer, value_.paymentProvider)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiAvailablePaymentOption)"
    }
}
