/*
 * Combines a summary resource with a details resource into one resource of grouped route items,
 * and the state of the details side decides the result. Summary data is used only when details
 * succeeded with its refresh flag set.
 */
package app.sellatro.repository

import app.poi.RouteItem
import at.upstream.core.common.Resource

internal class DetailsCombiner {

    operator fun invoke(
        summary: Resource<MutableMap<String, out MutableList<RouteItem>>>,
        details: Resource<Pair<Boolean, MutableMap<String, out MutableList<RouteItem>>>>,
    ): Resource<MutableMap<String, out MutableList<RouteItem>>> {
        val list = details.data?.second
        val refresh = details.data?.first
        val state: Resource<MutableMap<String, out MutableList<RouteItem>>> = when (details) {
            is Resource.LoadingResource -> {
                Resource.loadingResource()
            }

            is Resource.ErrorResource -> {
                // An error keeps the details map as its data when there is one.
                Resource.error(details.throwable!!, list)
            }

            is Resource.Success -> {
                // A null or false refresh flag gives an empty success instead of the summary.
                if (refresh == true) {
                    Resource.success(summary.data)
                } else {
                    Resource.success()
                }
            }

            is Resource.Loading -> {
                Resource.loading(details.data!!.second)
            }
        }
        return state
    }

}
