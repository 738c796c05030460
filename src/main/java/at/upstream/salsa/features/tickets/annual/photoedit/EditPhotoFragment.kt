/*
 * Shows the photo stored for an annual ticket and lets the user pick, preview and upload a
 * replacement. The ticket comes from navigation arguments, and the view model's selection stream
 * drives the preview, the buttons and the back-press guard. Each ImageSelection state maps to what
 * is shown and what can be clicked. An upload reads the latest selection once, sends it as
 * multipart form data and then shows a success or failure dialog. Subscriptions are held in
 * viewDisposables or destroyDisposables.
 */
package at.upstream.salsa.features.tickets.annual.photoedit

import at.upstream.salsa.base.ViewBindingFragment

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.extensions.disableClicks
import app.format.toViennaZone
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.BaseActivity
import app.ui.binding.ScrollDetailBinding
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ImageUtil
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.UriRequestBody
import at.upstream.salsa.util.decodeBase64Bitmap
import at.upstream.salsa.util.setGone
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MultipartBody
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import java.net.HttpURLConnection

@AndroidEntryPoint(ViewBindingFragment::class)
class EditPhotoFragment :
    Hilt_EditPhotoFragment<ScrollDetailBinding>() {
    private val viewModel: PhotoEditViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScrollDetailBinding
        get() = ScrollDetailBinding::inflate

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires. Picker results arrive in onImagePicked.
     */
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onImagePicked(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        val callback = BackPressCallback()
        // The back guard is enabled only while a picked photo is still Pending, so in every other
        // state back navigation runs normally. It is subscribed in onCreate so it follows the
        // fragment's lifetime, not the view's.
        destroyDisposables += viewModel.observeSelection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callback.isEnabled = it is ImageSelection.Pending
            }
        // Passing the fragment as lifecycle owner makes the dispatcher drop the callback when the
        // fragment is destroyed.
        activity.onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.annual_ticket_photo_title)
        var activity = requireActivity() as BaseActivity
        activity.clearToolbarAction()
        val ticket = EditPhotoFragmentArgs.fromBundle(requireArguments()).ticket
        bindCurrentPhoto(ticket)
        bindUploadSection(ticket)
        viewDisposables += viewModel.observeSelection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updatePhotoView(it)
            }
    }

    private fun bindCurrentPhoto(ticket: ApiTicket) {
        val binding = binding
        with(binding) {
            secondLabel.text = getString(
                R.string.current_photo_message,
                ticket.validFrom?.format(TemporalFormat.dateFormatter),
                ticket.validTo?.format(TemporalFormat.dateFormatter),
            )
            // The response code decides the outcome. 200 decodes the base64 image into firstIcon,
            // 404 leaves the icon empty, and any other code shows a generic snackbar. Stream
            // errors are only logged. doFinally hides firstProgress in all of these cases.
            viewDisposables += viewModel.fetchLocalPhoto()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    firstProgress.setGone()
                }
                .subscribe(
                    {
                        when (it.code()) {
                            HttpURLConnection.HTTP_OK -> {
                                it.body()?.let { photo ->
                                    firstIcon.showBitmap(decodeBase64Bitmap(photo.image))
                                }
                            }
                            HttpURLConnection.HTTP_NOT_FOUND -> {
                                // no photo on card yet, we can upload a photo
                            }
                            else -> {
                                SnackbarUtil.show(requireView(), R.string.error_generic)
                            }
                        }
                    },
                    {
                        Timber.d(it)
                    },
                )
        }
    }

    private fun bindUploadSection(ticket: ApiTicket) {
        val binding = binding
        with(binding) {
            // Upload new Photo
            val ticketEndDate =
                ticket.validTo
            // The upload window closes 30 days before the ticket ends. For example, if validTo is
            // 45 days away, the deadline is 15 days away and uploading is allowed. If validTo is
            // 20 days away, the deadline has already passed and only the unavailable message
            // shows.
            val photoDeadline = ticketEndDate?.minusDays(30L)
            val canUploadPhoto: Boolean = OffsetDateTime.now().toViennaZone().isBefore(photoDeadline)
            secondLayout.isVisible = canUploadPhoto
            if (canUploadPhoto) {
                // Describes the next validity period, which is the current validFrom and validTo
                // each shifted by one year, and adds the upload deadline.
                fourthLabel.text =
                    getString(
                        R.string.upload_photo_message,
                        ticket.validFrom?.plusYears(1)?.format(TemporalFormat.dateFormatter),
                        ticket.validTo?.plusYears(1)?.format(TemporalFormat.dateFormatter),
                        photoDeadline?.format(TemporalFormat.dateFormatter),
                    )

                // The spinner is hidden when the load ends, on success or error. Errors are only logged.
                viewDisposables += viewModel.loadRemotePhoto()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        secondProgress.setGone()
                    }
                    .subscribe({
                    }, {
                        Timber.d(it)
                    })

                // Both handlers are wired only inside the upload window, so outside it these
                // buttons have no listener from this code.
                binding.closeButton.setOnClickListener { onDeleteClick(it) }
                progressButton.setOnClickListener { onUploadClick(it) }
            } else {
                fourthLabel.setText(
                    R.string.upload_photo_not_available_message,
                ) // new upload no longer available
            }
        }
    }

    /**
     * Whatever selection the view model emits afterwards is rendered by updatePhotoView through
     * the stream subscribed in onViewCreated.
     */
    private fun onDeleteClick(view: View) {
        viewModel.clearSelection()
    }

    private fun onUploadClick(view: View) {
        uploadPhoto()
    }

    private fun uploadPhoto() {
        // uploads the latest selection once, if there is a pending one
        var connection: Disposable? = null
        // replay(1).autoConnect(0) connects at once and passes the connection out, so doFinally
        // can dispose the upstream subscription after one value. firstElement takes the current
        // selection, or None if the stream completes empty. onErrorComplete stops an upload error
        // from reaching subscribe, because uploadSelected has already shown the error dialog.
        viewModel.observeSelection()
            .replay(1)
            .autoConnect(0) { connection = it }
            .firstElement()
            .subscribeOn(Schedulers.io())
            .defaultIfEmpty(ImageSelection.None)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { uploadSelected(it) }
            .onErrorComplete()
            .doFinally { connection?.dispose() }
            .subscribe()
            .addTo(viewDisposables)
    }

    /**
     * The dialog's OK handler does nothing, so confirming only closes the dialog. The user can
     * then pick again or retry.
     */
    private fun showErrorMessage(error: Throwable) {
        Timber.d(error)
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.upload_photo_failed_message)
            .setPositiveButton(R.string.ok, this::onErrorDialogConfirm)
            .show()
    }

    private fun onErrorDialogConfirm(dialog: DialogInterface, id: Int) {
    }

    private fun showAlertDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.upload_photo_success_title)
            .setMessage(R.string.upload_photo_success_message)
            .setPositiveButton(R.string.ok, this::onRetryDialogConfirm)
            .show()
    }

    private fun onRetryDialogConfirm(dialog: DialogInterface, id: Int) {
    }

    /**
     * Only a Pending selection is uploaded. Any other state completes immediately without a
     * request, so tapping upload then has no effect.
     */
    private fun uploadSelected(selection: ImageSelection): Completable {
        return if (selection is ImageSelection.Pending) {
            // Sends the picked file as the form field "image" with the filename "image.jpg".
            // UriRequestBody reads the content from the uri through the context.
            val photoPart = MultipartBody.Part.createFormData(
                "image",
                "image.jpg",
                UriRequestBody(
                    selection.uri,
                    requireContext(),
                ),
            )
            // The spinner is set before subscribing. doOnEvent clears it on both completion and
            // error, before the success or failure dialog appears.
            binding.progressButton.loading = true
            viewModel.uploadPhoto(photoPart, selection.uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { binding.progressButton.loading = false }
                .doOnComplete {
                    showAlertDialog()
                }
                .doOnError {
                    showErrorMessage(it)
                }
        } else {
            Completable.complete()
        }
    }

    private fun ImageView.showBitmap(bitmap: Bitmap) {
        this.setImageBitmap(bitmap)
    }

    /**
     * Pending enables upload and delete. Uploaded shows secondIcon and fifthLabel and locks the
     * card. Current shows the stored bitmap with fifthLabel. None passes null, so Glide shows the
     * overlay placeholder.
     */
    private fun updatePhotoView(selection: ImageSelection) {
        val binding = binding
        with(binding) {
            val isEnabled: Boolean = selection is ImageSelection.Pending
            val image = when (selection) {
                is ImageSelection.Pending -> selection.uri
                is ImageSelection.Uploaded -> selection.uri
                is ImageSelection.Current -> selection.bitmap
                ImageSelection.None -> null
            }
            Glide.with(logoImage)
                .load(image)
                .placeholder(R.drawable.annual_ticket_photo_overlay)
                .into(logoImage)
            progressButton.isEnabled = isEnabled
            closeButton.isVisible = isEnabled
            secondIcon.isVisible = selection is ImageSelection.Uploaded
            fifthLabel.isVisible = selection is ImageSelection.Uploaded ||
                selection is ImageSelection.Current
            // A new photo can be picked in every state except Uploaded, where the card stops
            // reacting to clicks.
            if (selection !is ImageSelection.Uploaded) {
                secondCard.setOnClickListener(this@EditPhotoFragment::onPickImageClick)
            } else {
                secondCard.disableClicks()
            }
        }
    }

    /**
     * The dialog lets the user choose an image source. Whichever source is used, the result
     * returns through imagePickerLauncher to onImagePicked.
     */
    private fun onPickImageClick(view: View) {
        ImageUtil.showImageSourceDialog(requireActivity(), this.imagePickerLauncher)
    }

    /**
     * Cancelled or failed picks are ignored. A valid image becomes the Pending selection, which
     * enables upload, delete and the back guard.
     */
    private fun onImagePicked(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val uri = result.data!!.data
            // only uris pointing to a valid image are selected
            if (ImageUtil.validateImageUri(requireContext(), uri!!)) {
                viewModel.selectPendingImage(uri)
            }
        }
    }

    /**
     * It starts enabled, but the subscription in onCreate switches it on and off to match the
     * current selection.
     */
    private inner class BackPressCallback : OnBackPressedCallback(true) {
        /**
         * Asks before leaving while a picked photo has not been uploaded yet. Cancel keeps the
         * user on the screen with the selection intact.
         */
        override fun handleOnBackPressed() {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.upload_photo_discard_message)
                .setPositiveButton(R.string.ok, ::onDiscardConfirm)
                .setNegativeButton(R.string.cancel, ::onKeepEditing)
                .show()
        }

        private fun onKeepEditing(dialog: DialogInterface, id: Int) {
        }

        /**
         * The fragment is popped directly, because sending back to the dispatcher again would
         * reach this still-enabled callback and reopen the dialog.
         */
        private fun onDiscardConfirm(dialog: DialogInterface, id: Int) {
            findNavController().popBackStack()
        }
    }

    companion object
}
