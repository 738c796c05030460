package at.upstream.salsa.features.configurator.airport

import androidx.lifecycle.ViewModel
import transfer.AirportTransferDirection
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.OffsetDateTime

/**
 * Created once per view model, so these outlive configuration changes of the screen.
 */
class AirportViewModel : ViewModel() {

    val optionRelay: a_2<AirportTransferDirection> = a_2.create()
    val startTimeRelay: a_2<OffsetDateTime> = a_2.create()
    val endTimeRelay: a_2<OffsetDateTime> = a_2.create()
}
