package at.upstream.salsa.api.services.entities.subscription

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass

/**
 * The answer to linking an annual ticket: the two addresses to choose from when the profiles must
 * be merged, and what the app does next.
 */
@JsonClass(generateAdapter = true)
data class ApiRegisterWithEvnoBexResponse(
    val mainAddress: ApiAddress? = null,
    val evnoBexAddress: ApiAddress? = null,
    val nextAction: NextAction? = null,
    val externalReference: String? = null,
    val evnoBexProfile: String? = null
) {
    enum class NextAction {
        CHECK_ADDRESS,
        MERGE
    }
}
