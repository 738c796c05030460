/*
 * Builds a LocationRequest that searches by the group id text, asks for the title, city and
 * group_id fields, and allows up to 1000 results.
 */
package at.upstream.search

import at.upstream.citymobil.api.model.location.request.LocationRequest

class LocationGroupIdRequestFactory {
    companion object {
        fun create(locationGroupId: String): LocationRequest =
            LocationRequest(
                searchText = locationGroupId,
                requestIncludeFields = mutableListOf("title", "city", "group_id"),
                max = 1000,
                showAllResults = true
            )
    }
}
