/*
 * Takes a picked time string and stores it as the shared view model's end time.
 */
package at.upstream.citymobil.feature.notifications

class EndTimeSelectedListener(private val timeFrameViewModel: TimeFrameViewModel) : (String) -> Unit {
    override fun invoke(selectedTime: String) {
        timeFrameViewModel.endTime.value = selectedTime
    }
}
