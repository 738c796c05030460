/*
 * Builds the domain EvnoBexDetails from its API entity by copying the contract fields unchanged,
 * while the nested price goes through ApiEvnoBexPriceMapper, which in turn converts its currency.
 */
package at.upstream.salsa.api.services.mappers.ticket

import evnobex.EvnoBexDetails
import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexDetails

object ApiEvnoBexDetailsMapper {
    fun toDomain(details: ApiEvnoBexDetails): EvnoBexDetails =
        EvnoBexDetails(
            contractNumber = details.contractNumber,
            validFrom = details.validFrom,
            validTo = details.validTo,
            sepaMandateId = details.sepaMandateId,
            validityArea = details.validityArea,
            price = ApiEvnoBexPriceMapper.toDomain(details.price),
        )
}
