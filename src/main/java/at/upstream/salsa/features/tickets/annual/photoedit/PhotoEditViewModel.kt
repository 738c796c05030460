/*
 * Keeps the user's photo choice in a BehaviorSubject that starts at None and exposes it read-only.
 * loadRemotePhoto publishes the server photo as Current unless a Pending pick exists.
 * selectPendingImage records a local pick. uploadPhoto moves to Uploaded only after the upload
 * completes. clearSelection resets the choice to None.
 */
package at.upstream.salsa.features.tickets.annual.photoedit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.net.Uri
import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.subscription.ApiEvnoBexPhotoResponse
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.util.decodeBase64Bitmap
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.net.HttpURLConnection
import okhttp3.MultipartBody
import photo.ImageSource
import retrofit2.Response
import timber.log.Timber

@HiltViewModel
class PhotoEditViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * The BehaviorSubject replays the latest selection to each new subscriber.
     */
    private val selectionSubject = BehaviorSubject.createDefault<ImageSelection>(ImageSelection.None)

    /**
     * hide() stops callers from casting back to the subject and pushing values.
     */
    fun observeSelection(): Observable<ImageSelection> = selectionSubject.hide()

    /**
     * The photo itself is discarded by ignoreElements; its only effect is on the selection
     * subject. An error thrown in doOnNext ends the Completable with an error.
     */
    fun loadRemotePhoto(): Completable =
        salsaApi
            .getEvnoBexUserPhoto(ImageSource.PTNOVA.value)
            .doOnNext {
                when (it.code()) {
                    HttpURLConnection.HTTP_OK -> {
                        // A locally picked image that is not uploaded yet wins over the remote photo.
                        if (selectionSubject.value is ImageSelection.Pending) {
                            return@doOnNext
                        }
                        // A null body or a failed decode throws here, so the Completable fails and
                        // the selection is left unchanged.
                        val remotePhoto = it.body()!!.image
                        val bitmap = decodeBase64Bitmap(remotePhoto)!!
                        selectionSubject.onNext(ImageSelection.Current(bitmap))
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        // A 404 is not an error; the selection stays as it was.
                        Timber.i("User has not set a photo yet")
                    }
                    else -> {
                        error(
                            "Could not retrieve users image; " +
                                    "code: ${it.code()}; " +
                                    "errorBody: ${it.errorBody()}"
                        )
                    }
                }
            }
            .ignoreElements()

    /**
     * Does not touch the selection; the caller handles the raw response.
     */
    fun fetchLocalPhoto(): Observable<Response<ApiEvnoBexPhotoResponse>> =
        salsaApi.getEvnoBexUserPhoto(ImageSource.LOCAL.value)

    fun uploadPhoto(photo: MultipartBody.Part, uri: Uri): Completable =
        if (!userRepository.isLoggedIn()) {
            // When logged out, this completes without uploading and without changing the
            // selection.
            Completable.complete()
        } else {
            userRepository
                .uploadPhoto(photo, false)
                .doOnComplete {
                    // Runs only on success; if the upload fails, the previous selection, such as
                    // Pending, remains.
                    selectionSubject.onNext(ImageSelection.Uploaded(uri))
                }
        }

    fun selectPendingImage(uri: Uri) {
        selectionSubject.onNext(ImageSelection.Pending(uri))
    }

    fun clearSelection() {
        selectionSubject.onNext(ImageSelection.None)
    }
}
