/*
 * Shows the payment screen: inflates activity_payment and sets the selected-payment title. The
 * companion object is empty.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

import android.os.Bundle

import at.upstream.citymobil.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R

class PaymentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setTitle(R.string.payment_selected_title)
    }

    companion object {
    }
}
