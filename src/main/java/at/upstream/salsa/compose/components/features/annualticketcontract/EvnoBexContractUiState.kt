/*
 * Holds one contract's display values as plain strings plus a loading flag, with a placeholder for
 * the state before any contract data is known.
 */
package at.upstream.salsa.compose.components.features.annualticketcontract

data class EvnoBexContractUiState(
    val evnoBexType: String,
    val contractNumber: String,
    val validFrom: String,
    val validTo: String,
    val sepaMandateId: String,
    val validityArea: String,
    val price: String,
    val paymentType: String,
    val isLoading: Boolean
) {
    companion object {
        /**
         * Every text field is an empty string and isLoading is true, marking that nothing has been
         * filled in yet.
         */
        fun placeholder() = EvnoBexContractUiState(
            evnoBexType = "",
            contractNumber = "",
            validFrom = "",
            validTo = "",
            sepaMandateId = "",
            validityArea = "",
            price = "",
            paymentType = "",
            isLoading = true
        )
    }
}
