/*
 * Turns a picked-content intent into either a local cache file or a bitmap. getFileFromIntent
 * resolves a display name for the data URI and reduces it to a bare file name. It then copies the
 * stream into cacheDir under that name, and returns null when there is no URI or no stream.
 * getBitmapFromIntent prefers a bitmap loaded from the data URI over one stored in the "data"
 * extra.
 */
package app.extensions

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

@Throws(FileNotFoundException::class)
fun Intent.getFileFromIntent(activity: Activity, fallbackFileName: String): File? {
  var fileName = fallbackFileName
  var file: File? = null
  val filePath: Uri? = data

  filePath?.let { uri ->

    fileName = uri.resolveDisplayName(activity.contentResolver)
      ?.let { File(it).name }
      ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
      ?: fileName

    // The copy runs in 4096-byte chunks until read returns -1, overwriting any cache file of the
    // same name.
    activity.contentResolver.openInputStream(uri)?.use { input: InputStream ->
      file = File(activity.cacheDir, fileName).also { output ->
        output.outputStream().use { output ->
          val buffer = ByteArray(4096)
          while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            output.write(buffer, 0, read)
          }
          output.flush()
        }
      }
    }
  }
  return file
}

fun Intent.getBitmapFromIntent(activity: Activity): Bitmap? {
  val selectedImage: Uri? = this.data
  val cameraBitmap = extras?.get("data") as Bitmap?
  val galleryBitmap: Bitmap? = selectedImage?.let { uri ->
    MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
  }
  return galleryBitmap ?: cameraBitmap
}
