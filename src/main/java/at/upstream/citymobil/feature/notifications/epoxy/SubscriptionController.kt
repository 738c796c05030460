/*
 * Turns a list of Subscription items into one row model each, with an index-based id and a divider
 * on every row but the last. setItems stores the list and asks for a rebuild; items is lateinit,
 * so it must be set before any build reads it.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import at.upstream.citymobil.api.model.notifications.Subscription
import com.airbnb.epoxy.EpoxyController

class SubscriptionController(
    private val callback: SubscriptionRowModel.SubscriptionClickListener
) : EpoxyController() {
    private lateinit var items: List<Subscription>

    override fun buildModels() {
        items.forEachIndexed { idx, subscription ->
            SubscriptionModel()
                .id("SubscriptionModel_$idx")
                .subscription(subscription)
                .showDivider(idx != items.lastIndex)
                .callback(callback)
                .addTo(this)
        }
    }

    fun setItems(items: List<Subscription>) {
        this.items = items
        requestModelBuild()
    }
}
