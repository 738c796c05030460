package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.LocalDate

abstract class TermsRepository {

    companion object {
        /**
         * Only terms of these types are ever returned by filterActiveTerms.
         */
        val DEFAULT_CONSENT_TYPES = listOf(Term.Type.DATA_PRIVACY, Term.Type.ANALYTICS)
    }

    abstract fun observeTerms(): Observable<Resource<List<Term>>>

    abstract fun withLatestConsent(term: Term): Term

    abstract fun setConsent(
        term: Term,
        consent: Boolean
    )

    /**
     * Returns the newest already effective term of each default consent type, with the latest consent applied.
     */
    fun filterActiveTerms(terms: List<Term>): List<Term> {
        // Order matters. Future terms are removed first, then sorting newest-first lets distinctBy
        // keep the latest effective term per type.
        return terms.asSequence()
            .filter(ConsentTypeFilter)
            .filter(EffectiveDateFilter(LocalDate.now()))
            .sortedWith(EffectiveDateComparator)
            .distinctBy(TermTypeMapper)
            .map(::withLatestConsent)
            .toList()
    }

    /**
     * Returns the active terms that the user has not consented to yet, or that became effective
     * after the user's consent.
     *
     * @param terms All terms.
     * @return The terms the user needs to agree to in relation to the current terms version.
     */
    fun filterValidConsents(terms: List<Term>): List<Term> {
        // Kept when there is no consent date, or when consent is true and the term took effect
        // after it. A declined term with a date is excluded.
        return filterActiveTerms(terms).filter { term ->
            term.consentDate?.let { consentDate ->
                term.consent && term.effectiveDate.isAfter(consentDate)
            } ?: true
        }
    }

}
