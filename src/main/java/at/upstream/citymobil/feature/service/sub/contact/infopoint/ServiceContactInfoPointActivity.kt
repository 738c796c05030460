/*
 * Loads the info points for one location group set in resources and shows them in a list, where
 * the user can pick one. onCreate attaches the list to InfoPointController, builds the request
 * from the group id and fetches it on the io scheduler. The result comes back on the main thread,
 * where the features are sorted and mapped to InfoPoint entries before they go to the controller.
 * Tapping an entry logs it, publishes a map pin through MapRepository and finishes with an OK
 * result.
 */
package at.upstream.citymobil.feature.service.sub.contact.infopoint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import api.BeamApi
import app.binding.ServiceInfoPointBinding
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.upstream.citymobil.feature.home.monitor.toPinMarker
import at.upstream.citymobil.feature.service.sub.contact.infopoint.epoxy.InfoPointController
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.upstream.core.testing.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.hilt.android.AndroidEntryPoint
import decoration.addDivider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import io.reactivex.rxjava3.kotlin.plusAssign
import app.services.logServiceContactInfoTicketPlace
import at.upstream.core.common.base.BaseActivity

@AndroidEntryPoint(BaseActivity::class)
class ServiceContactInfoPointActivity : Hilt_ServiceContactInfoPointActivity() {
    companion object {
        fun createIntent(context: Context) =
            Intent(context, ServiceContactInfoPointActivity::class.java)
    }

    /**
     * The binding is inflated on first access, in onCreate. NONE skips locking, so it must only be
     * read on the main thread.
     */
    private val binding: ServiceInfoPointBinding by lazy(LazyThreadSafetyMode.NONE) {
        ServiceInfoPointBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var upstreamApi: BeamApi
    @Inject
    lateinit var mapRepository: MapRepository
    @Inject
    lateinit var locationFactory: LocationFactory
    @Inject
    lateinit var moshi: Moshi

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_contact_locations_title)
        setDefaultNavigation()

        binding.rvServiceInfopoints.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
        binding.rvServiceInfopoints.adapter = infoPointController.adapter
        binding.rvServiceInfopoints.addDivider(R.drawable.bg_divider_inset)

        val locationsRequest: LocationRequest

        val locationGroupId = resources.getInteger(R.integer.id_service)
        // A value of -1 means the group id is not set. Creation then fails here, before any
        // request is sent.
        if (locationGroupId != -1) {
            locationsRequest = locationFactory.createLocationGroupRequest(locationGroupId.toLong())
        } else {
            throw IllegalStateException("id_service is not configured")
        }

        binding.rvServiceInfopoints.show()

        // Both handlers hide the progress bar. The subscription is added to destroyTasks, and the
        // idling-resource calls mark when the request starts and when it ends.
        destroyTasks += upstreamApi.getLocation(locationsRequest)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { EspressoIdlingResource.waitForIdle() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showInfoPoints(it) },
                { showErrorSnackbar(it) }
            )
    }

    override fun onResume() {
        super.onResume()
        trackEvent("ContactInfoPoint")
    }

    /**
     * Hiding the progress bar stops it from spinning forever after a failure. The list stays empty
     * and the snackbar explains why.
     */
    private fun showErrorSnackbar(error: Throwable) {
        binding.pbServiceInfopoint.hide()
        SnackbarUtil.showThrowableError(binding.vgServiceInfopointRoot, error)
    }

    private fun showInfoPoints(locations: LocationResponse) {
        binding.pbServiceInfopoint.hide()
        val infoPoints = locations.toInfoPoints()
        infoPointController.setInfoPoints(infoPoints)
    }

    /**
     * A null feature collection yields an empty list. Features are ordered by their numeric "sort"
     * attribute, and a missing or non-numeric value counts as 0. For example, values "2", none and
     * "1" give the order none, "1", "2", and ties keep their incoming order. Features that
     * toInfoPoint rejects are skipped.
     */
    private fun LocationResponse.toInfoPoints(): List<InfoPoint> = mutableListOf<InfoPoint>().apply {
        val features = locations?.features ?: return@apply
        features.sortedBy { feature ->
            feature.properties?.locationAttributes?.properties?.find { it?.name == "sort" }?.value?.toIntOrNull() ?: 0
        }.forEach { feature ->
            add(feature.toInfoPoint() ?: return@forEach)
        }
    }

    /**
     * Returns null when the feature has no meta description or no parsed opening times. A missing
     * title becomes an empty string.
     */
    private fun Feature.toInfoPoint(): InfoPoint? {
        val title = properties?.title ?: ""
        val metaAttributes = properties?.locationAttributes?.metaDescription ?: return null

        val openingJson = metaAttributes.find { it?.name == "openingHours" }?.value ?: ""
        // An empty document is not valid JSON, so it is treated as having no opening times
        val openingTimes = if (openingJson.isBlank()) emptyList() else moshi.adapter<List<OpeningTime>>(
            Types.newParameterizedType(
                List::class.java,
                OpeningTime::class.java
            )
        ).fromJson(openingJson) ?: emptyList()

        // An info point without opening times is dropped from the list rather than shown with
        // blank hours.
        if (openingTimes.isEmpty()) {
            return null
        }

        // The value is split on comma plus space, so "A, B" becomes two lines. Each line uses the
        // same text for id and title and is always typed as metro. A missing attribute gives no
        // lines.
        val openingLines = metaAttributes.find {
            it?.name == "metaLines"
        }?.value?.split(", ")?.map { Line(lineId = it, title = it, type = VehicleType.metro) }?.toMutableList()
            ?: emptyList()

        return InfoPoint(this, title, openingTimes, openingLines)
    }

    /**
     * The analytics event is logged only when the feature has a type. The pin is published before
     * the activity finishes.
     */
    private fun onInfoPointSelected(infoPoint: Feature) {
        infoPoint.type?.let { analytics.logServiceContactInfoTicketPlace(it) }

        val pin = MonitorFeatureDetailItem(feature = infoPoint)

        mapRepository.publishPoiResource(pin.toPinMarker())

        val data = Intent()
        // This flag travels in the OK result to the activity that started this one.
        data.putExtra("parentShouldFinish", true)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * This is declared below onCreate, but it is initialised during construction, so it already
     * exists when onCreate reads its adapter.
     */
    private val infoPointController = InfoPointController { infoPoint ->
        onInfoPointSelected(infoPoint)
    }
}
