/*
 * Carries the single mode argument of the payment option screen and rebuilds it from a navigation
 * Bundle. A missing "mode" key falls back to PAY.
 */
package at.upstream.citymobil.feature.payment.option

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import at.upstream.citymobil.feature.salsa.ui.payment.PaymentOptionMode
import java.io.Serializable

data class PaymentOptionFragmentArgs(
  val mode: PaymentOptionMode = PaymentOptionMode.PAY
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentOptionFragmentArgs {
            // The class loader is set so the stored mode object can be unmarshalled from the
            // bundle.
            bundle.classLoader = PaymentOptionFragmentArgs::class.java.classLoader
            val __mode : PaymentOptionMode
            // If the key is present, its value must be non-null: a bundle holding "mode" = null
            // throws IllegalArgumentException, while a bundle without the key yields PAY.
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentOptionMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentOptionMode::class.java)) {
                    __mode = bundle.get("mode") as PaymentOptionMode?
                            ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(PaymentOptionMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __mode = PaymentOptionMode.PAY
            }
            return PaymentOptionFragmentArgs(__mode)
        }
    }
}
