/*
 * Shared base for screens: onCreate inflates a toolbar layout, and setContentView puts each
 * screen's view into its container. The title, the right-hand action image and the navigation icon
 * therefore live in that binding, not in the action bar's own views. It also drives location
 * tracking: a fine-location permission request either starts feeding device coordinates into
 * locationRepository or, if refused, stores a default location. pauseDisposables, stopDisposables
 * and destroyDisposables are cleared in onPause, onStop and onDestroy, so subclasses tie Rx
 * subscriptions to the phase that should end them.
 */
package at.upstream.salsa.base

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import at.upstream.salsa.repositories.LocationRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setInvisible
import at.upstream.salsa.util.setVisible
import app.ui.binding.ToolbarScreenBinding
import location.Coordinate
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.rxCompletable
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.AndroidRepository
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so any setter used before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var salsaActivityBaseBinding: ToolbarScreenBinding

    /**
     * androidRepository and locationRepository are not assigned in this class; both must be set
     * before startLocationRequests reaches the location or default-location code.
     */
    lateinit var androidRepository: AndroidRepository

    lateinit var locationRepository: LocationRepository

    /**
     * Cancelled in onDestroy and stopLocationRequests, and before each new subscription so two
     * collectors never run at once.
     */
    private var locationJob: Job? = null
    private var locationDisposable: Disposable? = null
    private var locationRequestDisposable: Disposable? = null

    val pauseDisposables: CompositeDisposable = CompositeDisposable()
    val stopDisposables: CompositeDisposable = CompositeDisposable()
    val extraDisposables: CompositeDisposable = CompositeDisposable()
    val destroyDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Both setTitle overloads do nothing until setContentView has installed the toolbar as support
     * action bar. Clearing contentDescription makes accessibility read the visible text until
     * setTitleDescription sets an alternate.
     */
    override fun setTitle(@StringRes titleId: Int) {
        supportActionBar?.let {
            with(salsaActivityBaseBinding.title) {
                setText(titleId)
                contentDescription = null
            }
        }
    }

    override fun setTitle(title: CharSequence?) {
        supportActionBar?.let {
            with(salsaActivityBaseBinding.title) {
                text = title
                contentDescription = null
            }
        }
    }

    /**
     * Each call adds another child to container rather than replacing the previous content.
     */
    override fun setContentView(view: View?) {
        with(salsaActivityBaseBinding) {
            setSupportActionBar(toolbar)
            // The title shows in the binding's title view (setTitle), not a second time as the
            // action bar's own.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            toolbar.setNavigationOnClickListener {
                // A custom navigation action tags the toolbar; only go back without one
                if (toolbar.tag == null) {
                    onBackPressed()
                }
            }

            container.addView(view)
        }
    }

    /**
     * With a null contentDescription the image keeps whatever focusability and description it had
     * before.
     */
    private fun applyToolbarAction(
        imageResource: Int,
        contentDescription: String?,
        listener: View.OnClickListener?
    ) {
        supportActionBar?.let {
            with(salsaActivityBaseBinding.image) {
                setImageResource(imageResource)
                contentDescription?.let {
                    this.isFocusable = true
                    this.contentDescription = it
                }
                setOnClickListener(listener)
                setVisible()
            }
        }
    }

    /**
     * The lint check is suppressed because this is only reached from startLocationRequests after
     * the permission was granted.
     */
    @SuppressLint("MissingPermission")
    private fun setupCurrentLocationSubscription() {
        // MainScope is not bound to the activity lifecycle, so this job keeps running until
        // onDestroy, stopLocationRequests or a new subscription cancels it.
        locationJob?.cancel()
        locationJob = MainScope().launch {
            androidRepository.location
                .asFlow()
                .collect(LocationCollector(this@BaseActivity))
        }
    }

    /**
     * Forwards each coordinate emitted by androidRepository.location to the activity's
     * locationRepository, keeping a reference to the activity for as long as the job runs.
     */
    private class LocationCollector(private val activity: BaseActivity) :
        FlowCollector<Coordinate> {

        suspend fun collectLocation(value: Coordinate) {
            Timber.tag(BaseActivity::class.java.simpleName).d("updateCurrentLocation")
            activity.locationRepository.updateCurrentLocation(value)
        }

        override suspend fun emit(value: Coordinate) {
            collectLocation(value)
        }
    }

    /**
     * Set an alternate text to the title to provide an accessibility socket.
     */
    fun setTitleDescription(contentDescription: CharSequence?) {
        supportActionBar?.let {
            salsaActivityBaseBinding.title.contentDescription = contentDescription
        }
    }

    /**
     * Set an action for the appbar.
     *
     * @param imageResource      the drawable to display.
     * @param contentDescription alternate text for the image.
     * @param listener           the action to execute if clicked.
     */
    fun setToolbarAction(
        imageResource: Int,
        contentDescription: Int?,
        listener: View.OnClickListener?
    ) {
        // contentDescription is a string resource id resolved with getString; null skips setting a
        // description.
        applyToolbarAction(imageResource, contentDescription?.let(::getString), listener)
    }

    /**
     * Undoes applyToolbarAction: the image loses focus, description and click handling and is
     * hidden.
     */
    fun clearToolbarAction() {
        supportActionBar?.let {
            with(salsaActivityBaseBinding.image) {
                isFocusable = false
                contentDescription = ""
                setOnClickListener(null)

                setInvisible()
            }
        }
    }

    /**
     * Unlike the other toolbar setters this does not check supportActionBar, so it works any time
     * after onCreate.
     */
    fun setActionVisible(visible: Boolean) {
        salsaActivityBaseBinding.image.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Set a navigation action at the start of the appbar.
     *
     * @param imageResource      the drawable to display.
     * @param contentDescription alternate text for the image.
     * @param action             the action to execute if clicked.
     */
    fun setNavigationAction(
        imageResource: Int,
        contentDescription: String?,
        action: (() -> Unit)?
    ) {
        // The icon resource id stored as tag marks a custom action, so the listener set in a later
        // setContentView will not go back. A null action makes a tap do nothing.
        salsaActivityBaseBinding.let {
            supportActionBar?.let { _ ->
                with(it.toolbar) {
                    setNavigationIcon(imageResource)
                    tag = imageResource
                    this.contentDescription = contentDescription ?: getString(R.string.navigation_content_description)
                    setNavigationOnClickListener {
                        action?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Returns Drawable.setVisible's result (true when the icon's visibility changed), or null when
     * no navigation icon is set.
     */
    fun setNavigationVisible(visible: Boolean): Boolean? {
        return salsaActivityBaseBinding.let {
            supportActionBar?.setDisplayHomeAsUpEnabled(visible)

            it.toolbar.navigationIcon?.setVisible(visible, false)
        }
    }

    override fun setTitleColor(@ColorInt textColor: Int) {
        supportActionBar?.let {
            with(salsaActivityBaseBinding.title) {
                setTextColor(textColor)
            }
        }
    }

    /**
     * An observer added to the current activity will be watching the user location changes.
     */
    fun startLocationRequests() {
        Timber.d("startLocationRequests")

        // The Completable finishes right after launching the location job, so clearing
        // stopDisposables in onStop only cancels a pending permission request; the location job
        // keeps running until stopLocationRequests or onDestroy.
        val disposable = RxPermissions(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .flatMapCompletable { granted: Boolean ->
                Timber.d("fine location permission granted: $granted")
                if (granted) {
                    Completable.fromAction {
                        setupCurrentLocationSubscription()
                    }
                } else {
                    Timber.d("Location permission not granted, setting default location")
                    rxCompletable {
                        locationRepository.updateWithDefaultLocation()
                    }
                }
            }.doOnError(LocationErrorHandler)
            .onErrorComplete().subscribe()

        stopDisposables.add(disposable)
    }

    fun stopLocationRequests() {
        Timber.d("stopLocationRequests")
        locationJob?.cancel()
        locationDisposable?.dispose()
        locationRequestDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        salsaActivityBaseBinding = ToolbarScreenBinding.inflate(layoutInflater)
        super.setContentView(salsaActivityBaseBinding.root)
    }

    /**
     * The location job is cancelled here too because MainScope would otherwise keep collecting
     * after the activity is gone.
     */
    override fun onDestroy() {
        destroyDisposables.clear()
        locationJob?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        pauseDisposables.clear()
        super.onPause()
    }

    override fun onStop() {
        stopDisposables.clear()
        super.onStop()
    }

    /**
     * Stateless singleton used as the doOnError callback; errors are only logged at debug level.
     */
    private object LocationErrorHandler : Consumer<Throwable> {
        private fun logError(throwable: Throwable) {
            Timber.d(throwable)
        }

        override fun accept(throwable: Throwable) {
            logError(throwable)
        }
    }
}
