/*
 * Holds a product's validity options. Every constructor parameter defaults to null or an empty
 * list, so a key missing from the JSON keeps that default, and productId stays mutable after
 * construction.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import validity.ValidityType

@JsonClass(generateAdapter = true)
data class ApiValidityConfigurator(
        val validityType: ValidityType? = null,
        val validityDuration: ApiValidityDuration? = null,
        val earliest: OffsetDateTime? = null,
        val latest: OffsetDateTime? = null,
        val reavailableAt: OffsetDateTime? = null,
        val validities: List<ApiValidity> = emptyList(),
        var productId: String? = null
)
