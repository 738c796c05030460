/*
 * Reads and writes Price as a JSON object. fromJson records in a bit mask which of the five names
 * appeared. It hands the mask to Price's defaults-aware constructor, which is found once by
 * reflection and then cached, so absent fields take their Kotlin defaults. toJson writes every
 * field by name.
 */
package at.upstream.api.model.salsa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
    /**
     * The order of names here sets the indexes that selectName returns and that fromJson matches,
     * so reordering them means moving the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gross",
        "netto",
        "tax",
        "currency",
        "pricePrefix"
    )

    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Price").append(')')
    }

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "gross")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "tax")

    private val currencyAdapter: JsonAdapter<Price.Currency> =
            moshi.adapter(Price.Currency::class.java, emptySet(), "currency")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "pricePrefix")

    /**
     * Set after the first lookup; concurrent first calls may each look the constructor up, and
     * each stores an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<Price>? = null

    public override fun fromJson(reader: JsonReader): Price {
        var gross: Int? = 0
        var netto: Int? = 0
        var tax: Int? = null
        var currency: Price.Currency? = null
        var pricePrefix: String? = null
        // All bits set means every parameter uses its default, and each name read clears its own
        // bit, from bit 0 for gross to bit 4 for pricePrefix. For {"gross":100} only bit 0 clears,
        // giving 0xfffffffe, so netto, tax, currency and pricePrefix become 0, null, EURO_CENT and
        // "".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected here, while a missing gross falls back to 0.
                    gross = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gross", "gross", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    netto = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netto", "netto", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Of the five fields, only tax accepts an explicit null.
                    tax = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                            "currency", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pricePrefix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pricePrefix",
                            "pricePrefix", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match Price's constructor followed by the mask int and the
        // marker; the placeholder values passed for fields whose bits are still set are ignored.
        val localConstructor: Constructor<Price> = constructorRef ?:
                Price::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaObjectType, Price.Currency::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructor.newInstance(
            gross,
        	netto,
        	tax,
        	currency,
        	pricePrefix,
            mask0,
            null)
    }

    public override fun toJson(writer: JsonWriter, value: Price?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the names in a fixed order, all five every time.
        writer.beginObject()
        writer.name("gross")
        intAdapter.toJson(writer, value.gross)
        writer.name("netto")
        intAdapter.toJson(writer, value.netto)
        writer.name("tax")
        nullableIntAdapter.toJson(writer, value.tax)
        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)
        writer.name("pricePrefix")
        stringAdapter.toJson(writer, value.pricePrefix)
        writer.endObject()
    }
}
