/*
 * Shows the chosen payment variant in three radio buttons and hides the payment-variant error once
 * a value arrives.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.databinding.SalsaPartialPaymentVariantBinding
import at.upstream.salsa.features.configurator.annual.EvnoBexConfiguratorFragment.PaymentVariant
import at.upstream.salsa.util.setGone
import io.reactivex.rxjava3.functions.Consumer

class PaymentOptionBinder<T>(
    private val binding: SalsaPartialPaymentVariantBinding,
) : Consumer<PaymentVariant> {

    override fun accept(paymentVariant: PaymentVariant) {
        // Each radio is set from its own comparison, so at most one is checked and EMPTY unchecks
        // all three. Note that radioSecond is monthly and radioThird is yearly.
        binding.radioFirst.isChecked =
            paymentVariant == PaymentVariant.ADVANCE_PAYMENT
        binding.radioThird.isChecked =
            paymentVariant == PaymentVariant.YEARLY_SUBSCRIPTION
        binding.radioSecond.isChecked =
            paymentVariant == PaymentVariant.MONTHLY_SUBSCRIPTION
        // The error is hidden for every variant, EMPTY included.
        binding.tvPaymentVariantError.setGone()
    }
}
