/*
 * Shows the route's start and destination in two text fields and keeps each one in step with its
 * own location stream from UiRepository. Tapping either field opens the route screen. Both streams
 * go through one formatting method, which sets the visible text and then an accessibility
 * description built from that text.
 */
package at.upstream.citymobil.feature.route.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.RouteDetailTopBinding
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Optional
import at.upstream.core.common.getOrNull
import at.wienerlinien.wienmobillab.R
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.functions.Function3
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(ViewBindingFragment::class)
class RouteDetailTopFragment : Hilt_RouteDetailTopFragment<RouteDetailTopBinding>() {

    @Inject
    lateinit var uiRepository: UiRepository

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RouteDetailTopBinding =
        RouteDetailTopBinding::inflate

    @Suppress("UNUSED_PARAMETER")
    private fun onLocationFromClicked(view: View) {
        navigateToRoute()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLocationToClicked(view: View) {
        navigateToRoute()
    }

    private fun navigateToRoute() {
        uiRepository.showScreen(UiRepository.UiScreen.Route)
    }

    private fun setLocationText(
        textView: TextView,
        isFrom: Boolean,
        location: Optional<FeatureUiModel>
    ) {
        // An empty Optional clears the field. A present model shows the current-location string
        // when useCurrentLocation is set. Otherwise it shows the feature title, which is null when
        // properties is missing.
        location.getOrNull()?.run {
            if (useCurrentLocation) {
                textView.text = getString(R.string.route_location_current)
            } else {
                textView.text = feature.properties?.title
            }
        } ?: run {

            textView.text = ""
        }
        // This runs after the text is set so the description reads the final value. For example,
        // an absent from-location gives the from label formatted with an empty string.
        val labelResource = if (isFrom) {
            R.string.accessibility_label_route_from_location
        } else {
            R.string.accessibility_label_route_to_location
        }
        textView.contentDescription = textView.context.getString(labelResource, textView.text)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {

            locationFromText.setOnClickListener(::onLocationFromClicked)
            locationToText.setOnClickListener(::onLocationToClicked)

            // Results are moved to the main thread because setLocationText writes to views. The
            // subscription is kept in destroyViewTasks, which comes from the base class.
            destroyViewTasks += uiRepository.observeFromLocation().observeOn(AndroidSchedulers.mainThread()).subscribe {
                setLocationText(locationFromText, true, it)
            }

            destroyViewTasks += uiRepository.observeToLocation().observeOn(AndroidSchedulers.mainThread()).subscribe {
                setLocationText(locationToText, false, it)
            }
        }
    }

    companion object {
        /**
         * The Bundle is empty because this fragment reads no arguments.
         */
        fun newInstance(): RouteDetailTopFragment = RouteDetailTopFragment().apply {
            arguments = Bundle()
        }
    }
}
