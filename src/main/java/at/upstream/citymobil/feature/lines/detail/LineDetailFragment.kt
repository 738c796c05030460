/*
 * Shows the stops of the currently selected line as a scrollable list under a coloured header,
 * together with the line's traffic info, and switches between list, spinner and error views. On
 * each start it reads the selected line from the line repository. It then combines the stop stream
 * with the traffic-info stream for that line, and every combined emission either renders stops
 * through showLineStops or updates the loading/error state. showLineStops binds the header, hands
 * a LineDetailItem to the Epoxy controller and, while the UI repository's scroll flag is unset,
 * scrolls once to the stop whose id came in the arguments. Dependencies are injected in onAttach,
 * and the controller is built in onCreate before onViewCreated attaches its adapter.
 */
package at.upstream.citymobil.feature.lines.detail

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragment
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.lines.detail.epoxy.LineDetailController
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import app.shared.core.ui.cleanUpAfterRoute
import at.upstream.core.common.gone
import app.shared.core.ui.showIfOrElseHide
import at.upstream.core.common.visible
import app.shared.core.feature.departure.model.LineStopSelection
import listeners.TrafficInfoListener
import app.shared.core.feature.lines.LineDetailListener
import app.linedetail.ui.LineDetailItem
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.TrafficInfoRepository as DisruptionRepository
import at.upstream.citymobil.repository.LineDetailRepository as LineRepository
import at.upstream.citymobil.repository.UiRepository

import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_line_detail.*

import timber.log.Timber

class LineDetailFragment : BaseFragment(), LineDetailListener, TrafficInfoListener {

    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var disruptionRepository: DisruptionRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    @Inject
    lateinit var uiRepository: UiRepository

    /**
     * Holds the pending one-time build listener so a later showLineStops call can detach it before
     * adding another; reset to null once it has fired.
     */
    private var modelBuildListener: OnModelBuildFinishedListener? = null
    private lateinit var controller: LineDetailController
    /**
     * Set only when a non-empty stop list has been rendered.
     */
    private var features: List<Feature>? = null
    /**
     * Refreshed from the repository in every onStart; may be null, in which case titles fall back
     * to an empty string.
     */
    private var line: Line? = null
    /**
     * Taken from the arguments and matched against the string form of each stop's properties id.
     */
    private var selectedItemId: String? = null

    override fun onLineClicked(line: Line) {
        Timber.e("onLineClicked: $line")
        // The clicked line is only logged; selectLine is called without it.
        lineRepository.selectLine()
    }

    override fun onTrafficInfoClicked(infoId: Long, trafficInfo: TrafficInfoUiModel) {
        Timber.e("onTrafficInfoClicked $infoId")
        startActivity(PlannedDisruptionDetailActivity.newIntent(requireContext(), infoId))
    }

    override fun onLineStopClicked(line: Line, feature: Feature) {
        Timber.e("onLineStopClicked: $feature")

        // The selection is published as a successful Resource before the departure fragment is
        // created, so it is already in the repository when that fragment starts.
        departureRepository.select(Resource.success(LineStopSelection(feature, line)))

        feature.properties?.title?.let { title ->
            activity?.title = title
        }

        (activity as FragmentActivity?)?.let { activity ->
            activity
                .supportFragmentManager
                .beginTransaction()
                .addToBackStack(activity.javaClass.simpleName)
                .replace(R.id.flLineDetailContainer, DepartureDetailFragment.newInstance())
                .commit()
        }
    }

    private fun bindLineHeader(towards: String) {

        vgLineBeadError.gone()

        // The card colour, the towards text, the arrow and the towards icon all share one tint;
        // the text colour falls back to black when ColorUtil gives none.
        val cardBackgroundRes = ColorUtil.cardBackgroundColor(line, true).resId
        val cardBackgroundColor = ContextCompat.getColor(requireContext(), cardBackgroundRes)
        cvLineHeader.setCardBackgroundColor(cardBackgroundColor)

        val textColorRes = ColorUtil.textColor(line)?.resId ?: R.color.black
        val textColor = ContextCompat.getColor(requireContext(), textColorRes)
        tvLineTowards.setTextColor(textColor)
        tvLineTowards.text = towards
        ivArrow.drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

        val iconRes = IconUtil.lineIcon(line, true, true)
        // An icon for the line takes the icon path with the title next to it; without one, the
        // line name is drawn as coloured text with its own accessibility label.
        if (iconRes != null) {
            ivLineEndSegment.setImageResource(iconRes.iconRes)
            ivLineEndSegment.contentDescription = getString(iconRes.descriptionRes)
            tvLineDetailStopEndLineTitle.setTextColor(textColor)
            tvLineDetailStopEndLineTitle.text = line?.title ?: ""
        } else {
            val lineNumberColorRes = ColorUtil.lineNumberColor(line).textResId
            val lineNumberColor = ContextCompat.getColor(requireContext(), lineNumberColorRes)
            tvLineEndSegment.setTextColor(lineNumberColor)
            val lineName = line?.title ?: ""
            tvLineEndSegment.text = lineName
            tvLineEndSegment.contentDescription = getString(R.string.accessibility_label_line, lineName)
        }

        val towardsIconRes = IconUtil.towardsIcon(line)
        // If no towards icon resolves, the end drawable is cleared by passing null.
        val towardsIcon = towardsIconRes?.toInt()?.let { iconRes ->
            ContextCompat.getDrawable(requireContext(), iconRes)
        }
        towardsIcon?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        tvLineTowards.setCompoundDrawablesWithIntrinsicBounds(null, null, towardsIcon, null)

        elvStationsAtLine.setOnClickListener { onLineClicked(line!!) }
    }

    private inner class CenteringSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Returns the offset that puts the centre of the item on the centre of the list, ignoring
         * snapPreference. For example, a box of 0..1000 (centre 500) and a view at 1200..1300
         * (centre 1250) give -750.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return boxStart + (boxEnd - boxStart) / 2 -
                (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    private fun showLineStops(
        features: List<Feature>,
        trafficInfo: List<TrafficInfoUiModel>
    ) {

        // An empty stop list is treated as an error with no retry offered.
        if (features.isEmpty()) {
            setLoadingState(showError = true, allowReload = false)
            return
        }

        this.features = features

        val activity = requireActivity()
        activity.title = String.format(getString(R.string.monitor_line_number_title), line?.title ?: "")

        // The header direction is the title of the last stop, e.g. stops A, B, C give "C".
        val towards = features.lastOrNull()?.properties?.title ?: ""
        bindLineHeader(towards)

        val selectedIndex = features.withIndex().firstOrNull { (it.value.properties?.id).toString() == selectedItemId }?.index
        var ONE_TIME_MODEL_BUILD_LISTENER: OnModelBuildFinishedListener? = null
        // The earlier listener is detached first so repeated emissions never stack several scroll
        // listeners on the controller.
        modelBuildListener?.let { controller.removeModelBuildListener(it) }
        // Only do this animation once by checking if the item has been loaded before
        if (!uiRepository.scrollAnimationShown().get() && selectedIndex != null) {
            ONE_TIME_MODEL_BUILD_LISTENER = object : OnModelBuildFinishedListener {
                override fun onModelBuildFinished(result: DiffResult) {
                    // This prevents a crash when the Fragment has been replaced, removed or destroyed,
                    // but the controller callback has not been properly removed
                    if (view == null) {
                        return
                    }
                    // The flag is set and the listener removed before scrolling, so the animation
                    // runs at most once.
                    uiRepository.scrollAnimationShown().set(true)
                    controller.removeModelBuildListener(this)
                    modelBuildListener = null
                    val smoothScroller = CenteringSmoothScroller(rv_line_detail.context)
                    // The offset counts two adapter rows for every traffic-info entry ahead of the
                    // stops; for example, 3 entries and stop index 4 give position 10.
                    smoothScroller.setTargetPosition(selectedIndex + (trafficInfo.size * 2))
                    // The scroll is delayed by 100 ms after the model build, and the list is
                    // accessed through safe calls because the view may be gone by then.
                    Handler().postDelayed({ (rv_line_detail?.layoutManager as LinearLayoutManager?)?.startSmoothScroll(smoothScroller) }, 100)
                }
            }

            modelBuildListener = ONE_TIME_MODEL_BUILD_LISTENER
            controller.addModelBuildListener(ONE_TIME_MODEL_BUILD_LISTENER)
        }

        // This fragment serves as both the line-detail and the traffic-info listener for the rows
        // the controller builds.
        controller.setItem(LineDetailItem(line, features, trafficInfo), this, this)

        vgLineBeadError.gone()
        llLineDetail.visible()
        rlProgressContainer.gone()
        ll_line_stop_end.visible()
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).applicationComponent.lineDetailComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedItemId = arguments?.getString(selectedDetailItemId)
        // The controller also receives the selected id, and it is created here so onViewCreated
        // can attach its adapter.
        controller = LineDetailController(selectedItemId)
        requireActivity().cleanUpAfterRoute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_line_detail, container, false)
    }

    override fun onStart() {
        super.onStart()

        // The line is read synchronously from the repository's current value, and the traffic-info
        // stream below is requested for that same line.
        line = lineRepository.selectedLine().value?.data

        // combineLatest emits only after both sources have emitted and then again on every change
        // of either one; the subscription is disposed in onStop.
        disposeOnStop += Observables
            .combineLatest(lineRepository.lineStops(), disruptionRepository.trafficInfo(line))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (featureResource, trafficInfoList) ->
                    if (featureResource.hasData()) {
                        showLineStops(
                            featureResource.data!!,
                            trafficInfoList.toList()
                        )
                    } else if (featureResource.isLoading) {
                        setLoadingState(showError = false, allowReload = false)
                    } else {
                        // Retry is offered unless the data is an empty list: null data gives true,
                        // and an empty list gives false.
                        setLoadingState(showError = true, allowReload = featureResource.data?.isEmpty() != true)
                    }
                }, { error -> Timber.e(error) }
            )
        llLineDetail.visible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rv_line_detail.layoutManager = LinearLayoutManager(activity)
        rv_line_detail.adapter = controller.adapter
        rv_line_detail.setHasFixedSize(false)
        // Retrying only reloads both repositories; new values arrive through the subscription
        // started in onStart.
        stationsLineListRetryLayout.setOnClickListener { reloadData() }
    }

    private fun reloadData() {
        lineRepository.reload()
        disruptionRepository.reload()
    }

    private fun setLoadingState(showError: Boolean, allowReload: Boolean) {
        // The spinner shows when there is no error, and the retry view shows only when there is an
        // error and reload is allowed. Safe calls keep this from failing when the views are
        // absent.
        rlProgressContainer?.showIfOrElseHide(!showError)
        vgLineBeadError?.showIfOrElseHide(showError)
        stationsLineListRetryLayout?.showIfOrElseHide(showError && allowReload)
        ll_line_stop_end?.showIfOrElseHide(showError)
    }

    companion object {
        /**
         * The id argument is written only when it is non-null, so onCreate then reads null.
         */
        fun newInstance(selectedItemId: String? = null) =
            LineDetailFragment().apply {
                arguments = Bundle().apply {
                    selectedItemId?.let { putString(selectedDetailItemId, it) }
                }
            }
        private const val selectedDetailItemId: String = "selectedDetailItemId"
    }
}
