/*
 * Picks the first SEPA_DEBIT option from a payment-options Resource, stores it in the repository
 * and returns it.
 */
package app.payment3

import app.payment.SelectedPaymentOption
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.Single
import app.payment.PaymentOptionsBundle
import java.util.Optional

class SepaMethodMapper(private val store: PaymentMethodsStore) : Function {

    private fun mapSepaResource(sepaBundle: Resource<PaymentOptionsBundle>): SingleSource<out Optional<SelectedPaymentOption>> {
        // value is read whatever the Resource kind. A null value, a null list or no SEPA_DEBIT
        // entry gives null.
        val paymentMethod = sepaBundle.value?.paymentOptions?.firstOrNull { it.paymentBrand == PaymentBrand.SEPA_DEBIT }
        val ps = (paymentMethod?.let { SelectedPaymentOption.TokenizedPaymentMethod(it) })
        // An empty Optional is stored too, which clears any earlier selection.
        store.repository.setPaymentMethod(Optional.ofNullable(ps))
        return Single.u(Optional.ofNullable(ps))
    }

    override fun apply(obj: Any): Any = mapSepaResource(obj as Resource<PaymentOptionsBundle>)
}
