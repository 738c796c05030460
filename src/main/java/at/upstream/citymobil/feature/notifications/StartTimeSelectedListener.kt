package at.upstream.citymobil.feature.notifications

/**
 * Takes a picked time string and stores it as the shared view model's start time.
 */
class StartTimeSelectedListener(private val timeFrameViewModel: TimeFrameViewModel) : (String) -> Unit {
    override fun invoke(selectedTime: String) {
        timeFrameViewModel.startTime.value = selectedTime
    }
}
