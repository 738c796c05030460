/*
 * Converts EosTicket objects to and from JSON objects with nine keys. fromJson reads keys in any
 * order and clears one mask bit for each key found. It then calls EosTicket's defaults-aware
 * constructor, so absent keys get the declared defaults (null, or 0.0 for price and vat). Strings,
 * dates and doubles each share one adapter taken from Moshi, and toJson writes the nine keys in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class EosTicketJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EosTicket>() {
    /**
     * The index of each name is both its branch number in fromJson and its bit position in the
     * mask, so reordering this list breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metaId", "purchaseId", "title",
        "purchaseDatetime", "validityBegin", "validityEnd", "price", "vat", "currency")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "metaId")

    /**
     * How dates are parsed and written depends on the Date adapter registered with the given Moshi
     * instance.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
        emptySet(), "purchaseDatetime")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
        emptySet(), "price")

    @Volatile
    private var constructorRef: Constructor<EosTicket>? = null

    /**
     * 31 is the exact length: 21 characters for "GeneratedJsonAdapter(", 9 for "EosTicket" and 1
     * for ")".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EosTicket").append(')')
    }

    override fun fromJson(reader: JsonReader): EosTicket {
        var metaId: String? = null
        var purchaseId: String? = null
        var title: String? = null
        var purchaseDatetime: Date? = null
        var validityBegin: Date? = null
        var validityEnd: Date? = null
        // 0.0 is only a placeholder; an absent price or vat keeps its bit set and takes the class
        // default, which is also 0.0.
        var price: Double? = 0.0
        var vat: Double? = 0.0
        var currency: String? = null
        // A cleared bit marks a property read from JSON; set bits make the constructor use its default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here still clears the bit, so the property is set to null rather
                    // than defaulted; both give null for this class.
                    metaId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    purchaseId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    purchaseDatetime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    validityBegin = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    validityEnd = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    price = doubleAdapter.fromJson(reader)
                    // price and vat are non-null Doubles, so an explicit JSON null throws instead
                    // of falling back to 0.0.
                    if(price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }

                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    vat = doubleAdapter.fromJson(reader)
                    if(vat == null) {
                        throw Util.unexpectedNull("vat", "vat", reader)
                    }

                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    // currency uses bit 8; for example, if only price and currency are present,
                    // the mask ends as 0xfffffebf and the other seven properties take defaults.
                    mask = mask and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown keys and their full values are skipped, so extra fields from the
                    // server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<EosTicket>? = constructorRef
        if (localConstructor == null) {
            // The nine property types are followed by the Int mask and the marker type, with the
            // two doubles as primitives to match the constructor's declaration.
            localConstructor = EosTicket::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Date::class.java, Date::class.java, Date::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The mask tells the constructor which arguments to replace with defaults; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            metaId,
            purchaseId,
            title,
            purchaseDatetime,
            validityBegin,
            validityEnd,
            price,
            vat,
            currency,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: EosTicket?) {
        // Null values are rejected; wrap the adapter with nullSafe() if null tickets must be
        // written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written every time; whether null values show up in the output depends on
        // the writer's null-serialization setting.
        writer.name("metaId")
        nullableStringAdapter.toJson(writer, value.metaId)
        writer.name("purchaseId")
        nullableStringAdapter.toJson(writer, value.purchaseId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("purchaseDatetime")
        nullableDateAdapter.toJson(writer, value.purchaseDatetime)
        writer.name("validityBegin")
        nullableDateAdapter.toJson(writer, value.validityBegin)
        writer.name("validityEnd")
        nullableDateAdapter.toJson(writer, value.validityEnd)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("vat")
        doubleAdapter.toJson(writer, value.vat)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.endObject()
    }
}
