/*
 * Converts a whole user profile in both directions between the domain User and ApiUser. It fans
 * out to the other user mappers for salutation, academic title, each consent, and the main and
 * evnoBex addresses. Scalar fields such as names, contact data, IBAN, birthdate, matriculation
 * number and active events are copied unchanged.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiUser
import app.user.User

object ApiUserMapper {

    /**
     * Salutation is always mapped, while academic title and both addresses stay null when absent.
     * Consents are mapped element by element in their original order, so an empty list yields an
     * empty list.
     */
    fun toApi(user: User): ApiUser =
        ApiUser(
            salutation = ApiSalutationMapper.toApi(user.salutation),
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.email,
            phone = user.phone,
            iban = user.iban,
            birthdate = user.birthdate,
            matriculationNumber = user.matriculationNumber,
            academicTitle = user.academicTitle?.let { ApiAcademicTitleMapper.toApi(it) },
            consents = user.consents.map { ApiConsentMapper.toApi(it) },
            mainAddress = user.mainAddress?.let { ApiAddressMapper.toApi(it) },
            evnoBexAddress = user.evnoBexAddress?.let { ApiAddressMapper.toApi(it) },
            hasBusinessPartnerReference = user.hasBusinessPartnerReference,
            activeEvents = user.activeEvents,
        )

    /**
     * Mirrors toApi field for field. The two functions must list the same fields so that a round
     * trip preserves every value.
     */
    fun toDomain(user: ApiUser): User =
        User(
            salutation = ApiSalutationMapper.toDomain(user.salutation),
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.email,
            phone = user.phone,
            iban = user.iban,
            birthdate = user.birthdate,
            matriculationNumber = user.matriculationNumber,
            academicTitle = user.academicTitle?.let { ApiAcademicTitleMapper.toDomain(it) },
            consents = user.consents.map { ApiConsentMapper.toDomain(it) },
            mainAddress = user.mainAddress?.let { ApiAddressMapper.toDomain(it) },
            evnoBexAddress = user.evnoBexAddress?.let { ApiAddressMapper.toDomain(it) },
            hasBusinessPartnerReference = user.hasBusinessPartnerReference,
            activeEvents = user.activeEvents,
        )
}
