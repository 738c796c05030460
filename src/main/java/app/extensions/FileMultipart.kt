/*
 * Wraps a file as a multipart form-data part under the given key, using the file's own name; an
 * unparseable content type gives no media type.
 */
package app.extensions

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun File.toMultipartPart(multipartKey: String, contentType: String): MultipartBody.Part {
  return MultipartBody.Part.createFormData(
    multipartKey,
    name,
    asRequestBody(contentType.toMediaTypeOrNull())
  )
}
