/*
 * Converts ApiPriceWithPeriod to and from JSON objects with Moshi. fromJson gathers the six keys
 * into nullable locals, skipping unknown ones, and then calls the primary constructor. gross, net
 * and currency are required. tax, monthlyGross and monthlyNet become null when their key is absent
 * or holds null. toJson writes all six names in table order and rejects a null value.
 */
package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPriceWithPeriodJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPriceWithPeriod>() {
    /**
     * selectName returns each name's position in this table, and that index selects the branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gross", "net", "tax", "currency",
            "monthlyGross", "monthlyNet")

    /**
     * Primitive long adapter, used only for the non-null gross and net.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "gross")

    /**
     * Boxed Long adapter, so tax, monthlyGross and monthlyNet can be read and written as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "tax")

    private val currencyAdapter: JsonAdapter<ApiPrice.Currency> =
            moshi.adapter(ApiPrice.Currency::class.java, emptySet(), "currency")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPriceWithPeriod" + ")"

    override fun fromJson(reader: JsonReader): ApiPriceWithPeriod {
        reader.beginObject()

        var gross: Long? = null
        var net: Long? = null
        var tax: Long? = null
        var currency: ApiPrice.Currency? = null
        var monthlyGross: Long? = null
        var monthlyNet: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    gross = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gross", "gross", reader)
                }

                1 -> {
                    net = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("net", "net", reader)
                }

                2 -> {
                    // No null check is made, so an explicit null and an absent key both leave tax
                    // null.
                    tax = nullableLongAdapter.fromJson(reader)
                }

                3 -> {
                    currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
                            reader)
                }

                4 -> {
                    monthlyGross = nullableLongAdapter.fromJson(reader)
                }

                5 -> {
                    monthlyNet = nullableLongAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Required arguments are checked left to right, so if gross and currency are both missing,
        // the error reports gross.
        return ApiPriceWithPeriod(
                gross ?: throw Util.missingProperty("gross", "gross", reader), net ?: throw Util.missingProperty("net",
                "net", reader), tax, currency ?: throw Util.missingProperty("currency", "currency", reader),
                monthlyGross, monthlyNet)
    }

    /**
     * Writes each name and hands its value to the matching adapter. The boxed adapter handles null
     * tax and monthly figures.
     */
    override fun toJson(writer: JsonWriter, value: ApiPriceWithPeriod?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gross")
        this.longAdapter.toJson(writer, value.gross)
        writer.name("net")
        this.longAdapter.toJson(writer, value.net)
        writer.name("tax")
        this.nullableLongAdapter.toJson(writer, value.tax)
        writer.name("currency")
        this.currencyAdapter.toJson(writer, value.currency)
        writer.name("monthlyGross")
        this.nullableLongAdapter.toJson(writer, value.monthlyGross)
        writer.name("monthlyNet")
        this.nullableLongAdapter.toJson(writer, value.monthlyNet)
        writer.endObject()
    }
}
