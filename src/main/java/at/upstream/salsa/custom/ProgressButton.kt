/*
 * Turns a Material button into one that can show a spinning progress indicator in place of its
 * label. Setting loading drives updateLoadingState, which hides the label, disables the button and
 * starts or stops the indicator. onDraw paints the indicator centred and starts its animation on
 * the first draw after startAnimating. The indicator is the theme's indeterminate progress
 * drawable, tinted with the text colours. Visibility and window attach callbacks keep its visible
 * state in step with the button.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import at.upstream.salsa.util.dpToPixels
import com.google.android.material.button.MaterialButton

class ProgressButton : MaterialButton {

    /**
     * Only a real change triggers the update and redraw, so assigning the same value again does
     * nothing.
     */
    var loading = false
        set(value) {
            if (value != field) {
                field = value
                updateLoadingState()
                invalidate()
            }
        }
    private val indicator: Drawable
    /**
     * Last aggregated visibility seen, so onVisibilityAggregated reacts only to changes.
     */
    private var lastVisible = false
    /**
     * Set by startAnimating and cleared in onDraw once the indicator has started, which defers the
     * start to the next draw.
     */
    private var animating = false

    companion object {
        private val INDICATOR_SIZE = 18.dpToPixels()
        const val INDICATOR_PADDING = 8
    }

    // region init
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Untangle the DrawableRes from the progressBarStyle
        val value = TypedValue()
        // Two-step lookup: first resolve the theme's progressBarStyle resource, then read
        // indeterminateDrawable within that style, reusing value for both.
        context.theme.resolveAttribute(android.R.attr.progressBarStyle, value, true)
        val progressBarStyle = ContextThemeWrapper(context, value.resourceId)
        progressBarStyle.theme.resolveAttribute(android.R.attr.indeterminateDrawable, value, true)

        // And finally use it!
        indicator = checkNotNull(ContextCompat.getDrawable(context, value.resourceId)).mutate()

        // Make us the callback, so we can advance animation
        indicator.callback = this
        // textColors is already set by the superclass here, so the indicator starts tinted like
        // the label and takes the current drawable state.
        DrawableCompat.setTintList(indicator, textColors)
        if (indicator.isStateful) {
            indicator.state = drawableState
        }
    }
    // endregion

    // region loading

    private fun updateLoadingState() {
        // A zero text scale collapses the label horizontally while the button keeps its size,
        // leaving room for the indicator.
        textScaleX = if (loading) 0f else 1f
        // Disabled while loading; performClick also refuses clicks in that state.
        isEnabled = !loading

        indicator.setVisible(loading, true)

        if (loading) {
            startAnimating()
        } else {
            stopAnimating()
        }
    }

    fun startAnimating() {
        // Does nothing unless loading and both the view and its window are visible;
        // onVisibilityAggregated calls it again when visibility returns.
        if (!loading || visibility != VISIBLE || windowVisibility != VISIBLE) {
            return
        }

        if (indicator is Animatable) {
            animating = true
        }
        postInvalidate()
    }

    fun stopAnimating() {
        if (indicator is Animatable) {
            indicator.stop()
            animating = false
        }
        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching restores the indicator's visibility to match loading, and detaching hides
        // it.
        indicator.setVisible(loading, false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        indicator.setVisible(false, false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (loading) {
            // Centres the indicator: with a 200 px wide button and a 48 px indicator, dx is (200 -
            // 48) / 2 = 76.
            val dx = (width - indicator.bounds.width()) / 2f
            val dy = (height - indicator.bounds.height()) / 2f
            val saveCount = canvas.save()
            canvas.translate(dx, dy)
            try {
                indicator.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        // Here is where we'll start the animation on the first draw after the start/stopAnimating call
        if (loading && animating) {
            // Starting here makes the animation begin only once the indicator is actually drawn;
            // clearing the flag means start runs once per request.
            if (indicator is Animatable) {
                indicator.start()
                animating = false
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // The indicator keeps a fixed INDICATOR_SIZE square at the origin, and onDraw translates
        // it to the centre.
        indicator.setBounds(0, 0, INDICATOR_SIZE, INDICATOR_SIZE)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible != lastVisible) {
            lastVisible = isVisible
            if (loading) {
                if (isVisible) {
                    startAnimating()
                } else {
                    stopAnimating()
                }
            }
            // The indicator counts as visible only while the button is both loading and shown.
            indicator.setVisible(loading && isVisible, false)
        }
    }

    override fun performClick(): Boolean {
        if (loading) {
            return false
        }
        return super.performClick()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        // MaterialButton's constructor applies the style's text colour before indicator is set; the
        // constructor above tints it with textColors once it exists.
        @Suppress("SENSELESS_COMPARISON")
        if (indicator != null) DrawableCompat.setTintList(indicator, colors)
    }

    /**
     * Because the indicator's callback is this view, recognising it here lets its invalidations
     * and animation frames reach the view.
     */
    override fun verifyDrawable(who: Drawable): Boolean = who == indicator || super.verifyDrawable(who)

    // endregion
}
