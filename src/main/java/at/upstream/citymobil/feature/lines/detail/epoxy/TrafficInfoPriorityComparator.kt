/*
 * Sorts traffic notices by priority, highest first, by passing the second item's priority to
 * compareValues before the first's; both items are cast to TrafficInfoUiModel.
 */
package at.upstream.citymobil.feature.lines.detail.epoxy

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import kotlin.comparisons.compareValues

class TrafficInfoPriorityComparator<T> : Comparator<T> {
    override fun compare(trafficInfoModel1: T, trafficInfoModel2: T): Int {
        return compareValues(
            (trafficInfoModel2 as TrafficInfoUiModel).priority,
            (trafficInfoModel1 as TrafficInfoUiModel).priority
        )
    }
}
