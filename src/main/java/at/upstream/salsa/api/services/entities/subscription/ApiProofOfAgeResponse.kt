package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * given response.data: proofOfAgeIsPresent
 * -> data: Boolean: proofOfAgePresent
 */
@JsonClass(generateAdapter = true)
data class ApiProofOfAgeResponse(
    @Json(name = "proofOfAgeIsPresent") val proofOfAgePresent: Boolean
)
