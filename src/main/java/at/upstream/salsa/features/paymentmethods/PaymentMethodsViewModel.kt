/*
 * Forwards IBAN saving and validation to the API and stores the chosen payment method in the
 * repository, returning the API's Completables for callers to subscribe to. The two public
 * BehaviorSubjects are holders that callers push to and read from, and each replays its latest
 * value to new subscribers.
 */
package at.upstream.salsa.features.paymentmethods

import androidx.lifecycle.ViewModel
import app.payment.SelectedPaymentOption
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.user.ApiSetIbanRequest
import at.upstream.salsa.repositories.PaymentRepository
import io.reactivex.rxjava3.subjects.BehaviorSubject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import java.util.Optional
import javax.inject.Inject

@HiltViewModel
class PaymentMethodsViewModel @Inject constructor(private val salsaApi: SalsaApi, private val paymentMethodsRepository: PaymentRepository) :
    ViewModel() {
    val ibanSubject: BehaviorSubject<String> = BehaviorSubject.create()
    val resultSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun saveIban(iban: String): Completable {
        return salsaApi.setIban(ApiSetIbanRequest(iban))
    }

    fun selectPaymentMethod(paymentMethod: SelectedPaymentOption?) {
        // A null selection is passed on as an empty Optional rather than as null.
        paymentMethodsRepository.setPaymentMethod(Optional.ofNullable(paymentMethod))
    }

    fun validateIban(iban: String): Completable {
        return salsaApi.validateIban(iban)
    }
}
