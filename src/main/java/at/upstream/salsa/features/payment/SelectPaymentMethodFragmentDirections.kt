/*
 * Builds the navigation actions that lead from payment method selection to the two credit card
 * entry screens. Callers use the companion factories, which return one of two private
 * NavDirections data classes holding a payment brand and an option mode. The navigation component
 * then reads actionId and arguments from the returned object. Both classes pack the same two
 * values under the same keys and differ only in the action id.
 */
package at.upstream.salsa.features.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import at.upstream.salsa.R
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import java.io.Serializable

/**
 * The private constructor keeps the class from being instantiated; only the companion factories
 * are used.
 */
class SelectPaymentMethodFragmentDirections private constructor() {
    /**
     * As a data class, two instances with the same brand and mode are equal, and the values are
     * fixed when the factory is called.
     */
    private data class ToAddFirstCreditCard(
        val paymentBrand: PaymentBrand,
        val paymentOptionMode: PaymentOptionMode
    ) : NavDirections {
        override val actionId: Int = R.id.toAddFirstCreditCard

        /**
         * A new Bundle is built each time this property is read. The checks test the declared
         * classes, not the runtime values, so every instance takes the same branch and the cast
         * matches it.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried first. Enum types are Serializable in Java, so an enum brand
                // falls through to the second branch. A type that is neither makes every read of
                // arguments throw.
                if (Parcelable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
                    result.putParcelable("paymentBrand", this.paymentBrand as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
                    result.putSerializable("paymentBrand", this.paymentBrand as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentBrand::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The destination must read this value under the same key, paymentOptionMode, and
                // as the same kind of value.
                if (Parcelable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
                    result.putParcelable("paymentOptionMode", this.paymentOptionMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
                    result.putSerializable(
                        "paymentOptionMode",
                        this.paymentOptionMode as Serializable
                    )
                } else {
                    throw UnsupportedOperationException(PaymentOptionMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    private data class ToAddNewCreditCard(
        val paymentBrand: PaymentBrand,
        val paymentOptionMode: PaymentOptionMode
    ) : NavDirections {
        override val actionId: Int = R.id.toAddNewCreditCard

        /**
         * Uses the same packing as ToAddFirstCreditCard. Keep the keys and branches of the two
         * classes in step so both destinations get matching arguments.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
                    result.putParcelable("paymentBrand", this.paymentBrand as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentBrand::class.java)) {
                    result.putSerializable("paymentBrand", this.paymentBrand as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentBrand::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (Parcelable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
                    result.putParcelable("paymentOptionMode", this.paymentOptionMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
                    result.putSerializable("paymentOptionMode", this.paymentOptionMode as Serializable)
                } else {
                    throw UnsupportedOperationException(PaymentOptionMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    companion object {
        fun toAddFirstCreditCard(
            paymentBrand: PaymentBrand,
            paymentOptionMode: PaymentOptionMode
        ): NavDirections {
            return ToAddFirstCreditCard(paymentBrand, paymentOptionMode)
        }

        fun toAddNewCreditCard(
            paymentBrand: PaymentBrand,
            paymentOptionMode: PaymentOptionMode
        ): NavDirections {
            return ToAddNewCreditCard(paymentBrand, paymentOptionMode)
        }
    }
}
