/*
 * Converts ApiPaymentOption to and from JSON objects with Moshi, handing each property to a
 * per-type adapter built once from the Moshi instance. fromJson matches keys against a fixed name
 * table and collects the values into locals. A bit mask records which optional keys appeared. When
 * every optional key appeared, fromJson calls the regular constructor; otherwise it calls a
 * defaults constructor, found by reflection, that fills in the absent ones. That constructor
 * lookup is cached in a field shared by all calls on one adapter instance, and toJson writes the
 * seven properties in a fixed order.
 */
package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ApiPaymentOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPaymentOption>() {
    /**
     * selectName returns the position of a name in this table, and the when branches in fromJson
     * are keyed by those positions, so the two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "registrationId",
            "paymentBrand", "last4Digits", "username", "expMonth", "expYear")

    /**
     * fromJson turns a null result from this adapter into an error, so id is effectively required.
     * stringAdapter below reads the same String type, but its null results are kept.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Shared by registrationId, last4Digits and username, each of which may end up null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "registrationId")

    private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand> =
            moshi.adapter(ApiPaymentOption.PaymentBrand::class.java, emptySet(), "paymentBrand")

    /**
     * Uses the boxed Int class, matching the nullable Int? locals for expMonth and expYear.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "expMonth")

    @Volatile
    private var cachedConstructor: Constructor<ApiPaymentOption>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPaymentOption" + ")"

    override fun fromJson(reader: JsonReader): ApiPaymentOption {
        reader.beginObject()

        var id: String? = null
        var registrationId: String? = null
        var paymentBrand: ApiPaymentOption.PaymentBrand? = null
        var last4Digits: String? = null
        var username: String? = null
        var expMonth: Int? = null
        var expYear: Int? = null

        // Starts with every bit set. Each optional key that is seen clears its own bit:
        // registrationId 2, last4Digits 8, username 0x10, expMonth 0x20, expYear 0x40. The bit is
        // cleared whenever the key is present, even if its value is null, so an explicit null is
        // passed through rather than replaced by a default. A repeated key overwrites its local,
        // so the last value wins.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for id fails here at once. An id key that is absent fails later
                    // through missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    registrationId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    paymentBrand = paymentBrandAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentBrand", "paymentBrand", reader)
                }

                3 -> {
                    last4Digits = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    username = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    expMonth = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    expYear = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff85 is -1 with all five optional bits cleared, meaning every optional key
        // appeared. If username alone is missing, bit 0x10 stays set, the mask is 0xffffff95, and
        // the reflective branch runs.
        if (mask0 == 0xffffff85.toInt()) {
            // All parameters present, invoke the constructor.
            return ApiPaymentOption(
                id ?: throw Util.missingProperty("id", "id", reader),
                registrationId,
                paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader), last4Digits,
                username,
                expMonth,
                expYear)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?: ApiPaymentOption::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    ApiPaymentOption.PaymentBrand::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Integer.TYPE,
                    DefaultConstructorMarker::class.java)
                    .also { this.cachedConstructor = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults.
            // For example, if only expYear is absent, the mask is 0xffffffc5 and only expYear gets its
            // default. The trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    registrationId,
                    paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader), last4Digits,
                    username,
                    expMonth,
                    expYear,
                    mask0,
                    null)
        }
    }

    /**
     * Writes a name for every property in the same order as the options table, optional ones
     * included, and gives each value to its type's adapter.
     */
    override fun toJson(writer: JsonWriter, value: ApiPaymentOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("registrationId")
        this.stringAdapter.toJson(writer, value.registrationId)
        writer.name("paymentBrand")
        this.paymentBrandAdapter.toJson(writer, value.paymentBrand)
        writer.name("last4Digits")
        this.stringAdapter.toJson(writer, value.last4Digits)
        writer.name("username")
        this.stringAdapter.toJson(writer, value.username)
        writer.name("expMonth")
        this.intAdapter.toJson(writer, value.expMonth)
        writer.name("expYear")
        this.intAdapter.toJson(writer, value.expYear)
        writer.endObject()
    }
}
