/*
 * Uploads a proof-of-age document through the injected ProofOfAgeApi, taken either from a file on
 * disk or from a bitmap. Each upload builds a multipart part named "proof-of-age" inside
 * safeApiCall and checks the ApiResult it returns. A Failure is converted with toFailure and
 * thrown, so callers see errors as exceptions rather than as a returned value.
 */
package at.upstream.salsa.api.services.user

import javax.inject.Named
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import android.content.Context
import android.graphics.Bitmap
import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import com.squareup.moshi.Moshi
import java.io.File
import app.extensions.toMultipartPart
import app.document.DocumentUploadApi
import app.document.ProofOfAgeApi

class RealUserManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @Named("salsa") moshi: Moshi,
    private val userApi: ProofOfAgeApi
) : BaseManager(moshi),
    DocumentUploadApi {

    companion object;

    override suspend fun uploadFile(file: File) {
        val result = safeApiCall {
            // The part is always labelled application/pdf, whatever the file actually contains.
            val part = file.toMultipartPart("proof-of-age", "application/pdf")
            userApi.uploadProofOfAge(part)
        }
        if (result is ApiResult.Failure) {
            throw result.error.toFailure()
        }
    }

    override suspend fun uploadBitmap(bitmap: Bitmap) {
        val result = safeApiCall {
            val part = bitmap.toMultipartPart(context, "proof-of-age")
            userApi.uploadProofOfAge(part)
        }
        if (result is ApiResult.Failure) {
            throw result.error.toFailure()
        }
    }
}
