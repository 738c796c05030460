package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass

/**
 * The portrait of an annual ticket, as Base64 image data.
 */
@JsonClass(generateAdapter = true)
data class ApiEvnoBexPhotoResponse(
    val image: String
)
