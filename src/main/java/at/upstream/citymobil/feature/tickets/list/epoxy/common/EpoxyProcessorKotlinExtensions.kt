/*
 * Adds a new EmptyModel_, configured by the given block, to an Epoxy ModelCollector.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.common

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.empty(modelInitializer: EmptyModelBuilder.() -> Unit) {
    add(
        EmptyModel_()
            .apply(modelInitializer)
    )
}
