/*
 * Describes the navigation action from the brand selection screen to the credit card form,
 * carrying the chosen brand and option mode. The private data class can only be built through the
 * companion factory. The navigation controller reads actionId and arguments from the NavDirections
 * it returns.
 */
package at.upstream.salsa.features.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import at.upstream.salsa.R
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import java.io.Serializable

public class SelectNewPaymentMethodFragmentDirections private constructor() {
  private data class ToAddNewCreditCardFragment(
    public val paymentBrand: PaymentBrand,
    public val paymentOptionMode: PaymentOptionMode
  ) : NavDirections {
    public override val actionId: Int = R.id.to_addNewCreditCardFragment

    /**
     * A new Bundle is built on each read. Each value is stored as Parcelable if its type
     * implements it, otherwise as Serializable. The keys must match the names the destination
     * reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
          result.putParcelable("paymentBrand", this.paymentBrand as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
          result.putSerializable("paymentBrand", this.paymentBrand as Serializable)
        } else {
          // The check is made when arguments is read, so an unsupported type fails at navigation
          // time, not when the action is created.
          throw UnsupportedOperationException(PaymentBrand::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
          result.putParcelable("paymentOptionMode", this.paymentOptionMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
          result.putSerializable("paymentOptionMode", this.paymentOptionMode as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentOptionMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun toAddNewCreditCardFragment(paymentBrand: PaymentBrand,
        paymentOptionMode: PaymentOptionMode): NavDirections =
        ToAddNewCreditCardFragment(paymentBrand, paymentOptionMode)
  }
}
