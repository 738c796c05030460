package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.pxToDp

/**
 * A [RecyclerView.ItemDecoration] that can be used as a divider
 * between items of a [RecyclerView].
 */
class DividerItemDecoration(
  private val context: Context,
  /**
   * The 1dp [Int] value used as default.
   */
  private val dividerHeight: Int = 1,

  /**
   * A 0dp [Int] value as default to be overwritten with the specific offset values.
   */
  var offset: Int = 0,

  /**
   * The color resource which can be used to override this [app.decoration.DividerItemDecoration] color with a more
   * custom one.
   */
  private val dividerColor: Int = R.color.h,

  /**
   * Whether dividers are also drawn between the columns, false as default.
   */
  private val drawHorizontal: Boolean = false,

  /**
   * A 0dp [Int] value as default to be overwritten with the specific margin values.
   */
  private val margin: Int = 0
) : RecyclerView.ItemDecoration() {

  /**
   * The [Paint] instance used to render the divider.
   */
  private val paint = Paint()

  /**
   * Non-grid layouts count as one span, so every child is treated as its own row.
   */
  private fun getSpanCount(parent: RecyclerView): Int {
    var spanCount = 1
    if (parent.layoutManager is GridLayoutManager) {
      spanCount = (parent.layoutManager as GridLayoutManager).spanCount
    }
    return spanCount
  }

  private fun drawVerticalLines(c: Canvas, parent: RecyclerView, skipLast: Boolean) {
    val spanCount = getSpanCount(parent)
    // This is the last valid child index, not a count, because the range below is inclusive.
    val childCount = parent.childCount - 1
    for (i in 0..childCount) {
      // With skipLast set, the last column gets no line. For spanCount 3, indices 2, 5 and 8 are
      // skipped. With spanCount 1, every child is skipped.
      if (!skipLast || i % spanCount != spanCount - 1) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as RecyclerView.LayoutParams
        val x = child.right + params.rightMargin
        val startY = child.top + pxToDp(10) + pxToDp(margin)
        val endY = child.bottom - pxToDp(10) - pxToDp(margin)
        c.drawLine(x.toFloat(), startY.toFloat(), x.toFloat(), endY.toFloat(), paint)
      }
    }
  }

  private fun drawHorizontalLines(c: Canvas, parent: RecyclerView, skipLast: Boolean) {
    val left = parent.paddingLeft
    val right = parent.width - parent.paddingRight
    val spanCount = getSpanCount(parent)
    val childCount = parent.childCount
    val lastChildIndex = childCount - 1
    if (spanCount <= 0) {
      throw IllegalArgumentException("Step must be positive, was: $spanCount.")
    }
    // Rounds the last index down to the first child of its row. With 8 children and spanCount 3: 7
    // - 7 % 3 = 6. With no children it stays -1 and the loop never runs.
    val last = if (lastChildIndex < 0) lastChildIndex else lastChildIndex - lastChildIndex % spanCount
    var i = 0
    while (i <= last) {
      // Draws a line only under rows with more children after them. With 7 children and spanCount
      // 3, rows starting at 0 and 3 get lines (7 > 3, 4 > 3), and the row at 6 does not (1 > 3 is
      // false).
      if (!skipLast || childCount - i > spanCount) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as RecyclerView.LayoutParams
        val y = child.bottom + params.bottomMargin
        c.drawLine(
          left.toFloat() + pxToDp(margin),
          y.toFloat(),
          right.toFloat() - pxToDp(margin),
          y.toFloat(),
          paint
        )
      }
      // Visits only the first child of each row.
      i += spanCount
    }
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    // Each item reserves offset above it and dividerHeight + offset below it, using raw values.
    // The stroke width in init goes through pxToDp instead.
    outRect.set(0, offset, 0, dividerHeight + offset)
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)
    drawHorizontalLines(c, parent, true)
    if (drawHorizontal) {
      drawVerticalLines(c, parent, true)
    }
  }

  /**
   * Sets up the divider [Paint] from the given color and height.
   */
  init {
    paint.color = ContextCompat.getColor(context, dividerColor)
    paint.strokeWidth = pxToDp(dividerHeight).toFloat()
  }
}
