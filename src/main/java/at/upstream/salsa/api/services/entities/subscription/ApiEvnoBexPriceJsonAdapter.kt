/*
 * Converts ApiEvnoBexPrice to and from JSON using three adapters: a boxed Long for grossMonthly, a
 * primitive long for grossYearly and the ApiPrice.Currency adapter. fromJson records in mask0
 * whether grossMonthly appeared. If it did, fromJson calls the plain constructor. If not, it calls
 * a cached default-argument constructor that supplies grossMonthly's default. toJson writes the
 * three keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.subscription

import at.upstream.salsa.api.services.entities.price.ApiPrice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiEvnoBexPriceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiEvnoBexPrice>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "grossMonthly",
            "grossYearly",
            "currency",
        )

    /**
     * Looked up with the boxed java.lang.Long class, which lets a JSON null come back as null for
     * grossMonthly. grossYearly below uses the primitive long type instead.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            java.lang.Long::class.java,
            emptySet(),
            "grossMonthly",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "grossYearly",
        )

    private val currencyAdapter: JsonAdapter<ApiPrice.Currency> =
        moshi.adapter(
            ApiPrice.Currency::class.java,
            emptySet(),
            "currency",
        )

    @Volatile
    private var constructorRef: Constructor<ApiEvnoBexPrice>? = null

    override fun fromJson(reader: JsonReader): ApiEvnoBexPrice {
        reader.beginObject()
        var grossMonthly: Long? = null
        var grossYearly: Long? = null
        var currency: ApiPrice.Currency? = null
        // -1 marks every parameter as still needing its default. Bit 0 (value 1) is grossMonthly,
        // the first constructor parameter and the only one with a default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    grossMonthly = nullableLongAdapter.fromJson(reader)
                    // -2 clears only bit 0, which marks grossMonthly as supplied even if the JSON
                    // held null.
                    mask0 = mask0 and -2
                }
                // The branch numbers must match the positions of the names in options. Reordering
                // that list without changing these branches would send values to the wrong fields.
                1 ->
                    grossYearly =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "grossYearly",
                                "grossYearly",
                                reader,
                            )
                2 ->
                    currency =
                        currencyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "currency",
                                "currency",
                                reader,
                            )
            }
        }
        reader.endObject()
        // Example: input with grossYearly and currency but no grossMonthly leaves mask0 at -1, so
        // the else branch runs and the default null is applied. Adding "grossMonthly": 100 makes
        // mask0 equal -2, and the direct constructor is used.
        return if (mask0 == -2) {
            ApiEvnoBexPrice(
                grossMonthly = grossMonthly,
                grossYearly =
                    grossYearly ?: throw Util.missingProperty(
                        "grossYearly",
                        "grossYearly",
                        reader,
                    ),
                currency =
                    currency ?: throw Util.missingProperty(
                        "currency",
                        "currency",
                        reader,
                    ),
            )
        } else {
            // Parameter types follow property order: boxed Long, primitive long, Currency. They
            // are followed by the Int mask and the marker type that Kotlin default-argument
            // constructors require.
            val localConstructor: Constructor<ApiEvnoBexPrice> =
                this.constructorRef ?: ApiEvnoBexPrice::class.java.getDeclaredConstructor(
                    java.lang.Long::class.java,
                    Long::class.javaPrimitiveType,
                    ApiPrice.Currency::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // A missing grossYearly or currency still throws before the call. mask0 picks which
            // parameters get defaults, and null fills the marker slot.
            localConstructor.newInstance(
                grossMonthly,
                grossYearly ?: throw Util.missingProperty(
                    "grossYearly",
                    "grossYearly",
                    reader,
                ),
                currency ?: throw Util.missingProperty(
                    "currency",
                    "currency",
                    reader,
                ),
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiEvnoBexPrice?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        // The grossMonthly name is always written. With a null value, what appears depends on the
        // writer's serializeNulls setting.
        writer.name("grossMonthly")
        nullableLongAdapter.toJson(
            writer,
            value.grossMonthly,
        )
        writer.name("grossYearly")
        longAdapter.toJson(
            writer,
            value.grossYearly,
        )
        writer.name("currency")
        currencyAdapter.toJson(
            writer,
            value.currency,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiEvnoBexPrice)"
}
