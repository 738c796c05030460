/*
 * Wraps TermsRepository so screens can observe which consent terms still need accepting, record
 * consent and check data-privacy consent. observeConsentTerms reads the repository's term stream,
 * filters each successful result and copies every emitted Resource into resultSubject. This means
 * resultSubject gets values from that stream only while the Observable is subscribed.
 */
package at.upstream.citymobil.feature.splash

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.LocalDate

@HiltViewModel
class TermsConsentViewModel @Inject constructor(
    private val termsRepository: TermsRepository,
) : ViewModel() {

    /**
     * A BehaviorSubject replays the latest Resource to each new subscriber, so readers get the
     * last result without subscribing to the repository again.
     */
    val resultSubject: BehaviorSubject<Resource<List<Term>>> = BehaviorSubject.create()

    /**
     * Delegates to filterValidConsents. The map in observeConsentTerms applies it to every
     * successful result.
     */
    fun filterTerms(terms: List<Term>): List<Term> {
        return termsRepository.filterValidConsents(terms = terms)
    }

    fun observeConsentTerms(): Observable<Resource<List<Term>>> {
        return termsRepository.observeTerms()
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .map { result ->
                if (result is Resource.Success<List<Term>>) {
                    // Only success results are filtered through the repository, so their data is
                    // the terms left to accept; loading and error results pass unchanged.
                    Resource.success(filterTerms(result.data))
                } else {
                    result
                }
            }
            .doOnNext { resultSubject.onNext(it) }
    }

    /**
     * This only writes through to the repository. resultSubject gets a new value only when the
     * repository stream emits again.
     */
    fun setConsent(term: Term, consentGiven: Boolean) {
        termsRepository.setConsent(term, consentGiven)
    }

    /**
     * Returns true exactly when the term returned by withLatestConsent has consent set to false.
     */
    fun isDataPrivacyConsentPending(): Boolean {
        // A placeholder data privacy term is used to look up the latest stored consent
        return termsRepository.withLatestConsent(
            Term(
                id = "",
                label = "",
                url = "",
                effectiveDate = LocalDate.now(),
                type = Term.Type.DATA_PRIVACY,
            ),
        ).consent.not()
    }
}
