/*
 * Extracts a term's type, so that terms can be told apart by type.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term

object TermTypeMapper : (Term) -> Term.Type {
    override fun invoke(term: Term): Term.Type = term.type
}
