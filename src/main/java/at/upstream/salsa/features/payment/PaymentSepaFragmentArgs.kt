/*
 * Holds the orderId navigation argument for PaymentSepaFragment and rebuilds it from a Bundle,
 * throwing IllegalArgumentException when the key is absent or maps to null.
 */
package at.upstream.salsa.features.payment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaymentSepaFragmentArgs(
    val orderId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentSepaFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = PaymentSepaFragmentArgs::class.java.classLoader
            val __orderId : String?
            if (bundle.containsKey("orderId")) {
                __orderId = bundle.getString("orderId")
                // A key that is present but null fails here with IllegalArgumentException.
                requireNotNull(__orderId) {
                    "Argument \"orderId\" is marked as non-null but was passed a null value."
                }
            } else {
                // No default value exists, so a missing key is an error.
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
            return PaymentSepaFragmentArgs(__orderId)
        }
    }
}
