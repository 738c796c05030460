/*
 * Moshi model of a payment option; register and card are @Transient, so JSON ignores them and they
 * keep their defaults.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOption(
    val id: String = "temporary",
    val paymentBrand: Brand = Brand.UNKNWON,
    val registrationId: String? = null,
    val last4Digits: String? = null,
    val username: String? = null,
    val isStandardPayment: Boolean = false,
    @Transient val register: Boolean = false,
    @Transient val card: Card? = null
) {

  companion object

  /**
   * Without a generated adapter, Moshi's built-in enum handling applies, so JSON values must match
   * these constant names.
   */
  @JsonClass(generateAdapter = false)
  @Suppress("unused")
  enum class Brand {
    VISA,
    MASTER,
    DINERS,
    AMEX,
    EPS,
    PAYPAL,
    UNKNWON
  }
}
