package app.payment3

import app.payment.AvailablePaymentOption
import app.payment.compose.NewPaymentOptionUiState
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.repositories.AvailableMethodsRepository
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NewPaymentOptionsUseCase @Inject constructor(
    private val availableMethodsRepository: AvailableMethodsRepository,
    private val paymentBrandFormatter: PaymentBrandFormatter,
) {

    /**
     * What new options are offered for: paying an order (cards and redirect brands) or registering
     * a method to keep (cards only, the only brands that can be saved).
     */
    enum class Purpose { PAY, REGISTER }

    /**
     * The brands a caller restricts the choice to (a screen argument); none given means no
     * restriction.
     */
    fun parseAvailableBrands(availableBrands: Array<PaymentBrand>?): Optional<List<PaymentBrand>> =
        Optional.ofNullable(availableBrands?.toList())

    /**
     * The brands the shop offers (AvailableMethodsRepository) that suit the purpose and, when
     * given, the caller's restriction.
     */
    fun newPaymentOptions(
        availableBrands: Optional<List<PaymentBrand>>,
        purpose: Purpose,
    ): Flow<List<NewPaymentOptionUiState>> {
        val supportedBrands = availableBrands.orElse(PaymentBrand.values().toList()).filter { brand ->
            paymentBrandFormatter.isCardBrand(brand) ||
                (purpose == Purpose.PAY && paymentBrandFormatter.isRedirectBrand(brand))
        }
        return observeNewPaymentOptions(availableMethodsRepository.observeAvailableMethods(), supportedBrands)
    }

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
    private fun mapToPaymentOption(option: AvailablePaymentOption): NewPaymentOptionUiState =
        NewPaymentOptionUiState(
            isEnabled = option.enabled,
            icon = paymentBrandFormatter.getBrandIconRes(option.paymentBrand),
            title = paymentBrandFormatter.getBrandName(option.paymentBrand),
            brand = option.paymentBrand,
        )
}
