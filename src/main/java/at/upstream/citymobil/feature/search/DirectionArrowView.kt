/*
 * Draws its image centred, scaled to fit inside the padding, and turned about the view centre by
 * bearing minus azimuth. Each angle it applies is published through rotationSubject. onLayout
 * rebuilds baseMatrix for the current size, and applyRotation copies that base and adds the
 * rotation. Because of this, both setters and every layout pass end in the same kind of matrix.
 * Until the first layout, the base is the identity matrix and the pivot sits at the origin.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.graphics.Matrix
import android.location.Location
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.math.min

class DirectionArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var azimuth = 0.0
        set(newValue) {
            if(field != newValue) {
                field = newValue
                applyRotation()
            }

        }

    var bearing = 0f
        set(value) {
            if (field != value) {
                field = value
                applyRotation()
            }
        }

    private val baseMatrix = Matrix()
    private val rotationMatrix = Matrix()
    val rotationSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    private val currentLocation = Location("current")
    private val targetLocation = Location("target")

    init {
        // The MATRIX scale type is needed for the imageMatrix assignment in applyRotation to take
        // effect.
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun applyRotation() {
        rotationMatrix.set(baseMatrix)
        // Example: a bearing of 90 and an azimuth of 30 give a rotation of 60 degrees, which turns
        // the image clockwise on screen.
        val rotation = bearing - azimuth.toFloat()
        rotationMatrix.postRotate(rotation, width / 2f, height / 2f)
        // This emits on every call, including calls from onLayout, even when the angle has not
        // changed.
        rotationSubject.onNext(rotation)
        imageMatrix = rotationMatrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With no drawable, the base matrix is not rebuilt and no rotation is applied.
        val drawable = drawable ?: return
        baseMatrix.setTranslate(
            (width - drawable.intrinsicWidth) / 2f,
            (height - drawable.intrinsicHeight) / 2f
        )

        val fitWidthScale =
            (width - paddingLeft - paddingRight).toFloat() / drawable.intrinsicWidth
        val fitHeightScale =
            (height - paddingTop - paddingBottom).toFloat() / drawable.intrinsicHeight
        // The smaller factor keeps the whole drawable inside the padded area. For example, a
        // 200x100 area and a 50x50 drawable give factors of 4 and 2, so 2 is used.
        val fitXYScale = min(fitWidthScale, fitHeightScale)
        baseMatrix.postScale(fitXYScale, fitXYScale, width / 2f, height / 2f)

        applyRotation()
    }
}
