/*
 * Converts ApiConfiguratorPrice to and from JSON with Moshi. fromJson matches each key against the
 * options table, hands the value to a type-specific adapter and skips unknown keys. It then checks
 * that gross, net, currency and pricePrefix were all present before it constructs the price.
 * toJson writes the five keys in the same order, and the property net is exchanged under the JSON
 * key netto in both directions.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiConfiguratorPriceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiConfiguratorPrice>() {
    /**
     * Index order maps to the when branches: 0 is gross, 1 is netto, 2 is tax, 3 is currency and 4
     * is pricePrefix.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("gross", "netto", "tax", "currency", "pricePrefix")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "gross")
    /**
     * gross and net share one non-null Long adapter, while tax uses the boxed Long type so that a
     * JSON null can come back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "tax")
    private val apiPriceCurrencyAdapter: JsonAdapter<ApiPrice.Currency> =
        moshi.adapter(ApiPrice.Currency::class.java, emptySet(), "currency")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "pricePrefix")

    override fun fromJson(reader: JsonReader): ApiConfiguratorPrice {
        var gross: Long? = null
        var net: Long? = null
        var tax: Long? = null
        var currency: ApiPrice.Currency? = null
        var pricePrefix: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue@loop
                }

                0 -> gross =
                    longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gross", "gross", reader)

                // The error report passes both the Kotlin name net and the JSON name netto, so the
                // message points to both.
                1 -> net =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "net", "netto",
                        reader
                    )

                // tax is neither null-checked nor required: an absent key and an explicit null
                // both leave it null.
                2 -> tax = nullableLongAdapter.fromJson(reader)
                3 -> currency = apiPriceCurrencyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)

                4 -> pricePrefix = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pricePrefix", "pricePrefix", reader)
            }
        }
        reader.endObject()
        // Example: an object with gross 1200, netto 1000 and a currency but no pricePrefix throws
        // missingProperty for pricePrefix, after the whole object has been consumed.
        return ApiConfiguratorPrice(
            gross = gross ?: throw Util.missingProperty("gross", "gross", reader),
            net = net ?: throw Util.missingProperty("net", "netto", reader),
            tax = tax,
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            pricePrefix = pricePrefix
                ?: throw Util.missingProperty("pricePrefix", "pricePrefix", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiConfiguratorPrice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gross")
        longAdapter.toJson(writer, value_.gross)
        // The JSON key is netto although the value comes from net, matching what fromJson expects.
        writer.name("netto")
        longAdapter.toJson(writer, value_.net)
        writer.name("tax")
        // A null tax is handed to the nullable adapter as a null value rather than being skipped
        // here.
        nullableLongAdapter.toJson(writer, value_.tax)
        writer.name("currency")
        apiPriceCurrencyAdapter.toJson(writer, value_.currency)
        writer.name("pricePrefix")
        stringAdapter.toJson(writer, value_.pricePrefix)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiConfiguratorPrice)"
}
