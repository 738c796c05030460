package at.upstream.salsa.api.services.entities.configurator

import at.upstream.salsa.api.services.entities.common.ApiAgeLimit
import com.squareup.moshi.JsonClass

/**
 * A product a configurator offers: its texts, how it is delivered, how long it is valid and what
 * the buyer must show (enrollment, proof of age). Every field may be absent.
 */
@JsonClass(generateAdapter = true)
data class ApiProduct(
    val id: String? = null,
    val title: String? = null,
    val titleShort: String? = null,
    val description: String? = null,
    val delivery: DeliveryType? = null,
    val displayValidity: ApiValidityDuration? = null,
    val deliveryAddressRequired: Boolean = false,
    val checkEnrollment: Boolean = false,
    val proofOfAge: Boolean = false,
    val ageLimit: ApiAgeLimit? = null,
    val recommendations: List<String>? = null,
    val pricingTexts: List<ApiPricingText>? = null,
    val discounts: List<ApiDiscount>? = null,
    val evnoBexType: EvnoBexType? = null
) {
    enum class DeliveryType {
        DIGITAL,
        POSTAL
    }

    enum class EvnoBexType {
        DIGITAL,
        PHYSICAL
    }
}
