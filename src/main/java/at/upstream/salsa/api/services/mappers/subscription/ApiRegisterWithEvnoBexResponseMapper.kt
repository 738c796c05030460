/*
 * Converts the register-with-evnoBex service response into the domain AnnualTicketRegistration.
 * Both optional addresses go through ApiAddressMapper, the next action is translated case by case,
 * and the reference and profile are copied unchanged.
 */
package at.upstream.salsa.api.services.mappers.subscription

import at.upstream.salsa.api.services.entities.subscription.ApiRegisterWithEvnoBexResponse
import at.upstream.salsa.api.services.mappers.user.ApiAddressMapper
import registration.AnnualTicketRegistration

object ApiRegisterWithEvnoBexResponseMapper {

    /**
     * A missing address or next action stays null instead of failing. The when over the nullable
     * enum has no else branch, so a new API NextAction constant breaks compilation until it is
     * mapped here.
     */
    fun toDomain(response: ApiRegisterWithEvnoBexResponse): AnnualTicketRegistration =
        AnnualTicketRegistration(
            mainAddress = response.mainAddress?.let { ApiAddressMapper.toDomain(it) },
            evnoBexAddress = response.evnoBexAddress?.let { ApiAddressMapper.toDomain(it) },
            nextAction = when (response.nextAction) {
                ApiRegisterWithEvnoBexResponse.NextAction.MERGE -> AnnualTicketRegistration.NextAction.MERGE
                ApiRegisterWithEvnoBexResponse.NextAction.CHECK_ADDRESS -> AnnualTicketRegistration.NextAction.CHECK_ADDRESS
                null -> null
            },
            externalReference = response.externalReference,
            evnoBexProfile = response.evnoBexProfile,
        )
}
