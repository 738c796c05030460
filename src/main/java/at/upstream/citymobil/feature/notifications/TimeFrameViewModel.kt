/*
 * Backs a time frame editor whose state is held as LiveData: seven day toggles, an all-day flag
 * and start and end time strings. applyTimeFrame loads an existing TimeFrame into that state.
 * setDaySelected edits the days while keeping at least one selected. buildTimeFrame turns the
 * state back into a TimeFrame with a day bitmask. timeValid is recomputed whenever either time
 * string changes, and the formatted values mirror the raw strings through the formatter objects.
 */
package at.upstream.citymobil.feature.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import at.upstream.citymobil.api.model.notifications.Time
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.WeekDay

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class TimeFrameViewModel: ViewModel() {

    /**
     * Set by applyTimeFrame; buildTimeFrame copies its id and active flag, and falls back to a
     * null id and active true when nothing was applied.
     */
    var timeFrame: TimeFrame? = null
        private set

    val allDay = MutableLiveData<Boolean>()
    val startTime = MutableLiveData<String>()
    val endTime = MutableLiveData<String>()

    val formattedStart: LiveData<String> = startTime.map(StartTimeFormatter)
    val formattedEnd: LiveData<String> = endTime.map(EndTimeFormatter)

    /**
     * True when start is before end, or when either string is empty.
     */
    val timeValid = MediatorLiveData<Boolean>()

    /**
     * day indexes dayStates, which buildTimeFrame and applyTimeFrame match to WeekDay ordinals;
     * values outside 0..6 throw IndexOutOfBoundsException.
     */
    fun getDaySelection(day: Int): LiveData<Boolean> = dayStates[day]

    private val dayStates = arrayListOf<MutableLiveData<Boolean>>()

    /**
     * Must equal the number of true entries in dayStates, because setDaySelected trusts it to
     * refuse clearing the last selected day.
     */
    private var selectedDayCount = 0

    init {
        // The first five indices start selected and the last two do not, which is why
        // selectedDayCount starts at 5.
        dayStates.add(MutableLiveData(true))
        dayStates.add(MutableLiveData(true))
        dayStates.add(MutableLiveData(true))
        dayStates.add(MutableLiveData(true))
        dayStates.add(MutableLiveData(true))
        dayStates.add(MutableLiveData(false))
        dayStates.add(MutableLiveData(false))

        selectedDayCount = 5

        allDay.value = true
        startTime.value = ""
        endTime.value = ""

        timeValid.value = true
        // Sources only fire while timeValid is observed, so the seeded true stands until then.
        timeValid.addSource(startTime) { timeValid.value = isStartBeforeEnd() }
        timeValid.addSource(endTime) { timeValid.value = isStartBeforeEnd() }
    }



    fun buildTimeFrame(): TimeFrame {
        // A Time is only built when all-day is off and both strings are non-empty; in every other
        // case the frame gets a null time.
        val time = if (allDay.value == false && !startTime.value.isNullOrEmpty() && !endTime.value.isNullOrEmpty()) {
            Time(
                start = startTime.value!!,
                end = endTime.value!!
            )
        } else null

        // Each selected day adds its bit to the active-days mask
        var activeDays = 0
        WeekDay.values().forEach { day ->
           if (dayStates[day.ordinal].value == true) {
               activeDays = activeDays or day.mask
           }
        }

        return TimeFrame(
            id = timeFrame?.id,
            time = time,
            activeDays = activeDays,
            active = timeFrame?.active ?: true
        )
    }

    fun applyTimeFrame(timeFrame: TimeFrame?) {
        this.timeFrame = timeFrame
        // A null frame is only stored; the days and times keep their current values.
        timeFrame?.let { timeFrame ->
            selectedDayCount = 0
            WeekDay.values().forEach { day ->
                val checked = timeFrame.activeDays and day.mask == day.mask
                dayStates[day.ordinal].value = checked
                if (checked) selectedDayCount += 1
            }

            val time = timeFrame.time
            if (time != null) {
                allDay.value = false
                startTime.value = time.start
                endTime.value = time.end
            } else {
                // An all-day frame still gets 08:00 and 18:00, which buildTimeFrame would use once
                // allDay is switched off.
                allDay.value = true
                startTime.value = "08:00"
                endTime.value = "18:00"
            }
        }
    }

    // At least one day always stays selected
    fun setDaySelected(day: Int, selection: Boolean) {
        // A missing value counts as unselected, so setting true adds to the count.
        val value = dayStates[day].value ?: false
        if (selection != value) {
            if (value) {
                if (selectedDayCount > 1) {
                    dayStates[day].value = selection
                    selectedDayCount -= 1
                } else {
                    // Example: with one day left, deselecting it keeps the value true and the
                    // count stays 1, so observers see the day remain selected.
                    dayStates[day].value = true
                }
            } else {
                dayStates[day].value = selection
                selectedDayCount += 1
            }
        }
    }

    private fun isStartBeforeEnd(): Boolean {
        // Until both times are set there is nothing to compare. Set strings must be ISO times
        // like "08:00". Equal start and end counts as invalid.
        if (startTime.value.isNullOrEmpty() || endTime.value.isNullOrEmpty()) return true
        val start = LocalTime.parse(startTime.value, DateTimeFormatter.ISO_TIME)
        val end = LocalTime.parse(endTime.value, DateTimeFormatter.ISO_TIME)
        // Example: 08:00 and 18:00 give true, 18:00 and 08:00 give false, so a range crossing
        // midnight is rejected.
        return start.isBefore(end)
    }


    companion object {
        /**
         * Unlike the initial view model state, where all-day is on and both times are empty, this
         * frame has an 08:00 to 18:00 range. Applying it therefore turns all-day off.
         */
        fun createDefault(): TimeFrame {
            return TimeFrame(
                time = Time(
                    start = "08:00",
                    end = "18:00"
                ),
                activeDays = 31,
                active = true
            )
        }

    }


}
