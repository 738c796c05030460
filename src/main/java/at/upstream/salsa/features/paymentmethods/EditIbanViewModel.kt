package at.upstream.salsa.features.paymentmethods

import androidx.lifecycle.ViewModel
import app.payment.Card
import app.payment.SelectedPaymentOption
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.user.ApiSetIbanRequest
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import java.util.Optional
import javax.inject.Inject

/** Checks an IBAN with the shop and stores it: in the profile, or as the order's direct debit. */
@HiltViewModel
class EditIbanViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
    private val userRepository: UserRepository,
    private val paymentRepository: PaymentRepository,
) : ViewModel() {

    private val ibanValidator = IbanValidator()

    /** The IBAN without its spaces, as the shop takes it. */
    fun normalize(text: CharSequence): String = text.toString().replace(" ", "").uppercase()

    fun isValid(iban: String): Boolean = ibanValidator.isValidIban(iban)

    /**
     * ADD: the order is paid by direct debit from this account (a new mandate). EDIT: the profile's
     * account changes.
     */
    fun save(iban: String, mode: EditIbanFragment.IbanMode): Completable =
        salsaApi.validateIban(iban).andThen(
            when (mode) {
                EditIbanFragment.IbanMode.ADD -> Completable.fromAction {
                    paymentRepository.setPaymentMethod(
                        Optional.of(SelectedPaymentOption.New(PaymentBrand.SEPA_DEBIT, saveMethod = false, card = Card(number = iban)))
                    )
                }
                EditIbanFragment.IbanMode.EDIT -> salsaApi.setIban(ApiSetIbanRequest(iban))
                    .doOnComplete { userRepository.updateIban(iban) }
            }
        )
}
