/*
 * Converts ApiOrderRequest to and from JSON with Moshi through delegate adapters built once from
 * the given Moshi instance. fromJson reads products, price and payment as required values, and the
 * two addresses and checkoutSessionId as optional ones, tracking only the optional keys in a bit
 * mask. When all three optional keys are present, it calls the constructor directly; otherwise it
 * calls the cached Kotlin defaults constructor so that absent keys take their defaults. toJson
 * writes all six keys in declaration order.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.payment.ApiMinimalPrice
import at.upstream.salsa.api.services.entities.payment.ApiPayment
import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiOrderRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiOrderRequest>() {
    /**
     * The index order must match both the when branches and the constructor parameter order, since
     * bit 1 shl index in mask0 identifies the parameter.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "products",
            "price",
            "payment",
            "billingAddress",
            "deliveryAddress",
            "checkoutSessionId",
        )

    private val productsAdapter: JsonAdapter<List<ApiOrderProduct>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiOrderProduct::class.java,
            ),
            emptySet(),
            "products",
        )
    private val priceAdapter: JsonAdapter<ApiMinimalPrice> =
        moshi.adapter(
            ApiMinimalPrice::class.java,
            emptySet(),
            "price",
        )
    private val paymentAdapter: JsonAdapter<ApiPayment> =
        moshi.adapter(
            ApiPayment::class.java,
            emptySet(),
            "payment",
        )
    /**
     * One nullable address adapter serves both billingAddress and deliveryAddress.
     */
    private val addressAdapter: JsonAdapter<ApiAddress?> =
        moshi.adapter(
            ApiAddress::class.java,
            emptySet(),
            "billingAddress",
        )
    private val checkoutSessionIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "checkoutSessionId",
        )

    @Volatile
    private var cachedConstructor: Constructor<ApiOrderRequest>? = null

    override fun fromJson(reader: JsonReader): ApiOrderRequest {
        var products: List<ApiOrderProduct>? = null
        var price: ApiMinimalPrice? = null
        var payment: ApiPayment? = null
        var billingAddress: ApiAddress? = null
        var deliveryAddress: ApiAddress? = null
        var checkoutSessionId: String? = null
        // Only branches 3 to 5 clear bits (0x8, 0x10 and 0x20). The required keys leave bits 0 to
        // 2 set, because they have no defaults and are checked for presence after the loop
        // instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for a required key fails at once with unexpectedNull, whereas an
                // absent key fails later with missingProperty.
                0 ->
                    products =
                        productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "products",
                            "products",
                            reader,
                        )

                1 ->
                    price =
                        priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "price",
                            "price",
                            reader,
                        )

                2 ->
                    payment =
                        paymentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "payment",
                            "payment",
                            reader,
                        )

                3 -> {
                    billingAddress = addressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    deliveryAddress = addressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    checkoutSessionId = checkoutSessionIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0x39 is -1 with bits 0x38 cleared, meaning billingAddress, deliveryAddress and
        // checkoutSessionId all appeared, even if as null. For example, a body with only products,
        // price, payment and billingAddress gives -0x9, so the reflective path runs and the other
        // two optional fields take their null defaults. In both paths the missingProperty checks
        // run after endObject, so the whole object is consumed before a missing required key is
        // reported.
        return if (mask0 == -0x39) {
            ApiOrderRequest(
                products = products ?: throw Util.missingProperty("products", "products", reader),
                price = price ?: throw Util.missingProperty("price", "price", reader),
                payment = payment ?: throw Util.missingProperty("payment", "payment", reader),
                billingAddress = billingAddress,
                deliveryAddress = deliveryAddress,
                checkoutSessionId = checkoutSessionId,
            )
        } else {
            // These are the six parameter types plus the Int mask and DefaultConstructorMarker of
            // the Kotlin defaults constructor; the list must stay in step with ApiOrderRequest's
            // primary constructor.
            val localConstructor: Constructor<ApiOrderRequest>? =
                cachedConstructor ?: ApiOrderRequest::class.java.getDeclaredConstructor(
                    List::class.java,
                    ApiMinimalPrice::class.java,
                    ApiPayment::class.java,
                    ApiAddress::class.java,
                    ApiAddress::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            // The required values are checked before the call, mask0 is passed through unchanged,
            // and the final null fills the marker slot.
            localConstructor!!.newInstance(
                products ?: throw Util.missingProperty("products", "products", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                payment ?: throw Util.missingProperty("payment", "payment", reader),
                billingAddress,
                deliveryAddress,
                checkoutSessionId,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all six keys. A null address or session id goes through its nullable adapter and
     * appears only if the writer serializes nulls.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ApiOrderRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("products")
        productsAdapter.toJson(
            writer,
            value_.products,
        )
        writer.name("price")
        priceAdapter.toJson(
            writer,
            value_.price,
        )
        writer.name("payment")
        paymentAdapter.toJson(
            writer,
            value_.payment,
        )
        writer.name("billingAddress")
        addressAdapter.toJson(
            writer,
            value_.billingAddress,
        )
        writer.name("deliveryAddress")
        addressAdapter.toJson(
            writer,
            value_.deliveryAddress,
        )
        writer.name("checkoutSessionId")
        checkoutSessionIdAdapter.toJson(
            writer,
            value_.checkoutSessionId,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiOrderRequest)"
}
