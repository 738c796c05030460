package at.upstream.salsa.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import at.upstream.salsa.util.DistanceResult

class SalsaDistanceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var textShown = false

    var distanceMeters = 0f
        set(value) {
            // Once text is shown, equal values skip reformatting, so repeated identical distances
            // do not rebuild the text.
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
