/*
 * Converts ApiMinimalPrice to and from a JSON object with the keys gross and currency. Each value
 * is handled by an adapter taken once from the Moshi instance at construction. Reading walks the
 * object's names and matches each against a precompiled option list. Unknown keys are skipped, and
 * the object is built only after the closing brace, so both fields must have appeared by then.
 * Writing emits both keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPrice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiMinimalPriceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMinimalPrice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gross", "currency")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "gross")

    private val currencyAdapter: JsonAdapter<ApiPrice.Currency> =
            moshi.adapter(ApiPrice.Currency::class.java, emptySet(), "currency")

    override fun fromJson(reader: JsonReader): ApiMinimalPrice {
        reader.beginObject()

        var gross: Long? = null
        var currency: ApiPrice.Currency? = null
        while (reader.hasNext()) {
            // selectName returns the index into options (0 for gross, 1 for currency), or -1 for a
            // name not in the list.
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with unexpectedNull, so a null value and an
                // absent key are reported with different errors.
                0 -> gross = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gross", "gross", reader)
                1 -> currency = currencyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key repeated in the input overwrites the earlier value, and a key that never appeared
        // throws missingProperty naming it.
        return ApiMinimalPrice(
                gross = gross ?: throw Util.missingProperty("gross", "gross", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMinimalPrice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gross")
        longAdapter.toJson(writer, value_.gross)
        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiMinimalPrice").append(')')
    }
}
