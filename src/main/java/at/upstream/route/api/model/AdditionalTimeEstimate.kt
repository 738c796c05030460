/*
 * Moshi-mapped trio of optional time estimates, each defaulting to null when absent.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalTimeEstimate(
    val walkToVehicle: TimeEstimate? = null,
    val parking: TimeEstimate? = null,
    val walkToDestination: TimeEstimate? = null
)
