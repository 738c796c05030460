/*
 * Writes each Optional it receives, empty or not, to the repository as the selected payment
 * method.
 */
package app.payment3

import app.payment.SelectedPaymentOption
import at.upstream.salsa.repositories.PaymentRepository
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional

class SepaSaveConsumer(private val repository: PaymentRepository) : Consumer {

    private fun saveSelected(maybePaymentOption: Optional<SelectedPaymentOption>) {
        repository.setPaymentMethod(maybePaymentOption)
    }

    /**
     * The unchecked cast verifies only that obj is an Optional.
     */
    override fun accept(obj: Any) {
        saveSelected(obj as Optional<SelectedPaymentOption>)
    }
}
