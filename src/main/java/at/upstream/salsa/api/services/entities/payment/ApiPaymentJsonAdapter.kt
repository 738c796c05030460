/*
 * Converts ApiPayment to and from JSON with Moshi, keyed by its seven property names. Reading
 * stores each field in a local and tracks in the bit mask mask0 which of the five parameters with
 * default values were seen. When all five arrived, the normal constructor is called. Otherwise the
 * Kotlin synthetic constructor that takes the mask fills the missing ones with their declared
 * defaults; it is found once by reflection and then cached. Writing emits all seven names in
 * constructor order.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiPaymentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPayment>() {
    /**
     * The option order matches constructor parameter positions 0 to 6, so option index n lines up
     * with mask bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("salesChannel", "paymentBrand",
        "bankCountry", "paymentOptionId", "saferpayFieldTokenId", "sepaDebit", "recurring")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "salesChannel")

    private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand> =
            moshi.adapter(ApiPaymentOption.PaymentBrand::class.java, emptySet(), "paymentBrand")

    /**
     * Same String type as stringAdapter, but used where null is allowed, so its result is stored
     * without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "bankCountry")

    private val sepaDebitAdapter: JsonAdapter<ApiSepaDebit> = moshi.adapter(ApiSepaDebit::class.java,
        emptySet(), "sepaDebit")

    private val recurringAdapter: JsonAdapter<ApiRecurringPeriod> = moshi.adapter(ApiRecurringPeriod::class.java,
        emptySet(), "recurring")

    /**
     * Looking up the defaults constructor by reflection is costly, so the result is cached here;
     * two threads racing may both look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPayment>? = null

    override fun fromJson(reader: JsonReader): ApiPayment {
        reader.beginObject()

        // All bits start set, meaning every defaulted parameter counts as missing; each field that
        // is read clears its own bit (bit 0 salesChannel, 2 bankCountry, 4 the token id, 5
        // sepaDebit, 6 recurring).
        var mask0 = -1
        var salesChannel: String? = null
        var paymentBrand: ApiPaymentOption.PaymentBrand? = null
        var bankCountry: String? = null
        var paymentOptionId: String? = null
        var saferpayFieldTokenId: String? = null
        var sepaDebit: ApiSepaDebit? = null
        var recurring: ApiRecurringPeriod? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    salesChannel = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("salesChannel", "salesChannel", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    paymentBrand = paymentBrandAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("paymentBrand", "paymentBrand", reader)
                }
                2 -> {
                    bankCountry = nullableStringAdapter.fromJson(reader)
                    // An explicit null is kept and still clears bit 2, so it counts as present.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // paymentOptionId has no default, so it touches no mask bit; if absent it is
                    // passed on as null.
                    paymentOptionId = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    saferpayFieldTokenId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sepaDebit = sepaDebitAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    recurring = recurringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -118 is -1 with bits 0, 2, 4, 5 and 6 cleared (1+4+16+32+64 = 117), so every defaulted
        // field was present; this is also why the cast of salesChannel to String cannot fail.
        if (mask0 == -118) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ApiPayment(
                    salesChannel = salesChannel as String,
                    paymentBrand = paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                    bankCountry = bankCountry,
                    paymentOptionId = paymentOptionId,
                    sepaDebit = sepaDebit,
                    saferpayFieldTokenId = saferpayFieldTokenId,
                    recurring = recurring
            )
        } else {
            // Missing values are filled in by the synthetic defaults constructor, driven by mask0
            val localConstructor: Constructor<ApiPayment> = this.constructorRef
                    ?: ApiPayment::class.java.getDeclaredConstructor(String::class.java,
                    ApiPaymentOption.PaymentBrand::class.java, String::class.java, String::class.java,
                    String::class.java, ApiSepaDebit::class.java,
                    ApiRecurringPeriod::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            // The trailing arguments are the mask, whose set bits make the constructor substitute
            // defaults (for example, only recurring missing gives -118 + 64 = -54), and null for
            // the marker parameter; paymentBrand is still checked first because it has no default.
            @Suppress("UNCHECKED_CAST")
            return localConstructor
                    .newInstance(
                            salesChannel,
                            paymentBrand ?: throw Util.missingProperty("paymentBrand", "paymentBrand", reader),
                            bankCountry, paymentOptionId, saferpayFieldTokenId, sepaDebit, recurring,
                            mask0, null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPayment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are handed to their adapters too, rather than skipped here.
        writer.beginObject()
        writer.name("salesChannel")
        stringAdapter.toJson(writer, value_.salesChannel)
        writer.name("paymentBrand")
        paymentBrandAdapter.toJson(writer, value_.paymentBrand)
        writer.name("bankCountry")
        nullableStringAdapter.toJson(writer, value_.bankCountry)
        writer.name("paymentOptionId")
        nullableStringAdapter.toJson(writer, value_.paymentOptionId)
        writer.name("saferpayFieldTokenId")
        nullableStringAdapter.toJson(writer, value_.saferpayFieldTokenId)
        writer.name("sepaDebit")
        sepaDebitAdapter.toJson(writer, value_.sepaDebit)
        writer.name("recurring")
        recurringAdapter.toJson(writer, value_.recurring)

        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ApiPayment").append(')')
    }
}
