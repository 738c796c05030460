/*
 * Shows the contact details of one customer-center location loaded from the API, and lets the user
 * call, email or route to it, or open the info-point and lost-property screens. onCreate sets up
 * the two static rows, reads the location group id from resources and starts the request on an IO
 * thread. The result comes back on the main thread to showLocationDetails, which fills the text
 * views, keeps the first feature for routeToLocation and only then attaches the phone, mail and
 * route listeners. Child screens and routing pass a boolean extra back up the chain, telling each
 * parent screen to finish as well.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.BeamApi
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity
import at.upstream.citymobil.feature.service.sub.contact.lostproperty.ServiceContactLostPropertyActivity
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.core.common.ViewUtils
import at.upstream.core.testing.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ServiceContactBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import app.services.logServiceContactInfoTicket
import app.services.logServiceContactLostAndFound
import at.upstream.core.common.base.BaseActivity
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class ServiceContactActivityMonolith : Hilt_ServiceContactActivityMonolith() {

    @Inject
    lateinit var upstreamApi: BeamApi

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var locationFactory: LocationFactory

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first read must happen on a single thread;
     * here that read is in onCreate, on the main thread.
     */
    private val binding: ServiceContactBinding by lazy(LazyThreadSafetyMode.NONE) {
        ServiceContactBinding.inflate(layoutInflater)
    }

    /**
     * Null until a response holds at least one feature, and set only in showLocationDetails.
     */
    private var feature: Feature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(binding.root)
        this.setTitle(R.string.service_contact_title)

        setDefaultNavigation()

        binding.vgServiceContactInfoPoint.nameText.setText(R.string.service_contact_locations_title)
        binding.vgServiceContactInfoPoint.root.setOnClickListener(this::onInfoPointClick)
        binding.vgServiceContactLostProperty.nameText.setText(R.string.service_contact_lost_title)
        binding.vgServiceContactLostProperty.root.setOnClickListener(this::onLostPropertyClick)
        // Only the lost-property row hides its divider; the info-point row keeps its own.
        ViewUtils.hide(binding.vgServiceContactLostProperty.divider)

        val customerCenterId = resources.getInteger(R.integer.id_customer_center)

        // A value of -1 counts as not configured, so check throws in onCreate and no request is
        // sent.
        check(customerCenterId != -1) { "id_customer_center is not configured" }
        val locationRequest = locationFactory.createLocationGroupRequest(customerCenterId.toLong())

        // The progress bar stays visible until showLocationDetails or showErrorSnackbar hides it.
        ViewUtils.show(binding.pbServiceContact)
        // The subscription goes into destroyTasks, and doOnSubscribe and doFinally wrap the
        // request in EspressoIdlingResource calls. doFinally runs after either success or error.
        destroyTasks += upstreamApi.getLocation(locationRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { releaseIdlingResource() }
            .subscribe(this::handleLocations, this::handleLoadError)
    }

    override fun onResume() {
        super.onResume()
        trackEvent("Contact")
    }

    private fun handleLoadError(throwable: Throwable) {
        showErrorSnackbar(throwable)
    }

    private fun handleLocations(response: LocationResponse) {
        showLocationDetails(response)
    }

    private fun onInfoPointClick(v: View) {
        openInfoPoint()
    }

    private fun onLostPropertyClick(v: View) {
        openLostProperty()
    }

    private fun releaseIdlingResource() {
        EspressoIdlingResource.waitForIdle()
    }

    /**
     * phoneNumber is fixed when showLocationDetails attaches the listener, not read again on each
     * click.
     */
    private fun onPhoneClick(phoneNumber: String, v: View) {
        dialPhone(phoneNumber)
    }

    /**
     * The address comes from the email text view when the user clicks, so it is whatever
     * showLocationDetails wrote there.
     */
    private fun onEmailClick(binding: ServiceContactBinding, v: View) {
        sendEmail(binding.tvServiceContactEmail.text.toString())
    }

    private fun onRouteClick(v: View) {
        routeToLocation()
    }

    /**
     * The snackbar gets finish() as its callback, so the screen closes when SnackbarUtil calls it.
     */
    private fun showErrorSnackbar(throwable: Throwable) {
        ViewUtils.hide(binding.pbServiceContact)
        SnackbarUtil.showThrowableError(binding.root, throwable) {
            finish()
        }
    }

    private fun showLocationDetails(response: LocationResponse) {
        ViewUtils.hide(binding.pbServiceContact)

        // With null or empty features the method returns early, feature stays null and no action
        // listener is attached, so the icons do nothing.
        val feature = response.locations?.features?.firstOrNull() ?: return
        this.feature = feature

        // Each value is the first metaDescription entry whose name matches exactly; if no entry
        // matches, the view text is set to null.
        val attributes = feature.properties?.locationAttributes?.metaDescription
        binding.tvServiceContactPhone.text = attributes?.firstOrNull {
            it?.name == "phone"
        }?.value
        binding.tvServiceContactEmail.text = attributes?.firstOrNull {
            it?.name == "email"
        }?.value
        // Street and house number form the first line and zip and city the second, each part
        // trimmed.
        binding.tvServiceContactAddress.text =
            "${feature.properties?.street?.trim()} ${feature.properties?.houseNumber?.trim()}\n" +
                "${feature.properties?.zip?.trim()} ${feature.properties?.city?.trim()}"
        // Line breaks arrive as "<br/>" tags, so "A<br/>B" is shown on two lines, A and B.
        binding.tvServiceContactOpeningHours.text = attributes?.firstOrNull {
            it?.name == "openingTimes"
        }?.value?.replace("<br/>", "\n")
        binding.tvServiceContactDescription.text = feature.properties?.description

        // The number to dial comes from the "phoneNumber" entry in properties if there is one,
        // otherwise from the phone text shown above.
        val phoneNumber = feature.let {
            feature.properties?.locationAttributes?.properties?.firstOrNull {
                it?.name == "phoneNumber"
            }?.value ?: binding.tvServiceContactPhone.text.toString()
        }
        binding.ivServiceContactPhone.setOnClickListener {
            onPhoneClick(phoneNumber, it)
        }
        binding.ivServiceContactMail.setOnClickListener {
            onEmailClick(binding, it)
        }
        binding.ivServiceContactRoute.setOnClickListener {
            onRouteClick(it)
        }
    }

    /**
     * The analytics event is logged first, then the child is started with its request code so
     * onActivityResult can recognise its reply.
     */
    private fun openInfoPoint() {
        analytics.logServiceContactInfoTicket()
        startActivityForResult(
            ServiceContactInfoPointActivity.createIntent(this),
            REQUEST_CODE_INFO_POINT_ACTIVITY
        )
    }

    private fun openLostProperty() {
        analytics.logServiceContactLostAndFound()
        startActivityForResult(
            ServiceContactLostPropertyActivity.createIntent(this),
            REQUEST_CODE_LOST_PROPERTY_ACTIVITY
        )
    }

    /**
     * The send intent carries one recipient, a subject from resources and an empty body, and is
     * shown through a chooser.
     */
    private fun sendEmail(email: String) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.service_email_mail_title))
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        startActivity(
            Intent.createChooser(
                emailIntent,
                getString(R.string.service_email_external_app_title)
            )
        )
    }

    private fun dialPhone(number: String) {
        IntentUtil.openDialer(this, number)
    }

    /**
     * The feature becomes the route target. If there is no latest location update, or its boolean
     * half is false, a default start location is set too. The route screen is then shown, and this
     * screen finishes with RESULT_OK and the parent-finish flag.
     */
    private fun routeToLocation() {
        feature?.let {
            uiRepository.setToFeature(it)
            val pair = mapRepository.locationUpdates.value
            if (pair == null || !pair.second) {
                uiRepository.setFromLocation(FeatureUiModel.createDefault())
            }
            uiRepository.showScreen(UiRepository.UiScreen.Route)
            val extras = Intent()
            extras.putExtra(EXTRA_PARENT_SHALL_FINISH, true)
            setResult(RESULT_OK, extras)
            finish()
        } ?: Timber.e("Error routing to location: $feature")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The three known codes map to themselves and any other code maps to -1, so the block
        // below handles only replies from these screens.
        val handledRequestCode = when (requestCode) {
            REQUEST_CODE_INFO_POINT_ACTIVITY,
            REQUEST_CODE_LOST_PROPERTY_ACTIVITY,
            REQUEST_CODE_DRIVE_WITH_US_ACTIVITY,
            -> requestCode

            else -> -1
        }
        if (handledRequestCode != -1) {
            // The child asked its parent to close as well
            if (data?.getBooleanExtra(EXTRA_PARENT_SHALL_FINISH, false) == true) {
                // Finishing with RESULT_CANCELED and passing the flag on lets a chain of screens
                // close one after another: a lost-property screen that sets the flag closes this
                // one, and its caller can react the same way.
                val parentIntent = Intent().putExtra(EXTRA_PARENT_SHALL_FINISH, true)
                setResult(RESULT_CANCELED, parentIntent)
                finish()
            }
        }
        // super runs for every request code, whether or not the block above handled it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_CODE_INFO_POINT_ACTIVITY = 1
        private const val REQUEST_CODE_DRIVE_WITH_US_ACTIVITY = 2
        private const val REQUEST_CODE_LOST_PROPERTY_ACTIVITY = 3
        /**
         * The same key is written by routeToLocation and by onActivityResult, and read from child
         * results.
         */
        private const val EXTRA_PARENT_SHALL_FINISH = "parentShouldFinish"

        fun createIntent(context: Context): Intent =
            Intent(context, ServiceContactActivityMonolith::class.java)
    }
}
