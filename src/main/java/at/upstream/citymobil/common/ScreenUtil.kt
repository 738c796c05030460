/*
 * Provides three independent extensions that share no state: reading the activity's display height
 * in pixels, turning substrings of a TextView's text into bold, underlined click targets, and
 * letting a window draw behind a transparent status bar with light-mode icons.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

fun Activity.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)

    return displayMetrics.heightPixels
}

fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)
    var startIndexOfLink = -1

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(view: View) {
                val textView = view as TextView
                // Collapsing the selection to index 0 removes the highlight left on the tapped
                // span before the redraw.
                Selection.setSelection((textView.text as Spannable), 0)
                view.invalidate()
                link.second.onClick(view)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.isUnderlineText = true
                textPaint.isFakeBoldText = true
            }
        }

        // Each search starts just past the previous match, so links must appear in the text in
        // argument order; e.g. in "a b a", two "a" links get spans at 0 and 4.
        startIndexOfLink = text.toString().indexOf(link.first, startIndexOfLink + 1, false)
        if (startIndexOfLink != -1) {
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Without this movement method the spans receive no taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun Window.makeEdgeToEdge() {
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    statusBarColor = Color.TRANSPARENT
}
