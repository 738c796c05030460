/*
 * Subscription price; grossMonthly may be absent and defaults to null, while grossYearly and
 * currency are required.
 */
package at.upstream.salsa.api.services.entities.subscription

import at.upstream.salsa.api.services.entities.price.ApiPrice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiEvnoBexPrice(
    val grossMonthly: Long? = null,
    val grossYearly: Long,
    val currency: ApiPrice.Currency,
)
