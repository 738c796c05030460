package registration

import app.user.Address

/**
 * The result of linking an annual ticket to the profile: what the app does next and, for a merge,
 * the two addresses to choose from.
 */
data class AnnualTicketRegistration(
    val mainAddress: Address?,
    val evnoBexAddress: Address?,
    val nextAction: NextAction?,
    val externalReference: String?,
    val evnoBexProfile: String?
) {
    enum class NextAction {
        CHECK_ADDRESS,
        MERGE
    }
}
