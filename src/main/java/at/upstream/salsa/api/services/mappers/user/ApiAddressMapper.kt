/*
 * Maps addresses in both directions between the domain Address and ApiAddress, copying each field
 * by name. The two functions mirror each other, so a field added to one side must be added to both
 * to survive a round trip. The salutation is the only field routed through another mapper.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiAddress
import app.user.Address

object ApiAddressMapper {

    fun toApi(address: Address): ApiAddress =
        ApiAddress(
            id = address.id,
            primary = address.primary,
            category = address.category,
            careOf = address.careOf,
            street = address.street,
            number = address.number,
            additional = address.additional,
            city = address.city,
            zip = address.zip,
            countryCode = address.countryCode,
            firstName = address.firstName,
            lastName = address.lastName,
            salutation = address.salutation?.let { ApiSalutationMapper.toApi(it) },
            externalReference = address.externalReference,
            validFrom = address.validFrom,
        )

    /**
     * ApiUserMapper and ApiRegisterWithEvnoBexResponseMapper call this for main and evnoBex
     * addresses. A null salutation stays null, and only a present value is passed to
     * ApiSalutationMapper.
     */
    fun toDomain(apiAddress: ApiAddress): Address =
        Address(
            id = apiAddress.id,
            primary = apiAddress.primary,
            category = apiAddress.category,
            careOf = apiAddress.careOf,
            street = apiAddress.street,
            number = apiAddress.number,
            additional = apiAddress.additional,
            city = apiAddress.city,
            zip = apiAddress.zip,
            countryCode = apiAddress.countryCode,
            firstName = apiAddress.firstName,
            lastName = apiAddress.lastName,
            salutation = apiAddress.salutation?.let { ApiSalutationMapper.toDomain(it) },
            externalReference = apiAddress.externalReference,
            validFrom = apiAddress.validFrom,
        )
}
