/*
 * Models an API call outcome as Success with non-null data, Failure with an ApiError, or Empty.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError

sealed class ApiResult<out T> {
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    data class Failure(val error: ApiError) : ApiResult<Nothing>()

    data object Empty : ApiResult<Nothing>()
}
