/*
 * Java-serializable category with an id and a name; priority is Long.MAX_VALUE when not given.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferCategory(
    val id: String,
    val name: String,
    val priority: Long = Long.MAX_VALUE
) : Serializable
