/*
 * Reads and writes ApiPriceOptions as a JSON object with the keys productId, validityConfigurator
 * and prices, handing each value to an adapter taken from Moshi at construction. fromJson reads
 * the object in one pass, storing each known value and clearing one mask bit per key seen. It then
 * calls the plain constructor when all three keys appeared. Otherwise it calls the Kotlin
 * default-argument constructor, found by reflection and cached, so the absent fields take their
 * declared defaults. toJson writes all three keys in a fixed order and rejects a null root value.
 */
package at.upstream.salsa.api.services.entities.offer.pricing

import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPriceOptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPriceOptions>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("productId", "validityConfigurator", "prices")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(),
        "productId"
    )
    private val validityConfiguratorAdapter: JsonAdapter<ApiValidityConfigurator?> =
        moshi.adapter(
            ApiValidityConfigurator::class.java, setOf(),
            "validityConfigurator"
        )
    private val pricesAdapter: JsonAdapter<List<ApiPrice>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java,
        ApiPrice::class.java
    ),
        setOf(),
        "prices"
    )
    @Volatile
    private var constructorRef: Constructor<ApiPriceOptions>? = null

    override fun fromJson(reader: JsonReader): ApiPriceOptions? {
        var productId: String? = null
        var validityConfigurator: ApiValidityConfigurator? = null
        var prices: List<ApiPrice>? = null
        // Every bit starts set, and bits 0, 1 and 2 stand for productId, validityConfigurator and
        // prices; a cleared bit means that key was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    validityConfigurator = validityConfiguratorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // A JSON null here throws through Util.unexpectedNull because the property is
                    // non-null, whereas an absent key leaves the default emptyList to the
                    // constructor.
                    prices = pricesAdapter.fromJson(reader)
                        ?: throw Util
                            .unexpectedNull(
                                "prices", "prices", reader
                            )
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Keys outside the options are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning every key was seen; if only
        // prices was present, the mask is 0xfffffffb and the else branch runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            ApiPriceOptions(
                productId,
                validityConfigurator,
                prices as List<ApiPrice>
            )
        } else {
            val localConstructor: Constructor<ApiPriceOptions> =
                this.constructorRef
                    ?: ApiPriceOptions::class.java.getDeclaredConstructor(
                        String::class.java,
                        ApiValidityConfigurator::class.java,
                        List::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // The mask tells the synthetic constructor which arguments to replace with defaults:
            // the set bits 0 and 1 in 0xfffffffb give null for productId and validityConfigurator,
            // and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                productId,
                validityConfigurator,
                prices,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPriceOptions?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("validityConfigurator")
        validityConfiguratorAdapter.toJson(writer, value_.validityConfigurator)
        writer.name("prices")
        pricesAdapter.toJson(writer, value_.prices)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiPriceOptions" + ")"
    }
}
