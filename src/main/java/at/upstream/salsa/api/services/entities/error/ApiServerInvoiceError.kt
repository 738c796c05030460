/*
 * Models an invoice error response that carries a standard address and an optional ptnovaAddress,
 * defaulting to null, alongside status, server and error body.
 */
package at.upstream.salsa.api.services.entities.error

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiServerInvoiceError(
        val httpStatusCode : Int,
        val server : ApiServer,
        val error : ApiServerErrorBody,
        val standardAddress: ApiAddress,
        val ptnovaAddress: ApiAddress? = null
)
