/*
 * Handles a picked calendar date once the current price options arrive. It stores the day's start
 * as the chosen validity in the shop view model, then either opens the time picker for the same
 * field or, when no time is wanted, writes the formatted date into the field, clears its error,
 * reports the new value and recomputes the total price. Product configurator fragments are told of
 * the selection in both cases.
 */
package at.upstream.salsa.features.configurator

import android.widget.EditText
import app.format.toViennaOffsetDateTime
import app.optionals.orNull
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.util.TemporalFormat
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

internal class DateSelectedConsumer(
    private val date: LocalDate,
    private val fragment: BaseConfiguratorFragment,
    private val showTimePicker: Boolean,
    private val layout: TextInputLayout,
    private val text: EditText,
    private val isTimeRequired: Boolean?,
    private val onDateChanged: Function1<OffsetDateTime, Unit>?
) : Consumer<Optional<ApiPriceOptions>> {

    override fun accept(priceOptions: Optional<ApiPriceOptions>) {
        onDateSelected(priceOptions)
    }

    private fun onDateSelected(currentPriceOptions: Optional<ApiPriceOptions>) {
        // Midnight of the picked day is converted to an offset date-time for the Vienna zone, so
        // the stored offset follows that zone's rules for that day.
        val selectedTime = date.atStartOfDay().toViennaOffsetDateTime()

        // Saving happens before the time picker opens, so a start-of-day validity is already
        // stored even if no time is picked afterwards.
        fragment
            .shopViewModel
            .saveValidity(selectedTime, currentPriceOptions.orNull())

        // On the time picker path the text, error, callback and price updates below don't run
        // here.
        if (showTimePicker) {
            fragment.showTimePicker(
                layout, text, date, isTimeRequired
            )
        } else {
            text.setText(selectedTime.format(TemporalFormat.dateFormatter))
            layout.error = null
            // The callback is optional and is only invoked when no time picker follows.
            onDateChanged?.invoke(selectedTime)
            fragment.setTotalPrice()
        }
        (fragment as? BaseProductConfiguratorFragment)?.onValiditySelected()
    }
}
