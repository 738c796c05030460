/*
 * Rotates an arrow image by the difference between bearing and azimuth. onLayout builds a base
 * matrix that fits and centres the drawable inside the padding. updateRotation adds the rotation
 * about the view centre on top of that base, applies it as the image matrix and publishes the
 * angle through rotationSubject. Changing either angle recomputes the rotation immediately.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.graphics.Matrix
import android.location.Location
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.math.min

class SalsaDirectionArrowView : AppCompatImageView {
    private val baseMatrix = Matrix()
    private val rotationMatrix = Matrix()
    /**
     * Both setters skip identical values, so only actual changes rotate the view and emit a new
     * angle.
     */
    var bearing: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                updateRotation()
            }
        }
    var azimuth: Double = 0.0
        set(value) {
            if (field != value) {
                field = value
                updateRotation()
            }
        }
    /**
     * Being a BehaviorSubject, it replays the latest angle to new subscribers; it also emits on
     * every layout.
     */
    val rotationSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    private val targetLocation = Location("target")
    private val currentLocation = Location("current")

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Set scale type to matrix so we can apply our own transformations
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun updateRotation() {
        // Starting from the fitted base each time keeps rotations from accumulating.
        rotationMatrix.set(baseMatrix)
        // Example: bearing 90 and azimuth 30 give 60 degrees, a clockwise turn on screen.
        val rotation = bearing - azimuth.toFloat()
        rotationMatrix.postRotate(rotation, width / 2f, height / 2f)
        rotationSubject.onNext(rotation)
        imageMatrix = rotationMatrix
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Without a drawable the base matrix keeps its earlier value and no rotation is applied.
        val drawable = drawable ?: return

        baseMatrix.setTranslate(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
        )

        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom

        // Fit-centre: with 100 x 200 px available and a 50 x 50 drawable, scale is min(2, 4) = 2,
        // and the scaled 100 x 100 image is offset by (0, 50).
        val scale =
            min(
                availableWidth.toFloat() / drawable.intrinsicWidth,
                availableHeight.toFloat() / drawable.intrinsicHeight,
            )
        // Pre-operations apply before the padding translation, so points are scaled first, then
        // centred, then shifted by the padding.
        baseMatrix.preTranslate(
            (availableWidth - drawable.intrinsicWidth * scale) / 2f,
            (availableHeight - drawable.intrinsicHeight * scale) / 2f,
        )
        baseMatrix.preScale(scale, scale)

        // Reapplies the rotation with the new base and the real view size as pivot.
        updateRotation()
    }
}
