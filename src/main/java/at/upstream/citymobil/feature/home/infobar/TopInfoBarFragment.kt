/*
 * Shows ticket items as a wrapping row of pills and keeps the row refreshed. Items loaded from
 * ItemSource go into TicketPillController. Its model rebuilds are driven by timestamps pushed
 * through uiRepository.timerSubject, which come both from a load at start and from a minute timer.
 * The list is hidden while the map resource is Loading and fades as the bottom-sheet offset grows.
 * Subscriptions are spread across the base class's destroy-view, stop and pause task containers,
 * while the timer is held on its own in timerDisposable.
 */
package at.upstream.citymobil.feature.home.infobar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.upstream.citymobil.common.TicketUtil
import app.binding.TopInfoBarBinding
import at.upstream.citymobil.feature.home.infobar.epoxy.TicketPillController
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.setAdapterAndAttach
import at.upstream.interfaces.ticketing.Ticketing
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import ticketing.TicketsCallback
import ticketing2.ItemSource
import ticketing2.Ticket
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class TopInfoBarFragment : Hilt_TopInfoBarFragment<TopInfoBarBinding>(),
    TicketsCallback {
    @Inject
    public lateinit var uiRepository: UiRepository

    @Inject
    public lateinit var mapRepository: MapRepository

    @Inject
    public lateinit var bottomSheetRepository: RouteProgressState

    @Inject
    public lateinit var ticketing: Ticketing

    @Inject
    public lateinit var ticketRepository: ItemSource

    /**
     * This is created in onViewCreated, and every subscription and rebuildPills use it, so none of
     * them may run before the view exists.
     */
    private lateinit var ticketPillController: TicketPillController

    /**
     * Holds the minute timer from startPeriodicRefresh; whether it is disposed decides if a new
     * timer is started.
     */
    var timerDisposable: Disposable by createDisposableDelegate()

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> TopInfoBarBinding =
        TopInfoBarBinding::inflate

    private fun bindAlphaObserver() {
        // Maps the bottom-sheet offset to list alpha as 1 - offset: an offset of 0 gives full
        // opacity, 0.25 gives 0.75, and 1 hides the pills.
        this.destroyViewTasks.plusAssign(this.bottomSheetRepository.offset
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.binding.ticketList.setAlpha(-it + 1) }, { Timber.d(it) }))
    }

    public override fun onPause() {
        super.onPause()
        // Stops the minute timer while the fragment is paused.
        this.cancelTimer()
    }

    public override fun onDestroy() {
        this.cancelTimer()
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        // Pushes the loaded items into the controller each time the fragment resumes, applying
        // them on the main thread.
        this.pauseTasks.plusAssign(this.ticketRepository.loadItems()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.ticketPillController.setItems(it) })
    }

    public override fun onStart() {
        super.onStart()
        // Hides the ticket list while the map resource is Loading and shows it for any other
        // state.
        this.stopTasks.plusAssign(this.mapRepository.resourceSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val rvTicketContainer = this.binding.ticketList
                ViewUtils.setVisible(rvTicketContainer, it !is Resource.Loading)
            }, { Timber.d(it) }))
        // This is registered before the load below, so the timestamp that load emits finds
        // rebuildPills listening; the rebuilds run on the main thread.
        this.stopTasks.plusAssign(this.uiRepository.timerSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ this.rebuildPills() }, { Timber.d(it) }))
        // The items themselves are ignored here. Each emission only pushes the current time into
        // timerSubject, which then rebuilds the pills.
        this.stopTasks.plusAssign(this.ticketRepository.loadItems()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ this.uiRepository.timerSubject.onNext(System.currentTimeMillis()) }) {
                Timber.d(it)
            })
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing this fragment as the TicketsCallback makes the controller report loaded tickets
        // back to onTicketsLoaded.
        this.ticketPillController =
            TicketPillController(this.binding.ticketList.context, this@TopInfoBarFragment)
        val flexboxLayoutManager = FlexboxLayoutManager(this.getContext())
        // Layout options for the wrapping row of ticket pills
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        this.binding.ticketList.setLayoutManager(flexboxLayoutManager)
        this.binding.ticketList.setAdapterAndAttach(
            this.ticketPillController.adapter)
        // The first model build and timer start happen only after the controller and adapter are
        // attached.
        this.rebuildPills()
        this.bindAlphaObserver()
    }

    fun startPeriodicRefresh() {
        // A timer that is still live is kept, not replaced, because rebuildPills calls this method
        // on every tick.
        if (this.timerDisposable.isDisposed) {
            // Ticks every 60 seconds, starting after 61 seconds
            val subscribe = Observable.interval(61L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.uiRepository.timerSubject.onNext(System.currentTimeMillis()) },
                     { Timber.d(it) })
            this.timerDisposable = subscribe
        }
    }

    fun cancelTimer() {
        this.timerDisposable.dispose()
    }

    /**
     * Runs for each timerSubject emission. It also restarts the minute timer if the timer was
     * cancelled, for example after onPause.
     */
    fun rebuildPills() {
        this.ticketPillController.requestModelBuild()
        this.startPeriodicRefresh()
    }

    /**
     * The ticket category is not used. requireActivity throws if the fragment is not attached to
     * an activity.
     */
    public override fun onTicketsLoaded(ticketType: TicketUtil.TicketCategory, tickets: List<Ticket>) {
        val activity = this.requireActivity()
        TicketUtil.showTickets(this.ticketing, activity, tickets)
    }

    public companion object {
        /**
         * The arguments are set to an empty Bundle.
         */
        public fun newInstance(): TopInfoBarFragment = TopInfoBarFragment().apply {
            arguments = Bundle()
        }
    }
}
