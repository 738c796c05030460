/*
 * Renders service items as an Epoxy list: setItems stores the items and click callback and asks
 * for a rebuild, then buildModels makes one row per item, keyed by its name, with a divider under
 * every row except the last.
 */
package at.upstream.citymobil.feature.service.epoxy

import com.airbnb.epoxy.EpoxyController
import app.services2.ServiceItemModel2
import app.services.ServiceItem

class ServiceController : EpoxyController() {

    private var serviceItems: List<ServiceItem> = emptyList()
    private var onClick: (Int) -> Unit = {}

    override fun buildModels() {
        val lastIndex = serviceItems.lastIndex

        // With three items lastIndex is 2, so rows 0 and 1 get a divider and row 2 does not; an
        // empty list builds no rows.
        serviceItems.forEachIndexed { index, serviceItem ->
            ServiceItemModel2()
                .id(serviceItem.name)
                .serviceItem(serviceItem)
                .setOnSelectedListener(onClick)
                .showDivider(index != lastIndex)
                .addTo(this)
        }
    }

    fun setItems(items: List<ServiceItem>, onClick: (Int) -> Unit) {
        this.serviceItems = items
        this.onClick = onClick
        requestModelBuild()
    }
}
