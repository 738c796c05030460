/*
 * Draws a filled rounded rectangle with a triangular arrow on one horizontal edge, as a tooltip
 * background. Bounds, gravity and offset changes all go through updateBounds. It insets the bounds
 * by the padding, rebuilds the single shared path with buildPath and invalidates, so draw only
 * replays that path. The padding equals the arrow height on every side, so the arrow tip stays
 * inside the drawable's bounds.
 */
package at.upstream.citymobil.tooltip

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import kotlin.math.max
import kotlin.math.min

internal class ArrowDrawable : Drawable() {

  private val paint: Paint
  private val path: Path
  private var gravity: Int = Gravity.TOP
  private var arrowOffset: Int = 0

  /**
   * Sizes are converted from dp with the system density: at density 2 the arrow is 48 px wide and
   * 24 px tall, and the corner radius is 8 px.
   */
  private val arrowWidth: Int = (24 * Resources.getSystem().displayMetrics.density).toInt()
  private val arrowHeight: Int = (12 * Resources.getSystem().displayMetrics.density).toInt()
  private val padding = Rect(
      arrowHeight,
      arrowHeight,
      arrowHeight,
      arrowHeight
  )

  private val insetBounds = Rect()
  private val cornerRadius: Float = 4 * Resources.getSystem().displayMetrics.density
  private val cornerRect = RectF()

  init {
    paint = Paint()
    path = Path()
    paint.apply {
      isAntiAlias = true
      style = Paint.Style.FILL
    }
  }

  fun addBottomArrow(bounds: Rect, arrowOffset: Int) {
    // The arrow centre is clamped to stay clear of the corner arcs. For inset bounds 24..176 at
    // density 2 the range is 56..144, so an offset of 0 lands at 56. If the bounds are narrower
    // than the range, the lower limit wins.
    val arrowXOffset = clamp(
        bounds.left + cornerRadius + arrowWidth / 2F,
        bounds.right - cornerRadius - arrowWidth / 2F,
        arrowOffset.toFloat()
    )
    // Points run right to left, in the clockwise order in which buildPath reaches the bottom edge
    // after the bottom-right arc.
    path.lineTo(arrowXOffset + arrowWidth / 2F, bounds.bottom.toFloat())
    path.lineTo(arrowXOffset, bounds.bottom.toFloat() + arrowHeight)
    path.lineTo(arrowXOffset - arrowWidth / 2F, bounds.bottom.toFloat())
  }

  fun addTopArrow(bounds: Rect, arrowOffset: Int) {
    val arrowXOffset = clamp(
        bounds.left + cornerRadius + arrowWidth / 2F,
        bounds.right - cornerRadius - arrowWidth / 2F,
        arrowOffset.toFloat()
    )
    path.lineTo(arrowXOffset - arrowWidth / 2F, bounds.top.toFloat())
    path.lineTo(arrowXOffset, bounds.top.toFloat() - arrowHeight)
    path.lineTo(arrowXOffset + arrowWidth / 2F, bounds.top.toFloat())
  }

  fun setArrowColor(color: Int) {
    paint.color = color
  }

  fun setGravity(gravity: Int) {
    if (this.gravity == gravity) return

    this.gravity = gravity

    updateBounds(bounds)
  }

  override fun draw(canvas: Canvas) {
    canvas.drawPath(path, paint)
  }

  override fun setAlpha(alpha: Int) {}

  override fun setColorFilter(colorFilter: ColorFilter?) {}

  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)

    updateBounds(bounds)
  }

  /**
   * Returning true makes a view using this drawable as background apply one arrow height of
   * padding per side.
   */
  override fun getPadding(padding: Rect): Boolean {
    padding.set(this.padding)
    return true
  }

  private fun updateBounds(bounds: Rect) {
    insetBounds.set(
        bounds.left + padding.left,
        bounds.top + padding.top,
        bounds.right - padding.right,
        bounds.bottom - padding.bottom
    )

    buildPath(insetBounds)

    invalidateSelf()
  }

  @Suppress("UNUSED")
  fun setArrowOffset(arrowOffset: Int) {
    if (this.arrowOffset == arrowOffset) return

    this.arrowOffset = arrowOffset

    updateBounds(bounds)
  }

  private fun buildPath(bounds: Rect) {
    // cornerRect is reused for all four corners, and each later step changes only the two edges
    // that differ, so the order of these assignments matters.
    cornerRect.set(
        bounds.right - cornerRadius,
        bounds.top.toFloat(),
        bounds.right.toFloat(),
        bounds.top + cornerRadius
    )

    path.rewind()
    path.moveTo(
        cornerRect.left,
        cornerRect.top
    )

    // The arrow sits on the edge facing the anchor: bottom gravity draws it on top
    if (gravity == Gravity.BOTTOM) {
      addTopArrow(bounds, arrowOffset)
    }

    // The arcs start at 270, 0, 90 and 180 degrees with 90 degree sweeps, tracing the outline
    // clockwise. forceMoveTo false joins each arc to the previous line.
    path.arcTo(cornerRect, 270F, 90F, false)
    cornerRect.top = bounds.bottom - cornerRadius
    cornerRect.bottom = bounds.bottom.toFloat()
    path.arcTo(cornerRect, 0F, 90F, false)
    if (gravity == Gravity.TOP) {
      addBottomArrow(bounds, arrowOffset)
    }
    cornerRect.left = bounds.left.toFloat()
    cornerRect.right = bounds.left + cornerRadius
    path.arcTo(cornerRect, 90F, 90F, false)

    cornerRect.top = bounds.top.toFloat()
    cornerRect.bottom = bounds.top + cornerRadius
    path.arcTo(cornerRect, 180F, 90F, false)
    path.close()
  }

  fun clamp(from: Float, to: Float, value: Float): Float = max(from, min(to, value))
}
