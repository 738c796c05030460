/*
 * Draws a drawable taken from the context's android.R.attr.listDivider theme attribute along the
 * bottom of RecyclerView rows, beneath the rows themselves. The start and end insets are resolved
 * to pixels once, at construction. onDraw works out the horizontal span and clipping, then visits
 * each child with its following child and asks isDividerVisible whether to draw. drawDivider
 * places the drawable at the bottom of that child's decorated bounds. Both hooks are open for
 * subclasses, and the shared dividerBounds rect is overwritten for every drawn divider.
 */
package at.upstream.citymobil.common.ui.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws the theme's list divider below every child except the last one,
 * inset by the given start and end paddings.
 **/
open class DividerDecoration(
    context: Context,
    paddingStart: Dimension,
    paddingEnd: Dimension
) : RecyclerView.ItemDecoration() {

    val paddingStartPx = paddingStart.resolve(context)
    val paddingEndPx = paddingEnd.resolve(context)

    open fun isDividerVisible(parent: RecyclerView, child: View, nextChild: View?): Boolean = true

    private val divider: Drawable
    val dividerBounds = Rect()

    init {
        val array = context.obtainStyledAttributes(themeAttrs)
        // Throws IllegalStateException, so construction fails when the theme resolves no
        // listDivider drawable.
        divider = checkNotNull(array.getDrawable(0)) { "No divider set in theme" }
        array.recycle()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }

        // Saves the canvas so that the clipRect below is undone by the restore at the end of
        // onDraw.
        canvas.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            // Each side uses the larger of the inset and the RecyclerView's own padding. For
            // example, paddingStartPx 16 with paddingLeft 24 gives left 24. The clip then keeps
            // dividers out of the padded area.
            left = max(paddingStartPx, parent.paddingLeft)
            right = parent.width - max(paddingEndPx, parent.paddingRight)
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = paddingStartPx
            right = parent.width - paddingEndPx
        }

        val childCount = parent.childCount
        // Only attached children are counted; with zero or one child the loop below does not run.
        val lastChildIndex = childCount - 1

        for (i in 0 until lastChildIndex) {
            val child = parent.getChildAt(i)
            val nextChild = if (i < lastChildIndex) parent.getChildAt(i + 1) else null
            if (isDividerVisible(parent, child, nextChild)) {
                drawDivider(parent, left, right, canvas, child)
            }
        }

        canvas.restore()
    }

    open fun drawDivider(
        parent: RecyclerView,
        left: Int,
        right: Int,
        canvas: Canvas,
        child: View
    ) {
        // Fills dividerBounds with the child's bounds including its margins and the offsets added
        // by item decorations.
        parent.getDecoratedBoundsWithMargins(child, dividerBounds)

        // Adding translationY lets the divider follow a row that is moving during an animation.
        val bottom = dividerBounds.bottom + child.translationY.roundToInt()
        // The divider ends at the bottom edge of the row's decorated space and extends upward by
        // the drawable's intrinsic height.
        val top = bottom - divider.intrinsicHeight

        divider.setBounds(left, top, right, bottom)
        // Copies the row's fade onto the divider, so a child alpha of 0.5 gives a drawable alpha
        // of 127.
        divider.alpha = (255 * child.alpha).toInt()
        divider.draw(canvas)
    }

    private companion object {
        private val themeAttrs = intArrayOf(android.R.attr.listDivider)
    }

}
