/*
 * Reads and writes ApiPriceOptionsResponse as a JSON object whose single key "offers" carries a
 * list, decoded element by element through the ApiPriceOptions adapter that Moshi supplies.
 * fromJson uses one mask bit to record whether "offers" was seen. It then calls the ordinary
 * constructor, or, when the key was missing, the cached reflective default-argument constructor,
 * so the list defaults to empty. toJson writes the one key and rejects a null root.
 */
package at.upstream.salsa.api.services.entities.offer.pricing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPriceOptionsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPriceOptionsResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("offers")
    private val pricesAdapter: JsonAdapter<List<ApiPriceOptions>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java,
        ApiPriceOptions::class.java
    ),
        setOf(),
        "priceOptions"
    )
    @Volatile
    private var constructorRef: Constructor<ApiPriceOptionsResponse>? = null

    override fun fromJson(reader: JsonReader): ApiPriceOptionsResponse? {
        var priceOptions: List<ApiPriceOptions>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for "offers" throws and reports both the property name and
                    // the JSON name; a missing key does not throw.
                    priceOptions = pricesAdapter.fromJson(reader)
                        ?: throw Util
                            .unexpectedNull(
                                "priceOptions", "offers", reader
                            )
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, which is the mask when "offers" is present; an
        // object without it keeps -1 and takes the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            ApiPriceOptionsResponse(
                priceOptions as List<ApiPriceOptions>
            )
        } else {
            val localConstructor: Constructor<ApiPriceOptionsResponse> =
                this.constructorRef
                    ?: ApiPriceOptionsResponse::class.java.getDeclaredConstructor(
                        List::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // With mask -1, the synthetic constructor ignores the null list passed in and uses
            // emptyList instead.
            localConstructor.newInstance(
                priceOptions,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPriceOptionsResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("offers")
        pricesAdapter.toJson(writer, value_.priceOptions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiPriceOptionsResponse" + ")"
    }
}
