package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonClass

/**
 * A ticket configurator of the shop: its texts, type, the passenger fields it asks for and the
 * products it offers. Every field may be absent; requiredPassengerFields may also be null.
 */
@JsonClass(generateAdapter = true)
data class ApiConfigurator(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val shortDescription: String = "",
    val teaser: String = "",
    val type: ConfiguratorType = ConfiguratorType.TICKET,
    val startStationRequired: Boolean = false,
    val requiredPassengerFields: ApiPassengerFields? = null,
    val products: List<ApiProduct> = emptyList(),
    val isCartSkipable: Boolean = false,
    val footer: String = "",
    val mainResidenceViennaProductId: String = "",
    val directionsRequired: Boolean = false,
    val singleDirectionProductId: String = "",
    val allDirectionsProductId: String = "",
    val deliveryAddressRequired: Boolean = false,
    val expressCheckout: Boolean = false,
    val image: String = "",
    val header: String = ""
) {
    /** The configurator offers several products to choose from. */
    val multiSelect: Boolean
        get() = products.size > 1

    /** Express checkout goes from the configurator straight to the order of the signed-in user, past the cart. */
    val requiresLogin: Boolean
        get() = expressCheckout

    /** The products have a validity (a duration) to buy them for, so they can wait in the cart. */
    val hasValidities: Boolean
        get() = products.any { it.displayValidity != null }

    enum class ConfiguratorType {
        TICKET,
        TIME,
        TARIFF
    }
}
