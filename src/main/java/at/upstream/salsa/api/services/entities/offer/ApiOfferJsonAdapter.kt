/*
 * Converts ApiOffer objects to and from JSON objects with the keys productId, validity, prices and
 * expiration, passing each value to the Moshi adapter for its type. fromJson reads the keys in any
 * order and clears one bit of a mask for each key it finds. When all four keys are present it
 * calls the ApiOffer constructor directly. Otherwise it looks up the Kotlin defaults constructor
 * once by reflection, caches it, and passes it the mask so absent properties take their default
 * values. toJson always writes all four keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.offer

import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.api.services.entities.price.ApiPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

public class ApiOfferJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOffer>() {
    /**
     * selectName returns a key's position in this list (productId 0 through expiration 3), so the
     * order here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
            "validity",
            "prices",
            "expiration")

    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "productId")

    private val validityAdapter: JsonAdapter<ApiValidity> =
            moshi.adapter(ApiValidity::class.java, setOf(), "validity")

    private val pricesAdapter: JsonAdapter<List<ApiPrice>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiPrice::class.java), setOf(),
            "prices")

    private val expirationAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, setOf(), "expiration")

    /**
     * Stays null until the first offer that lacks a key. Volatile makes the stored constructor
     * visible to other threads; two threads may both look it up, and either result is kept.
     */
    @Volatile
    private var cachedConstructor: Constructor<ApiOffer>? = null

    public override fun fromJson(reader: JsonReader): ApiOffer {
        var productId: String? = null
        var validity: ApiValidity? = null
        var prices: List<ApiPrice>? = null
        var expiration: OffsetDateTime? = null
        // Every bit starts set, and each key that is read clears its own bit (bit 0 productId, 1
        // validity, 2 prices, 3 expiration). A set bit therefore marks a property that was absent.
        // A repeated key clears the same bit again, and its last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productId = productIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    validity = validityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // Only prices rejects an explicit JSON null; a null for the other three keys
                    // is stored as it is.
                    prices = pricesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prices",
                            "prices", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    expiration = expirationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties present: use the primary constructor; otherwise fall back to the defaults constructor
        return if (mask0 == 0xfffffff0.toInt()) {
            // This cast cannot fail, because the mask only matches when the prices branch ran, and
            // that branch has already thrown on null.
            ApiOffer(productId, validity, prices as List<ApiPrice>, expiration)
        } else {
            val localConstructor: Constructor<ApiOffer>? = this.cachedConstructor
            val constructor = if (localConstructor == null) {
                // The Kotlin defaults constructor takes the four properties, then an int in which
                // each set bit selects a parameter's default, then a marker parameter that
                // separates it from other overloads.
                val newConstructor =
                        ApiOffer::class.java.getDeclaredConstructor(String::class.java,
                                ApiValidity::class.java, List::class.java,
                                OffsetDateTime::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = newConstructor
                newConstructor
            } else localConstructor
            // The marker argument is always passed as null.
            constructor.newInstance(productId, validity, prices, expiration, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ApiOffer?) {
        // Serializing a null offer means wrapping this adapter with nullSafe(); called directly,
        // it throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("validity")
        validityAdapter.toJson(writer, value_.validity)
        writer.name("prices")
        pricesAdapter.toJson(writer, value_.prices)
        writer.name("expiration")
        expirationAdapter.toJson(writer, value_.expiration)
        writer.endObject()
    }

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ApiOffer").append(')') }
}
