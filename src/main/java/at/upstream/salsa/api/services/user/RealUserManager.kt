package at.upstream.salsa.api.services.user

import android.content.Context
import android.graphics.Bitmap
import at.upstream.salsa.api.services.base.ApiResult
import at.upstream.salsa.api.services.base.BaseManager
import com.squareup.moshi.Moshi
import java.io.File
import multipart.BitmapPartFactory
import multipart.FilePartFactory
import app.document.DocumentUploadApi
import app.document.ProofOfAgeApi

class RealUserManager(
    private val context: Context,
    moshi: Moshi,
    private val userApi: ProofOfAgeApi
) : BaseManager(moshi),
    DocumentUploadApi {

    companion object

    /**
     * Sends the file as a PDF part named "proof-of-age". An ApiResult.Failure is rethrown through
     * toFailure(), so callers see a failed upload only as an exception.
     */
    override suspend fun uploadProofOfAgeFile(file: File) {
        val result = callApi {
            val part = FilePartFactory.create(file, "proof-of-age", "application/pdf")
            userApi.uploadProofOfAge(part)
        }
        if (result is ApiResult.Failure) {
            throw result.error.toFailure()
        }
    }

    /**
     * Uses the same upload and failure path as the file variant, except that the part is built
     * from the bitmap and context.
     */
    override suspend fun uploadProofOfAgePhoto(bitmap: Bitmap) {
        val result = callApi {
            val part = BitmapPartFactory.create(bitmap, context, "proof-of-age")
            userApi.uploadProofOfAge(part)
        }
        if (result is ApiResult.Failure) {
            throw result.error.toFailure()
        }
    }
}
