/*
 * Draws the theme's list divider along the bottom edge of RecyclerView children, inset
 * horizontally by start and end Dimensions converted to pixels once at construction. onDraw
 * computes the left and right edges, walks the visible children paired with their next sibling,
 * asks shouldDrawDivider about each pair and delegates the painting to drawDivider. Subclasses can
 * override either hook; by default the last child gets no divider. A single bounds Rect is reused
 * for every child.
 */
package at.upstream.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A replacement for [androidx.recyclerview.widget.DividerItemDecoration] that allows
 * start and end insets.
 */
open class DividerDecoration(
    context: Context,
    paddingStart: Dimension,
    paddingEnd: Dimension,
) : RecyclerView.ItemDecoration() {

    private val paddingStartPx = paddingStart.toPixels(context)
    private val paddingEndPx = paddingEnd.toPixels(context)

    private val bounds: Rect
    private val divider: Drawable

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    init {
        bounds = Rect()
        val a = context.obtainStyledAttributes(ATTRS)
        // Fails at construction if the theme leaves android:attr/listDivider unset, so every later
        // draw can rely on a non-null divider.
        divider = a.getDrawable(0) ?: throw IllegalStateException("No divider set in theme")
        // The TypedArray is recycled right after reading; the Drawable obtained from it stays
        // usable.
        a.recycle()
    }

    open fun drawDivider(
        parent: RecyclerView, left: Int, right: Int, canvas: Canvas, child: View,
    ) = with(parent) {
        getDecoratedBoundsWithMargins(child, bounds)
        // The divider ends on the child's decorated bottom, margins included, shifted by
        // translationY; e.g. bounds.bottom 200, translationY 4.4 and a 2 px divider give top 202
        // and bottom 204.
        val bottom = bounds.bottom + child.translationY.roundToInt()
        val top = bottom - divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        // Child alpha 0.5 becomes drawable alpha 127 because toInt truncates, so the divider fades
        // along with its child.
        divider.alpha = (child.alpha * 255).toInt()
        divider.draw(canvas)
    }

    /** Whether a divider should be drawn between [child] and [next]; [next] is null for the last child. */
    @Suppress("MemberVisibilityCanBePrivate", "UNUSED_PARAMETER")
    open fun shouldDrawDivider(
        parent: RecyclerView, child: View, next: View?,
    ): Boolean = next != null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        // Saving here lets the restore at the end undo the clipRect below, so the clip does not
        // stay on the canvas after this decoration draws.
        canvas.save()

        val (left, right) = if (parent.clipToPadding) {
            // The larger of the custom inset and the RecyclerView's own padding wins, e.g. an
            // inset of 16 px and paddingLeft 24 give left 24; drawing is also clipped to the
            // padded area.
            val left = max(paddingStartPx, parent.paddingLeft)
            val right = parent.width - max(paddingEndPx, parent.paddingRight)
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom,
            )
            left to right
        } else {
            // Without clipToPadding only the insets apply and nothing is clipped.
            paddingStartPx to parent.width - paddingEndPx
        }

        val childCount = parent.childCount
        // The last child is visited with a null next; by default it gets no divider.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val next = if (i < childCount - 1) parent.getChildAt(i + 1) else null
            if (shouldDrawDivider(parent, child, next)) {
                drawDivider(parent, left, right, canvas, child)
            }
        }

        canvas.restore()
    }
}
