/*
 * Models an invoice-download error response with status code and error body but no server details.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiServerInvoiceDownloadError(
        val httpStatusCode : Int,
        val error : ApiServerErrorBody
)
