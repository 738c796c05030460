/*
 * Wraps the customer object of a response body under the JSON key customer.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteCustomerResponse(val customer: Customer)
