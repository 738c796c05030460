/*
 * Contract for payment options: listing, enabling, preparing, verifying, persisting and deleting
 * options, and submitting card data, all in app models rather than API entities. The Rx methods
 * return Single or Completable, while the request-and-result steps are suspend functions.
 */
package app.payment2

import at.upstream.salsa.models.payment.PaymentBrand
import app.payment.AvailablePaymentOption
import app.payment.Card
import app.payment.PaymentOption
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.PreparedPaymentOption
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface PaymentManager {

  suspend fun verifyPaymentOption(paymentOptionId: String): PaymentOption

  fun getPaymentOptions(): Single<PaymentOptionsBundle>

  suspend fun preparePaymentOption(paymentBrand: PaymentBrand): PreparedPaymentOption

  fun deletePaymentOption(id: String): Completable

  /**
   * RealPaymentManager returns the response's redirectUrl as this String.
   */
  suspend fun postSaferPay(
    url: String,
    card: Card,
  ): String

  fun getEnabledPaymentOptions(): Single<List<AvailablePaymentOption>>

  fun persistPaymentOption(
    id: String,
    persistPaymentOption: Boolean,
  ): Single<PaymentVerification>
}
