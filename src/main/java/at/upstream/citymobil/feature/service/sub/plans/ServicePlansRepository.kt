package at.upstream.citymobil.feature.service.sub.plans

class ServicePlansRepository(private val servicePlansApi: ServicePlansApi) {
    /**
     * Passes the API result through unchanged, with no caching or mapping.
     */
    fun getTransportMaps() = servicePlansApi.getTransportMaps()
}
