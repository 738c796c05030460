package app.payment3

import app.payment.SelectedPaymentOption
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import functional.i_2
import gf.b0_2
import gf.x_2
import app.payment.PaymentOptionsBundle
import java.util.Optional

class SepaMethodMapper(private val store: PaymentMethodsStore) : i_2 {

    private fun mapSepaResource(sepaBundle: Resource<PaymentOptionsBundle>): b0_2<out Optional<SelectedPaymentOption>> {
        // Takes the first SEPA option. A missing bundle value, or no SEPA option, stores and
        // returns an empty Optional.
        val paymentMethod = sepaBundle.value?.paymentOptions?.firstOrNull { it.paymentBrand == PaymentBrand.SEPA_DEBIT }
        val ps = (paymentMethod?.let { SelectedPaymentOption.TokenizedPaymentMethod(it) })
        store.repository.setPaymentMethod(Optional.ofNullable(ps))
        return x_2.u(Optional.ofNullable(ps))
    }

    override fun apply(obj: Any): Any = mapSepaResource(obj as Resource<PaymentOptionsBundle>)
}
