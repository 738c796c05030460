/*
 * Reads and writes ApiValidityDuration as a JSON object with the keys amount, unit, extendedAmount
 * and extendedUnit, handing each value to an adapter obtained from the supplied Moshi. fromJson
 * collects the values in one pass and records in a bitmask which optional keys appeared. It then
 * calls either the plain constructor or a cached reflective defaults constructor. toJson writes
 * all four keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiValidityDuration.TimeUnit2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class ApiValidityDurationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiValidityDuration>() {

    /**
     * selectName returns a key's index in this list, so the when branches 0 to 3 in fromJson
     * depend on this order. Any unknown key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "unit", "extendedAmount", "extendedUnit")

    private val amountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "amount")

    private val unitAdapter: JsonAdapter<TimeUnit2> =
            moshi.adapter(TimeUnit2::class.java, emptySet(), "unit")

    private val extendedAmountAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "extendedAmount")

    /**
     * Looked up the same way as unitAdapter, but typed nullable to match the optional
     * extendedUnit.
     */
    private val extendedUnitAdapter: JsonAdapter<TimeUnit2?> =
            moshi.adapter(TimeUnit2::class.java, emptySet(), "extendedUnit")

    @Volatile
    private var constructorCache: Constructor<ApiValidityDuration>? = null

    override fun fromJson(reader: JsonReader): ApiValidityDuration {
        var amount: Int? = null
        var unit: TimeUnit2? = null
        var extendedAmount: Int? = null
        var extendedUnit: TimeUnit2? = null
        // Cleared bits mark optional properties that were present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    amount = amountAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                1 -> {
                    unit = unitAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                }
                2 -> {
                    extendedAmount = extendedAmountAdapter.fromJson(reader)
                    // Bit 2 (value 4) is cleared even when the JSON value is null, so an explicit
                    // null replaces the constructor default.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    extendedUnit = extendedUnitAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with the bits 4 and 8 cleared, meaning both optional keys were seen and
        // no default is needed. Example: JSON with only amount and unit leaves mask0 at -1, so the
        // else branch runs.
        return if (mask0 == 0xfffffff3.toInt()) {
            ApiValidityDuration(
                    amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                    unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
                    extendedAmount = extendedAmount,
                    extendedUnit = extendedUnit
            )
        } else {
            // This constructor takes the four values, the mask and a marker. Each set bit tells it
            // to use that parameter's default instead of the value passed in. Example: with only
            // extendedAmount present, mask0 is 0xfffffffb, so extendedUnit takes its default.
            val localConstructor: Constructor<ApiValidityDuration> = this.constructorCache ?:
            ApiValidityDuration::class.java.getDeclaredConstructor(
                    Int::class.java, TimeUnit2::class.java, Int::class.javaObjectType,
                    TimeUnit2::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // A missing amount or unit still fails with missingProperty before the reflective
            // call.
            localConstructor.newInstance(
                    amount ?: throw Util.missingProperty("amount", "amount", reader),
                    unit ?: throw Util.missingProperty("unit", "unit", reader),
                    extendedAmount,
                    extendedUnit,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiValidityDuration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("unit")
        unitAdapter.toJson(writer, value.unit)
        writer.name("extendedAmount")
        extendedAmountAdapter.toJson(writer, value.extendedAmount)
        writer.name("extendedUnit")
        extendedUnitAdapter.toJson(writer, value.extendedUnit)
        writer.endObject()
    }

    /**
     * A capacity of 41 equals the result's length, 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ApiValidityDuration").append(')')
    }
}
