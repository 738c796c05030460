/*
 * Holds the nullable termsUrlDE string and is Java-serializable.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferTerms(
    val termsUrlDE: String?
) : Serializable
