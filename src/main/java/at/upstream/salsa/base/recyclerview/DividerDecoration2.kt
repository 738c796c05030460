/*
 * Draws a divider drawable along the bottom edge of RecyclerView children, inset by start and end
 * paddings that are converted to pixels once at construction. onDraw works out the horizontal
 * span, clipped to the parent's padding when clipToPadding is set, then walks the attached
 * children in order and asks shouldDrawDivider about each before drawDivider paints it. Subclasses
 * can override either hook.
 */
package at.upstream.salsa.base.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.R
import kotlin.math.roundToInt

open class DividerDecoration2(
    context: Context,
    paddingStart: Dimension,
    paddingEnd: Dimension
) : RecyclerView.ItemDecoration() {

    private val paddingStartPx = paddingStart.toPx(context)
    private val paddingEndPx = paddingEnd.toPx(context)

    /**
     * Scratch rectangle refilled for each child, so drawing allocates nothing per child.
     */
    private val bounds = Rect()

    private val divider: Drawable = checkNotNull(
        ContextCompat.getDrawable(
            context,
            R.drawable.divider
        )
    ) { "No divider set in theme" }

    protected open fun drawDivider(
        parent: RecyclerView,
        dividerLeft: Int,
        dividerRight: Int,
        canvas: Canvas,
        child: View
    ) {
        parent.getDecoratedBoundsWithMargins(child, bounds)

        // Adding translationY keeps the divider with a child that is moving. The divider fills the
        // bottom strip of the decorated bounds, its intrinsic height tall.
        val bottom = bounds.bottom + child.translationY.roundToInt()
        val top = bottom - divider.intrinsicHeight

        divider.setBounds(dividerLeft, top, dividerRight, bottom)
        // Fades with the child: a child alpha of 0.5 gives 127.
        divider.alpha = (child.alpha * 255).toInt()
        divider.draw(canvas)
    }

    /**
     * Hook for subclasses; the default draws after every child except the last.
     */
    protected open fun shouldDrawDivider(
        parent: RecyclerView,
        child: View,
        nextChild: View?
    ): Boolean = nextChild != null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager there is no layout to decorate.
        if (parent.layoutManager == null) return

        canvas.save()

        val dividerLeft: Int
        val dividerRight: Int

        if (parent.clipToPadding) {
            // The larger of the inset and the parent padding wins. An inset of 16 px with
            // paddingLeft 24 starts the divider at 24.
            dividerLeft = paddingStartPx.coerceAtLeast(parent.paddingLeft)
            dividerRight = parent.width - paddingEndPx.coerceAtLeast(parent.paddingRight)
            canvas.clipRect(
                dividerLeft,
                parent.paddingTop,
                dividerRight,
                parent.height - parent.paddingBottom
            )
        } else {
            dividerLeft = paddingStartPx
            dividerRight = parent.width - paddingEndPx
        }

        // The last attached child is visited with a null nextChild.
        val childCount = parent.childCount

        (0 until childCount).forEach { i ->
            val child = parent.getChildAt(i)
            val nextChild = if (i < childCount - 1) parent.getChildAt(i + 1) else null

            if (shouldDrawDivider(parent, child, nextChild))
                drawDivider(parent, dividerLeft, dividerRight, canvas, child)
        }

        canvas.restore()
    }
}
