package at.upstream.salsa.features.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.salsa.R
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.models.payment.PaymentOptionMode
import dagger.hilt.android.AndroidEntryPoint

/**
 * Host of the card payment (PayUnityFragment): pays an order's checkout or registers a card. The
 * fragment finishes it with RESULT_OK when the payment ended and RESULT_CANCELED when it was
 * abandoned; the order summary and the card entry open it for a result.
 */
@AndroidEntryPoint(BaseActivity::class)
class PayUnityActivity : Hilt_PayUnityActivity() {

    /** The return from the payment page, kept until the fragment reads it in onResume. */
    private var redirectIntent: Intent? = null

    fun getPendingIntent(): Intent? = redirectIntent

    fun setPendingIntent(intent: Intent?) {
        redirectIntent = intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.salsa_activity_pay_unity, null))
        // The extras are the fragment's arguments: its view model reads them as saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.payUnityContainer, PayUnityFragment::class.java, intent.extras)
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        redirectIntent = intent
    }

    companion object {
        fun createIntent(
            context: Context,
            checkoutId: String,
            subject: String,
            mode: PaymentOptionMode
        ): Intent = Intent(context, PayUnityActivity::class.java)
            .putExtra("checkoutId", checkoutId)
            .putExtra("paymentId", subject)
            .putExtra("paymentOptionMode", mode)
    }
}
