package platform

import android.content.Context
import android.graphics.Bitmap

/**
 * File helpers the shop's use cases need: bitmap sizes and bundled assets.
 */
class FileHelper(private val context: Context) {

    /** Bytes the bitmap's pixels take in memory. */
    fun getBitmapSize(bitmap: Bitmap): Int = bitmap.allocationByteCount

    /** Reads a file of the app's assets as UTF-8 text. */
    fun readAssetAsString(assetName: String): String =
        context.assets.open(assetName).bufferedReader().use { it.readText() }
}
