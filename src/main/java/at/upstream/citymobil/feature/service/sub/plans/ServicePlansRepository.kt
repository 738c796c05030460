/*
 * Passes transport-map requests straight through to the injected API, unchanged.
 */
package at.upstream.citymobil.feature.service.sub.plans

import javax.inject.Inject

class ServicePlansRepository @Inject constructor(private val servicePlansApi: ServicePlansApi) {
    fun getTransportMaps() = servicePlansApi.getTransportMaps()
}
