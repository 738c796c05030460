/*
 * Translates each of the six LocationProvider constants into its own ApiProvider value, one to
 * one, so keys stay distinct when ApiLocationRequestMapper re-keys its types map.
 */
package at.upstream.salsa.api.services.mappers.location

import apienums.ApiProvider
import location.LocationProvider

object ApiLocationProviderEnumMapper {
    fun LocationProvider.toApiProvider(): ApiProvider =
        when (this) {
            LocationProvider.VAO -> ApiProvider.vao
            LocationProvider.GOOGLE -> ApiProvider.google
            LocationProvider.LOCAL -> ApiProvider.local
            LocationProvider.FAV -> ApiProvider.fav
            LocationProvider.GTI -> ApiProvider.gti
            LocationProvider.EZP -> ApiProvider.ezp
        }
}
