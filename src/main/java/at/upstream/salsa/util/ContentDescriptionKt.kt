package at.upstream.salsa.util

import android.view.View
import android.widget.TextView
import at.upstream.salsa.resources.R
import java.util.Locale

/** Sets the content description with the given text wrapped into the string value e.g. "some text" */
fun View.setContentDescriptionLowercase(text: String) {
    // Lowercased with the default locale before being placed into the format string.
    contentDescription = context.getString(R.string.e, text.lowercase(Locale.getDefault()))
}

/** Sets the content description with the given text wrapped into the string value e.g. "some text" */
fun View.setContentDescriptionFormatted(buttonText: String, postButtonText: String) {
    contentDescription = context.getString(R.string.f, buttonText.lowercase(Locale.getDefault()), postButtonText.lowercase(Locale.getDefault()))
}

/** Sets the content description with the text from the view */
fun View.setContentDescriptionFromText(viewWithText: TextView? = null) {
    // Uses the given view's text, else this view's own if it is a TextView; otherwise the
    // description stays unchanged.
    val desc = viewWithText ?: this as? TextView ?: return
    contentDescription = context.getString(R.string.e, desc.text.toString().lowercase(Locale.getDefault()))
}
