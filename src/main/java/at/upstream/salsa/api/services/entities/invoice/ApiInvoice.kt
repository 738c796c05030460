package at.upstream.salsa.api.services.entities.invoice

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonClass

/**
 * An invoice of an order; invoiceLocation is set once the invoice is FINISHED.
 */
@JsonClass(generateAdapter = true)
data class ApiInvoice(
    val id: String = "",
    val status: InvoiceStatus = InvoiceStatus.PENDING,
    val orderId: String = "",
    val invoiceLocation: String = "",
    val standardAddress: ApiAddress? = null,
    val ptnovaAddress: ApiAddress? = null
) {
    enum class InvoiceStatus {
        PENDING,
        FINISHED
    }
}
