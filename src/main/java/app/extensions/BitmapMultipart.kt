/*
 * Compresses a bitmap to JPEG, lowering the quality until the bytes fit the size cap. It then
 * writes them to a cache file named after the multipart key and wraps that file as an image/jpeg
 * form-data part.
 */
package app.extensions

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun Bitmap.toMultipartPart(context: Context, multipartKey: String): MultipartBody.Part {
  // Because the multipart key is reused as the file name, a later call with the same key
  // overwrites this file.
  val file = File(context.cacheDir, multipartKey)
  file.createNewFile()

  var quality = 100
  val bos = ByteArrayOutputStream()

  compress(Bitmap.CompressFormat.JPEG, quality, bos)

  var jpegBytes = bos.toByteArray()

  // Lower the JPEG quality step by step until the image is at most about 1.35 MB
  while (quality > 0 && jpegBytes.size > (1024 * 1024 * 1.35)) {
    bos.reset()
    // Steps of 5 from 100 reach 0 after 20 rounds, so the loop always ends, even when the cap is
    // never met.
    quality -= 5
    compress(Bitmap.CompressFormat.JPEG, quality, bos)
    jpegBytes = bos.toByteArray()
  }

  // bos still holds the output of the last compression, so the file gets the final quality tried.
  FileOutputStream(file).use {
    it.write(bos.toByteArray())
    it.flush()
  }

  return MultipartBody.Part.createFormData(
    multipartKey,
    file.name,
    file.asRequestBody("image/jpeg".toMediaTypeOrNull())
  )
}
