/*
 * Predicate that keeps terms effective on or before the given date, the date itself included.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term
import org.threeten.bp.LocalDate

class EffectiveDateFilter(private val date: LocalDate) : (Term) -> Boolean {
    override fun invoke(term: Term) = !term.effectiveDate.isAfter(date)
}
