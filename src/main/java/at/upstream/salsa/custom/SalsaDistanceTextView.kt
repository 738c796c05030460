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

    var distanceMeters = 0f
        set(value) {
            // Equal values skip reformatting, so repeated identical distances do not rebuild the
            // text.
            if (field != value) {
                field = value
                updateText()
            }
        }

    private fun updateText() {
        text = DistanceResult(distanceMeters.toDouble()).formatWithUnit(context)
    }
}
