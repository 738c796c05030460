/*
 * Stand-in for com.github.Drjacky:ImagePicker (a JitPack-only library that no registry serves here): the builder
 * that at.upstream.salsa.util.ImageUtil calls. Its image source enum is the tree's app.media.ImageSource.
 */
package com.github.drjacky.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import app.media.ImageSource

/**
 * Builds the intent that picks an image: the camera app for CAMERA / FRONT_CAMERA, the system document picker
 * (limited to the gallery MIME types) for GALLERY, and a chooser of both for BOTH. The library's own crop and
 * down-scaling screen is not part of the stand-in: crop and maxResultSize are kept on the builder only.
 */
class ImagePicker private constructor() {

    class Builder(private val activity: Activity) {
        private var source: ImageSource = ImageSource.BOTH
        private var mimeTypes: Array<String> = emptyArray()
        var cropX = 0f; private set
        var cropY = 0f; private set
        var maxWidth = 0; private set
        var maxHeight = 0; private set

        fun provider(source: ImageSource): Builder = apply { this.source = source }

        fun galleryMimeTypes(mimeTypes: Array<String>): Builder = apply { this.mimeTypes = mimeTypes }

        fun crop(x: Float, y: Float): Builder = apply { cropX = x; cropY = y }

        fun maxResultSize(width: Int, height: Int, keepRatio: Boolean = false): Builder =
            apply { maxWidth = width; maxHeight = height }

        fun createIntent(): Intent = when (source) {
            ImageSource.CAMERA -> cameraIntent(front = false)
            ImageSource.FRONT_CAMERA -> cameraIntent(front = true)
            ImageSource.GALLERY -> galleryIntent()
            ImageSource.BOTH -> Intent.createChooser(galleryIntent(), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent(front = false)))
        }

        private fun cameraIntent(front: Boolean) = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            if (front) putExtra("android.intent.extras.CAMERA_FACING", 1)
        }

        private fun galleryIntent() = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            if (mimeTypes.isNotEmpty()) putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
    }

    companion object {
        fun with(activity: Activity): Builder = Builder(activity)
    }
}
