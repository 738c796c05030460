/*
 * Wraps a single required Customer, marked for a Moshi JSON adapter.
 */
package at.upstream.api.beam.user.response

import at.upstream.api.beam.user.model.Customer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteCustomerResponse(
    val customer  : Customer,
)
