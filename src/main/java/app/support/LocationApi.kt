package app.support

import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import gf.x_2
import sh.a_2
import sh.o_2

interface LocationApi {
    /**
     * Takes a LocationRequest and yields a LocationResponse for the path beam/location.
     */
    @o_2("beam/location")
    fun fetchLocation(@a_2 request: LocationRequest): x_2<LocationResponse>
}
