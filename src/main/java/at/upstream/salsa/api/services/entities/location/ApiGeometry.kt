/*
 * Moshi-adapted, Serializable holder of a nullable coordinate list that defaults to null.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ApiGeometry (val coordinates: List<Double>? = null) : Serializable
