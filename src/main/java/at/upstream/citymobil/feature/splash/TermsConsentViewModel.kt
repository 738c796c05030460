package at.upstream.citymobil.feature.splash

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import cg.a_2
import gf.Observable
import org.threeten.bp.LocalDate

class TermsConsentViewModel(
    private val termsRepository: TermsRepository,
) : ViewModel() {

    val resultSubject: a_2<Resource<List<Term>>> = a_2.g1()

    fun filterTerms(terms: List<Term>): List<Term> {
        return termsRepository.filterValidConsents(terms = terms)
    }

    /**
     * Every result is also pushed to resultSubject after the map step, so each active subscription
     * feeds it, and two subscriptions push each item twice.
     */
    fun observeConsentTerms(): Observable<Resource<List<Term>>> {
        return termsRepository.observeTerms()
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .A {
                EspressoIdlingResource.waitForIdle()
            }
            .map { result ->
                if (result is Resource.Loading) {
                    // Only loading results are filtered through the repository; success and error
                    // results reach subscribers and resultSubject unchanged.
                    Resource.Loading(filterTerms(result.data))
                } else {
                    result
                }
            }
            .doOnNext { resultSubject.onNext(it) }
    }

    fun setConsent(term: Term, consentGiven: Boolean) {
        termsRepository.setConsent(term, consentGiven)
    }

    /**
     * Returns true when the latest stored consent for the data-privacy type is not given.
     */
    fun isDataPrivacyConsentPending(): Boolean {
        // A placeholder data privacy term is used to look up the latest stored consent
        return termsRepository.withLatestConsent(
            Term(
                locale = "",
                description = "",
                title = "",
                lastUpdate = LocalDate.now(),
                type = Term.Type.DATA_PRIVACY,
            ),
        ).consent.not()
    }
}
