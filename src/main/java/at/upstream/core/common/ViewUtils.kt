package at.upstream.core.common

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.util.Locale

fun View.showKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(
        this,
        0
    )
}

fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Whitespace-only text counts as empty, so the view is hidden and stops taking layout space.
 */
fun TextView.updateVisibilityByText() {
    if (text.isNotBlank()) show() else hide()
}

fun View.isVisible() = visibility == View.VISIBLE

/**
 * INVISIBLE keeps the view's layout space; setVisible collapses it instead.
 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) show() else makeInvisible()
}

fun View.setVisible(isVisible: Boolean) {
    if (isVisible) show() else hide()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Falls back to this view's own text; if neither is a TextView, the description is left unchanged.
 */
fun View.setLowercaseContentDescription(viewWithText: TextView? = null) {
    (viewWithText ?: this as? TextView)?.let {
        contentDescription = context.getString(R.string.content_description_with_text, it.text.toString().lowercase(Locale.getDefault()))
    }
}

/**
 * Uses the system display density, not the view's context, and truncates. At density 2.625,
 * 100.toDp() gives 38 and 16.toPx() gives 42.
 */
fun Number.toDp() = (this.toFloat() / Resources.getSystem().displayMetrics.density).toInt()

fun Number.toPx() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

fun View.gone() = hide()

fun View.visible() = show()

fun View.showIf(condition: Boolean) = setVisible(condition)

fun View.visibleIf(condition: Boolean) = setVisible(condition)

fun View.isVisible(visible: Boolean) = setVisible(visible)

/** A view made INVISIBLE on purpose keeps that state; any other view is hidden. */
fun View.goneUnlessInvisible() {
    if (visibility != View.INVISIBLE) hide()
}

fun TextView.hideIfEmpty() {
    if (text.isNullOrEmpty()) hide() else show()
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun View.enableIf(condition: Boolean) {
    isEnabled = condition
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** A text that can be clicked: underlined like a link and clickable. */
fun TextView.styleClickable() {
    underline()
    isClickable = true
}

/** One line, cut at the end. */
fun TextView.setEllipsize() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}

/** Marks a title for accessibility services as a heading. */
fun TextView.setupTitle() {
    ViewCompat.setAccessibilityHeading(this, true)
}

/** The root of a clickable list row: it takes clicks and focus. */
fun View.prepareRoot() {
    isClickable = true
    isFocusable = true
}

/** Takes the view out of the layout (GONE); [show] brings it back. */
fun View.remove() = hide()

fun View.setHidden(hidden: Boolean) = setVisible(!hidden)

/** This view labels [view] for accessibility services. */
fun View.setLabelFor(view: View) {
    labelFor = view.id
}

/** Accessibility services announce the view as something that can be clicked. */
fun View.enableClickAccessibility() {
    isClickable = true
    isFocusable = true
}

fun dpToPx(dp: Number): Int = dp.toPx()

/**
 * The helpers above for callers that name them through ViewUtils.
 */
object ViewUtils {
    fun dpToPx(dp: Number): Int = dp.toPx()

    fun toPx(dp: Number): Int = dp.toPx()

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun hideGone(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun showIf(view: View, condition: Boolean) = view.setVisible(condition)

    fun updateVisibility(textView: TextView) = textView.updateVisibilityByText()

    fun hideKeyboard(view: View) = view.hideKeyboard()

    fun removeFocus(view: View) = view.clearFocus()

    /** Plain text: the default typeface, not bold. */
    fun applyDefaultStyle(textView: TextView) {
        textView.typeface = Typeface.DEFAULT
    }

    /** Bold text that accessibility services read as a heading. */
    fun setTitleStyle(textView: TextView) {
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        markAsHeading(textView)
    }

    fun markAsHeading(view: View) = ViewCompat.setAccessibilityHeading(view, true)

    fun refreshLayout(view: View) {
        view.requestLayout()
        view.invalidate()
    }

    fun navigate(fragment: Fragment, @IdRes destination: Int) =
        NavHostFragment.findNavController(fragment).navigate(destination)

    fun disposeCompositionOnDetach(composeView: ComposeView) =
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

    fun setupComposeView(composeView: ComposeView) =
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
}
