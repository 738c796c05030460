/*
 * Converts OrderRequest to and from JSON, keyed by the eleven property names in options, with one
 * Moshi adapter per value type built once in the constructor. fromJson reads keys in any order
 * into local variables, skipping unknown ones. It then builds the object through the defaults
 * constructor, so an absent checkoutId gets its declared default. toJson writes every property in
 * a fixed order. The reflective constructor lookup is cached in constructorRef after the first
 * parse.
 */
package at.upstream.citymobil.api.model.order

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class OrderRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OrderRequest>() {
    /**
     * The order of these names fixes the indexes that selectName returns and the when branches in
     * fromJson use, so adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "providerId", "productReference", "externalBookingReference", "validFrom",
        "offerId", "price", "from", "to", "paymentOptionId", "fields",
        "checkoutId"
    )

    /**
     * Shared by all five String properties, including checkoutId, even though it is named after
     * providerId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "providerId")

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

    private val nullableFeatureAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java, emptySet(), "from")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "paymentOptionId")

    private val nullableOrderFieldsAdapter: JsonAdapter<OrderFields?> = moshi.adapter(OrderFields::class.java, emptySet(), "fields")

    /**
     * Caches the constructor found by reflection; volatile makes a stored value visible to other
     * threads, and concurrent first parses may each look it up and store an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OrderRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderRequest)"
    }

    override fun fromJson(reader: JsonReader): OrderRequest {
        reader.beginObject()

        var providerId: String? = null
        var productReference: String? = null
        var externalBookingReference: String? = null
        var validFrom: OffsetDateTime? = null
        var offerId: String? = null
        var price: Double? = null
        var from: Feature? = null
        var to: Feature? = null
        var paymentOptionId: Long? = null
        var fields: OrderFields? = null
        var checkoutId: String? = null

        // Bit n of mask set means parameter n takes its default; -1 sets every bit, and only bit
        // 10 (checkoutId) matters because no other parameter has a default. For example, with
        // checkoutId absent, mask stays -1, bit 0x400 is still set and checkoutId becomes null;
        // with it present, 0x400 is cleared and the read value is used.
        var mask = -1
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            when (i) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    providerId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    productReference = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    externalBookingReference = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    validFrom = nullableOffsetDateTimeAdapter.fromJson(reader)
                }

                4 -> {
                    offerId = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    price = nullableDoubleAdapter.fromJson(reader)
                }

                6 -> {
                    from = nullableFeatureAdapter.fromJson(reader)
                }

                7 -> {
                    to = nullableFeatureAdapter.fromJson(reader)
                }

                8 -> {
                    paymentOptionId = nullableLongAdapter.fromJson(reader)
                }

                9 -> {
                    fields = nullableOrderFieldsAdapter.fromJson(reader)
                }

                10 -> {
                    checkoutId = nullableStringAdapter.fromJson(reader)
                    // checkoutId was read, so its default value must not be applied
                    mask = mask and 0x400.inv()
                }
            }
        }
        reader.endObject()

        // synthetic defaults constructor: fields, default mask, marker
        var constructor = constructorRef
        if (constructor == null) {
            // These types must match OrderRequest's parameters exactly, in order, followed by the
            // Int mask and the marker type; a property added to OrderRequest needs a matching
            // entry here and in newInstance.
            constructor = OrderRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, OffsetDateTime::class.java, String::class.java,
                Double::class.javaObjectType, Feature::class.java, Feature::class.java, Long::class.javaObjectType,
                OrderFields::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }

        // Arguments line up with the parameter types above, and the marker is passed as null; keys
        // absent from the JSON leave their properties null.
        return constructor.newInstance(
            providerId, productReference, externalBookingReference, validFrom, offerId, price, from,
            to, paymentOptionId, fields, checkoutId, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderRequest?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, including null ones, which are passed to their adapter as is.
        writer.beginObject()
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value.providerId)
        writer.name("productReference")
        nullableStringAdapter.toJson(writer, value.productReference)
        writer.name("externalBookingReference")
        nullableStringAdapter.toJson(writer, value.externalBookingReference)
        writer.name("validFrom")
        nullableOffsetDateTimeAdapter.toJson(writer, value.validFrom)
        writer.name("offerId")
        nullableStringAdapter.toJson(writer, value.offerId)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.name("from")
        nullableFeatureAdapter.toJson(writer, value.from)
        writer.name("to")
        nullableFeatureAdapter.toJson(writer, value.to)
        writer.name("paymentOptionId")
        nullableLongAdapter.toJson(writer, value.paymentOptionId)
        writer.name("fields")
        nullableOrderFieldsAdapter.toJson(writer, value.fields)
        writer.name("checkoutId")
        nullableStringAdapter.toJson(writer, value.checkoutId)
        writer.endObject()
    }
}
