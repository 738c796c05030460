/*
 * Wraps the list of terms; a missing list becomes an empty one.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResponse(
    val terms: List<Term> = emptyList()
)
