/*
 * Suspending contract for uploading a document given either as a file or as a bitmap.
 */
package app.document

import android.graphics.Bitmap

import java.io.File

interface DocumentUploadApi {
    suspend fun uploadFile(file: File)

    suspend fun uploadBitmap(bitmap: Bitmap)
}
