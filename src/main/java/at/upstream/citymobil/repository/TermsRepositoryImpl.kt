/*
 * Implements TermsRepository. Terms are read from TermsApi, and consent is read and stored through
 * TermsPreferences. Consent to the analytics term also switches analytics on or off.
 */
package at.upstream.citymobil.repository

import api.TermsApi
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.core.common.Analytics
import at.upstream.core.common.Resource
import at.upstream.core.common.maybeToResource
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class TermsRepositoryImpl @Inject constructor(
    private val termsApi: TermsApi,
    private val termsPreferences: TermsPreferences,
    private val analytics: Analytics,
) : TermsRepository() {

    override fun withLatestConsent(term: Term): Term {
        return termsPreferences.getTermWithConsent(term)
    }

    override fun observeTerms(): Observable<Resource<List<Term>>> {
        // No subscribeOn is applied here, so the caller decides the thread.
        return termsApi.getTerms().map { response -> response.terms }.maybeToResource()
    }

    override fun setConsent(term: Term, consent: Boolean) {
        // Only an ANALYTICS term updates the stored flag and the Analytics switch. The consent of
        // every term is then saved.
        if (term.type == Term.Type.ANALYTICS) {
            termsPreferences.isAnalyticsEnabled = consent
            analytics.setEnabled(consent)
        }
        termsPreferences.saveTermConsent(term, consent)
    }
}
