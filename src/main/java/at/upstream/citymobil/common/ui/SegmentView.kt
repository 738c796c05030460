/*
 * Hosts the inflated segment layout on the segment background color and holds the Leg it stands
 * for; every constructor applies the same background.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.upstream.route.api.model.Leg
import at.wienerlinien.wienmobillab.R
import app.binding.SegmentBinding

class SegmentView : FrameLayout {

    private val binding = SegmentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reading leg before it is assigned throws UninitializedPropertyAccessException, and nothing
     * in this class assigns it.
     */
    lateinit var leg: Leg

    /**
     * The attribute set is non-null in this constructor and in the two-argument one.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs,
        defStyle
    ) {
        applyBackground()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyBackground()
    }

    constructor(context: Context) : super(context) {
        applyBackground()
    }

    private fun applyBackground() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.segment_bg))
    }
}
