/*
 * Converts PaymentOptionsResponse to and from a JSON object whose only known key is
 * paymentOptions. fromJson reads the object once and skips unknown keys. It records in a bit mask
 * whether the key was present, then builds the instance through the Kotlin default-arguments
 * constructor, so an absent key gets the declared empty-list default. That constructor is found by
 * reflection on first use and cached in constructorRef.
 */
package at.upstream.api.model.salsa.payment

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
public class PaymentOptionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaymentOptionsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentOptions")

  private val listOfPaymentOptionAdapter: JsonAdapter<List<PaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOption::class.java),
      emptySet(), "paymentOptions")

  /**
   * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PaymentOptionsResponse").append(')') }

  @kotlin.Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PaymentOptionsResponse {
    var paymentOptions: List<PaymentOption>? = null
    // Every bit starts set, which means "use the default". Clearing bit 0 marks paymentOptions as
    // read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here. An absent key does not throw and falls back to the
          // default.
          paymentOptions = listOfPaymentOptionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("paymentOptions", "paymentOptions", reader)
          // Example: after the key is read, -1 and 0xfffffffe gives 0xfffffffe, so the parsed list
          // is used. If the key never appears, the bit stays set, and the passed null is replaced
          // by emptyList.
          mask0 = mask0 and 0xfffffffe.toInt()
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
    val localConstructor: Constructor<PaymentOptionsResponse> = this.constructorRef ?:
        PaymentOptionsResponse::class.java.getDeclaredConstructor(List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        paymentOptions,
        mask0,
        null
    )
  }

  /**
   * Volatile, so a constructor cached by one thread is visible to others. A race between first
   * calls only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentOptionsResponse>? = null

  public override fun toJson(writer: JsonWriter, value: PaymentOptionsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("paymentOptions")
    listOfPaymentOptionAdapter.toJson(writer, value.paymentOptions)
    writer.endObject()
  }
}
