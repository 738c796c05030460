/*
 * Builds the passenger list of the configurator: one expandable passenger model per ProductData,
 * then an optional add-passenger button. Setting productList or proofOfAgeLoading, or calling
 * buildPassengerModels, stores the new value and requests a rebuild. buildModels then reads these
 * values together with the fixed constructor flags and pushes them into each model.
 */
package at.upstream.salsa.features.configurator.epoxy

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductSelectionListener
import com.airbnb.epoxy.EpoxyController
import app.configurator.models.AddPassengerModel
import app.configurator.models.PassengerModel

class PassengerController constructor(
    private val configurator: ApiConfigurator,
    private val passengerListener: ProductSelectionListener,
    private val fillBirthdate: Boolean = false,
    private val collapseEnabled: Boolean = true,
    private val showAddButton: Boolean = true,
    private val cartItemsCount: Int = 0,
    private val primaryPassengerFieldsEditable: Boolean = true,
    private val birthDatePresentInProfile: Boolean = false,

) : EpoxyController() {

    var proofOfAgeLoading: Boolean = false
        set(value) {
            // Rebuilding makes every passenger model pick up the new loading state.
            field = value
            requestModelBuild()
        }
    /**
     * The cap counts listed products plus cart items: with 15 products and 5 cart items the sum is
     * 20, and the add button is disabled.
     */
    private val MAX_PASSENGER_NUMBER = 20

    var productList: List<ProductData> = listOf()
        set(products) {
            // The list is copied, so later changes to the caller's list don't alter what the next
            // build reads.
            field = products.toMutableList()
            requestModelBuild()
        }

    /**
     * Assigning this directly does not rebuild; buildPassengerModels sets it and then requests the
     * build.
     */
    var showErrorIfEmpty = false

    /**
     * Additional parameter to build validation errors
     */
    fun buildPassengerModels(showErrorIfEmpty: Boolean = false) {
        this.showErrorIfEmpty = showErrorIfEmpty
        requestModelBuild()
    }

    override fun buildModels() {
        // If the configurator has no requiredPassengerFields, no passenger model is built and only
        // the add button can appear.
        productList.forEachIndexed { productIndex, productData ->
            configurator.requiredPassengerFields?.let { passengerFields ->
                val type = configurator.type

                var tariffSelectionVisible = type == ApiConfigurator.ConfiguratorType.TARIFF

                // The ANNUAL_VIE configurator shows the tariff selection whatever its type, and it
                // also turns on filterByType below.
                if (configurator.id == "ANNUAL_VIE") {
                    tariffSelectionVisible = true
                }

                var vie = false
                if (configurator.id == "ANNUAL_VIE") {
                    vie = true
                }

                PassengerModel().also { model ->
                    model.passengerFields = passengerFields
                    model.configuratorType = type
                    model.passengerValidator = productData.passengerValidator
                    model.annualTicketsVisible = tariffSelectionVisible
                    model.filterByType = vie
                    // Each model gets the whole list, not just its own entry.
                    model.productList = productList
                    model.products = configurator.products
                    model.passengerListener = passengerListener
                    model.editable = primaryPassengerFieldsEditable
                    model.selectedProductCode = productData.order.id
                    model.birthDate = productData.birthDate
                    model.showBirthdate = fillBirthdate || birthDatePresentInProfile
                    model.lastUpdateMillis = productData.lastChanged
                    model.selectedIndex = productIndex
                    model.expandedByDefault = productData.expanded
                    model.collapsible = collapseEnabled
                    model.proofOfAgeLoading = proofOfAgeLoading
                    model.localized = showErrorIfEmpty
                    model.currentTime = productData.order.validFrom
                }
                    .id("expanded_passenger_$productIndex")
                    .addTo(this)
            }
        }
        if (showAddButton) {
            AddPassengerModel()
                .id("salsa_add_passenger")
                .passengerListener(passengerListener)
                .enabled(productList.size + cartItemsCount < MAX_PASSENGER_NUMBER).addTo(this)
        }
    }
}
