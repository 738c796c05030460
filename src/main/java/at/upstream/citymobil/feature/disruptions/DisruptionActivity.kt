/*
 * Shows traffic disruptions in two tabs, realtime and planned, each with its own RecyclerView,
 * progress bar and hint view, and its own DisruptionController. onCreate inflates the layout,
 * wires the tabs and both lists, asks the repository to reload, and then subscribes to two
 * repository streams on the main thread. Each emission switches its tab to exactly one of three
 * views: the list on non-empty success, the spinner while loading, or the hint otherwise. The init
 * methods look views up by id, so they must run after setContentView, and they assign the lateinit
 * controllers before the subscriptions can touch them. Both subscriptions go into
 * onDestroyDisposables.
 */
package at.upstream.citymobil.feature.disruptions

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.core.ui.TabTextView
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.disruptions.realtime.DisruptionController
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.core.common.Resource
import at.upstream.citymobil.common.setPluralContentDescription
import at.wienerlinien.wienmobillab.R as AppR
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.core.common.hide
import shared.mobility.core.extensions.setupAccessibility
import at.upstream.core.common.show
import shared.mobility.core.extensions.toItemMap
import shared.mobility.core.extensions.toSortableMap
import at.upstream.citymobil.repository.TrafficInfoRepository as DisruptionRepository
import listeners.TrafficInfoListener
import timber.log.Timber

/**
 * Hilt injects disruptionRepository during super.onCreate, so the repository must not be used
 * before that call.
 */
@AndroidEntryPoint(BaseActivity::class)
class DisruptionActivity : Hilt_DisruptionActivity(),
    TrafficInfoListener {

    /**
     * Assigned in initRealtimeList and initPlannedList; reading either before those calls throws
     * UninitializedPropertyAccessException.
     */
    lateinit var realtimeController: DisruptionController
    lateinit var plannedCategoryController: DisruptionController

    @Inject
    lateinit var disruptionRepository: DisruptionRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.activity_disruption)
        setTitle(AppR.string.disruption_title)
        initTabs()
        initRealtimeList()
        initPlannedList()
        // Realtime is always the starting tab, even when the activity is recreated, because
        // savedInstanceState is not consulted.
        showRealtimeTab()

        // A Success with an empty list is not treated as loading, so it falls through to the hint
        // branch, as an error does.
        onDestroyDisposables += disruptionRepository.disruptionResults
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resource ->
                    if (resource is Resource.Success && resource.data.trafficInfos.isNotEmpty()) {
                        // Sort by category order, then group by realtime category label
                        val trafficInfosByCategory =
                            resource.data.trafficInfos.sortedWith(Comparator { o1: TrafficInfo, o2: TrafficInfo ->
                                compareValues(
                                    TrafficInfoUtil.getSortOrder(o1.trafficInfoCategoryId),
                                    TrafficInfoUtil.getSortOrder(o2.trafficInfoCategoryId)
                                )
                            })
                                .groupBy { trafficInfoService: TrafficInfo ->
                                    TrafficInfoUtil.getRealtimeCategoryLabel(trafficInfoService.trafficInfoCategoryId)
                                }
                                .mapValues { entry -> TrafficInfoUtil.toUiModels(entry.value) }
                        // Kotlin's sortedWith is stable and groupBy keeps keys in first-seen
                        // order. So if infos have sort orders 2, 1, 2, the groups follow the order
                        // 1 then 2. Two category ids that share a label merge into one group,
                        // which sits where the lower sort order first appears.
                        val trafficInfosMap =
                            trafficInfosByCategory.toItemMap()
                        realtimeController.setItems(trafficInfosMap)
                        findViewById<TextView>(R.id.vg_disruptions_realtime_hint)!!.hide()
                        findViewById<ProgressBar>(R.id.pb_disruptions_realtime)!!.hide()
                        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.show()
                        // The accessibility count is the total number of infos, not the number of
                        // groups. The planned tab counts categories instead.
                        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.setPluralContentDescription(
                            resource.data.trafficInfos.size,
                            AppR.plurals.accessibility_hint_list_item_name_disrupture_realtime
                        )
                    } else if (resource.isLoading()) {
                        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.hide()
                        findViewById<TextView>(R.id.vg_disruptions_realtime_hint)!!.hide()
                        findViewById<ProgressBar>(R.id.pb_disruptions_realtime)!!.show()
                    } else {
                        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.hide()
                        findViewById<ProgressBar>(R.id.pb_disruptions_realtime)!!.hide()
                        findViewById<TextView>(R.id.vg_disruptions_realtime_hint)!!.show()
                    }
                },
                {
                    // Errors are only logged, and by RxJava rules an error ends this subscription.
                    // The realtime views keep whatever state the last emission left.
                    Timber.e(it)
                })

        onDestroyDisposables += disruptionRepository.infoResults
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resource ->
                    if (resource is Resource.Success && resource.data.trafficInfos.isNotEmpty()) {
                        // Category id to category title
                        val trafficInfoCategories =
                            resource.data.trafficInfoCategories.map { category -> category.id to category.title }
                                .toMap()
                        // Groups are keyed by category title, so categories sharing a title share
                        // a group. An id missing from trafficInfoCategories gets a null title.
                        val trafficInfosByCategory =
                            resource.data.trafficInfos
                                .groupBy {
                                    trafficInfoCategories[it.trafficInfoCategoryId]
                                }.map { entry ->
                                    val category = entry.key
                                    category to TrafficInfoUtil.toUiModels(entry.value)
                                }
                        // toSortedMap orders entries by the natural ordering of the keys that
                        // toSortableMap produces. As a result, the planned categories do not
                        // follow the server's order.
                        val trafficInfosMap =
                            trafficInfosByCategory.toMap().toSortableMap().toSortedMap()
                        plannedCategoryController.setItems(trafficInfosMap)
                        findViewById<ProgressBar>(R.id.pb_disruptions_planned)!!.hide()
                        findViewById<TextView>(R.id.vg_disruptions_planned_hint)!!.hide()
                        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.show()
                        // The count is the number of category groups, because trafficInfosMap
                        // holds one entry per category.
                        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.setPluralContentDescription(
                            trafficInfosMap.size,
                            AppR.plurals.accessibility_hint_list_item_name_disrupture_planned_categories
                        )
                    } else if (resource.isLoading()) {
                        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.hide()
                        findViewById<TextView>(R.id.vg_disruptions_planned_hint)!!.hide()
                        findViewById<ProgressBar>(R.id.pb_disruptions_planned)!!.show()
                    } else {
                        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.hide()
                        findViewById<ProgressBar>(R.id.pb_disruptions_planned)!!.hide()
                        findViewById<TextView>(R.id.vg_disruptions_planned_hint)!!.show()
                    }
                },
                {
                    // As with the realtime stream, an error ends this subscription and leaves the
                    // planned views unchanged.
                    Timber.e(it)
                })
    }

    private fun initPlannedList() {
        // The activity is passed as the TrafficInfoListener, so item clicks in this list reach
        // onTrafficInfoClicked. The realtime controller is built without a listener.
        plannedCategoryController = DisruptionController(false, this)
        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.layoutManager =
            LinearLayoutManager(this@DisruptionActivity)
        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.adapter = plannedCategoryController.adapter
        findViewById<RecyclerView>(R.id.rv_disruptions_planned)!!.setHasFixedSize(true)
        // The data from this reload arrives through the infoResults subscription set up at the end
        // of onCreate.
        disruptionRepository.reloadInfo()
    }

    private fun initRealtimeList() {
        realtimeController = DisruptionController()
        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.layoutManager =
            LinearLayoutManager(this@DisruptionActivity)
        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.adapter = realtimeController.adapter
        findViewById<RecyclerView>(R.id.rv_disruptions_realtime)!!.setHasFixedSize(true)
        // The data from this reload arrives through the disruptionResults subscription in
        // onCreate.
        disruptionRepository.reloadDisruptions()
    }

    /**
     * Both tabs get accessibility setup before their click listeners. Each listener only switches
     * the visible container and does not reload data.
     */
    private fun initTabs() {
        findViewById<TabTextView>(R.id.tv_disruption_realtime)!!.setupAccessibility()
        findViewById<TabTextView>(R.id.tv_disruption_realtime)!!.setOnClickListener {
            showRealtimeTab()
        }
        findViewById<TabTextView>(R.id.tv_disruption_planned)!!.setupAccessibility()
        findViewById<TabTextView>(R.id.tv_disruption_planned)!!.setOnClickListener {
            showPlannedTab()
        }
    }

    /**
     * Only the numeric id is used, converted to a string for the detail intent. trafficInfo is not
     * read.
     */
    override fun onTrafficInfoClicked(itemId: Long, trafficInfo: TrafficInfoUiModel) {
        startActivity(PlannedDisruptionDetailActivity.createIntentById(this@DisruptionActivity, itemId.toString()))
    }

    /**
     * The realtime content lives in flNotificationContainer. Selecting planned hides it and shows
     * fl_disruptions_planned, so exactly one container is visible.
     */
    private fun showPlannedTab() {
        Timber.e("onTabPlannedSelected")
        updateTabSelection(findViewById<TabTextView>(R.id.tv_disruption_planned)!!)
        findViewById<FrameLayout>(R.id.flNotificationContainer)!!.hide()
        findViewById<FrameLayout>(R.id.fl_disruptions_planned)!!.show()
    }

    /**
     * This mirrors showPlannedTab with the two containers swapped. onCreate calls it to set the
     * initial state.
     */
    private fun showRealtimeTab() {
        Timber.e("onTabRealtimeSelected")
        updateTabSelection(findViewById<TabTextView>(R.id.tv_disruption_realtime)!!)
        findViewById<FrameLayout>(R.id.fl_disruptions_planned)!!.hide()
        findViewById<FrameLayout>(R.id.flNotificationContainer)!!.show()
    }

    /**
     * Every call passes the same list of both tab views. Only the receiver, the tab being
     * selected, changes.
     */
    private fun updateTabSelection(selectedTabView: TabTextView) {
        selectedTabView.setSelectedTab(
            listOf(
                findViewById<TabTextView>(R.id.tv_disruption_planned)!!,
                findViewById<TabTextView>(R.id.tv_disruption_realtime)!!
            )
        )
    }
}
