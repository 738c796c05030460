/*
 * Handles a picked time for a picked date once the current price options arrive. It joins both
 * into one Vienna-zone offset date-time, shows it formatted as date and time in the field, clears
 * the field's error, stores it as the chosen validity in the shop view model and recomputes the
 * total price. Product configurator fragments are then told of the selection.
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
import org.threeten.bp.LocalTime

internal class TimeSelectedConsumer(
    private val date: LocalDate,
    private val time: LocalTime,
    private val text: EditText,
    private val layout: TextInputLayout,
    private val fragment: BaseConfiguratorFragment
) : Consumer<Optional<ApiPriceOptions>> {

    override fun accept(priceOptions: Optional<ApiPriceOptions>) {
        onTimeSelected(priceOptions)
    }

    private fun onTimeSelected(currentPriceOptions: Optional<ApiPriceOptions>) {
        // Date and time are combined first and only then placed in the Vienna zone, so the offset
        // is the one in force at that exact local time.
        val selectedTime = date.atTime(time).toViennaOffsetDateTime()

        text.setText(selectedTime.format(TemporalFormat.dateTimeFormatter))
        layout.error = null

        // Absent price options are passed on as null.
        fragment
            .shopViewModel
            .saveValidity(selectedTime, currentPriceOptions.orNull())
        fragment.setTotalPrice()
        (fragment as? BaseProductConfiguratorFragment)?.onValiditySelected()
    }
}
