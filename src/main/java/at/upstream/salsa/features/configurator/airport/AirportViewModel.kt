/*
 * Keeps the airport transfer choices as three BehaviorSubjects. Views push a direction, a start
 * time and an end time, and any later subscriber at once receives the latest value of each.
 */
package at.upstream.salsa.features.configurator.airport

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import transfer.AirportTransferDirection
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.OffsetDateTime

@HiltViewModel
class AirportViewModel @Inject constructor() : ViewModel() {

    /**
     * Each subject starts empty, so a subscriber receives nothing until the first onNext.
     */
    val optionRelay: BehaviorSubject<AirportTransferDirection> = BehaviorSubject.create()
    val startTimeRelay: BehaviorSubject<OffsetDateTime> = BehaviorSubject.create()
    val endTimeRelay: BehaviorSubject<OffsetDateTime> = BehaviorSubject.create()
}
