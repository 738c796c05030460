/*
 * Retrofit endpoint that posts one multipart part to documents/proof-of-age.
 */
package app.document

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProofOfAgeApi {
    /**
     * The whole Response is returned, so HTTP error codes show up as a status for the caller to
     * check and are not thrown.
     */
    @Multipart
    @POST("documents/proof-of-age")
    suspend fun uploadProofOfAge(@Part data: MultipartBody.Part): Response<ResponseBody>
}
