/*
 * Display data for one departure row.
 */
package app.departure

import at.upstream.citymobil.api.model.location.RealtimeData

data class DepartureDetailIUiModel(
    val direction: String,
    var towards: String,
    var platform: String,
    var realtimeData: RealtimeData,
    var trafficInfoIds: List<Long>,
    val barrierfree: Boolean,
) {
    /**
     * Computed once at construction, so later changes to towards, platform or realtimeData leave
     * the label unchanged.
     */
    val label: String = towards + platform + realtimeData.plantime
}
