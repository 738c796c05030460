/*
 * Publishes traffic information for a selected public transport station, but only when the
 * location resource is in its Loading state and holds a station. It first clears the previous
 * events, then collects the traffic information of every trip on every line that carries the
 * category built below. It fetches the details for those ids and emits them.
 */
package app.sellatro.repository

import app.poi.RouteItem
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Category
import at.upstream.route.api.model.Location

internal class ElevatorInfoLoader(private val sellatro: SellatroRepository) {

    suspend operator fun invoke(locations: Resource<RouteItem>) {
        if (locations !is Resource.Loading) return //wait for data
        val loc = locations.data ?: return
        if (loc !is RouteItem.PublicTransportLocationItem) return
        val ptStation = loc.transportLocation as? Location.PublicTransportStation ?: return

        // clear the previous traffic information
        sellatro.trafficInfoEvents.emit(Resource.success())

        val trafficInformation =
            ptStation.lines
                .asSequence()
                .flatMap { it.trips }
                .flatMap { it.trafficInformation }
                .filter {
                    // The match depends on Category equality with this exact id and name.
                    it.categories.contains(
                        Category(
                            "1",
                            "aufzugsinfo"
                        )
                    )
                }
                .toMutableList()

        // Fetch the detailed infos for each elevator information and publish them
        val infos =
            sellatro.fetchTrafficInformationByIds(trafficInformation.map { it.identifier }.toSet())

        // The LinkedHashSet keeps the fetched order and drops duplicate entries.
        sellatro.trafficInfoEvents.emit(Resource.loading(infos.toCollection(LinkedHashSet())))
    }
}
