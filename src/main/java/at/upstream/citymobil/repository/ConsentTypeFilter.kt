/*
 * Predicate that keeps only terms whose type is a default consent type.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term

object ConsentTypeFilter : (Term) -> Boolean {
    override fun invoke(term: Term) = term.type in TermsRepository.DEFAULT_CONSENT_TYPES
}
