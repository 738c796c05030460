/*
 * Converts consents both ways, copying the granted flag and the update time and mapping the
 * optional subject through ApiConsentSubjectMapper, where a null subject stays null. ApiUserMapper
 * applies this to each entry of a user's consent list.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiConsent
import app.user.Consent

object ApiConsentMapper {

    fun toApi(consent: Consent): ApiConsent =
        ApiConsent(
            subject = consent.subject?.let { ApiConsentSubjectMapper.toApi(it) },
            granted = consent.granted,
            updatedAt = consent.updatedAt,
        )

    fun toDomain(apiConsent: ApiConsent): Consent =
        Consent(
            subject = apiConsent.subject?.let { ApiConsentSubjectMapper.toDomain(it) },
            granted = apiConsent.granted,
            updatedAt = apiConsent.updatedAt,
        )
}
