package registration

import android.os.Parcelable
import app.user.Address
import kotlinx.parcelize.Parcelize

/**
 * The result of linking an annual ticket to the profile: what the app does next and, for a merge,
 * the two addresses to choose from.
 */
@Parcelize
data class AnnualTicketRegistration(
    val mainAddress: Address?,
    val evnoBexAddress: Address?,
    val nextAction: NextAction?,
    val externalReference: String?,
    val evnoBexProfile: String?
) : Parcelable {
    enum class NextAction {
        CHECK_ADDRESS,
        MERGE
    }
}
