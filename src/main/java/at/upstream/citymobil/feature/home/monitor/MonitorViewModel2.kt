package at.upstream.citymobil.feature.home.monitor

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * Holds the monitor tab the user picked (public transport, bike, car or favorites). The monitor's tab
 * bar writes it, the map reads it to choose which sellatro filters it loads.
 */
@HiltViewModel
class MonitorViewModel2 @Inject constructor() : ViewModel() {

    enum class MonitorType { PT, Bike, Car, Favorites }

    // The monitor opens on the public transport tab.
    private val monitorTypeSubject: BehaviorSubject<MonitorType> = BehaviorSubject.createDefault(MonitorType.PT)

    fun getMonitorType(): BehaviorSubject<MonitorType> = monitorTypeSubject

    fun monitorType(): Observable<MonitorType> = monitorTypeSubject.distinctUntilChanged()

    fun selectMonitorType(type: MonitorType) {
        monitorTypeSubject.onNext(type)
    }
}
