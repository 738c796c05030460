package app.payment3

import app.payment.AvailablePaymentOption
import app.payment.compose.NewPaymentOptionUiState
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NewPaymentOptionsUseCase {

    /**
     * Brand filtering runs before mapping, so each emitted list holds only options whose brand is
     * in supportedPaymentBrands. An empty collection gives an empty list for every emission.
     */
    fun observeNewPaymentOptions(
        paymentOptions: Flow<Resource<List<AvailablePaymentOption>>>,
        supportedPaymentBrands: Collection<PaymentBrand>
    ): Flow<List<NewPaymentOptionUiState>> =
        paymentOptions
            .map { resource ->
                // Missing data counts as no options; only supported brands are kept
                resource.value.orEmpty().filter { supportedPaymentBrands.contains(it.paymentBrand) }
            }
            .map { options -> options.map { mapToPaymentOption(it) } }

    /**
     * Converts one Payment Option of type [AvailablePaymentOption]
     * to UiState which type would be [NewPaymentOptionUiState]
     */
    private fun mapToPaymentOption(option: AvailablePaymentOption): NewPaymentOptionUiState {
        throw NotImplementedError()
    }
}
