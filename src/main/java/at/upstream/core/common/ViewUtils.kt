package at.upstream.core.common

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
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
    if (text.isNotBlank()) makeVisible() else makeGone()
}

fun View.isVisible() = visibility == View.VISIBLE

/**
 * INVISIBLE keeps the view's layout space; setVisibleOrGone collapses it instead.
 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) makeVisible() else makeInvisible()
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) makeVisible() else makeGone()
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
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
