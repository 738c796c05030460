/*
 * Fetches location features by mapping the request to its API form, posting it through LocationApi
 * inside BaseManager's safeApiCall, and mapping each returned feature back to the domain model. A
 * success without a locations or features block yields an empty list. A failure or empty result is
 * thrown instead, so callers get either a list or an exception.
 */
package location2

import javax.inject.Inject
import javax.inject.Named
import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import at.upstream.salsa.api.services.mappers.location.ApiFeatureMapper
import at.upstream.salsa.api.services.mappers.location.ApiLocationRequestMapper
import at.upstream.salsa.models.location.LocationFeature
import at.upstream.salsa.models.location.LocationRequest
import com.squareup.moshi.Moshi
import app.exception.EmptyApiResultException

class RealLocationManager2 @Inject constructor(
  @Named("salsa") moshi : Moshi,
  private val locationApi : LocationApi,
) : BaseManager(moshi), LocationManager2 {
  override suspend fun getLocationFeatures(locationRequest : LocationRequest) : List<LocationFeature> {
    return when (val result = safeApiCall {
      locationApi.postLocation(
        with(ApiLocationRequestMapper) { locationRequest.toApiLocationRequest() }
      )
    }) {
      is ApiResult.Success -> {
        (result.data.locations?.features ?: emptyList()).map {
          with(ApiFeatureMapper) { it.toLocationFeature() }
        }
      }

      is ApiResult.Failure -> {
        throw result.error.toFailure()
      }

      is ApiResult.Empty -> {
        throw EmptyApiResultException()
      }
    }
  }
}
