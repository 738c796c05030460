/*
 * Translates consent subjects one to one, by constant name, between the domain ConsentSubject and
 * the nested ApiConsent.Subject enum.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiConsent.Subject as ApiConsentSubject
import app.user.ConsentSubject

object ApiConsentSubjectMapper {

    /**
     * Neither when has an else branch, so adding a constant to either enum breaks compilation
     * until both directions map it.
     */
    fun toApi(consentSubject: ConsentSubject): ApiConsentSubject =
        when (consentSubject) {
            ConsentSubject.WL -> ApiConsentSubject.WL
            ConsentSubject.WSTW -> ApiConsentSubject.WSTW
        }

    fun toDomain(consentSubject: ApiConsentSubject): ConsentSubject =
        when (consentSubject) {
            ApiConsentSubject.WL -> ConsentSubject.WL
            ApiConsentSubject.WSTW -> ConsentSubject.WSTW
        }
}
