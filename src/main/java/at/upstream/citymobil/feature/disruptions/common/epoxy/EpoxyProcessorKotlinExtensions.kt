/*
 * Adds builder-style functions to ModelCollector, one for each of the four traffic info model
 * types. Each creates a new generated model, runs the caller's initializer block on it and adds it
 * to the collector.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.trafficInfo(
    modelInitializer: TrafficInfoModelBuilder.() -> Unit
) {
    // The block runs before add, so every value set in it is already on the model when the
    // collector receives it.
    add(
        TrafficInfoModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.trafficInfoDetail(
    modelInitializer: TrafficInfoDetailModelBuilder.() -> Unit
) {
    add(
        TrafficInfoDetailModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.trafficInfoSegment(
    modelInitializer: TrafficInfoSegmentModelBuilder.() -> Unit
) {
    add(
        TrafficInfoSegmentModel_()
            .apply(modelInitializer)
    )
}

inline fun ModelCollector.trafficInfoTitle(
    modelInitializer: TrafficInfoTitleModelBuilder.() -> Unit
) {
    add(
        TrafficInfoTitleModel_()
            .apply(modelInitializer)
    )
}
