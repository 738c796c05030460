/*
 * Converts PaymentResponse to and from JSON with five keys. fromJson skips unknown keys, requires
 * checkoutId, and tracks in mask0 which of the three defaulted parameters were read. It then calls
 * the cached Kotlin defaults constructor. paymentTransaction has no default, so it is passed
 * exactly as read, or null when its key is absent. toJson writes all five keys in order.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 */
public class PaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentResponse>() {
  /**
   * The when branches in fromJson depend on this key order, because selectName returns each key's
   * index here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkoutId",
      "paymentId",
      "status",
      "paymentOption",
      "paymentTransaction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkoutId")

  /**
   * Shared by paymentId and status.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentId")

  private val nullablePaymentOptionAdapter: JsonAdapter<PaymentOption?> =
      moshi.adapter(PaymentOption::class.java, emptySet(), "paymentOption")

  private val nullablePaymentTransactionAdapter: JsonAdapter<PaymentTransaction?> =
      moshi.adapter(PaymentTransaction::class.java, emptySet(), "paymentTransaction")

  /**
   * 37 = 21 for the prefix + 15 for the class name + 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PaymentResponse").append(')') }

  @kotlin.Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PaymentResponse {
    var checkoutId: String? = null
    var paymentId: String? = null
    var status: String? = null
    var paymentOption: PaymentOption? = null
    var paymentTransaction: PaymentTransaction? = null
    // Bits 0 (checkoutId) and 4 (paymentTransaction) are never cleared. Neither parameter has a
    // default, so the constructor always uses the value passed for them.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here. An absent checkoutId passes the loop and throws as
        // missingProperty when the constructor arguments are built.
        0 -> checkoutId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkoutId",
            "checkoutId", reader)
        1 -> {
          paymentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          paymentOption = nullablePaymentOptionAdapter.fromJson(reader)
          // Example: if only checkoutId and status are read, mask0 is 0xfffffffb, so paymentId and
          // paymentOption default to null.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // No mask bit here: if the key is absent, the local stays null and is passed straight to
        // the constructor.
        4 -> paymentTransaction = nullablePaymentTransactionAdapter.fromJson(reader)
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
    val localConstructor: Constructor<PaymentResponse> = this.constructorRef ?:
        PaymentResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, PaymentOption::class.java, PaymentTransaction::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        checkoutId ?: throw Util.missingProperty("checkoutId", "checkoutId", reader),
        paymentId,
        status,
        paymentOption,
        paymentTransaction,
        mask0,
        null
    )
  }

  /**
   * Volatile, so a constructor cached by one thread is seen by others. A race only repeats the
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentResponse>? = null

  public override fun toJson(writer: JsonWriter, value: PaymentResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Nullable properties are written with a null value. The writer's serializeNulls setting
    // decides whether they appear in the output.
    writer.beginObject()
    writer.name("checkoutId")
    stringAdapter.toJson(writer, value.checkoutId)
    writer.name("paymentId")
    nullableStringAdapter.toJson(writer, value.paymentId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("paymentOption")
    nullablePaymentOptionAdapter.toJson(writer, value.paymentOption)
    writer.name("paymentTransaction")
    nullablePaymentTransactionAdapter.toJson(writer, value.paymentTransaction)
    writer.endObject()
  }
}
