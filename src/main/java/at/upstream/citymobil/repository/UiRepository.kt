package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.core.common.Optional
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * State of the home screen that its fragments share: which screen the bottom sheet shows, the
 * route origin, destination and time, and whether the sheet is locked or the map is full screen.
 */
@Singleton
class UiRepository @Inject constructor() {

    enum class UiScreen {
        Monitor,
        Detail,
        Route,
        RouteDetail,
    }

    /**
     * Departure or arrival time of a route search. A null time with isCurrentTime means "now".
     */
    data class TimeData(
        val isArrival: Boolean,
        val time: Long?,
        val isCurrentTime: Boolean,
    )

    val screenSubject: BehaviorSubject<UiScreen> = BehaviorSubject.createDefault(UiScreen.Monitor)

    /** The screen changes, starting with the current one. */
    val screen: Observable<UiScreen>
        @JvmName("screenChanges") get() = screenSubject.hide()

    /** Whether a screen change should move the map to its content. */
    val mapVisibilityChanges: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    val fullScreenChanges: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** Ticks that make time labels refresh. */
    val timerSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(System.currentTimeMillis())

    /** The feature selected on the map or in the monitor. */
    val selectedFeature: BehaviorSubject<Optional<FeatureUiModel>> = BehaviorSubject.createDefault(Optional.of(null))

    /** Emits true when the app asks the user for a store review. */
    val appReviewRequested: PublishSubject<Boolean> = PublishSubject.create()

    private val bottomSheetLocked = BehaviorSubject.createDefault(false)
    private val fromLocation = BehaviorSubject.createDefault(Optional.of<FeatureUiModel>(null))
    private val toLocation = BehaviorSubject.createDefault(Optional.of<FeatureUiModel>(null))
    private val timeData = BehaviorSubject.createDefault(Optional.of<TimeData>(null))
    private val journey = BehaviorSubject.createDefault(Optional.of<JourneyData>(null))

    fun getScreen(): Observable<UiScreen> = screenSubject.hide()

    fun setScreen(screen: UiScreen) = screenSubject.onNext(screen)

    fun navigate(screen: UiScreen) = setScreen(screen)

    fun navigateTo(screen: UiScreen) = setScreen(screen)

    fun showScreen(screen: UiScreen) = setScreen(screen)

    fun isFullScreen(): Boolean = fullScreenChanges.value == true

    fun isLocked(): Boolean = bottomSheetLocked.value == true

    fun isBottomSheetLocked(): Boolean = isLocked()

    fun setBottomSheetLocked(locked: Boolean) = bottomSheetLocked.onNext(locked)

    fun lockChanges(): Observable<Boolean> = bottomSheetLocked.distinctUntilChanged()

    fun bottomSheetLockedChanges(): Observable<Boolean> = lockChanges()

    fun bottomSheetLockedFlow(): Observable<Boolean> = lockChanges()

    fun fromLocation(): BehaviorSubject<Optional<FeatureUiModel>> = fromLocation

    fun toLocation(): BehaviorSubject<Optional<FeatureUiModel>> = toLocation

    fun fromFeature(): BehaviorSubject<Optional<FeatureUiModel>> = fromLocation

    fun toFeature(): BehaviorSubject<Optional<FeatureUiModel>> = toLocation

    fun originObservable(): BehaviorSubject<Optional<FeatureUiModel>> = fromLocation

    fun destinationObservable(): BehaviorSubject<Optional<FeatureUiModel>> = toLocation

    /** The route options; a new time starts a new search. */
    fun optionsObservable(): BehaviorSubject<Optional<TimeData>> = timeData

    fun observeFromLocation(): Observable<Optional<FeatureUiModel>> = fromLocation.hide()

    fun observeToLocation(): Observable<Optional<FeatureUiModel>> = toLocation.hide()

    fun setFromLocation(model: FeatureUiModel?) = fromLocation.onNext(Optional.of(model))

    fun setToLocation(model: FeatureUiModel?) = toLocation.onNext(Optional.of(model))

    fun setFromFeature(feature: Feature?) = setFromLocation(feature?.let { FeatureUiModel(it) })

    fun setToFeature(feature: Feature?) = setToLocation(feature?.let { FeatureUiModel(it) })

    /** A route to the feature starts from the current location. */
    fun setRoute(feature: Feature) {
        setFromLocation(FeatureUiModel.createDefault())
        setToFeature(feature)
    }

    fun switchLocations() {
        val from = fromLocation.value
        fromLocation.onNext(toLocation.value ?: Optional.of(null))
        toLocation.onNext(from ?: Optional.of(null))
    }

    fun timeData(): BehaviorSubject<Optional<TimeData>> = timeData

    fun setTime(isArrival: Boolean, time: Long, isCurrentTime: Boolean) =
        timeData.onNext(Optional.of(TimeData(isArrival, time, isCurrentTime)))

    fun setTimeToNow() = timeData.onNext(Optional.of(TimeData(false, null, true)))

    /** Results can be shown once both ends of the route are set. */
    fun canShowResults(): Boolean =
        fromLocation.value is Optional.ValueOptional && toLocation.value is Optional.ValueOptional

    fun showResultsEnabled(): Observable<Boolean> =
        Observable.combineLatest(fromLocation, toLocation) { from, to ->
            from is Optional.ValueOptional && to is Optional.ValueOptional
        }

    /** Opens a shared journey: its ends become the route input and the route screen is shown. */
    fun openJourney(journeyData: JourneyData) {
        journey.onNext(Optional.of(journeyData))
        setFromFeature(journeyData.from)
        setToFeature(journeyData.to)
        setTime(
            journeyData.arrivalDeparture == JourneyData.ARRIVAL,
            journeyData.requestDate.toInstant().toEpochMilli(),
            false,
        )
        setScreen(UiScreen.Route)
    }

    fun clearJourney() = journey.onNext(Optional.of(null))
}
