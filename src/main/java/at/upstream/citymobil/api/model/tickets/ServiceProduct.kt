/*
 * Describes a service product read from JSON through Moshi. It holds identity and text fields,
 * booking and cancellation flags, and pricing and validity values. It also holds several typed
 * info entries that all share the ServiceProductInfoType shape.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so keys missing from the JSON keep these values; notReusable
 * defaults to true, while every other flag defaults to false.
 */
@JsonClass(generateAdapter = true)
data class ServiceProduct(
        val id: Int = 0,
        val name: String? = null,
        val code: String? = null,
        val teaser: String? = null,
        val description: String? = null,
        val bookable: Boolean = false,
        val cancelable: Boolean = false,
        val validFrom: String? = null,
        val service: Service? = null,
        val cancelationType: CancelationType? = null,
        val priceInfoType: ServiceProductInfoType? = null,
        val calculationType: ServiceProductInfoType? = null,
        val bookingType: ServiceProductInfoType? = null,
        val unitType: ServiceProductInfoType? = null,
        val reservationType: ServiceProductInfoType? = null,
        val settlementType: ServiceProductInfoType? = null,
        val cachedSalesPrice: Float = 0f,
        val validityDuration: Int = 0,
        val notReusable: Boolean = true,
        val startLocationRequired: Boolean = false,
        val endLocationRequired: Boolean = false) {
    companion object {
        const val CODE_EOS_LIBRARY = "eos_dummy"
    }
}
