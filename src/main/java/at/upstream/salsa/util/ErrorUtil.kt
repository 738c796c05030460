/*
 * Turns Retrofit error responses into ApiServerError or ApiServerInvoiceError by reading the error
 * body as JSON through one shared Moshi instance. parseHttpError catches any failure, logs it and
 * returns null. parseResponseError and parseInvoiceError let parsing exceptions reach the caller.
 * All three return null when there is no error body.
 */
package at.upstream.salsa.util

import app.json.adapter.ThreeTenAdapterFactory
import at.upstream.salsa.api.services.entities.error.ApiServerError
import at.upstream.salsa.api.services.entities.error.ApiServerErrorJsonAdapter
import at.upstream.salsa.api.services.entities.error.ApiServerInvoiceError
import at.upstream.salsa.api.services.entities.error.ApiServerInvoiceErrorJsonAdapter
import com.squareup.moshi.Moshi
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.net.UnknownHostException

object ErrorUtil {

    /**
     * Built on first use and then reused by every parser here, with ThreeTenAdapterFactory added.
     */
    val moshi: Moshi by lazy { Moshi.Builder().add(ThreeTenAdapterFactory()).build() }

    fun parseHttpError(exception: HttpException): ApiServerError? = try {
        // response() can be null, in which case the result is null without any parsing.
        exception.response()?.let { response ->
            response.errorBody()?.let { errorBody ->
                ApiServerErrorJsonAdapter(moshi).fromJson(errorBody.string())
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Failed parsing error")
        null
    }

    /**
     * errorBody().string() reads the body, and an OkHttp body can be read only once, so call just
     * one parser per response.
     */
    fun <T> parseResponseError(response: Response<T>): ApiServerError? = response.errorBody()
        ?.let { errorBody -> ApiServerErrorJsonAdapter(moshi).fromJson(errorBody.string()) }

    fun <T> parseInvoiceError(response: Response<T>): ApiServerInvoiceError? = response.errorBody()
        ?.let { errorBody -> ApiServerInvoiceErrorJsonAdapter(moshi).fromJson(errorBody.string()) }

    fun isUnknownHostError(throwable: Throwable): Boolean = throwable is UnknownHostException
}
