package at.upstream.citymobil.feature.service.sub.plans

import at.upstream.citymobil.api.model.service.transportmaps.PublicTransportMaps
import http.HttpGet
import reactive.SingleResult

interface ServicePlansApi {
    /**
     * One call returns the whole list of maps; there is no paging parameter.
     */
    @HttpGet("/public-transport-maps")
    fun getTransportMaps(): SingleResult<PublicTransportMaps>
}
