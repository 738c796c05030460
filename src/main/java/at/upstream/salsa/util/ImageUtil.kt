/*
 * Lets the user supply an image: dialogs offer camera and gallery, and showImageOrFileDialog also
 * offers a file. The chosen index is launched as an ImagePicker or file intent through an
 * ActivityResultLauncher passed in by the caller, whose callback receives the result. The validate
 * functions then check that an image is at least about 206x238 and show an alert when it is not.
 */
package at.upstream.salsa.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import at.upstream.salsa.resources.R
import com.github.drjacky.imagepicker.ImagePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.media.ImageSource

object ImageUtil {

    /**
     * which is the item index from showImageSourceDialog: 0 is the camera, 1 the gallery. Both crop to
     * a 1:1.15 ratio, close to 206x238. The dialog is dismissed for any index.
     */
    fun onPickerOptionSelected(
        launcher: ActivityResultLauncher<Intent>, activity: Activity, dialog: DialogInterface, which: Int
    ) {
        when (which) {
            0 -> launcher.launch(
                createImagePicker(activity, true).crop(1f, 1.15f)
                    .provider(ImageSource.CAMERA).createIntent()
            )

            1 -> launcher.launch(
                createImagePicker(activity, true).crop(1f, 1.15f)
                    .provider(ImageSource.GALLERY).createIntent()
            )
        }
        dialog.dismiss()
    }

    /**
     * The gallery accepts only png, jpg and jpeg. With isPortrait true, the result is limited to
     * 206x238 through maxResultSize with true as its third argument. Callers add crop and provider
     * on the returned builder.
     */
    fun createImagePicker(activity: Activity, isPortrait: Boolean): ImagePicker.Builder =
        ImagePicker.with(activity).galleryMimeTypes(
            arrayOf(
                "image/png", "image/jpg", "image/jpeg"
            )
        ).apply { if (isPortrait) maxResultSize(206, 238, true) }

    fun showImageSourceDialog(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // The item order, camera text first and then gallery, must match indexes 0 and 1 in
        // onPickerOptionSelected.
        MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.D1)).setItems(
            arrayOf(
                activity.getString(R.string.A1), activity.getString(R.string.C1)
            )
        ) { dialog, which ->
            onPickerOptionSelected(launcher, activity, dialog, which)
        }.show()
    }

    /**
     * @return true if input drawable is big enough
     */
    fun validateBitmapSize(context: Context, bitmap: Bitmap): Boolean {
        // The +1 allows a size one pixel short, so 205x237 passes while 204x238 fails.
        val bigEnough = bitmap.width + 1 >= 206 && bitmap.height + 1 >= 238
        // The alert shows the required size by passing "206x238" into R.string.E1.
        if (!bigEnough) MaterialAlertDialogBuilder(context).setMessage(
            context.getString(R.string.E1, "206x238")
        ).setPositiveButton(
            R.string.p1
        ) { _, _ -> }.show()
        return bigEnough
    }

    /**
     * @return true if input Image is big enough
     */
    fun validateImageUri(context: Context, uri: Uri): Boolean {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds, only the dimensions are read and no pixels are decoded. If
        // decoding fails, outWidth is -1, which fails the size check.
        options.inJustDecodeBounds = true
        val descriptor = context.contentResolver.openFileDescriptor(uri, "r")!!
        BitmapFactory.decodeFileDescriptor(descriptor.fileDescriptor, null, options)
        val bigEnough = options.outWidth + 1 >= 206 && options.outHeight + 1 >= 238
        if (!bigEnough) MaterialAlertDialogBuilder(context).setMessage(
            context.getString(R.string.E1, "206x238")
        ).setPositiveButton(
            R.string.p1
        ) { _, _ -> }.show()
        descriptor.close()
        return bigEnough
    }

    fun showImageOrFileDialog(
        activity: Activity,
        imageLauncher: ActivityResultLauncher<Intent>,
        fileLauncher: ActivityResultLauncher<Intent>
    ) {
        // The third item maps to index 2, which opens the file picker.
        MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.D1)).setItems(
            arrayOf(
                activity.getString(R.string.A1),
                activity.getString(R.string.C1),
                activity.getString(R.string.B1) // File
            )
        ) { dialog, which -> onImageOrFileOptionSelected(imageLauncher, activity, fileLauncher, dialog, which) }
            .show()
    }

    fun onImageOrFileOptionSelected(
        imageLauncher: ActivityResultLauncher<Intent>,
        activity: Activity,
        fileLauncher: ActivityResultLauncher<Intent>,
        dialog: DialogInterface,
        which: Int
    ) {
        // Unlike onPickerOptionSelected, the gallery choice here uses isPortrait false and no
        // crop, so those images keep their own size and shape. The camera choice is still cropped
        // to 1:1.15 and limited in size.
        when (which) {
            0 -> imageLauncher.launch(
                createImagePicker(activity, true).crop(1f, 1.15f)
                    .provider(ImageSource.CAMERA).createIntent()
            )

            1 -> imageLauncher.launch(
                createImagePicker(activity, false).provider(ImageSource.GALLERY).createIntent()
            )

            2 -> fileLauncher.launch(createFilePickerIntent())
        }
        // The dialog is dismissed for any index, including those that launch nothing.
        dialog.dismiss()
    }
}
