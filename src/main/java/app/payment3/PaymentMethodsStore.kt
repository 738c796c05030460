/*
 * Works out which payment option to use, with special handling for SEPA direct debit, on top of a
 * PaymentRepository that holds the selected method. fetchSepaPaymentMethod picks one of three
 * paths from the isSepaPayment flag and whether the user has an IBAN. SelectedBrandMapper,
 * SepaMethodMapper and SepaSaveConsumer feed and write back that same repository state.
 */
package app.payment3

import app.optionals.orNull
import app.payment.PaymentOption
import app.payment.SelectedPaymentOption
import app.user.User2
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.repositories.PaymentRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional

class PaymentMethodsStore(internal val repository: PaymentRepository) {

    fun getPaymentMethods(): Single<Optional<SelectedPaymentOption>> {
        return repository.paymentOptionsState.v(SelectedBrandMapper)
    }

    /**
     * Not SEPA: a stored SEPA_DEBIT method is replaced by the favourite from getPaymentMethods,
     * which SepaSaveConsumer saves; any other stored value goes to Single.u as it is. SEPA without
     * IBAN: a stored SEPA_DEBIT method is kept; otherwise SepaMethodMapper picks one from
     * paymentOptionsState.
     */
    fun fetchSepaPaymentMethod(user: User2?, isSepaPayment: Boolean): Single<Optional<SelectedPaymentOption>> {
        return if (!isSepaPayment) {
            repository.paymentMethod
                    .p { maybeSepa ->
                        val selected = maybeSepa.orNull()
                        if (selected?.paymentBrand == PaymentBrand.SEPA_DEBIT) {
                            getPaymentMethods()
                                    .m(SepaSaveConsumer(repository))
                        } else {
                            Single.u(maybeSepa)
                        }
                    }
        } else if (user?.iban == null) {
            repository.paymentMethod.p { maybeSepa ->
                if (maybeSepa.orNull()?.paymentBrand == PaymentBrand.SEPA_DEBIT) {
                    return@p Single.u(maybeSepa)
                } else {
                    repository.paymentOptionsState
                            .K(Schedulers.d())
                            .D(Resource.empty())
                            .p(SepaMethodMapper(this))
                }
            }

        } else {
            // With an IBAN present, no repository lookup happens; a new SEPA option is built from
            // the IBAN.
            Single.s { createSepaMethod(user, this) }
        }
    }

    private fun createSepaMethod(user: User2?, methodsStore: PaymentMethodsStore): Optional<SelectedPaymentOption> {
        val payOption = PaymentOption(
                id = "",
                paymentBrand = PaymentBrand.SEPA_DEBIT,
                last4Digits = user?.iban
        )
        val ps = SelectedPaymentOption.TokenizedPaymentMethod(payOption)
        // The option is both stored in the repository and returned, so the caller and the
        // repository hold the same instance.
        methodsStore.repository.setPaymentMethod(Optional.ofNullable(ps))
        return Optional.of(ps)
    }
}
