/*
 * Sends the content behind a Uri as an OkHttp request body. The media type is taken from the
 * content resolver when known, otherwise guessed from the file extension; writeTo copies the
 * resolver's input stream into the sink each time OkHttp writes the body.
 */
package at.upstream.salsa.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class UriRequestBody(
  val uri: Uri,
  val context: Context
) : RequestBody() {
  fun Uri.resolveFileExtension(context: Context, fallback: String = "tmp"): String {
    val mimeType = context.contentResolver.getType(this)
    val extFromMime = mimeType?.toMediaTypeOrNull()?.subtype

    // The subtype of the resolver's MIME type wins, e.g. image/png gives "png"; then the Uri's
    // extension, then the fallback.
    val ext = extFromMime ?: MimeTypeMap.getFileExtensionFromUrl(this.toString()) ?: ""
    return ext.ifEmpty { fallback }
  }

  override fun contentType(): MediaType? {
    val contentType = context.contentResolver.getType(uri)?.toMediaTypeOrNull()
    contentType?.let { return contentType }

    val fileName = uri.lastPathSegment
    val fileExtension = uri.resolveFileExtension(context)
    val mimeType =
      MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: fileExtension
    return mimeType.toMediaTypeOrNull() ?: "application/extension".toMediaTypeOrNull()
  }

  override fun writeTo(sink: BufferedSink) {
    val fileStream = context.contentResolver.openInputStream(uri)!!
    val outputStream = sink.outputStream()
    fileStream.use { it.copyTo(outputStream) }
    outputStream.flush()
  }
}
