/*
 * Callbacks a product-selection screen uses to report user actions such as selecting or removing
 * products, picking dates and indices, and refreshing. Reset, confirm, next, EvnoBexType, close
 * and photo default to no-ops, so implementers override only what they need.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import org.threeten.bp.LocalDate

interface ProductSelectionListener {
    fun onReset() = Unit
    fun onConfirm() = Unit
    fun onNextClicked() = Unit
    fun onProductSelected(productData: ProductData)
    fun onProductRemoved(productData: ProductData)
    fun onDateSelected(productData: ProductData?, selection: LocalDate?)
    fun onBirthDateSelected(productData: ProductData?, birthDate: LocalDate?)
    fun onEvnoBexTypeSelected(evnoBexType: ApiProduct.EvnoBexType) = Unit
    fun onIndexSelected(index: Int)
    fun onRefresh()
    fun onClose() = Unit
    fun onPhotoClick() = Unit
}
