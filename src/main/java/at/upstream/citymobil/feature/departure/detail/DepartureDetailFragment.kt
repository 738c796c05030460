/*
 * Shows departures for one line at a stop on a chosen day and lets the user move between days with
 * earlier/later arrows or a date picker. The fragment owns the selected start time in epoch
 * milliseconds and pushes every change to the activity-scoped view model through setStartTime.
 * subscribe merges the view model's departure resource, a traffic-info list filtered for the
 * current line and the selected direction into one stream. Each result switches the layout between
 * loading, empty, error and list states. A 40-second timer pushes the same start time again so the
 * view model can refresh.
 */
package at.upstream.citymobil.feature.departure.detail

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.route.datepicker.RouteDatePickerActivity
import app.binding.DepartureDetailBinding2 as FragmentDepartureDetailBinding
import at.upstream.core.common.base.ViewBindingFragment
import at.upstream.citymobil.feature.departure.detail.epoxy.DepartureDetailController
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.util.DateUtil
import at.upstream.core.common.Resource
import at.upstream.core.common.formatDate
import at.upstream.core.common.hide
import at.upstream.core.common.observableToResource
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.upstream.core.testing.EspressoIdlingResource
import at.upstream.core.ui.UpstreamDialog
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import nestedscroll.showNetworkError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import listeners.TrafficInfoListener
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import theme.AppTheme
import timber.log.Timber
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo

/**
 * Implements TrafficInfoListener so the list controller can pass disruption taps back to
 * onTrafficInfoClicked; setItem hands over this fragment as that listener.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class DepartureDetailFragment :
    Hilt_DepartureDetailFragment<FragmentDepartureDetailBinding>(),
    TrafficInfoListener {

    @Inject
    lateinit var lineDetailRepository: LineDetailRepository

    /**
     * Only loadTrafficInfos reads this; it supplies the disruption lists that are filtered per
     * line.
     */
    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    /**
     * Created in onCreate and read in onViewCreated, which attaches its adapter, so onCreate must
     * run first or the lateinit access throws.
     */
    private lateinit var controller: DepartureDetailController
    /**
     * Scoped to the host activity, so the start time, direction and loading state live there
     * rather than in this fragment.
     */
    private val viewModel by activityViewModels<DepartureDetailViewModel>()

    /**
     * The day currently shown, as epoch millis; it begins at creation time and changes only
     * through setStartTime, while the tick and retry paths resend it unchanged.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * Both handles are kept so subscribe can dispose the previous timer and stream first; without
     * that, each resume or retry would add another timer and another renderer.
     */
    private var tickDisposable: Disposable? = null
    private var combinedDisposable: Disposable? = null

    /**
     * Hidden while loading so the user cannot change the day in the middle of a load.
     */
    private fun setArrowsVisible(visible: Boolean) {
        binding.earlierIcon.setVisible(visible)
        binding.laterIcon.setVisible(visible)
    }

    private fun showDepartures() {
        binding.departureDetailLayout.show()
        binding.departureDetailList.show()
        binding.lineStopEnd.root.show()
        binding.networkErrorView.hide()
        binding.progressBar.hide()
    }

    private fun showLoading() {
        binding.progressBar.show()
        binding.departureDetailLayout.hide()
        binding.networkErrorView.hide()
        binding.lineStopEnd.root.hide()
    }

    /**
     * isError chooses between the error text with a retry button and the empty-day text without
     * one; both cases hide the list, the header and the first/last row.
     */
    private fun showError(isError: Boolean) {
        binding.departureDetailLayout.show()
        binding.networkErrorView.show()
        binding.firstLastLayout.hide()
        binding.progressBar.hide()
        binding.departureDetailList.hide()
        binding.lineStopEnd.root.hide()

        // Clears the retry spinner flag, so a retry that ends in another error or empty result
        // does not keep spinning.
        viewModel.loadingState.value = false

        val message = if (isError) R.string.departure_detail_error else R.string.departure_detail_empty
        binding.networkErrorView.setContent {
            // The retry lambda writes to this same view-model state, so the refreshing flag passed
            // to showNetworkError comes from it.
            val launchLoadingState = viewModel.loadingState

            AppTheme {
                showNetworkError(
                    refreshing = launchLoadingState.value,
                    messageRes = message,
                    imageRes = R.drawable.img_empty_departure,
                    showRetry = isError,
                ) {
                    // Retry sets the spinner flag, resends the current start time and rebuilds
                    // both subscriptions.
                    launchLoadingState.value = true
                    updateStartTime()
                    subscribe()
                }
            }
        }
    }

    private fun updateStartTime() {
        viewModel.setStartTime(startTime)
    }

    /**
     * A null model, or one with neither time, hides the whole row; when only one time exists the
     * other text is blanked so that a value left from an earlier direction does not stay on
     * screen.
     */
    private fun showFirstLast(departureModel: DepartureUiModel?) {
        val first = departureModel?.first
        val last = departureModel?.last

        if (first == null && last == null) {
            binding.firstLastLayout.hide()
            return
        }

        if (first != null) {
            binding.departureFirstText.text = String
                .format(
                    getString(R.string.monitor_departure_first),
                    DateUtils.formatDateTime(requireContext(), first, DateUtils.FORMAT_SHOW_TIME),
                )
        } else {
            binding.departureFirstText.text = ""
        }

        if (last != null) {
            binding.departureLastText.text = String
                .format(
                    getString(R.string.monitor_departure_last),
                    DateUtils.formatDateTime(requireContext(), last, DateUtils.FORMAT_SHOW_TIME),
                )
        } else {
            binding.departureLastText.text = ""
        }

        binding.firstLastLayout.show()
    }

    /**
     * Computes the last second of today in local time. For example, midnight plus 24 h minus 1 s
     * gives 23:59:59. Any startTime at or before that counts as today, including earlier days.
     */
    private fun isToday(): Boolean {
        val endOfToday = LocalDate
            .now()
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli() + TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1)

        return startTime <= endOfToday
    }

    /**
     * For each list the repository emits, it keeps only infos whose category is not ignored and
     * whose affected lines include this line's id; infos with a null lines list are dropped.
     */
    private fun loadTrafficInfos(line: Line): Observable<List<TrafficInfo>> {
        return disruptionRepository
            .loadTrafficInfoUiModelsForLine(line, false)
            .flatMapSingle { trafficInfos ->
                Observable
                    .fromIterable(trafficInfos)
                    .filter { !TrafficInfoUtil.ignoredCategories().contains(it.trafficInfoCategoryId) }
                    .filter { it.lines?.any { lineAffected -> lineAffected.lineId == line.lineId } == true }
                    .toList()
            }
    }

    /**
     * Opens the picker with the current startTime preselected; the chosen time comes back through
     * onActivityResult.
     */
    private fun openDatePicker() {
        Timber.d("Start DatePickerActivity")
        val minDateInMs = System.currentTimeMillis()
        val maxDateInMs = minDateInMs + TimeUnit.DAYS.toMillis(100L)

        val intent = RouteDatePickerActivity
            .createIntent(
                requireContext(),
                startTime,
                null,
            )
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 1001)
    }

    /**
     * Opens the planned-disruption detail screen by the clicked id; the TrafficInfo object itself
     * is not used.
     */
    override fun onTrafficInfoClicked(id: String, trafficInfo: TrafficInfo) {
        Timber.d("onTrafficInfoClicked $id")
        val intent = PlannedDisruptionDetailActivity.createIntentById(requireActivity(), id)

        startActivity(intent)
    }

    /**
     * Steps back exactly 24 h, but only if the result is not before today's local midnight. For
     * example, tomorrow 08:00 becomes today 08:00, while today 15:00 would become yesterday 15:00
     * and is ignored.
     */
    private fun goToPreviousDay() {
        val todayStartMs = LocalDate
            .now()
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        val newStartTime = startTime - TimeUnit.DAYS.toMillis(1)
        if (newStartTime >= todayStartMs) {
            setStartTime(newStartTime)
        }
    }

    /**
     * Steps forward 24 h unless that passes 100 days from the current clock time. On day 99 the
     * step is accepted; on day 100 it is usually refused.
     */
    private fun goToNextDay() {
        val maxDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(100L)
        val newStartTime = startTime + TimeUnit.DAYS.toMillis(1)

        if (newStartTime <= maxDate) {
            setStartTime(newStartTime)
        }
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDepartureDetailBinding {
        return FragmentDepartureDetailBinding::inflate
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Uses the picked time when the result carries EXTRA_TIME; with no data, for example when
        // the picker is cancelled, the current startTime is applied again. The request code is not
        // checked.
        val returnedStartTime = data?.getLongExtra(RouteDatePickerActivity.EXTRA_TIME, startTime) ?: startTime
        setStartTime(returnedStartTime)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The controller's callback opens a non-cancelable dialog with only an OK button and empty
        // content.
        controller = DepartureDetailController {
            UpstreamDialog.show(
                activity = requireActivity(),
                content = {},
                buttonConfirmId = R.string.global_button_ok,
                isCancelable = false,
            ) { }
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(
            "DepartureDetail",
            DepartureDetailFragment::class.java.simpleName,
        )

        // Subscribing happens on every resume; setStartTime then resends the kept day and
        // refreshes the date label and the earlier arrow.
        subscribe()
        setStartTime(startTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.departureDetailList.layoutManager = LinearLayoutManager(requireContext())
        binding.departureDetailList.adapter = controller.adapter
        binding.departureDetailList.setHasFixedSize(false)

        binding.earlierIcon.setOnClickListener { goToPreviousDay() }

        binding.laterIcon.setOnClickListener { goToNextDay() }

        binding.departureDateText.setOnClickListener { openDatePicker() }
    }

    /**
     * Disposes any previous subscriptions first, so repeated calls from onResume or retry never
     * leave two streams running.
     */
    private fun subscribe() {
        tickDisposable?.dispose()
        combinedDisposable?.dispose()
        // The first tick fires 40 s after subscribing and then every 40 s; each tick resends the
        // current startTime.
        val tickObs = Observable
            .interval(40, 40, TimeUnit.SECONDS)
            .subscribe(
                {
                    Timber.d("departure tick() ")
                    viewModel.setStartTime(startTime)
                },
                { Timber.d(it) },
            )
        // Also registered in pauseTasks, besides the field kept for disposal on the next
        // subscribe.
        pauseTasks.add(tickObs)
        tickDisposable = tickObs

        // combineLatest emits only after all three sources have emitted once, then again whenever
        // any of them changes. flatMap starts a traffic-info load for each emitted line without
        // cancelling loads already running.
        val disposable = Observables.combineLatest(
            viewModel.getDepartureItems().observableToResource(),
            viewModel
                .getLines()
                .flatMap { lines -> loadTrafficInfos(lines) },
            viewModel.getSelectedDirection(),
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { EspressoIdlingResource.waitForIdle() }

            .subscribe(
                { (departureItemResource, plannedDisruptions, selectedDirection) ->
                    when (departureItemResource) {
                        is Resource.Success -> {
                            // A successful result with no directions is treated as an empty day,
                            // with no retry button.
                            if (departureItemResource.data.departureUiModels.isEmpty()) {
                                setArrowsVisible(true)
                                showError(false)
                            } else {
                                setArrowsVisible(true)
                                showDepartures()
                                showDepartureItem(
                                    departureItemResource.data,
                                    selectedDirection.name,
                                    plannedDisruptions,
                                )
                            }
                        }

                        is Resource.Loading -> {
                            // Arrows are disabled during loading so that a day change cannot start
                            // a second load while one is running.
                            setArrowsVisible(false)
                            showLoading()
                        }

                        is Resource.Empty -> {
                            setArrowsVisible(true)
                            showError(false)
                        }

                        else -> {
                            // Any resource state other than Success, Loading or Empty counts as an
                            // error and offers a retry.
                            setArrowsVisible(true)
                            showError(true)
                        }
                    }
                },
                {
                    // A stream error is only logged; the stream then ends, and nothing updates
                    // until subscribe runs again through resume or retry.
                    Timber.d(it)
                },
            )

        pauseTasks.add(disposable)
        combinedDisposable = disposable
    }

    /**
     * Each part of the split destination is lowercased and its first character title-cased, then
     * the parts are joined with no separator; for example "KARLSPLATZ" becomes "Karlsplatz". A
     * null towards leaves the text empty.
     */
    private fun showLineHeader(line: Line, towards: String?, multipleDirections: Boolean) {
        val capitalizedName = buildString {
            if (towards != null) {
                val towardsSingleStrings = MonitorUtil.splitTowards(towards)

                towardsSingleStrings.map {
                    val lowercased = it.lowercase(Locale.getDefault())

                    append(
                        lowercased.replaceFirstChar { first ->
                            if (first.isLowerCase()) first.titlecase(Locale.getDefault()) else first.toString()
                        },
                    )
                }
            }
        }
        binding.lineStopEnd.tvLineTowards.text = capitalizedName

        // The line's color tints the destination text, the arrow and the line icon alike.
        val color = ContextCompat.getColor(
            requireContext(),
            ColorUtil
                .colorForLine(line)
                .colorRes,
        )
        binding.lineStopEnd.tvLineTowards.setTextColor(color)
        binding.lineStopEnd.ivArrow.drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        val lineDrawable = IconUtil.getLineDrawableId(line)
            ?.let { ContextCompat.getDrawable(requireContext(), it) }
            ?.apply {
                setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_ATOP,
                )
            }
        binding.lineStopEnd.ivLineTowards.show()

        binding.lineStopEnd.ivLineTowards.setImageDrawable(lineDrawable)
        // The direction-switch action asks the view model to reload lines; it and its divider are
        // visible only when there is more than one direction.
        binding.lineStopEnd.ivLineDetailAction.setOnClickListener { viewModel.reloadLines() }
        binding.lineStopEnd.lineView.bindLine(line)

        binding.lineStopEnd.root.show()
        if (!multipleDirections) {
            binding.lineStopEnd.lineDetailDivider.hide()
            binding.lineStopEnd.ivLineDetailAction.hide()
        } else {
            binding.lineStopEnd.lineDetailDivider.show()
            binding.lineStopEnd.ivLineDetailAction.show()
        }
    }

    /**
     * Builds the disruption list from every direction's traffic infos plus the planned
     * disruptions, then renders only the selected direction's departures.
     */
    private fun showDepartureItem(
        departureItem: DepartureItem,
        selectedDirection: String,
        plannedDisruptions: List<TrafficInfo>,
    ) {
        binding.departureDetailList.show()
        binding.progressBar.hide()

        binding.departureDetailLayout.show()

        val trafficInfos = mutableListOf<TrafficInfo>()
        for (departure in departureItem.departureUiModels.values) {
            trafficInfos += departure.trafficInfos
        }
        trafficInfos += plannedDisruptions

        // The lookup is by direction name. A name missing from the map falls back to
        // DepartureUiModel.EMPTY, hides the first/last row and shows the header without a
        // destination.
        val tabDepartureModel = departureItem.departureUiModels[selectedDirection]
        // True when the map holds two or more directions, which controls whether the switch action
        // is shown.
        val multipleDirections = departureItem.departureUiModels.size > 1

        if (tabDepartureModel != null) {
            showFirstLast(tabDepartureModel)
            showLineHeader(
                line = departureItem.line,
                towards = tabDepartureModel.departureDetails.firstOrNull()?.towards,
                multipleDirections = multipleDirections,
            )
            controller.setItem(
                disruptions = trafficInfos,
                departure = tabDepartureModel,
                listener = this,
            )
        } else {
            showFirstLast(null)
            showLineHeader(departureItem.line, null, multipleDirections)
            controller.setItem(
                disruptions = trafficInfos,
                departure = DepartureUiModel.EMPTY,
                listener = this,
            )
        }
    }

    /**
     * Stores the new time, sends it to the view model, shows its local date in the FULL pattern
     * and disables the earlier arrow while the time falls within today or earlier.
     */
    private fun setStartTime(startTime: Long) {
        this.startTime = startTime
        viewModel.setStartTime(this@DepartureDetailFragment.startTime)
        val startTimeDate = Instant
            .ofEpochMilli(startTime)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        binding.departureDateText.text = startTimeDate.formatDate(requireContext(), DateUtil.DatePattern.FULL)
        binding.earlierIcon.isEnabled = !isToday()
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): DepartureDetailFragment {
            return DepartureDetailFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
