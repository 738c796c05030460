/*
 * Retrofit converter factory that wraps the next body converter in the chain. Each response body
 * is read to text once and parsed as BaseResponse, whose uuid is logged to Crashlytics. An error
 * status throws ApiServiceException. Otherwise the wrapped converter gets a body rebuilt from the
 * same text.
 */
package network

import at.upstream.core.common.api.ApiServiceException
import at.upstream.core.common.api.BaseResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ApiResponseConverterFactory(private val moshi: Moshi) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // The !! throws if no later converter handles this type, so another body converter must be
        // registered after this factory.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)!!
        return MoshiResponseConverter(delegate, moshi)
    }

    class MoshiResponseConverter<T>(
        private val delegate: Converter<ResponseBody, T>,
        private val moshi: Moshi,
    ) : Converter<ResponseBody, T> {
        override fun convert(responseBody: ResponseBody): T? {
            // string() consumes the body, which is why the delegate gets a new body built from
            // content instead of the original.
            val content = responseBody.string()
            val baseResponse = content?.let { moshi.adapter(BaseResponse::class.java).fromJson(it) }
            FirebaseCrashlytics.getInstance().log("uuid: ${baseResponse?.uuid}")
            // Only an error status throws; otherwise the delegate parses the same text.
            if (baseResponse != null && baseResponse.isError) {
                throw ApiServiceException(baseResponse)
            }
            return delegate.convert(ResponseBody.create(responseBody.contentType(), content))
        }
    }
}
