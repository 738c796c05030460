/*
 * Shows the transit lines for "vienna" grouped by vehicle type. When the view is created,
 * loadLines fetches the lines on an IO thread, wraps the result as a Resource and delivers it on
 * the main thread. A success goes to showLines, which builds five ordered groups and hands them to
 * LineGroupAdapter with the host LinesActivity as click listener. A failed fetch or an empty list
 * goes to showError, and the subscription is kept in destroyViewTasks.
 */
package at.upstream.citymobil.feature.lines

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import api.BeamApi

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.request.LinesRequest
import at.upstream.citymobil.common.ListAccessibility
import app.binding.LinesFragmentBinding as FragmentLinesBinding
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.api.ApiServiceException
import at.upstream.core.common.observableToResource
import at.upstream.core.testing.EspressoIdlingResource
import androidx.recyclerview.widget.DividerItemDecoration as ListDividerDecoration

import at.wienerlinien.wienmobillab.R

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import app.lines.injection.LineGroupAdapter

import io.reactivex.rxjava3.kotlin.plusAssign

import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class LinesFragment : Hilt_LinesFragment<FragmentLinesBinding>() {
    @Inject
    lateinit var upstreamApi: BeamApi

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLinesBinding =
        FragmentLinesBinding::inflate

    companion object {
        /**
         * The fragment takes no parameters, so its arguments are an empty Bundle.
         */
        fun newInstance() = LinesFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the host activity's title each time the view is created.
        requireActivity().setTitle(R.string.sidemenu_button_lines)
        loadLines()
    }

    private fun loadLines() {
        Timber.d("loadLines")
        // getLines is turned into an Observable so observableToResource can wrap its result as
        // Resource states. A Loading state changes nothing and leaves the progress indicator up,
        // while any other non-success state calls showError(null) with no error to log.
        // doOnTerminate runs on completion or error, not on disposal.
        destroyViewTasks += upstreamApi.getLines(LinesRequest("vienna"))
            .toObservable()
            .map { it.lines }
            .observableToResource()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doOnTerminate { EspressoIdlingResource.waitForIdle() }
            .subscribe(
                { lines ->
                    when (lines) {
                        is Resource.Success -> showLines(lines.data)
                        is Resource.Loading -> {
                        }
                        else -> showError(null)
                    }
                },
                { error ->
                    showError(error)
                }
            )
    }

    /**
     * Hides progress and shows the error text; error is null for a non-success Resource or an
     * empty list, and then only the message is logged.
     */
    fun showError(error: Throwable?) {
        Timber.e(error, "no lineDirection found")
        ViewUtils.hide(binding.linesProgress)
        ViewUtils.show(binding.linesErrorText)
        when (error) {
            is ApiServiceException -> error.apiError.message
        }
    }

    private fun showLines(lines: List<Line>) {
        Timber.d("showLines")
        // An empty result is shown the same way as a failure.
        if (lines.isNotEmpty()) {
            // The announced count is the full list size, including lines whose type fits none of
            // the groups below.
            ListAccessibility.announceCount(
                binding.linesList,
                lines.size,
                R.plurals.accessibility_hint_list_item_name_lines
            )

            // Only these six vehicle types are kept; city and regional buses share one group. For
            // example, 2 metro, 1 busCity and 1 busRegion give metro 2, bus 2 and three empty
            // groups.
            val metroLines = lines.filter { it.type == VehicleType.metro }.toList()
            val tramLines = lines.filter { it.type == VehicleType.tram }.toList()
            val busLines =
                lines.filter { it.type == VehicleType.busCity || it.type == VehicleType.busRegion }.toList()
            val nightLines = lines.filter { it.type == VehicleType.busNight }.toList()
            val sBahnLines = lines.filter { it.type == VehicleType.trainS }.toList()

            // Keys are string resource ids, and linkedMapOf keeps insertion order, so iteration
            // yields metro, S-Bahn, tram, bus, night.
            val lineTypes = linkedMapOf<Int, List<Line>>(
                R.string.vehicle_metro to metroLines,
                R.string.vehicle_sBahn to sBahnLines,
                R.string.vehicle_tram to tramLines,
                R.string.vehicle_bus to busLines,
                R.string.vehicle_nightline to nightLines
            )

            binding.linesList.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )

            // The cast requires a LinesActivity host; any other host throws ClassCastException.
            binding.linesList.adapter = LineGroupAdapter(lineTypes, activity as LinesActivity)
            binding.linesList.addItemDecoration(
                ListDividerDecoration(
                    requireActivity(),
                    LinearLayoutManager.VERTICAL
                )
            )
            // Both indicators are hidden only after the list and its adapter are in place.
            ViewUtils.hide(binding.linesProgress)
            ViewUtils.hide(binding.linesErrorText)
        } else {
            showError(null) // no lines found
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so returning from the detail screen counts the screen again.
        analytics.trackScreen(
            name = "Lines",
            screenClass = LinesFragment::class.java.simpleName
        )
    }
}
