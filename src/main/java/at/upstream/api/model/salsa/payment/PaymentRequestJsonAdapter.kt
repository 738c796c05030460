/*
 * Converts PaymentRequest to and from JSON with five keys. fromJson fills one local per key, skips
 * unknown keys, and tracks in mask0 which defaulted parameters were read. Price must be present
 * and non-null, while the other four may be absent or null. The instance is built through the
 * cached Kotlin defaults constructor, and mask0 makes unread parameters take their defaults.
 * toJson writes all five keys in declaration order.
 */
package at.upstream.api.model.salsa.payment

import at.upstream.api.model.salsa.Price
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
public class PaymentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentRequest>() {
  /**
   * Order matters. selectName returns the position of a matched key in this list, which the
   * branches in fromJson rely on, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("price",
      "paymentBrand",
      "bankCountry",
      "registrationIds",
      "checkoutId")

  private val priceAdapter: JsonAdapter<Price> = moshi.adapter(Price::class.java, emptySet(),
      "price")

  private val nullableBrandAdapter: JsonAdapter<PaymentOption.Brand?> =
      moshi.adapter(PaymentOption.Brand::class.java, emptySet(), "paymentBrand")

  /**
   * Shared by bankCountry and checkoutId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bankCountry")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "registrationIds")

  /**
   * 36 = 21 for the prefix + 14 for the class name + 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PaymentRequest").append(')') }

  @kotlin.Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PaymentRequest {
    var price: Price? = null
    var paymentBrand: PaymentOption.Brand? = null
    var bankCountry: String? = null
    var registrationIds: List<String>? = null
    var checkoutId: String? = null
    // Bit n stands for constructor parameter n, and a set bit asks for the default. Price sits at
    // bit 0 and has no default, so its bit is never cleared.
    var mask0 = -1

    reader.beginObject()
    // If a key appears twice, its last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for price throws here. An absent price is caught after the loop by
        // missingProperty.
        0 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        1 -> {
          paymentBrand = nullableBrandAdapter.fromJson(reader)
          // The bits map as follows: bit 1 is paymentBrand, bit 2 bankCountry, bit 3
          // registrationIds and bit 4 checkoutId.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          bankCountry = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          registrationIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          checkoutId = nullableStringAdapter.fromJson(reader)
          // Example: reading only price and bankCountry gives -1 and 0xfffffffb = 0xfffffffb. So
          // paymentBrand, registrationIds and checkoutId take their null defaults.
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
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<PaymentRequest> = this.constructorRef ?:
        PaymentRequest::class.java.getDeclaredConstructor(Price::class.java,
        PaymentOption.Brand::class.java, String::class.java, List::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter of the synthetic defaults constructor.
    return localConstructor.newInstance(
        price ?: throw Util.missingProperty("price", "price", reader),
        paymentBrand,
        bankCountry,
        registrationIds,
        checkoutId,
        mask0,
        null
    )
  }

  /**
   * Filled on the first fromJson call. Concurrent first calls may each look it up, and either
   * result is an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentRequest>? = null

  public override fun toJson(writer: JsonWriter, value: PaymentRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Null properties are still handed to the writer. Whether they appear as JSON null depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value.price)
    writer.name("paymentBrand")
    nullableBrandAdapter.toJson(writer, value.paymentBrand)
    writer.name("bankCountry")
    nullableStringAdapter.toJson(writer, value.bankCountry)
    writer.name("registrationIds")
    nullableListOfStringAdapter.toJson(writer, value.registrationIds)
    writer.name("checkoutId")
    nullableStringAdapter.toJson(writer, value.checkoutId)
    writer.endObject()
  }
}
