/*
 * Serializable holder for two optional terms URLs, suffixed DE and EN.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferTerms(
    val termsUrlDE: String?,
    val termsUrlEN: String?
  ) : Serializable
