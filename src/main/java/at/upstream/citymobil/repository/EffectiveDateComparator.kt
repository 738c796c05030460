package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term

/**
 * Sorts by the given effective date of the terms.
 * Newest first.
 */
object EffectiveDateComparator : Comparator<Term> {
    /**
     * Arguments are reversed so that the later effective date sorts first.
     */
    override fun compare(term: Term, otherTerm: Term) : Int = compareValues(otherTerm.effectiveDate, term.effectiveDate)
}
