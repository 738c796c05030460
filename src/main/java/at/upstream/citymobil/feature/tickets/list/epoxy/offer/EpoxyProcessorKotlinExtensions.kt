/*
 * Provides inline ModelCollector helpers for the group header, group end and single offer rows.
 * Each helper creates its model, applies the block, and adds the model in call order.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.offerGroup(modelInitializer: OfferGroupModelBuilder.() -> Unit) {
    add(
        OfferGroupModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.offerGroupEnd(modelInitializer: OfferGroupEndModelBuilder.() -> Unit) {
    add(
        OfferGroupEndModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.offer(modelInitializer: OfferModelBuilder.() -> Unit) {
    add(
        OfferModel_()
            .apply(modelInitializer)
    )
}
