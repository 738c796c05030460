/*
 * Moshi adapter for ApiBillingData. fromJson collects each known key into a local variable. It
 * uses mask0 to record whether address was present, because address is the only constructor
 * parameter with a default value. If address was present, the primary constructor is called
 * directly. Otherwise the Kotlin synthetic defaults constructor is found by reflection, cached and
 * invoked so the default applies. toJson writes all five properties in a fixed order.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class ApiBillingDataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiBillingData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("address", "date",
      "email", "paymentBrand", "last4Digits")

  private val addressAdapter: JsonAdapter<ApiAddress?> = moshi.adapter(ApiAddress::class.java,
      emptySet(), "address")

  private val dateAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
      emptySet(), "date")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val paymentBrandAdapter: JsonAdapter<ApiPaymentOption.PaymentBrand?> =
      moshi.adapter(ApiPaymentOption.PaymentBrand::class.java, emptySet(), "paymentBrand")

  private val last4DigitsAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "last4Digits")

  @Volatile
  private var constructor: Constructor<ApiBillingData>? = null

  override fun fromJson(reader: JsonReader): ApiBillingData {
    var address: ApiAddress? = null
    var date: OffsetDateTime? = null
    var email: String? = null
    var paymentBrand: ApiPaymentOption.PaymentBrand? = null
    var last4Digits: String? = null
    // Each set bit means "use the default" for the matching constructor parameter, so starting at
    // -1 marks every parameter as defaulted until it is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          address = addressAdapter.fromJson(reader)
          // Clearing bit 0 records that address came from the JSON, even when its value was null:
          // -1 becomes -2.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
            "date", reader)
        2 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
            "email", reader)
        3 -> paymentBrand = paymentBrandAdapter.fromJson(reader)
        4 -> last4Digits = last4DigitsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A value of -2 means only bit 0 was cleared, so address was present and the regular
    // constructor can take every value as read.
    if (mask0 == -2) {
      return ApiBillingData(
          address = address,
          date = date ?: throw Util.missingProperty("date", "date", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          paymentBrand = paymentBrand,
          last4Digits = last4Digits
      )
    }
    @Suppress("UNCHECKED_CAST")
    val constructorRef =
        (this.constructor
            ?:
            ApiBillingData::class.java.getDeclaredConstructor(ApiAddress::class.java,
                OffsetDateTime::class.java, String::class.java,
                ApiPaymentOption.PaymentBrand::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructor = it
            })
    // Because bit 0 is still set, the constructor substitutes the declared default for address;
    // the trailing null fills the marker slot.
    return constructorRef.newInstance(
        address,
        date ?: throw Util.missingProperty("date", "date", reader),
        email ?: throw Util.missingProperty("email", "email", reader),
        paymentBrand,
        last4Digits,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiBillingData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("date")
    dateAdapter.toJson(writer, value_.date)
    writer.name("email")
    emailAdapter.toJson(writer, value_.email)
    writer.name("paymentBrand")
    paymentBrandAdapter.toJson(writer, value_.paymentBrand)
    writer.name("last4Digits")
    last4DigitsAdapter.toJson(writer, value_.last4Digits)
    writer.endObject()
  }

  /**
   * 36 is 21 characters for the prefix, 14 for ApiBillingData and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("ApiBillingData").append(')')
  }
}
