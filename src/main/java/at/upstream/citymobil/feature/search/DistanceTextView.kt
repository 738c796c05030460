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

    var distanceMeters: Float = 0f
            set(value) {
                // Text is reformatted only on a real change; because the field starts at 0f, a
                // first value of 0f leaves the text unset.
                if (field != value) {
                    field = value
                    updateText()
                }
            }

    private fun updateText() {
        text = DistanceResult(distanceMeters.toDouble()).formatWithUnit(context)
    }
}
