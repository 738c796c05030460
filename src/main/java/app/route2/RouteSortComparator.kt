/*
 * Orders routes in ascending order by the field chosen in RouteSort.
 */
package app.route2

import at.upstream.citymobil.feature.route.RouteViewModel.RouteSort
import at.upstream.route.api.model.Route

import kotlin.comparisons.compareValues

class RouteSortComparator(private val sort: RouteSort): Comparator<Route>
{

    override fun compare(r1: Route, r2: Route): Int
    {
        // The when must be exhaustive over RouteSort, so adding a new variant requires a new
        // branch here.
        return when(sort)
        {
          RouteSort.Duration -> r1.duration.inSeconds.compareTo(r2.duration.inSeconds)
          RouteSort.Departure -> r1.departureTime.compareTo(r2.departureTime)
          RouteSort.Arrival -> r1.arrivalTime.compareTo(r2.arrivalTime)
          // compareValues ranks null before any value, so routes without a CO2 figure sort first.
          RouteSort.Co2 -> compareValues(r1.co2Emission?.inGrams, r2.co2Emission?.inGrams)
          RouteSort.ChangeCount -> compareValues(r1.transfers, r2.transfers)
        }
    }

}
