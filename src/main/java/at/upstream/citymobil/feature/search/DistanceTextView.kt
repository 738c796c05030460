/*
 * Shows a distance in metres as formatted text. The text is reformatted only when the value
 * changes, except that the very first assignment always formats, even a value equal to the default
 * 0.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import at.upstream.citymobil.model.ui.DistanceResult

class DistanceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var textShown = false

    var distanceMeters: Float = 0f
            set(value) {
                // Text is reformatted on the first value and then only on a real change.
                if (field != value || !textShown) {
                    textShown = true
                    field = value
                    updateText()
                }
            }

    private fun updateText() {
        text = DistanceResult(distanceMeters.toDouble()).formatWithUnit(context)
    }
}
