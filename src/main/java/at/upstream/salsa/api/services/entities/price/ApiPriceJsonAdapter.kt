/*
 * Converts ApiPrice to and from JSON objects with Moshi, using one adapter per value type created
 * from the Moshi instance. fromJson reads keys in any order into nullable locals and skips unknown
 * keys. Once the object is closed, it builds ApiPrice with the primary constructor. Six properties
 * are required and checked twice: a JSON null fails while reading, and an absent key fails at
 * construction. The other three accept both absence and null, so no defaults mask or reflection is
 * involved, and toJson writes all nine names in the table's order.
 */
package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import payment.PaymentMethod

class ApiPriceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPrice>() {
    /**
     * selectName returns each name's position in this table, and that index picks the branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gross", "net", "tax", "currency", "validFrom",
            "validTo", "paymentMethod", "paymentPeriod", "pricingTextId")

    /**
     * Reads the primitive long type and is shared by gross, net and tax.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "gross")

    private val currencyAdapter: JsonAdapter<ApiPrice.Currency> =
            moshi.adapter(ApiPrice.Currency::class.java, emptySet(), "currency")

    /**
     * Shared by validFrom and validTo. How the date-time text is parsed depends on the adapter
     * registered with the Moshi instance.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

    private val paymentMethodAdapter: JsonAdapter<PaymentMethod> =
            moshi.adapter(PaymentMethod::class.java, emptySet(), "paymentMethod")

    /**
     * Uses the boxed Int class, matching the nullable paymentPeriod local.
     */
    private val integerAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "paymentPeriod")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pricingTextId")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPrice" + ")"

    override fun fromJson(reader: JsonReader): ApiPrice {
        reader.beginObject()

        var gross: Long? = null
        var net: Long? = null
        var tax: Long? = null
        var currency: ApiPrice.Currency? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var paymentMethod: PaymentMethod? = null
        var paymentPeriod: Int? = null
        var pricingTextId: String? = null

        // A repeated key overwrites its local, so the last value read is the one kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // The six required fields all follow this pattern: a null from the adapter is
                    // reported as unexpectedNull with the field's name.
                    gross = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gross", "gross", reader)
                }

                1 -> {
                    net = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("net", "net", reader)
                }

                2 -> {
                    tax = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tax", "tax", reader)
                }

                3 -> {
                    currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
                            reader)
                }

                4 -> {
                    validFrom = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validFrom",
                            "validFrom", reader)
                }

                5 -> {
                    validTo = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validTo", "validTo",
                            reader)
                }

                6 -> {
                    // paymentMethod, paymentPeriod and pricingTextId keep whatever their adapter
                    // returns, including null, without any check.
                    paymentMethod = paymentMethodAdapter.fromJson(reader)
                }

                7 -> {
                    paymentPeriod = integerAdapter.fromJson(reader)
                }

                8 -> {
                    pricingTextId = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Required locals are checked in argument order, so with several keys missing the error
        // names the first absent one. If net and validTo are both missing, for example, the
        // exception reports net.
        return ApiPrice(
                gross ?: throw Util.missingProperty("gross", "gross", reader), net ?: throw Util.missingProperty("net",
                "net", reader), tax ?: throw Util.missingProperty("tax", "tax", reader),
                currency ?: throw Util.missingProperty("currency", "currency", reader),
                validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
                validTo ?: throw Util.missingProperty("validTo", "validTo", reader), paymentMethod, paymentPeriod,
                pricingTextId)
    }

    /**
     * Rejects a null value. Otherwise it writes nine name and value pairs and leaves each value's
     * encoding, including nulls in the three optional fields, to the per-type adapters.
     */
    override fun toJson(writer: JsonWriter, value: ApiPrice?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gross")
        this.longAdapter.toJson(writer, value.gross)
        writer.name("net")
        this.longAdapter.toJson(writer, value.net)
        writer.name("tax")
        this.longAdapter.toJson(writer, value.tax)
        writer.name("currency")
        this.currencyAdapter.toJson(writer, value.currency)
        writer.name("validFrom")
        this.offsetDateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("validTo")
        this.offsetDateTimeAdapter.toJson(writer, value.validTo)
        writer.name("paymentMethod")
        this.paymentMethodAdapter.toJson(writer, value.paymentMethod)
        writer.name("paymentPeriod")
        this.integerAdapter.toJson(writer, value.paymentPeriod)
        writer.name("pricingTextId")
        this.stringAdapter.toJson(writer, value.pricingTextId)
        writer.endObject()
    }
}
