package at.upstream.salsa.features.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import at.upstream.salsa.R
import at.upstream.salsa.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Host of the shop's payment method flow: choosing a saved payment option or a new brand and
 * adding a card (res/xml/payment_methods_navigation.xml). The order summary and the payment
 * methods list open it.
 */
@AndroidEntryPoint(BaseActivity::class)
class PaymentMethodsActivity : Hilt_PaymentMethodsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.salsa_activity_payment_methods, null))

        val navHost = supportFragmentManager.findFragmentById(R.id.paymentMethodsNavHost) as NavHostFragment
        val navController = navHost.navController
        // The graph is an xml resource (the build's aapt has no navigation resource type).
        navController.graph = navController.navInflater.inflate(R.xml.payment_methods_navigation)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            destination.label?.let { title = it }
        }
    }

    companion object {
        const val EXTRA_SHOULD_IGNORE_GPAY = "shouldIgnoreGpay"

        /**
         * Opens the payment method selection; shouldIgnoreGpay asks the flow to leave Google Pay
         * out (the order summary sets it when it opens the flow again after a failed payment).
         */
        fun createPayIntent(context: Context, shouldIgnoreGpay: Boolean = false): Intent =
            Intent(context, PaymentMethodsActivity::class.java)
                .putExtra(EXTRA_SHOULD_IGNORE_GPAY, shouldIgnoreGpay)
    }
}
