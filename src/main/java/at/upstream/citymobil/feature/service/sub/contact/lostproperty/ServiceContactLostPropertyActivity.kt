/*
 * Loads one configured lost-property location and shows its title, intro, address, opening hours,
 * phone and website, with buttons to dial, open the site or start routing. onCreate reads the
 * location id from resources and requests it on an IO thread. The result comes back on the main
 * thread to showLocation, and any error goes to showError. Both of these hide the progress bar.
 * showLocation stores the first returned feature, and routeToLostProperty later hands it to
 * UiRepository, returns RESULT_OK and finishes.
 */
package at.upstream.citymobil.feature.service.sub.contact.lostproperty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import api.BeamApi
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.core.common.ViewUtils
import at.upstream.core.testing.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ServiceLostPropertyBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.addTo
import at.upstream.core.common.base.BaseActivity
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
internal class ServiceContactLostPropertyActivity : Hilt_ServiceContactLostPropertyActivity() {

  @Inject
  lateinit var upstreamApi: BeamApi

  @Inject
  lateinit var uiRepository: UiRepository

  @Inject
  lateinit var mapRepository: MapRepository

  @Inject
  lateinit var locationFactory: LocationFactory

  /**
   * Set by showLocation from the first feature of the response. It stays null until then.
   */
  private var lostPropertyFeature: Feature? = null

  /**
   * Inflated on first access in onCreate. NONE skips locking because the binding is used only on
   * the main thread.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    ServiceLostPropertyBinding.inflate(layoutInflater)
  }

  private fun callPhone(phoneNumber: String) {
    IntentUtil.dialNumber(this, phoneNumber)
  }

  private fun routeToLostProperty() {
    lostPropertyFeature.also { feature ->
      if (feature == null) {
        Timber.e("Can't route to lost property (feature is null)")
      } else {
        uiRepository.setToFeature(feature)
        // Reset the feature UI model unless the latest location update is flagged
        mapRepository.locationUpdates.value.let {
          if (it == null || !it.second) {
            uiRepository.setFromLocation(FeatureUiModel.createDefault())
          }
        }
        // The destination and start are set in the repository before navigating, so the route
        // screen reads them already in place.
        uiRepository.navigate(UiRepository.UiScreen.Route)

        // The RESULT_OK extra tells the launching activity that it should finish too.
        val intent = Intent().putExtra("parentShouldFinish", true)
        setResult(RESULT_OK, intent)
        finish()
      }
    }
  }

  private fun openUrl(url: String) {
    IntentUtil.openBrowser(this, url, true)
  }

  private fun showError(error: Throwable) {
    ViewUtils.hide(binding.pbServiceLostProperty)
    SnackbarUtil.showThrowableError(binding.vgServiceLostPropertyRoot, error)
  }

  private fun showLocation(response: LocationResponse) {
    ViewUtils.hide(binding.pbServiceLostProperty)
    // Only the first feature is used. If the response has no locations or features, the views stay
    // unfilled, the buttons stay unwired and lostPropertyFeature remains null.
    response.locations?.features?.firstOrNull()?.let { feature ->
      lostPropertyFeature = feature
      feature.properties.let { properties ->
        val metaDescriptions = properties?.locationAttributes?.metaDescription
        binding.tvServiceLostPropertyHeader.text = properties?.title
        binding.tvServiceLostPropertyIntro.text = properties?.description
        // Produces "street houseNumber, zip city", for example "Main 1, 1000 Town".
        binding.tvServiceLostPropertyAddress.text = "${properties?.street} ${properties?.houseNumber}, ${properties?.zip} ${properties?.city}"
        binding.tvServiceLostPropertyOpeningHours.text = metaDescriptions
          ?.firstOrNull { it?.name == "openingTimes" }?.value?.replace("<br/>", "\n")
        binding.tvServiceLostPropertyPhone.text = metaDescriptions?.firstOrNull { it?.name == "phone" }?.value
        // Dialing prefers the "phoneNumber" location property and falls back to the phone text
        // currently shown.
        val phoneNumber = properties?.locationAttributes?.properties?.firstOrNull { it?.name == "phoneNumber" }?.value ?: binding.tvServiceLostPropertyPhone.text.toString()
        binding.ivServiceLostPropertyPhone.setOnClickListener {
          callPhone(phoneNumber)
        }
        binding.tvServiceLostPropertyWebsite.text = metaDescriptions?.firstOrNull { it?.name == "url" }?.value
        binding.tvServiceLostPropertyWebsite.setOnClickListener {
          // Opens whatever URL text the view shows at the moment of the click.
          openUrl(binding.tvServiceLostPropertyWebsite.text.toString())
        }
        binding.ivServiceLostPropertyRoute.setOnClickListener {
          routeToLostProperty()
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setTitle(R.string.service_contact_lost_title)
    setDefaultNavigation()
    // A value of -1 marks the lost-property id as not configured.
    val locationId = resources.getInteger(R.integer.id_lost_property)
    if (locationId != -1) {
      val locationGroupRequest = locationFactory.createLocationGroupRequest(locationId.toLong())
      ViewUtils.show(binding.pbServiceLostProperty)
      // The request runs on the IO scheduler. The idling resource is released on subscription and
      // waitForIdle runs when the stream ends, either way. The disposable is added to
      // destroyTasks.
      upstreamApi.getLocation(locationGroupRequest)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { EspressoIdlingResource.release() }
        .doFinally { EspressoIdlingResource.waitForIdle() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { response ->
            showLocation(response)
          },
          { error ->
            showError(error)
          }
        ).addTo(destroyTasks)
    } else {
      // error() throws IllegalStateException, so onCreate fails when no id is configured.
      error("id_lost_property is not configured")
    }
  }

  override fun onResume() {
    super.onResume()
    // Tracks the event on every resume, not just on first creation.
    trackEvent("ContactLostAndFound")
  }

  companion object {
    /**
     * Builds an explicit intent for this activity with no extras.
     */
    fun createIntent(context: Context) = Intent(context, ServiceContactLostPropertyActivity::class.java)
  }
}
