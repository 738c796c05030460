/*
 * Answers chosen requests from bundled asset files instead of the network. The request's encoded
 * URL path is looked up in ASSET_BY_PATH, and on a match the named asset is returned as a made-up
 * HTTP 200 response with a JSON media type, without calling the rest of the chain. Any other path
 * goes on down the chain unchanged. No state is kept between calls.
 */
package at.upstream.salsa.api.interceptors

import android.content.Context

import java.io.InputStream

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

import timber.log.Timber
import java.net.HttpURLConnection

class MockInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        val assetName: String? = ASSET_BY_PATH[path]
        val response = if (assetName == null) {
            chain.proceed(request)
        } else {
            val assetContent: String = readAssetString(context, assetName)
            Response.Builder()
                .body(ResponseBody.create(JSON_MEDIA_TYPE, assetContent))
                .request(chain.request())
                .protocol(Protocol.HTTP_2)
                .code(HttpURLConnection.HTTP_OK)
                .message("OK")
                .build()
        }
        return response
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8; any failure is
     * logged and gives an empty string, so the mock reply is still a 200, with an empty body.
     */
    private fun readAssetString(context: Context, fileName: String): String {
        return try {
            val inputStream: InputStream = context.assets.open(fileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (e: Throwable) {
            Timber.e("getAssetString error: $e")
            ""
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType? = "application/json".toMediaTypeOrNull()
        /**
         * Keys are compared exactly with the request's encoded path; values are asset file names.
         */
        private val ASSET_BY_PATH = mapOf(
            "dummy" to "")
    }
}
