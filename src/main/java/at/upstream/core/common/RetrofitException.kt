/*
 * Turns Retrofit HTTP errors into a RuntimeException that carries the parsed error body and the
 * status code. asRetrofitException takes the body type from the first ClassRef annotation on the
 * call, falling back to ErrorResponse. It passes HTTP failures to createFromHttpException, which
 * converts the error body with Retrofit's own converter. Other throwables pass through unchanged.
 */
package at.upstream.core.common

import at.upstream.core.common.api.ErrorResponse
import kotlin.reflect.KClass
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitException(message: String?, val response: Any?, private val exception: Throwable, val code: Int) : RuntimeException(message, exception) {

    /**
     * Appending the parsed error body means logs show the server's error payload alongside the
     * message.
     */
    override fun toString(): String {
        return super.toString() + ": " + response
    }

    companion object {
        fun asRetrofitException(throwable: Throwable, retrofit: Retrofit, annotations: Array<Annotation>): Throwable {
            if (throwable is RetrofitException) {
                return throwable
            }
            var clazz: Class<out Any>? = null
            for (annotation in annotations) {
                // Only the first ClassRef found is used; any later ones are ignored.
                if (annotation is ClassRef) {
                    clazz = annotation.type.java
                    break
                }
            }
            if (throwable is HttpException) {
                val classRef: KClass<out Any> = (clazz?.kotlin ?: ErrorResponse::class)
                return createFromHttpException(
                    throwable.response(),
                    throwable,
                    retrofit,
                    classRef
                )
            }

            return throwable
        }

        fun createFromHttpException(
            response: Response<*>?,
            ex: HttpException,
            retrofit: Retrofit,
            responseType: KClass<out Any>
        ): Exception {
            // A successful response, or one without an error body, is returned as the original
            // HttpException rather than wrapped.
            if (ex.response()?.isSuccessful == true) {
                return ex
            }
            val responseBody: ResponseBody = ex.response()?.errorBody() ?: return ex
            val code: Int = ex.response()?.code() ?: -1
            val converter: Converter<ResponseBody, Any> =
                retrofit.responseBodyConverter<Any>(responseType.java, arrayOfNulls<Annotation>(0))
            // A body that does not fit responseType makes the converter throw, and that exception
            // propagates out of this method unwrapped.
            val responseBodyObject: Any? = converter.convert(responseBody)
            return RetrofitException(
                "${response?.code()} ${response?.message()}",
                responseBodyObject,
                ex,
                code
            )
        }
    }
}
