/*
 * For a URI whose string contains "file:", returns its full path; otherwise reads DISPLAY_NAME
 * from the first query row, giving null when there is no cursor, row or column.
 */
package app.extensions

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

fun Uri.resolveDisplayName(contentResolver: ContentResolver) : String? {
  return if(toString().contains("file:")) {
    path
  } else {
    contentResolver.query(this, null, null, null, null)?.use {
      if (it.moveToFirst()) {
        val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (columnIndex != -1) it.getString(columnIndex) else null
      } else null
    }
  }
}
